// Stand-in for the pen SDK: the pen setting panel, a plain panel that shows the pen settings and
// hands them to its canvas.
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

public class SpenSettingPenLayout extends SettingPanel {
    private SpenSettingPenInfo mInfo = new SpenSettingPenInfo();

    public SpenSettingPenLayout(Context context, String customImagePath, RelativeLayout canvasLayout) {
        super(context, "Pen");
    }

    public void setInfo(SpenSettingPenInfo info) {
        mInfo = info;
        mTitle.setText(String.format("Pen: #%08X, %.0f px", info.color, info.size));
        if (mCanvasView != null) {
            mCanvasView.setPenSettingInfo(info);
        }
    }

    public SpenSettingPenInfo getInfo() {
        return mInfo;
    }
}
