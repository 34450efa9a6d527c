// Stand-in for the platform maker's native equation recogniser. No native library exists here,
// so VIEQ_Recog is Java: it reads the point data as VIEquationRecognitionLib.recog() lays it out,
// (65535, 0) after each stroke and (65535, 65535) at the end, and answers one candidate, each
// stroke read as "-" when flat, "1" when upright and "0" otherwise, ended by the character
// 0xFFFF. With no strokes the answer holds no ended candidate; before VIEQ_Init it is null.
package com.samsung.vip.engine;

import java.util.ArrayList;

public class VIRecognitionLib {
    private static final int END_MARK = 65535;

    protected final ArrayList<float[]> mXstrokeList = new ArrayList<float[]>();
    protected final ArrayList<float[]> mYstrokeList = new ArrayList<float[]>();
    private boolean mInitialized;

    protected int VIEQ_Init(String assetPath, int memorySize, int screenWidth, int screenHeight) {
        mInitialized = true;
        return 0;
    }

    protected int VIEQ_InitWithScreenInfo(String assetPath, int memorySize, int screenWidth, int screenHeight,
            int screenDPI) {
        mInitialized = true;
        return 0;
    }

    protected void VIEQ_Close() {
        mInitialized = false;
    }

    protected String VIEQ_Recog(int[] points, int pairCount) {
        if (!mInitialized) {
            return null;
        }
        StringBuilder candidate = new StringBuilder();
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
        for (int i = 0; i < pairCount; i++) {
            int x = points[i * 2], y = points[i * 2 + 1];
            if (x != END_MARK) {
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
            } else if (y == END_MARK) {
                break;
            } else if (minX <= maxX) {
                int width = maxX - minX, height = maxY - minY;
                candidate.append(width > 2 * height ? "-" : height > 2 * width ? "1" : "0");
                minX = minY = Integer.MAX_VALUE;
                maxX = maxY = Integer.MIN_VALUE;
            }
        }
        return candidate.length() == 0 ? "" : candidate.append((char) 0xFFFF).toString();
    }
}
