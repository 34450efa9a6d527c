// Stand-in for the pen SDK: renders part of a page into a bitmap, off screen.
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenPageDoc;

public class SpenCapturePage {
    private SpenPageDoc mPageDoc;

    public SpenCapturePage(Context context) {
    }

    public void setPageDoc(SpenPageDoc pageDoc) {
        mPageDoc = pageDoc;
    }

    /**
     * The page area inside rect, in page pixels, or null without a page or with an empty rect.
     */
    public Bitmap captureRect(RectF rect) {
        if (mPageDoc == null || Math.round(rect.width()) <= 0 || Math.round(rect.height()) <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.round(rect.width()), Math.round(rect.height()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-rect.left, -rect.top);
        SpenView.drawPage(canvas, mPageDoc);
        return bitmap;
    }
}
