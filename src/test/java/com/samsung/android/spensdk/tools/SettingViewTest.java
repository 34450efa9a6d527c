/*
 * Checks that SettingView shows only one of its pen, eraser and text panels at a time and ignores
 * an unknown mode. It also checks that the pen and eraser settings it is given reach the canvas
 * set on it, and that a click on the eraser panel's last child calls the eraser listener.
 */
package com.samsung.android.spensdk.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SettingViewTest {
    @Test
    public void showsOnePanelAtATimeAndPassesSettingsOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout canvasLayout = new RelativeLayout(activity);
        // Built with empty maps and a canvas layout that is not added to the activity.
        SettingView settings = new SettingView(activity, new HashMap<String, Integer>(), new HashMap<String, String>(),
                canvasLayout);
        activity.setContentView(settings);

        // The second argument is kept per mode and read back by getViewMode.
        settings.setViewMode(SettingView.MODE_ERASER, 2);
        assertEquals(Arrays.asList(false, true, false), visible(settings));
        assertEquals(2, settings.getViewMode(SettingView.MODE_ERASER));
        settings.setViewMode(SettingView.MODE_TEXT, 1);
        assertEquals(Arrays.asList(false, false, true), visible(settings));
        // An unknown mode leaves the visible panel as it was; getViewMode gives -1 for it and
        // isSettingViewVisible gives false.
        settings.setViewMode(99, 5);
        assertEquals(Arrays.asList(false, false, true), visible(settings));
        assertEquals(-1, settings.getViewMode(99));
        assertFalse(settings.isSettingViewVisible(99));

        SpenSurfaceView canvas = new SpenSurfaceView(activity);
        // The canvas is set before the settings so that the values can be checked on it.
        settings.setCanvasView(canvas);
        SpenSettingPenInfo pen = new SpenSettingPenInfo();
        pen.color = 0xFF336699;
        settings.setPenInfo(pen);
        assertSame(pen, settings.getPenInfo());
        // The pen colour reaches the canvas's pen settings.
        assertEquals(0xFF336699, canvas.getPenSettingInfo().color);
        SpenSettingEraserInfo eraser = new SpenSettingEraserInfo();
        eraser.size = 12;
        settings.setEraserInfo(eraser);
        assertSame(eraser, settings.getEraserInfo());
        // The eraser size becomes the canvas's remover size; the delta of 0 asks for an exact
        // match.
        assertEquals(12, canvas.getRemoverSettingInfo().size, 0);
        SpenSettingTextInfo text = new SpenSettingTextInfo();
        settings.setTextInfo(text);
        assertSame(text, settings.getTextInfo());

        boolean[] cleared = {false};
        // A one-element array lets the lambda record the call.
        settings.setEraserListener(() -> cleared[0] = true);
        ViewGroup eraserPanel = settings.getEraserSettingLayout();
        // A click on the eraser panel's last child must reach the eraser listener.
        eraserPanel.getChildAt(eraserPanel.getChildCount() - 1).performClick();
        assertTrue(cleared[0]);
    }

    /**
     * Visibility of the pen, eraser and text panels, in that order.
     */
    private static java.util.List<Boolean> visible(SettingView settings) {
        return Arrays.asList(settings.isSettingViewVisible(SettingView.MODE_PEN),
                settings.isSettingViewVisible(SettingView.MODE_ERASER), settings.isSettingViewVisible(SettingView.MODE_TEXT));
    }
}
