/*
 * Defines a one-method Binder callback that carries a message ID and an int value, with the usual
 * Stub and Proxy pair. A caller holding an IBinder calls asInterface and gets either the
 * in-process implementation or a Proxy. The Proxy writes the interface token and both ints into a
 * parcel and sends them one-way. On the receiving side, Stub.onTransact checks the token, reads
 * the ints in the same order and calls the concrete onResponse.
 */
package com.android.mms.transaction;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface ISnsRemoteServiceCallback
  extends IInterface
{
  public abstract void onResponse(int msgID, int value)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements ISnsRemoteServiceCallback
  {
    private static final String DESCRIPTOR = "com.android.mms.transaction.ISnsRemoteServiceCallback";
    /**
     * This code must be the same on both sides, since Proxy sends it and onTransact switches on
     * it.
     */
    static final int TRANSACTION_onResponse = 1;
    
    public Stub()
    {
      // Registering the descriptor lets queryLocalInterface in asInterface return this object
      // directly for same-process callers, instead of wrapping it in a Proxy.
      attachInterface(this, DESCRIPTOR);
    }
    
    public static ISnsRemoteServiceCallback asInterface(IBinder binder)
    {
      ISnsRemoteServiceCallback callback;
      // A null binder gives a null callback, not a Proxy.
      if (binder == null) {
        callback = null;
      } else {
        IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
        if ((localInterface != null) && ((localInterface instanceof ISnsRemoteServiceCallback))) {
          callback = (ISnsRemoteServiceCallback)localInterface;
        } else {
          callback = new Proxy(binder);
        }
      }
      return callback;
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean handled = true;
      switch (code)
      {
      case TRANSACTION_onResponse: 
        // The two ints must be read as msgID and then value, matching the order in which
        // Proxy.onResponse writes them.
        data.enforceInterface(DESCRIPTOR);
        int msgID = data.readInt();
        int value = data.readInt();
        onResponse(msgID, value);
        break;
      // A descriptor query is answered with this interface's name.
      case INTERFACE_TRANSACTION: 
        reply.writeString(DESCRIPTOR);
        break;
      default: 
        // Any other code goes to Binder's default handling, and its result decides the return
        // value.
        handled = super.onTransact(code, data, reply, flags);
        break;
      }
      return handled;
    }
    
    private static class Proxy
      implements ISnsRemoteServiceCallback
    {
      private IBinder mRemote;
      
      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      
      public void onResponse(int msgID, int value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(msgID);
          data.writeInt(value);
          // One-way call, no reply parcel
          this.mRemote.transact(TRANSACTION_onResponse, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          // The parcel goes back to the pool even when transact throws.
          data.recycle();
        }
      }
    }
  }
}
