// Stand-in for the pen SDK: the text setting panel, a plain panel that shows the text settings
// and the fonts it was given. The canvas of this replacement has no text, so nothing is handed on.
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;

import java.util.HashMap;
import java.util.TreeSet;

public class SpenSettingTextLayout extends SettingPanel {
    private SpenSettingTextInfo mInfo = new SpenSettingTextInfo();

    public SpenSettingTextLayout(Context context, String customImagePath, HashMap<String, String> fontName,
            RelativeLayout canvasLayout) {
        super(context, "Text");
        TextView fonts = new TextView(context);
        fonts.setText("Fonts: " + String.join(", ", new TreeSet<String>(fontName.keySet())));
        addView(fonts);
    }

    public void setInfo(SpenSettingTextInfo info) {
        mInfo = info;
        mTitle.setText(String.format("Text: #%08X, %.0f px, %s", info.color, info.size, info.font));
    }

    public SpenSettingTextInfo getInfo() {
        return mInfo;
    }
}
