/*
 * Holds the shared fixture and the helpers every cover memo test uses. Tests start activities
 * through startMemo, draw with stroke on the canvas that canvas finds, press views with click,
 * poll background work with waitFor, and inspect results with memoFiles, broadcastActions and
 * lastBroadcast. Each activity startMemo builds is recorded so teardown can pause it, and the
 * cover state that setup sets to closed is reset to null after each test. Activities built any
 * other way are not paused by teardown.
 */
package com.samsung.android.covermemo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;
import com.samsung.android.sdk.pen.engine.SpenView;
import com.samsung.android.snoteprovider.NoteStoreProvider;
import com.samsung.android.snoteutils.Common;
import com.sec.android.quickmemo.provider.QuickMemo;
import com.sec.android.quickmemo.provider.QuickMemoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the phone around the memo: the note store and ink-search providers of the other apps, a
 * closed cover, and a memo folder emptied before each test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class MemoTestBase {
    /**
     * Shared cover states for ScoverManager; they differ only in their first argument.
     */
    protected static final ScoverState CLOSED = new ScoverState(false, 0);
    protected static final ScoverState OPEN = new ScoverState(true, 0);

    protected Application app;
    /**
     * Every activity built by startMemo, kept in start order so teardown can pause each one.
     */
    private final List<ActivityController<CoverMemo_Activity>> controllers = new ArrayList<>();

    @Before
    public void setUpPhone() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(NoteStoreProvider.class, NoteStoreProvider.AUTHORITY);
        Robolectric.setupContentProvider(QuickMemoProvider.class, QuickMemo.AUTHORITY);
        ScoverManager.setCoverState(CLOSED);
        // Deletes only the .spd files that memoFiles finds; other files in the folder stay.
        for (File file : memoFiles()) {
            file.delete();
        }
    }

    @After
    public void tearDownPhone() {
        for (ActivityController<CoverMemo_Activity> controller : controllers) {
            // Pauses each activity in start order before the cover state is cleared.
            controller.pause();
        }
        ScoverManager.setCoverState(null);
    }

    protected CoverMemo_Activity startMemo() {
        ActivityController<CoverMemo_Activity> controller = Robolectric.buildActivity(CoverMemo_Activity.class);
        controllers.add(controller);
        // setup runs the activity through create, start and resume and makes it visible, so the
        // returned activity already has its views and canvas.
        return controller.setup().get();
    }

    protected static SpenView canvas(CoverMemo_Activity activity) {
        // Relies on the pen view being the first child of the canvas container.
        return (SpenView) ((RelativeLayout) activity.findViewById(R.id.canvas_container)).getChildAt(0);
    }

    /**
     * A finger stroke through the given points (x0, y0, x1, y1, ...).
     */
    protected static void stroke(SpenView view, float... points) {
        // One finger pointer, reused for every event with its coordinates overwritten each time.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
        properties[0].toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        for (int i = 0; i < points.length; i += 2) {
            // The first pair is a down, the last pair an up, and any pairs between are moves; with
            // a single pair only the down is sent, because i is 0 and the down test comes first.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            coords[0].x = points[i];
            coords[0].y = points[i + 1];
            // The event time is the offset i, so times rise by 2 per point from a down time of 0.
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, action, 1, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    protected static void click(CoverMemo_Activity activity, int id) {
        // Fails the test when the view has no click listener, since performClick then returns
        // false.
        assertTrue(activity.findViewById(id).performClick());
    }

    /**
     * Runs the main looper while the save threads work, until the condition holds (10 s at most).
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of idle plus a 20 ms sleep; if the condition already holds, the
        // loop is skipped.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle delivers work posted during the final sleep before the closing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    protected static List<File> memoFiles() {
        List<File> files = new ArrayList<>();
        // listFiles gives null when the folder is missing or is a plain file, and that case counts
        // as no memos.
        File[] list = new File(Common.PATH_ACTION_MEMO_ROOT_NAME).listFiles();
        if (list != null) {
            for (File file : list) {
                if (file.getName().endsWith(".spd")) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    protected List<String> broadcastActions() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    protected Intent lastBroadcast(String action) {
        Intent found = null;
        // Scans every broadcast the app has sent and keeps the last one with this action, or null
        // if there is none.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found = intent;
            }
        }
        return found;
    }
}
