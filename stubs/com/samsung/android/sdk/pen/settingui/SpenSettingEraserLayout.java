// Stand-in for the pen SDK: the eraser setting panel, a plain panel that shows the eraser size,
// hands it to its canvas as the remover size, and offers "Clear all" to its listener.
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;

public class SpenSettingEraserLayout extends SettingPanel {
    public interface EventListener {
        void onClearAll();
    }

    private SpenSettingEraserInfo mInfo = new SpenSettingEraserInfo();
    private EventListener mListener;

    public SpenSettingEraserLayout(Context context, String customImagePath, RelativeLayout canvasLayout) {
        super(context, "Eraser");
        Button clearAll = new Button(context);
        clearAll.setText("Clear all");
        clearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClearAll();
                }
            }
        });
        addView(clearAll);
    }

    public void setEraserListener(EventListener listener) {
        mListener = listener;
    }

    public void setInfo(SpenSettingEraserInfo info) {
        mInfo = info;
        mTitle.setText(String.format("Eraser: %.0f px", info.size));
        if (mCanvasView != null) {
            SpenSettingRemoverInfo removerInfo = mCanvasView.getRemoverSettingInfo();
            removerInfo.size = info.size;
            mCanvasView.setRemoverSettingInfo(removerInfo);
        }
    }

    public SpenSettingEraserInfo getInfo() {
        return mInfo;
    }
}
