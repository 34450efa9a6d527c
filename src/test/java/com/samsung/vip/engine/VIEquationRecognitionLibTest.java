/*
 * Checks that recognition runs only between init and close, where recog otherwise gives null. Each
 * recog uses up the strokes added before it, and clearStrokes drops strokes before they are
 * recognised.
 */
package com.samsung.vip.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VIEquationRecognitionLibTest {
    @Test
    public void recognisesTheStrokesGivenAndConsumesThem() {
        VIEquationRecognitionLib lib = new VIEquationRecognitionLib();
        lib.addStroke(new float[]{0, 10, 20}, new float[]{5, 5, 6});
        // Before init, recog gives null.
        assertNull(lib.recog());

        lib.init("/assets");
        lib.addStroke(new float[]{0, 10, 20}, new float[]{5, 5, 6});
        lib.addStroke(new float[]{4.9f, 5.2f}, new float[]{0, 30});
        assertEquals("-1", lib.recog());
        // With no strokes left after the previous recog, the result is an empty string.
        assertEquals("", lib.recog());

        lib.addStroke(new float[]{0, 10}, new float[]{0, 10});
        lib.clearStrokes();
        lib.addStroke(new float[]{0, 10}, new float[]{0, 10});
        // clearStrokes dropped the earlier stroke, so only the one stroke added after it is
        // recognised.
        assertEquals("0", lib.recog());

        lib.close();
        lib.addStroke(new float[]{0, 10}, new float[]{0, 10});
        assertNull(lib.recog());
        // After close, init with three extra numbers makes recog work again, giving an empty
        // string when there are no strokes.
        lib.init("/assets", 1600, 1200, 320);
        assertEquals("", lib.recog());
    }
}
