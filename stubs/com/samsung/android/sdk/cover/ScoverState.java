// Stand-in for the cover SDK: one state of the flip cover. The switch state is true while the
// cover is open and false while it is closed.
package com.samsung.android.sdk.cover;

public class ScoverState {
    private final boolean mSwitchState;
    private final int mType;

    public ScoverState() {
        this(true, 0);
    }

    public ScoverState(boolean switchState, int type) {
        mSwitchState = switchState;
        mType = type;
    }

    public boolean getSwitchState() {
        return mSwitchState;
    }

    public int getType() {
        return mType;
    }
}
