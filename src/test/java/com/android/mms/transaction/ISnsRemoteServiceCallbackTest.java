/*
 * Checks that the callback's binder stub delivers onResponse in two ways: when called in the same
 * process, and when called through the proxy that asInterface builds for a binder that answers no
 * local interface. A list records each msgID and value in the order they arrive, so one equality
 * check at the end proves that both calls landed, in order, with their arguments intact. The test
 * also checks that the stub answers the interface transaction with its descriptor.
 */
package com.android.mms.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ISnsRemoteServiceCallbackTest {
    @Test
    public void onResponseReachesTheImplementationDirectlyAndThroughTheProxy() throws Exception {
        List<Integer> heard = new ArrayList<>();
        // The callback only records its arguments, so the final assertion can check their order
        // and values.
        ISnsRemoteServiceCallback.Stub callback = new ISnsRemoteServiceCallback.Stub() {
            @Override
            public void onResponse(int msgID, int value) {
                heard.add(msgID);
                heard.add(value);
            }
        };
        // asInterface maps null to null and hands back the stub itself for a local binder, without
        // wrapping it in a proxy.
        assertNull(ISnsRemoteServiceCallback.Stub.asInterface(null));
        assertSame(callback, ISnsRemoteServiceCallback.Stub.asInterface(callback));
        callback.onResponse(1, 2);

        // A binder of another process answers no local interface, so calls go through the proxy.
        IBinder remote = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
                // Rewinds the parcel the proxy has just written and passes the same transaction to
                // the stub, which reads the interface token and arguments from the start.
                data.setDataPosition(0);
                return callback.transact(code, data, reply, flags);
            }
        };
        ISnsRemoteServiceCallback proxy = ISnsRemoteServiceCallback.Stub.asInterface(remote);
        assertNotSame(callback, proxy);
        assertSame(remote, proxy.asBinder());
        // This call goes through remote's onTransact, so the stub has to unmarshal 7 and 42 before
        // onResponse sees them.
        proxy.onResponse(7, 42);
        assertEquals(Arrays.asList(1, 2, 7, 42), heard);

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The stub answers INTERFACE_TRANSACTION by writing its descriptor, which is read back
        // after rewinding the reply.
        callback.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0);
        reply.setDataPosition(0);
        assertEquals("com.android.mms.transaction.ISnsRemoteServiceCallback", reply.readString());
    }
}
