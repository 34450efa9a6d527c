/*
 * Passes handwritten strokes to the native equation recognizer and returns its first candidate.
 * Strokes are buffered by addStroke as parallel x and y float arrays. init sets up the native
 * engine, with or without screen metrics. recog flattens the buffer into one int array of (x, y)
 * pairs with marker pairs, empties the buffer, calls VIEQ_Recog and splits the output on 0xFFFF
 * characters. close calls VIEQ_Close.
 */
package com.samsung.vip.engine;

import android.util.Log;

public class VIEquationRecognitionLib extends VIRecognitionLib {

    private static final String TAG = VIEquationRecognitionLib.class.getSimpleName();

    public int init(String assetPath) {
        int ret = VIEQ_Init(assetPath, 307200, 1600, 1200);
        return ret;
    }

    public int init(String assetPath, int screenWidth, int screenHeight, int screenDPI) {
        int ret = VIEQ_InitWithScreenInfo(assetPath, 307200, screenWidth, screenHeight, screenDPI);
        return ret;
    }

    public void close() {
        VIEQ_Close();
    }

    public String recog() {
        int nStrokeSize = mXstrokeList.size();
        int nPointSize = 0;
        int nTotalPointSize = 0;
        int nPointIndex = 0;

        // Each stroke counts its points plus one end-of-stroke pair. Strokes of 3 and 2 points
        // give 4 + 3 = 7 pairs, and the increment below adds the final pair for 8 pairs, or 16
        // ints.
        for (int i = 0; i < nStrokeSize; i++) {
            nPointSize = mXstrokeList.get(i).length;
            nTotalPointSize += nPointSize + 1;
        }
        nTotalPointSize++;
        int[] pPointData = new int[nTotalPointSize * 2];

        for (int i = 0; i < nStrokeSize; i++) {
            nPointSize = mXstrokeList.get(i).length;
            for (int j = 0; j < nPointSize; j++) {
                // The int cast truncates coordinates toward zero. y[i] must have at least as many
                // entries as x[i], or indexing throws.
                pPointData[nPointIndex++] = (int) mXstrokeList.get(i)[j];
                pPointData[nPointIndex++] = (int) mYstrokeList.get(i)[j];
            }
            // (65535, 0) closes a stroke
            pPointData[nPointIndex++] = 65535;
            pPointData[nPointIndex++] = 0;
        }
        // (65535, 65535) closes the whole point data
        pPointData[nPointIndex++] = 65535;
        pPointData[nPointIndex++] = 65535;

        // The buffer is emptied before the native call, so the strokes are consumed even when
        // recognition returns nothing.
        mXstrokeList.clear();
        mYstrokeList.clear();

        // The count passed is the number of pairs, not the length of the int array.
        String result = VIEQ_Recog(pPointData, nTotalPointSize);

        String ret = null;

        // A null native result gives a null return, while output without any 0xFFFF separator
        // gives an empty string.
        if (result == null) {
            Log.e(TAG, "Output result is null!");
        } else {
            String[] candList = getRecogResultCandidate(result);
            if (candList != null && candList.length > 0) {
                ret = candList[0];
            } else {
                ret = "";
            }
        }

        return ret;
    }

    public void addStroke(float[] x, float[] y) {
        mXstrokeList.add(x);
        mYstrokeList.add(y);
    }

    public void clearStrokes() {
        mXstrokeList.clear();
        mYstrokeList.clear();
    }

    /**
     * Each candidate ends with a 0xFFFF character. For example "x+1", 0xFFFF, "x-1", 0xFFFF gives
     * {"x+1", "x-1"}. Text after the last separator is dropped, and input with no separator
     * returns null.
     */
    private String[] getRecogResultCandidate(String rawRet) {
        int nCandNum = 0;
        int jj = 0;
        int nStart = 0;

        int nLen = rawRet.length();

        for (int ii = 0; ii < nLen; ii++) {
            if (rawRet.charAt(ii) == 0xFFFF)
                nCandNum++;
        }

        if (nCandNum == 0)
            return null;

        String[] arr = new String[nCandNum];

        for (int ii = 0; ii < nLen; ii++) {
            if (rawRet.charAt(ii) == 0xFFFF) {
                arr[jj] = rawRet.substring(nStart, ii);
                jj++;
                nStart = ii + 1;
            }
        }
        return arr;
    }
}
