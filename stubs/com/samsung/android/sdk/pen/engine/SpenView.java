// Stand-in for the pen SDK's canvas view, a plain replacement of its renderer. It draws its page
// (background colour, background image, strokes) at page scale, adds a stroke in the pen colour
// for each touch of a tool type mapped to ACTION_STROKE, and removes the strokes that a touch of
// a tool type mapped to ACTION_STROKE_REMOVER passes within the remover size.
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

public class SpenView extends View {
    public static final int ACTION_NONE = 0;
    public static final int ACTION_STROKE = 2;
    public static final int ACTION_STROKE_REMOVER = 4;

    private final SpenSettingPenInfo mPenInfo = new SpenSettingPenInfo();
    private final SpenSettingRemoverInfo mRemoverInfo = new SpenSettingRemoverInfo();
    private final SparseIntArray mToolTypeActions = new SparseIntArray();
    private SpenTouchListener mTouchListener;
    private SpenPageDoc mPageDoc;
    private SpenObjectBase mStroke;

    public SpenView(Context context) {
        super(context);
    }

    public SpenSettingPenInfo getPenSettingInfo() {
        SpenSettingPenInfo info = new SpenSettingPenInfo();
        info.color = mPenInfo.color;
        info.size = mPenInfo.size;
        return info;
    }

    /**
     * Only color and size are copied in, and getPenSettingInfo hands back only those two. The
     * SDK's pen setting also carries the pen name, which this stub drops, so every stroke is drawn
     * the same way whatever pen was chosen.
     */
    public void setPenSettingInfo(SpenSettingPenInfo info) {
        mPenInfo.color = info.color;
        mPenInfo.size = info.size;
    }

    public SpenSettingRemoverInfo getRemoverSettingInfo() {
        SpenSettingRemoverInfo info = new SpenSettingRemoverInfo();
        info.size = mRemoverInfo.size;
        info.type = mRemoverInfo.type;
        return info;
    }

    public void setRemoverSettingInfo(SpenSettingRemoverInfo info) {
        mRemoverInfo.size = info.size;
        mRemoverInfo.type = info.type;
    }

    /**
     * toolType is a MotionEvent tool type; a type never mapped does nothing.
     */
    public void setToolTypeAction(int toolType, int action) {
        mToolTypeActions.put(toolType, action);
    }

    public int getToolTypeAction(int toolType) {
        return mToolTypeActions.get(toolType, ACTION_NONE);
    }

    public void setTouchListener(SpenTouchListener listener) {
        mTouchListener = listener;
    }

    /**
     * This view always shows the page at page scale, so zooming is never on.
     */
    public void setZoomable(boolean zoomable) {
    }

    /**
     * isUpdate is ignored: the view is always redrawn and any stroke in progress is dropped. In
     * the SDK, this flag decides whether the view refreshes at once.
     */
    public void setPageDoc(SpenPageDoc pageDoc, boolean isUpdate) {
        mPageDoc = pageDoc;
        mStroke = null;
        invalidate();
    }

    public void update() {
        invalidate();
    }

    /**
     * The page at its own size times ratio, or null without a page.
     */
    public Bitmap capturePage(float ratio) {
        if (mPageDoc == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.round(mPageDoc.getWidth() * ratio),
                Math.round(mPageDoc.getHeight() * ratio), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(ratio, ratio);
        drawPage(canvas, mPageDoc);
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchListener != null && mTouchListener.onTouch(this, event)) {
            return true;
        }
        if (mPageDoc == null) {
            return false;
        }
        int action = getToolTypeAction(event.getToolType(0));
        int eventAction = event.getActionMasked();
        if (action == ACTION_STROKE) {
            if (eventAction == MotionEvent.ACTION_DOWN) {
                mStroke = new SpenObjectBase(mPenInfo.color, mPenInfo.size);
                mStroke.addPoint(event.getX(), event.getY());
                mPageDoc.appendObject(mStroke);
            } else if (mStroke != null) {
                for (int i = 0; i < event.getHistorySize(); i++) {
                    mStroke.addPoint(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                mStroke.addPoint(event.getX(), event.getY());
                if (eventAction == MotionEvent.ACTION_UP || eventAction == MotionEvent.ACTION_CANCEL) {
                    mStroke = null;
                }
            }
        } else if (action == ACTION_STROKE_REMOVER) {
            for (SpenObjectBase object : mPageDoc.getObjectList()) {
                if (object.isNear(event.getX(), event.getY(), mRemoverInfo.size / 2)) {
                    mPageDoc.removeObject(object);
                }
            }
        } else {
            return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPageDoc != null) {
            drawPage(canvas, mPageDoc);
        }
    }

    static void drawPage(Canvas canvas, SpenPageDoc page) {
        canvas.save();
        canvas.clipRect(0, 0, page.getWidth(), page.getHeight());
        canvas.drawColor(page.getBackgroundColor());
        Bitmap image = page.getBackgroundImage();
        if (image != null) {
            if (page.getBackgroundImageMode() == 1) {
                canvas.drawBitmap(image, null, new RectF(0, 0, page.getWidth(), page.getHeight()), null);
            } else {
                canvas.drawBitmap(image, 0, 0, null);
            }
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (SpenObjectBase stroke : page.getObjectList()) {
            paint.setColor(stroke.getColor());
            paint.setStrokeWidth(stroke.getSize());
            if (stroke.getPointCount() == 1) {
                canvas.drawPoint(stroke.getX(0), stroke.getY(0), paint);
            } else {
                Path path = new Path();
                path.moveTo(stroke.getX(0), stroke.getY(0));
                for (int i = 1; i < stroke.getPointCount(); i++) {
                    path.lineTo(stroke.getX(i), stroke.getY(i));
                }
                canvas.drawPath(path, paint);
            }
        }
        canvas.restore();
    }
}
