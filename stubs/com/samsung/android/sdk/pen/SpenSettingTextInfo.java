// Stand-in for the pen SDK: the settings that the text setting panel holds.
package com.samsung.android.sdk.pen;

public class SpenSettingTextInfo {
    public int color = 0xFF000000;
    public float size = 20.0f;
    public String font;
}
