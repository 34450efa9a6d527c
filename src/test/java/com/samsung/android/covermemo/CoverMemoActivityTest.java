/*
 * Drives the cover memo activity end to end under Robolectric. The tests start it with the cover
 * closed or open, draw finger strokes on its pen canvas, press toolbar and panel buttons, and save
 * through done, add page, close and system broadcasts. Each test starts from MemoTestBase, with
 * the cover closed and no .spd files, so file and quick-note row counts start at zero. Checks on
 * saving poll with waitFor until the activity finishes and the row count matches. Choices such as
 * the pen, the theme and the guide tick are checked again on a fresh start to prove they are kept.
 */
package com.samsung.android.covermemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snoteutils.Common;
import com.samsung.android.snoteutils.DbHelper;
import com.samsung.android.snoteutils.DbManager;
import com.samsung.android.snoteutils.SpdInfoItem;
import com.samsung.android.snoteutils.ThumbDbManager;
import com.sec.android.quickmemo.provider.QuickMemo;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CoverMemoActivityTest extends MemoTestBase {
    /**
     * The expected stroke colour of the first pen, which a fresh memo draws with; PEN_COLOR_3 is
     * the colour of the third pen.
     */
    private static final int PEN_COLOR_1 = Color.rgb(3, 56, 208);
    private static final int PEN_COLOR_3 = Color.rgb(10, 9, 15);
    /**
     * The query for normal quick-note rows; rowCount and DbManager.get use it to find the saved
     * memo's row.
     */
    private static final String QUICK_NOTES = DbHelper.buildQuery(DbHelper.GET_NORMAL_QUICK_NOTE);

    /**
     * Reads the activity's current page through reflection; the add page test compares this
     * instance to see when it is replaced by a new one.
     */
    private static SpenPageDoc page(CoverMemo_Activity activity) {
        return ReflectionHelpers.getField(activity, "mPageDoc");
    }

    private static int visibility(CoverMemo_Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Casts to BitmapDrawable, so it only works on views whose background is a bitmap, as it is
     * after a theme pick, and not on the plain colour the cover backdrop has at start.
     */
    private static int backgroundPixel(View view) {
        return ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(0, 0);
    }

    private int rowCount() {
        return DbManager.getCount(app, QUICK_NOTES);
    }

    /**
     * Reads the save result message from the activity's save_toast text view.
     */
    private static String toast(CoverMemo_Activity activity) {
        return ((TextView) activity.findViewById(R.id.save_toast)).getText().toString();
    }

    @Test
    public void opensOnlyOnClosedCover() {
        // With the cover closed by setup, the memo stays open with the guide shown, a white cover
        // backdrop at 0.8 alpha, the pen tool selected and all three panels gone.
        CoverMemo_Activity memo = startMemo();
        assertFalse(memo.isFinishing());
        assertEquals(View.VISIBLE, visibility(memo, R.id.layout_selectview_guide));
        View coverBackground = memo.findViewById(R.id.cover_bg_layout);
        assertEquals(Color.WHITE, ((ColorDrawable) coverBackground.getBackground()).getColor());
        assertEquals(0.8f, coverBackground.getAlpha(), 0.001f);
        assertTrue(memo.findViewById(R.id.penBtn).isSelected());
        for (int panel : new int[]{R.id.color_select_layout, R.id.layout_eraserview, R.id.layout_changethemeview}) {
            assertEquals(View.GONE, visibility(memo, panel));
        }

        // A null cover state and an open cover both make the activity finish itself at start.
        ScoverManager.setCoverState(null);
        assertTrue(startMemo().isFinishing());
        ScoverManager.setCoverState(OPEN);
        assertTrue(startMemo().isFinishing());
    }

    @Test
    public void guideHidesForGoodOnlyWhenTicked() {
        CoverMemo_Activity memo = startMemo();
        // Pressing OK without the tick hides the guide for this start only; the next start shows
        // it again.
        click(memo, R.id.guide_ok_btn);
        assertEquals(View.GONE, visibility(memo, R.id.layout_selectview_guide));
        memo = startMemo();
        assertEquals(View.VISIBLE, visibility(memo, R.id.layout_selectview_guide));

        // With the tick set, OK stores isChecked in envQuickmemo, and a fresh start keeps the
        // guide hidden.
        click(memo, R.id.guide_checkbox);
        click(memo, R.id.guide_ok_btn);
        assertEquals(View.GONE, visibility(memo, R.id.layout_selectview_guide));
        assertTrue(app.getSharedPreferences("envQuickmemo", Context.MODE_PRIVATE).getBoolean("isChecked", false));
        assertEquals(View.GONE, visibility(startMemo(), R.id.layout_selectview_guide));
    }

    @Test
    public void touchesDrawStrokesInPenColour() {
        CoverMemo_Activity memo = startMemo();
        // Three points make one stroke object with three points: a down at (40, 100), a move at
        // (120, 110) and an up at (200, 100).
        stroke(canvas(memo), 40, 100, 120, 110, 200, 100);

        List<SpenObjectBase> strokes = page(memo).getObjectList();
        assertEquals(1, strokes.size());
        assertEquals(PEN_COLOR_1, strokes.get(0).getColor());
        assertEquals(3, strokes.get(0).getPointCount());
    }

    @Test
    public void penPaletteOpensOnSecondTapAndKeepsThePick() {
        CoverMemo_Activity memo = startMemo();
        // Switches to the eraser first so that the next pen tap only reselects the pen; a second
        // tap while the pen is already selected opens the colour palette.
        click(memo, R.id.eraseBtn);
        click(memo, R.id.penBtn);
        assertTrue(memo.findViewById(R.id.penBtn).isSelected());
        assertEquals(View.GONE, visibility(memo, R.id.color_select_layout));
        click(memo, R.id.penBtn);
        assertEquals(View.VISIBLE, visibility(memo, R.id.color_select_layout));

        // Picking a pen closes the palette, sets the canvas pen colour, and moves the selected
        // mark from pen 1 to pen 3.
        click(memo, R.id.pen3_btn);
        assertEquals(View.GONE, visibility(memo, R.id.color_select_layout));
        assertEquals(PEN_COLOR_3, canvas(memo).getPenSettingInfo().color);
        assertTrue(memo.findViewById(R.id.pen3_btn).isSelected());
        assertFalse(memo.findViewById(R.id.pen1_btn).isSelected());
        stroke(canvas(memo), 40, 100, 200, 100);
        assertEquals(PEN_COLOR_3, page(memo).getObjectList().get(0).getColor());

        // A new activity restores the third pen, so the pick is stored beyond the activity that
        // made it.
        CoverMemo_Activity next = startMemo();
        assertEquals(PEN_COLOR_3, canvas(next).getPenSettingInfo().color);
        assertTrue(next.findViewById(R.id.pen3_btn).isSelected());
    }

    @Test
    public void eraserErasesTheStrokesItCrosses() {
        CoverMemo_Activity memo = startMemo();
        // Two horizontal strokes at y 100 and y 300, both spanning x 40 to 200.
        stroke(canvas(memo), 40, 100, 200, 100);
        stroke(canvas(memo), 40, 300, 200, 300);
        // Holds the second stroke so the test can check by identity that it alone survives.
        SpenObjectBase kept = page(memo).getObjectList().get(1);

        click(memo, R.id.eraseBtn);
        assertEquals(View.VISIBLE, visibility(memo, R.id.layout_eraserview));
        assertTrue(memo.findViewById(R.id.eraseBtn).isSelected());
        // A vertical eraser path at x 120 from y 60 to y 140 crosses the stroke at y 100 but not
        // the one at y 300.
        stroke(canvas(memo), 120, 60, 120, 90, 120, 140);

        assertEquals(Arrays.asList(kept), page(memo).getObjectList());
    }

    @Test
    public void clearAllRemovesEveryStrokeAndSelectsThePen() {
        CoverMemo_Activity memo = startMemo();
        stroke(canvas(memo), 40, 100, 200, 100);
        stroke(canvas(memo), 40, 300, 200, 300);
        // Clear all is pressed from eraser mode, so its return to the pen and the hiding of the
        // eraser panel can be seen.
        click(memo, R.id.eraseBtn);

        click(memo, R.id.clearallBtn);
        assertEquals(0, page(memo).getObjectCount(true));
        assertTrue(memo.findViewById(R.id.penBtn).isSelected());
        assertFalse(memo.findViewById(R.id.eraseBtn).isSelected());
        assertEquals(View.GONE, visibility(memo, R.id.layout_eraserview));
        // Drawing again after the clear proves the canvas is back in pen mode.
        stroke(canvas(memo), 40, 100, 200, 100);
        assertEquals(1, page(memo).getObjectCount(true));
    }

    @Test
    public void themePickChangesTitleCoverAndPageAndIsKept() {
        CoverMemo_Activity memo = startMemo();
        click(memo, R.id.guide_ok_btn);
        Bitmap firstPage = page(memo).getBackgroundImage();
        // Keeps the starting page image so the theme change can be shown to alter it.
        click(memo, R.id.themeBtn);
        assertEquals(View.VISIBLE, visibility(memo, R.id.layout_changethemeview));

        // The fourth theme is stored as bgcolor 3, so the stored index counts from zero.
        click(memo, R.id.theme4_btn);
        assertEquals(View.GONE, visibility(memo, R.id.layout_changethemeview));
        assertEquals(3, app.getSharedPreferences("envQuickmemo", Context.MODE_PRIVATE).getInt("bgcolor", 0));
        // The title bar and the cover backdrop both take this colour, and the page background
        // becomes the file bg_h_04.jpg in the app's files folder.
        int theme4 = Color.parseColor("#F8D5E4");
        assertEquals(theme4, backgroundPixel(memo.findViewById(R.id.title_layout)));
        assertEquals(theme4, backgroundPixel(memo.findViewById(R.id.cover_bg_layout)));
        Bitmap theme4Page = BitmapFactory.decodeFile(app.getFilesDir() + "/bg_h_04.jpg");
        assertEquals(theme4Page.getPixel(0, 0), page(memo).getBackgroundImage().getPixel(0, 0));
        // Guards the test itself: if the theme 4 page matched the starting page, the pixel check
        // above would prove nothing.
        assertNotEquals(firstPage.getPixel(0, 0), theme4Page.getPixel(0, 0));

        // A fresh start shows the stored theme.
        assertEquals(theme4, backgroundPixel(startMemo().findViewById(R.id.title_layout)));
    }

    @Test
    public void doneSavesTheMemoWithThumbnailsRowAndBroadcasts() throws Exception {
        // Counts deliveries to a real receiver, in addition to the recorded broadcasts that
        // broadcastActions reads.
        List<String> refreshes = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshes.add("refresh");
            }
        }, new IntentFilter("com.samsung.android.snote.RefreshActionmemo"));
        CoverMemo_Activity memo = startMemo();
        stroke(canvas(memo), 40, 100, 200, 100);
        click(memo, R.id.done_btn);
        // Waits for all four outcomes at once, because they come after the save and the test
        // relies on no order among them.
        waitFor(() -> memo.isFinishing() && rowCount() == 1 && refreshes.size() == 1
                && broadcastActions().contains(CoverMemo_Activity.ACTION_FILEMANGER_SEARCH_REFRESH));

        assertEquals(1, memoFiles().size());
        String path = memoFiles().get(0).getAbsolutePath();
        // One .spd file is written in the memo folder, tagged with the app name Quick Note, and
        // the toast says Saved.
        assertTrue(path.endsWith(".spd"));
        assertEquals("Quick Note", SpenNoteFile.getAppName(path));
        assertEquals("Saved", toast(memo));

        // The quick-note row points at the same file, with the same app name and an inner item
        // count of 1.
        SpdInfoItem row = DbManager.get(app, QUICK_NOTES);
        assertEquals(path, row.m_strFilePath);
        assertEquals("Quick Note", row.m_strAppName);
        assertEquals(1, row.m_nInnerItemCount);
        // Two thumbnails are stored: type 0 at 450 by 800, and the large first-page one at 900 by
        // 1600, exactly twice the size.
        Bitmap small = BitmapFactory.decodeFile(ThumbDbManager.loadThumbnailPath(app, path, 0));
        Bitmap large = BitmapFactory.decodeFile(ThumbDbManager.loadThumbnailPath(app, path,
                ThumbDbManager.THUMBNAIL_TYPE_FIRST_PAGE_LARGE));
        assertEquals(Arrays.asList(450, 800, 900, 1600),
                Arrays.asList(small.getWidth(), small.getHeight(), large.getWidth(), large.getHeight()));

        // The add-or-delete broadcast names the new file with option add, and the database-updated
        // broadcast lists it as the only NEW_PATH entry.
        Intent added = lastBroadcast("com.android.quickmemo.ADDORDELETE");
        assertEquals("add", added.getStringExtra("option"));
        assertEquals(path, added.getStringExtra("filePath"));
        assertEquals(new ArrayList<>(Arrays.asList(path)),
                lastBroadcast(CoverMemo_Activity.ACTION_DB_UPDATED).getStringArrayListExtra("NEW_PATH"));
    }

    @Test
    public void doneOnAnEmptyMemoOnlySaysNotSaved() {
        CoverMemo_Activity memo = startMemo();
        click(memo, R.id.done_btn);
        // An empty memo needs no polling: after one idle of the main looper, the activity has
        // finished with no file and no row.
        shadowOf(memo.getMainLooper()).idle();

        assertEquals("Not saved", toast(memo));
        assertTrue(memo.isFinishing());
        assertTrue(memoFiles().isEmpty());
        assertEquals(0, rowCount());
    }

    @Test
    public void doneThatCannotWriteTheNoteSaysNotSavedAndCanBePressedAgain() throws Exception {
        // Puts a plain file where the memo folder belongs, so writing the note into that folder
        // fails.
        File folder = new File(Common.PATH_ACTION_MEMO_ROOT_NAME);
        folder.delete();
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        CoverMemo_Activity memo = startMemo();
        stroke(canvas(memo), 40, 100, 200, 100);
        click(memo, R.id.done_btn);
        waitFor(() -> "Not saved".equals(toast(memo)));
        // A failed save leaves the memo open, so done can be pressed again.
        assertFalse(memo.isFinishing());

        // Once the blocking file is removed, the second press saves, finishes and says Saved.
        assertTrue(folder.delete());
        click(memo, R.id.done_btn);
        waitFor(() -> memo.isFinishing() && rowCount() == 1);
        assertEquals("Saved", toast(memo));
    }

    @Test
    public void doneInCallModeTellsTheCall() throws Exception {
        CoverMemo_Activity memo = startMemo();
        // Call mode with one recipient makes the row use the in-call app name, and the call
        // broadcast carries the file path and that number.
        memo.setCallMode(true);
        memo.mRecipients = new String[]{"5550100"};
        stroke(canvas(memo), 40, 100, 200, 100);
        click(memo, R.id.done_btn);
        waitFor(() -> memo.isFinishing() && rowCount() == 1);

        String path = memoFiles().get(0).getAbsolutePath();
        assertEquals("Quick Note In Call", DbManager.get(app, QUICK_NOTES).m_strAppName);
        Intent toCall = lastBroadcast(CoverMemo_Activity.QUICKMEMO_CREATE_TO_CALL_BROADCAST);
        assertEquals(path, toCall.getStringExtra("action_memo_filepath"));
        assertEquals("5550100", toCall.getStringExtra("action_memo_phonenumber"));
    }

    @Test
    public void closeFinishesWithoutSaving() throws Exception {
        CoverMemo_Activity memo = startMemo();
        stroke(canvas(memo), 40, 100, 200, 100);
        click(memo, R.id.close_btn);
        // Close finishes at once; the short sleep then gives any stray save time to appear before
        // the folder is checked for emptiness.
        shadowOf(memo.getMainLooper()).idle();

        assertTrue(memo.isFinishing());
        Thread.sleep(200);
        assertTrue(memoFiles().isEmpty());
    }

    @Test
    public void addPageSavesAndStartsAFreshPageWithTheSameTheme() throws Exception {
        CoverMemo_Activity memo = startMemo();
        // Theme 2 is picked before drawing, so the fresh page can be checked to keep the same
        // background.
        click(memo, R.id.themeBtn);
        click(memo, R.id.theme2_btn);
        SpenPageDoc first = page(memo);
        int theme2Page = first.getBackgroundImage().getPixel(0, 0);
        stroke(canvas(memo), 40, 100, 200, 100);
        click(memo, R.id.add_page_btn);
        // Add page has finished when the activity holds a new page object and the first page's row
        // exists.
        waitFor(() -> page(memo) != first && rowCount() == 1);

        assertFalse(memo.isFinishing());
        assertEquals(1, memoFiles().size());
        assertEquals(0, page(memo).getObjectCount(true));
        assertEquals(theme2Page, page(memo).getBackgroundImage().getPixel(0, 0));
        // A second add page on the still-empty new page only reports Not saved.
        click(memo, R.id.add_page_btn);
        assertEquals("Not saved", toast(memo));

        // Sleeps just over a second before the second save; after it, two files and two rows are
        // expected.
        Thread.sleep(1100);
        stroke(canvas(memo), 40, 300, 200, 300);
        assertEquals(1, page(memo).getObjectCount(true));
        click(memo, R.id.done_btn);
        waitFor(() -> memo.isFinishing() && rowCount() == 2);
        assertEquals(2, memoFiles().size());
    }

    @Test
    public void screenOffPenInsertAndAlarmSaveAndClose() throws Exception {
        // Screen off, pen insertion, and an alarm with suppressCoverUI false each save the drawn
        // memo and finish it, so the saved count goes up by one each round.
        Intent[] closers = {
                new Intent(Intent.ACTION_SCREEN_OFF),
                new Intent(CoverMemo_Activity.INFO_INSERT_PEN),
                new Intent(CoverMemo_Activity.INFO_ALARM_STATE).putExtra("suppressCoverUI", false)};
        for (int i = 0; i < closers.length; i++) {
            CoverMemo_Activity memo = startMemo();
            stroke(canvas(memo), 40, 100, 200, 100);
            app.sendBroadcast(closers[i]);
            // Copied to an effectively final local because the lambda cannot capture the changing
            // loop variable.
            int saved = i + 1;
            waitFor(() -> memo.isFinishing() && rowCount() == saved);
        }

        CoverMemo_Activity memo = startMemo();
        stroke(canvas(memo), 40, 100, 200, 100);
        // An alarm broadcast without the suppressCoverUI extra leaves the memo open.
        app.sendBroadcast(new Intent(CoverMemo_Activity.INFO_ALARM_STATE));
        shadowOf(memo.getMainLooper()).idle();
        assertFalse(memo.isFinishing());
    }

    @Test
    public void openingTheCoverSavesAndOtherChangesCloseWithoutSaving() throws Exception {
        CoverMemo_Activity memo = startMemo();
        stroke(canvas(memo), 40, 100, 200, 100);
        // Opening the cover saves the drawn memo and finishes the activity.
        ScoverManager.setCoverState(OPEN);
        waitFor(() -> memo.isFinishing() && rowCount() == 1);

        // Closes the cover again so the next memo is allowed to start.
        ScoverManager.setCoverState(CLOSED);
        CoverMemo_Activity next = startMemo();
        stroke(canvas(next), 40, 100, 200, 100);
        // A second closed report, with no change to open, finishes the memo without saving; after
        // a short sleep, the row count is still one.
        ScoverManager.setCoverState(CLOSED);
        shadowOf(next.getMainLooper()).idle();
        assertTrue(next.isFinishing());
        Thread.sleep(200);
        assertEquals(1, rowCount());
    }

    @Test
    public void locationTagGoesOnTheSavedPageAndRow() throws Exception {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With location off, a start finds location tagging switched on, turns the setting back to
        // 0 and reports tagging disabled.
        shadowOf(locationManager).setLocationEnabled(false);
        Settings.System.putInt(app.getContentResolver(), "tag_current_location_snote", 1);
        CoverMemo_Activity memo = startMemo();
        assertFalse(memo.isLocationTagEnabled());
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "tag_current_location_snote", -1));

        // With location on at high accuracy and the same last known fix on both providers, the
        // save tags the page with 37.5, 127.25 and marks the row as tagged.
        Settings.System.putInt(app.getContentResolver(), "tag_current_location_snote", 1);
        shadowOf(locationManager).setLocationEnabled(true);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(37.5);
        location.setLongitude(127.25);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        stroke(canvas(memo), 40, 100, 200, 100);
        // Keeps the page object so its geotag can be read after the activity has finished.
        SpenPageDoc saved = page(memo);
        click(memo, R.id.done_btn);
        waitFor(() -> memo.isFinishing() && rowCount() == 1);

        assertTrue(saved.hasGeoTag());
        assertEquals(37.5, saved.getGeoTagLatitude(), 0);
        assertEquals(127.25, saved.getGeoTagLongitude(), 0);
        assertTrue(DbManager.get(app, QUICK_NOTES).m_bHasTag);
    }

    @Test
    public void inkSearchStoresTheFirstCandidateOfEachWord() throws Exception {
        CoverMemo_Activity memo = startMemo();
        // The horizontal and the vertical stroke become two ink-search words, - and |, each stored
        // with its region as two points and the photo path.
        stroke(canvas(memo), 40, 100, 200, 100);
        stroke(canvas(memo), 100, 150, 100, 300);

        click(memo, R.id.done_btn);
        waitFor(() -> inkRows().size() == 2);
        // The expected photo path uses STAMP in place of the digit run that inkRows replaces.
        String photo = Common.PATH_ACTION_MEMO_ROOT_NAME + "/STAMP_Image.png";
        assertEquals(Arrays.asList("- [40.0,100.0][200.0,100.0] " + photo, "| [100.0,150.0][100.0,300.0] " + photo),
                inkRows());
    }

    /**
     * Reads every ink-search row in _id order as word, region and photo joined by spaces. In the
     * photo, any run of eight digits, an underscore and six digits is replaced by STAMP so the
     * expected text is fixed.
     */
    private List<String> inkRows() {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver().query(QuickMemo.INKSEARCH_CONTENT_URI, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(cursor.getColumnIndex("word")) + " " + cursor.getString(cursor.getColumnIndex("region"))
                        + " " + cursor.getString(cursor.getColumnIndex("photo")).replaceAll("\\d{8}_\\d{6}", "STAMP"));
            }
        }
        return rows;
    }

    @Test
    public void fileNameHelpers() throws Exception {
        // Each of the nine characters / : * ? " < > | \ becomes an underscore, while letters are
        // kept.
        assertEquals("a_b_c_______d", CoverMemo_Activity.stringCheck("a/b:c*?\"<>|\\d"));

        File dir = app.getFilesDir();
        // A null folder or a null name gives null.
        assertNull(CoverMemo_Activity.getUniqueFilename(null, "notes", "png"));
        assertNull(CoverMemo_Activity.getUniqueFilename(dir, null, "png"));
        // With notes_01.png already taken, the next free number is 02, so numbering starts at 01.
        assertTrue(new File(dir, "notes_01.png").createNewFile());
        assertEquals("notes_02.png", CoverMemo_Activity.getUniqueFilename(dir, "notes", "png"));
        // Names are cut to 20 characters before the number: 21 letters lose the u, and exactly 20
        // are kept whole.
        assertEquals("abcdefghijklmnopqrst_01.png", CoverMemo_Activity.getUniqueFilename(dir, "abcdefghijklmnopqrstu", "png"));
        assertEquals("abcdefghijklmnopqrst_01.png", CoverMemo_Activity.getUniqueFilename(dir, "abcdefghijklmnopqrst", "png"));
        // The name goes through the same character replacement, so a:b gives a_b_01.png.
        assertEquals("a_b_01.png", CoverMemo_Activity.getUniqueFilename(dir, "a:b", "png"));

        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        File image = new File(dir, "image.png");
        // saveImage returns SAVE_SUCESS once the PNG is written and decodes back at width 4, and
        // SAVE_FAIL when the parent folder does not exist.
        assertEquals(CoverMemo_Activity.SAVE_SUCESS, CoverMemo_Activity.saveImage(bitmap, image, Bitmap.CompressFormat.PNG));
        assertEquals(4, BitmapFactory.decodeFile(image.getPath()).getWidth());
        assertEquals(CoverMemo_Activity.SAVE_FAIL, CoverMemo_Activity.saveImage(bitmap, new File(dir, "missing/image.png"),
                Bitmap.CompressFormat.PNG));

        // An empty path sends no broadcast; a real path sends ACTION_DB_UPDATED with MODE UPDATE
        // and that path as the only NEW_PATH entry.
        CoverMemo_Activity.sendBroadCastUpdateForStrokeSearch(app, "");
        assertNull(lastBroadcast(CoverMemo_Activity.ACTION_DB_UPDATED));
        CoverMemo_Activity.sendBroadCastUpdateForStrokeSearch(app, "/sd/a.spd");
        Intent update = lastBroadcast(CoverMemo_Activity.ACTION_DB_UPDATED);
        assertNotNull(update);
        assertEquals("UPDATE", update.getStringExtra("MODE"));
        assertEquals(new ArrayList<>(Arrays.asList("/sd/a.spd")), update.getStringArrayListExtra("NEW_PATH"));
    }
}
