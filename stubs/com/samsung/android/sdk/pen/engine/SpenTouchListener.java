// Stand-in for the pen SDK: hears each touch on a canvas view before the view handles it.
package com.samsung.android.sdk.pen.engine;

import android.view.MotionEvent;
import android.view.View;

public interface SpenTouchListener {
    /**
     * Returning true consumes the event, so the view does not draw or erase with it.
     */
    boolean onTouch(View view, MotionEvent event);
}
