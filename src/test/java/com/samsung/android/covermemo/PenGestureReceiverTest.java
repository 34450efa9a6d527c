/*
 * Checks the pen insert broadcast. Removal starts the memo only when pen_detachment_option is on,
 * no call is off hook and the cover is closed. Insertion is passed on to the memo as its own
 * broadcast. penEvent sends the broadcast, runs the main looper and takes the next started
 * activity, so null means nothing was started. The call state is reset after each test so an
 * off-hook state does not leak into the next.
 */
package com.samsung.android.covermemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.telephony.MultiSimManager;

import org.junit.After;
import org.junit.Test;

public class PenGestureReceiverTest extends MemoTestBase {
    @After
    public void hangUp() {
        MultiSimManager.setCallState(1, TelephonyManager.CALL_STATE_IDLE);
    }

    private Intent penEvent(boolean inserted) {
        app.sendBroadcast(new Intent("com.samsung.pen.INSERT").putExtra("penInsert", inserted));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void penRemovalStartsTheMemoOnlyWithOptionOnNoCallAndClosedCover() {
        // Without pen_detachment_option set, a removal starts nothing.
        assertNull(penEvent(false));

        Settings.System.putInt(app.getContentResolver(), "pen_detachment_option", 1);
        Intent started = penEvent(false);
        // With the option on, the memo is started with ACTION_MAIN.
        assertEquals(CoverMemo_Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, started.getAction());

        // An off-hook call state, or an open cover after the call is idle again, each stops the
        // start even with the option on.
        MultiSimManager.setCallState(1, TelephonyManager.CALL_STATE_OFFHOOK);
        assertNull(penEvent(false));
        MultiSimManager.setCallState(1, TelephonyManager.CALL_STATE_IDLE);
        ScoverManager.setCoverState(OPEN);
        assertNull(penEvent(false));
    }

    @Test
    public void penInsertionIsPassedOnToTheMemo() {
        // Insertion starts no activity, but sends INFO_INSERT_PEN with penInsert true.
        assertNull(penEvent(true));
        Intent passedOn = lastBroadcast(CoverMemo_Activity.INFO_INSERT_PEN);
        assertTrue(passedOn.getBooleanExtra("penInsert", false));
    }
}
