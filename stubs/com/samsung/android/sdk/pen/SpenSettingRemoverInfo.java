// Stand-in for the pen SDK: the settings of the stroke remover (the canvas's eraser).
package com.samsung.android.sdk.pen;

public class SpenSettingRemoverInfo {
    /** Width of the erasing touch, in page pixels. */
    public float size = 30.0f;
    public int type = 0;
}
