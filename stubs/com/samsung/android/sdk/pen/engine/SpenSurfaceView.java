// Stand-in for the pen SDK's surface-backed canvas view; in this replacement it is the same
// drawing view as SpenView.
package com.samsung.android.sdk.pen.engine;

import android.content.Context;

public class SpenSurfaceView extends SpenView {
    public SpenSurfaceView(Context context) {
        super(context);
    }
}
