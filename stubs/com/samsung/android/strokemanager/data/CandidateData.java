// Stand-in for the platform maker's handwriting recogniser: one recognised word, its candidates
// (best first) and the region of the page it covers.
package com.samsung.android.strokemanager.data;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class CandidateData {
    private final ArrayList<Object> mCandidates = new ArrayList<Object>();
    private final RectF mRect;

    public CandidateData(List<String> candidates, RectF rect) {
        mCandidates.addAll(candidates);
        mRect = rect;
    }

    public List<Object> getCandidateList() {
        return mCandidates;
    }

    /**
     * The region as "[left,top][right,bottom]".
     */
    public String getRectFString() {
        return mRect.toShortString();
    }
}
