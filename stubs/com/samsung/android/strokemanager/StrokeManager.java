// Stand-in for the platform maker's handwriting recogniser engine. No engine exists here, so it
// answers from the page it is given: one word per stroke, named by the stroke's shape ("." for a
// dot, "-" for a flat stroke, "|" for an upright one, "o" otherwise), with the stroke's bounds as
// its region.
package com.samsung.android.strokemanager;

import android.content.Context;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.strokemanager.data.CandidateData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StrokeManager {
    private boolean mClosed;

    public StrokeManager(Context context) {
    }

    /**
     * The shape names are the same in every language, so the language changes nothing.
     */
    public void setLanguage(String language) {
    }

    public List<CandidateData> startRecognize(SpenPageDoc pageDoc, boolean isAsync) {
        if (mClosed) {
            throw new IllegalStateException("StrokeManager is closed");
        }
        List<CandidateData> result = new ArrayList<CandidateData>();
        for (SpenObjectBase stroke : pageDoc.getObjectList()) {
            RectF rect = stroke.getRect();
            String word;
            if (rect.width() < stroke.getSize() && rect.height() < stroke.getSize()) {
                word = ".";
            } else if (rect.width() > 2 * rect.height()) {
                word = "-";
            } else if (rect.height() > 2 * rect.width()) {
                word = "|";
            } else {
                word = "o";
            }
            result.add(new CandidateData(Collections.singletonList(word), rect));
        }
        return result;
    }

    public void close() {
        mClosed = true;
    }
}
