package com.samsung.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The pen button of the memo toolbar. Besides its own image it shows the current pen colour as a
 * bar along its bottom edge.
 */
public class PenColorBtn extends ImageButton {
    private final Paint mColorPaint = new Paint();

    public PenColorBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        mColorPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int barHeight = getHeight() / 6;
        canvas.drawRect(getWidth() / 4, getHeight() - 2 * barHeight, getWidth() * 3 / 4, getHeight() - barHeight,
                mColorPaint);
    }
}
