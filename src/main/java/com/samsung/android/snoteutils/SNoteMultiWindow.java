/*
 * Returns an activity's multi-window zone from the SDK, building a new SMultiWindowActivity
 * wrapper on every call; RefreshManager uses the number in a URI.
 */
package com.samsung.android.snoteutils;

import android.app.Activity;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;

public final class SNoteMultiWindow {
	public static int NORMAL_WINDOW = 0;
	public static int MULTI_WINDOW = 1;

	public static int getZone(Activity activity) {
		SMultiWindowActivity mMultiWindowActivity = new SMultiWindowActivity(
				activity);
		return mMultiWindowActivity.getZoneInfo();

	}

}
