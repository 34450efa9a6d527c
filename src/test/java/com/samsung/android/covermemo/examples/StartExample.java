/*
 * Builds the host state a cover memo needs, then starts the activity and shows what it draws.
 * Content providers are registered and a cover state is set before the activity is built, so both
 * are in place when it starts. start then draws the laid-out decor view into a bitmap, saves it as
 * a PNG and hands the same view to print. print walks the view tree depth first and prints the
 * visible views.
 */
package com.samsung.android.covermemo.examples;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.samsung.android.covermemo.CoverMemo_Activity;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;
import com.samsung.android.snoteprovider.NoteStoreProvider;
import com.sec.android.quickmemo.provider.QuickMemo;
import com.sec.android.quickmemo.provider.QuickMemoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start: plays the host's part only (the phone's other apps with their providers, a
 * closed cover), starts the memo as the phone does, writes the screen to
 * target/cover-memo-screen.png and prints what shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        // Each provider is registered under its own authority, so resolver calls to those
        // authorities during activity setup reach a provider instance.
        Robolectric.setupContentProvider(NoteStoreProvider.class, NoteStoreProvider.AUTHORITY);
        Robolectric.setupContentProvider(QuickMemoProvider.class, QuickMemo.AUTHORITY);
        // ScoverManager keeps this state statically, so it must be set before buildActivity for
        // the activity to see it from its first lifecycle call.
        ScoverManager.setCoverState(new ScoverState(false, 0));

        // setup() runs create, start, postCreate, resume and visible, so the decor view is
        // attached and laid out with a real size before it is measured below.
        CoverMemo_Activity activity = Robolectric.buildActivity(CoverMemo_Activity.class).setup().get();

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; NATIVE graphics mode makes the draw
        // below produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/cover-memo-screen.png");
        // try-with-resources closes the stream even if compress throws; PNG is lossless, so the
        // quality value of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Cover memo on the closed cover, " + screen.getWidth() + "x" + screen.getHeight()
                + ", written to " + png.getAbsolutePath());
        // Printing starts from the root with an empty indent.
        print(screen, "");
    }

    /**
     * Prints one line per visible view that has an id or is a TextView, indented two spaces per
     * tree level; the early return skips a non-VISIBLE view together with its whole subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // getResourceEntryName gives only the entry part of the id's name, without package or
        // type.
        String name = view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String state = (view.isSelected() ? " selected" : "")
                + (view instanceof CompoundButton && ((CompoundButton) view).isChecked() ? " checked" : "");
        // A view with neither an id nor text prints nothing but is still descended into, so its
        // children keep the deeper indent.
        if (!name.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + (name.isEmpty() ? "" : " " + name) + text + state);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
