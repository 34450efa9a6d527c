// Stand-in for the pen SDK: the settings that the eraser setting panel holds.
package com.samsung.android.sdk.pen;

public class SpenSettingEraserInfo {
    public float size = 30.0f;
}
