// Stand-in for the platform maker's dual-SIM telephony API: the call state of each SIM slot,
// as TelephonyManager's CALL_STATE_* values. Every slot is idle until setCallState changes it.
package com.samsung.android.telephony;

public class MultiSimManager {
    private static final int[] sCallStates = new int[2];

    public static synchronized int getCallState(int slot) {
        return sCallStates[slot];
    }

    public static synchronized void setCallState(int slot, int state) {
        sCallStates[slot] = state;
    }
}
