/*
 * Renders the library's setting view in pen mode on a plain activity and saves a picture of it.
 * The view is built with an empty map, the country fonts from Common and a spare layout, given a
 * pen colour, and then switched to the pen panel. The window is measured and laid out at exactly
 * 320 by 470 and drawn into a bitmap of the same size. Nothing is asserted: the test only prints
 * which of the pen, eraser and text panels report visible, along with the file path.
 */
package com.samsung.android.covermemo.examples;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.snoteutils.Common;
import com.samsung.android.spensdk.tools.SettingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * The library's example: a SettingView on a screen showing its pen panel, written to
 * target/setting-view.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingViewExample {
    @Test
    public void showPenPanel() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> fonts = new HashMap<>();
        Common.setCountryFont(fonts);
        SettingView settings = new SettingView(activity, new HashMap<String, Integer>(), fonts,
                new RelativeLayout(activity));
        activity.setContentView(settings);
        SpenSettingPenInfo pen = new SpenSettingPenInfo();
        // The same colour as the memo's first pen, rgb(3, 56, 208), at full alpha.
        pen.color = 0xFF0338D0;
        settings.setPenInfo(pen);
        // The view mode is set after the pen info, so the pen panel opens showing that colour.
        settings.setViewMode(SettingView.MODE_PEN, 0);

        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 320, 470);
        Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, so the file is written under the working directory of the test run, and
        // the target folder must already exist there.
        File png = new File("target/setting-view.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SettingView: pen panel shown " + settings.isSettingViewVisible(SettingView.MODE_PEN)
                + ", eraser " + settings.isSettingViewVisible(SettingView.MODE_ERASER)
                + ", text " + settings.isSettingViewVisible(SettingView.MODE_TEXT)
                + "; written to " + png.getAbsolutePath());
    }
}
