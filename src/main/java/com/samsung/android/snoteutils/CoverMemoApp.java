/*
 * Exposes the Application through a static getter, set in onCreate and null before it runs.
 */
package com.samsung.android.snoteutils;

import android.app.Application;

public class CoverMemoApp extends Application {
	private static CoverMemoApp sInstance = null;

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
	}

	public static CoverMemoApp getInstance() {
		return sInstance;
	}

}
