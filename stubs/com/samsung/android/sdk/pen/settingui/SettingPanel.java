// Part of the pen SDK stand-in: what the three plain setting panels share, a title line that
// shows the current settings, the canvas the settings go to, and the view mode.
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.sdk.pen.engine.SpenSurfaceView;

abstract class SettingPanel extends LinearLayout {
    protected final TextView mTitle;
    protected SpenSurfaceView mCanvasView;
    private int mViewMode;

    SettingPanel(Context context, String title) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(236, 236, 236));
        setPadding(16, 16, 16, 16);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setText(title);
        addView(mTitle);
    }

    public void setCanvasView(SpenSurfaceView canvasView) {
        mCanvasView = canvasView;
    }

    public void setViewMode(int viewMode) {
        mViewMode = viewMode;
    }

    public int getViewMode() {
        return mViewMode;
    }
}
