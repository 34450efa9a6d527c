/*
 * Checks that a refresh notifies the note store's fileMgr URI and at once broadcasts a media scan
 * for the given path, or for the external storage root when the path is null, and then sends the
 * widget update broadcast later. The test uses both a multi-window activity and the plain
 * application as the context, and checks the window zone before each refresh.
 */
package com.samsung.android.snoteutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RefreshManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<String> broadcasts() {
        List<String> sent = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            sent.add(intent.getAction() + (intent.getData() != null ? " " + intent.getData() : ""));
        }
        return sent;
    }

    @Test
    public void refreshNotifiesTheNoteStoreScansAndUpdatesTheWidgetLater() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity).setInMultiWindowMode(true);
        assertEquals(SNoteMultiWindow.MULTI_WINDOW, SNoteMultiWindow.getZone(activity));

        RefreshManager.refresh(activity, "/sd/a.spd");
        List<ShadowContentResolver.NotifiedUri> notified = shadowOf(activity.getContentResolver()).getNotifiedUris();
        assertEquals("content://com.samsung.android.snoteprovider/fileMgr/1", notified.get(0).uri.toString());
        assertEquals(Arrays.asList("android.intent.action.MEDIA_SCAN file:///sd/a.spd"), broadcasts());
        // The widget update comes after refresh returns, so the test waits for it with real sleeps
        // of up to 500 × 20 ms, about ten seconds, instead of idling the looper.
        for (int i = 0; i < 500 && broadcasts().size() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(RefreshManager.WIDGET_NOTE_UPDATE, broadcasts().get(1));

        shadowOf(activity).setInMultiWindowMode(false);
        assertEquals(SNoteMultiWindow.NORMAL_WINDOW, SNoteMultiWindow.getZone(activity));
        // A null path makes the scan cover the external storage directory, as the third broadcast
        // shows.
        RefreshManager.refresh(app, null);
        // Runs pending main-looper tasks so that work queued by this refresh is done before the
        // counts below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(app.getContentResolver()).getNotifiedUris().size());
        assertEquals("android.intent.action.MEDIA_SCAN file://" + Environment.getExternalStorageDirectory().getAbsolutePath(),
                broadcasts().get(2));
        // At most four broadcasts: the scan and update from the first refresh, this scan, and
        // possibly one more widget update.
        assertTrue(broadcasts().size() <= 4);
    }
}
