// Stand-in for the pen SDK: one object on a page. In this replacement every object is a pen
// stroke: its colour, its width and the points the pen passed through, in page pixels.
package com.samsung.android.sdk.pen.document;

import android.graphics.RectF;

public class SpenObjectBase {
    private final int mColor;
    private final float mSize;
    private float[] mPoints = new float[16];
    private int mPointCount;

    public SpenObjectBase(int color, float size) {
        mColor = color;
        mSize = size;
    }

    public void addPoint(float x, float y) {
        if (mPointCount * 2 == mPoints.length) {
            mPoints = java.util.Arrays.copyOf(mPoints, mPoints.length * 2);
        }
        mPoints[mPointCount * 2] = x;
        mPoints[mPointCount * 2 + 1] = y;
        mPointCount++;
    }

    public int getColor() {
        return mColor;
    }

    public float getSize() {
        return mSize;
    }

    public int getPointCount() {
        return mPointCount;
    }

    public float getX(int index) {
        return mPoints[index * 2];
    }

    public float getY(int index) {
        return mPoints[index * 2 + 1];
    }

    public RectF getRect() {
        RectF rect = new RectF(getX(0), getY(0), getX(0), getY(0));
        for (int i = 1; i < mPointCount; i++) {
            rect.union(getX(i), getY(i));
        }
        return rect;
    }

    /**
     * True when the stroke passes within radius of (x, y), measured to each of its segments.
     */
    public boolean isNear(float x, float y, float radius) {
        float reach = radius + mSize / 2;
        for (int i = 0; i < mPointCount; i++) {
            float x1 = getX(i), y1 = getY(i);
            float x2 = getX(Math.min(i + 1, mPointCount - 1)), y2 = getY(Math.min(i + 1, mPointCount - 1));
            float dx = x2 - x1, dy = y2 - y1;
            float lengthSquared = dx * dx + dy * dy;
            float t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((x - x1) * dx + (y - y1) * dy) / lengthSquared));
            if (Math.hypot(x - (x1 + t * dx), y - (y1 + t * dy)) <= reach) {
                return true;
            }
        }
        return false;
    }
}
