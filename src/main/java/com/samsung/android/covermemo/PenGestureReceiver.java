/*
 * Handles pen insert and removal broadcasts, but only when a cover state can be read and its
 * switch state is false. Pen removal opens the memo activity in a new task, but only when the
 * pen-detachment setting is 1 and neither SIM slot 0 nor slot 1 is ringing or off-hook. Pen
 * insertion is passed on as a CoverMemo_Activity.INFO_INSERT_PEN broadcast whatever the setting or
 * call state. Any other case, such as a removal with the setting off, does nothing.
 */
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
    if (action.equals(ACTION_PEN_INSERT))
    {
      // A missing extra defaults to true, so the broadcast counts as an insertion and can never
      // launch the activity.
      boolean penInsert = intent.getBooleanExtra("penInsert", true);
      boolean isPenDetach;
      // An absent setting reads as 0, which turns off launching on pen removal.
      if (Settings.System.getInt(context.getContentResolver(), "pen_detachment_option", 0) == 1) {
        isPenDetach = true;
      } else {
        isPenDetach = false;
      }
      ScoverManager coverManager = new ScoverManager(context);
      ScoverState coverState = coverManager.getCoverState();
      // With a null cover state, nothing else runs, not even the insertion rebroadcast.
      if ((coverState != null) && (!coverState.getSwitchState()))
      {
        Log.d("QuickSNote", "PenGestureReceiver onReceive - Pen Insert Action : " + penInsert + ". isPenDetach = " + isPenDetach);
        this.mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // If the telephony service is unavailable, isCallState stays false, so a removal can
        // launch the activity without any call-state check.
        if (this.mTelephonyManager != null) {
          // Checked on both SIM slots
          if ((!isCallState) && (MultiSimManager.getCallState(0) != TelephonyManager.CALL_STATE_RINGING) && (MultiSimManager.getCallState(0) != TelephonyManager.CALL_STATE_OFFHOOK) && (MultiSimManager.getCallState(1) != TelephonyManager.CALL_STATE_RINGING) && (MultiSimManager.getCallState(1) != TelephonyManager.CALL_STATE_OFFHOOK)) {
            isCallState = false;
          } else {
            isCallState = true;
          }
        }
        // For example, with penInsert false, the setting at 1 and slot 1 off-hook, isCallState is
        // true; this branch is skipped and the insert branch does not match either.
        if ((!penInsert) && (isPenDetach) && (!isCallState))
        {
          Log.d("QuickSNote", "PenGestureReceiver onReceive - PenDetach recieved.");
          ComponentName serviceComponent = new ComponentName("com.samsung.android.covermemo", "com.samsung.android.covermemo.CoverMemo_Service");
          new Intent("com.samsung.action.MINI_MODE_SERVICE").setComponent(serviceComponent);
          Intent activityIntent = new Intent("android.intent.action.MAIN");
          // Required when starting an activity from a receiver's context.
          activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          activityIntent.setComponent(new ComponentName("com.samsung.android.covermemo", "com.samsung.android.covermemo.CoverMemo_Activity"));
          context.startActivity(activityIntent);
        }
        else if (penInsert)
        {
          Log.d("QuickSNote", "PenGestureReceiver onReceive - PenInsert recieved.");
          // Receivers get only a fixed true extra, never the received value, because this branch
          // runs only on insertion.
          Intent penIntent = new Intent(CoverMemo_Activity.INFO_INSERT_PEN);
          penIntent.putExtra("penInsert", true);
          context.sendBroadcast(penIntent);
        }
      }
    }
  }
}
