package com.samsung.android.covermemo;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;
import com.samsung.android.telephony.MultiSimManager;

public class PenGestureReceiver
  extends BroadcastReceiver
{
  private static final String ACTION_PEN_INSERT = "com.samsung.pen.INSERT";
  private TelephonyManager mTelephonyManager;
  
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    boolean isCallState = false;
    if (action.equals("com.samsung.pen.INSERT"))
    {
      // A missing extra counts as an insertion.
      boolean penInsert = intent.getBooleanExtra("penInsert", true);
      boolean isPenDetach;
      // Only a stored value of 1 enables launching on removal, and an unset value reads as 0.
      if (Settings.System.getInt(context.getContentResolver(), "pen_detachment_option", 0) == 1) {
        isPenDetach = true;
      } else {
        isPenDetach = false;
      }
      ScoverManager coverManager = new ScoverManager(context);
      ScoverState coverState = coverManager.getCoverState();
      // Nothing happens when the cover state is unavailable or its switch state is true.
      if ((coverState != null) && (!coverState.getSwitchState()))
      {
        String message = "PenGestureReceiver onReceive - Pen Insert Action : " + penInsert + ". isPenDetach = " + isPenDetach;
        Log.d("QuickSNote", message);
        this.mTelephonyManager = ((TelephonyManager)context.getSystemService("phone"));
        // Without a TelephonyManager, isCallState stays false.
        if (this.mTelephonyManager != null) {
          // Call state 1 is ringing, 2 is off-hook, checked on both SIM slots
          if ((!isCallState) && (MultiSimManager.getCallState(0) != 1) && (MultiSimManager.getCallState(0) != 2) && (MultiSimManager.getCallState(1) != 1) && (MultiSimManager.getCallState(1) != 2)) {
            isCallState = false;
          } else {
            isCallState = true;
          }
        }
        // The memo activity opens only on pen removal with the option on and no call ringing or
        // active on either SIM.
        if ((!penInsert) && (isPenDetach) && (!isCallState))
        {
          Log.d("QuickSNote", "PenGestureReceiver onReceive - PenDetach recieved.");
          ComponentName serviceComponent = new ComponentName("com.samsung.android.covermemo", "com.samsung.android.covermemo.CoverMemo_Service");
          new Intent("com.samsung.action.MINI_MODE_SERVICE").setComponent(serviceComponent);
          Intent activityIntent = new Intent("android.intent.action.MAIN");
          // FLAG_ACTIVITY_NEW_TASK, required when starting an activity from a receiver's context.
          activityIntent.setFlags(268435456);
          activityIntent.setComponent(new ComponentName("com.samsung.android.covermemo", "com.samsung.android.covermemo.CoverMemo_Activity"));
          context.startActivity(activityIntent);
        }
        else if (penInsert)
        {
          // Insertion is rebroadcast regardless of the detach option and call state.
          Log.d("QuickSNote", "PenGestureReceiver onReceive - PenInsert recieved.");
          Intent penIntent = new Intent("com.quicknote.PEN_INSERT");
          penIntent.putExtra("penInsert", true);
          context.sendBroadcast(penIntent);
        }
      }
    }
  }
}
