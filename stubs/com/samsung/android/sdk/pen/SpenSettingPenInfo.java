// Stand-in for the pen SDK: the pen settings a canvas draws new strokes with.
package com.samsung.android.sdk.pen;

public class SpenSettingPenInfo {
    public int color = 0xFF000000;
    public float size = 6.0f;
}
