// Stand-in for the platform maker's multi-window SDK: the window zone an activity sits in.
package com.samsung.android.sdk.multiwindow;

import android.app.Activity;

public class SMultiWindowActivity {
    public static final int ZONE_FULL = 0;
    public static final int ZONE_SPLIT = 1;

    private final Activity mActivity;

    public SMultiWindowActivity(Activity activity) {
        mActivity = activity;
    }

    public int getZoneInfo() {
        return mActivity.isInMultiWindowMode() ? ZONE_SPLIT : ZONE_FULL;
    }
}
