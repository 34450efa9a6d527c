/*
 * Tests the thumbnail store, where each note path gets a row in the NoteStoreProvider set up
 * before each test and a base name (id). File paths such as INTERNAL_THUMBNAIL_PATH + id +
 * "_thumbnail0.jpg" are built from that id. Saved bitmaps are read back from disk by colour or
 * width, so each test can tell which image landed at which path. The tests cover forced saves,
 * covers, page and large thumbnails, path lookup, rename, delete and the sync-file counter.
 */
package com.samsung.android.snoteutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.samsung.android.snoteprovider.NoteStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThumbDbManagerTest {
    private Application app;
    /**
     * Path of an empty note file made fresh for each test; all thumbnail rows are keyed by it.
     */
    private String note;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Registers the real provider under its authority so ThumbDbManager's queries and inserts
        // reach a working database.
        Robolectric.setupContentProvider(NoteStoreProvider.class, NoteStoreProvider.AUTHORITY);
        File file = new File(app.getFilesDir(), "note.spd");
        // createNewFile gives false for a file that already exists, so this shows that each test
        // starts from a new note.
        assertTrue(file.createNewFile());
        note = file.getPath();
    }

    /**
     * A solid bitmap that is width by 8 pixels; the width lets a test tell two saved images apart,
     * as with the 16-wide blue one.
     */
    private static Bitmap bitmap(int color, int width) {
        Bitmap bitmap = Bitmap.createBitmap(width, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * The colour at (0, 0) of an image file tells which bitmap was written there.
     */
    private static int pixel(String path) {
        return BitmapFactory.decodeFile(path).getPixel(0, 0);
    }

    private String path(int type) {
        return ThumbDbManager.loadThumbnailPath(app, note, type);
    }

    /**
     * Saves a red page-0 image and a blue 16-wide image under the key pageCount. The first test
     * shows that this key is written to the THUMBNAIL_TYPE_FIRST_PAGE_LARGE path, for example key
     * 2 with a page count of 2. It returns the map from key to written path.
     */
    private Hashtable<Integer, String> saveForced(int pageCount) {
        Hashtable<Integer, Bitmap> images = new Hashtable<>();
        images.put(0, bitmap(Color.RED, 8));
        images.put(pageCount, bitmap(Color.BLUE, 16));
        return ThumbDbManager.saveThumbnailForced(app, note, images, null, new Hashtable<Integer, File>(), pageCount,
                true, false);
    }

    @Test
    public void forcedSaveMakesRowAndFilesAndKeepsAnExistingCover() {
        // A note path with no file behind it gives null.
        assertNull(ThumbDbManager.saveThumbnailForced(app, note + ".missing", new Hashtable<Integer, Bitmap>(), null,
                new Hashtable<Integer, File>(), 1, true, false));
        Hashtable<Integer, String> saved = saveForced(2);
        String id = ThumbDbManager.getThumbnailBaseName(app, note);
        assertEquals(ThumbDbManager.getThumbnailPath(id, 0), saved.get(0));
        assertEquals(ThumbDbManager.getThumbnailPath(id, ThumbDbManager.THUMBNAIL_TYPE_FIRST_PAGE_LARGE), saved.get(2));
        assertEquals(2, saved.size());
        assertEquals(Color.RED, pixel(saved.get(0)));
        assertEquals(16, BitmapFactory.decodeFile(saved.get(2)).getWidth());
        // One path per page: two for a page count of 2.
        assertEquals(2, ThumbDbManager.loadThumbnailPaths(app, note).size());

        ThumbDbManager.saveCoverForSync(app, note, bitmap(Color.GREEN, 8), 2);
        // Saving a cover keeps the note's id.
        assertEquals(id, ThumbDbManager.getThumbnailBaseName(app, note));
        saveForced(1);
        String newId = ThumbDbManager.getThumbnailBaseName(app, note);
        // A new forced save gives the note a new id, but the green cover moves with it and the old
        // id's cover file is removed.
        assertNotEquals(id, newId);
        assertEquals(Color.GREEN, pixel(path(ThumbDbManager.THUMBNAIL_TYPE_COVER)));
        assertFalse(new File(ThumbDbManager.getThumbnailPath(id, ThumbDbManager.THUMBNAIL_TYPE_COVER)).exists());
        // Maps each note that has a row to its current id; here that is only this note.
        assertEquals(Collections.singletonMap(note, newId), ThumbDbManager.getAllThumbnailMap(app));
    }

    /**
     * A provider whose insert returns null, so the store cannot create a row.
     */
    public static class RefusingNoteStore extends NoteStoreProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }

    @Test
    public void forcedSaveWithoutARowAnswersNullAndWritesNoFile() {
        // Replaces the provider under the same authority for this test only.
        Robolectric.setupContentProvider(RefusingNoteStore.class, NoteStoreProvider.AUTHORITY);
        assertNull(saveForced(1));
        assertFalse(new File(ThumbDbManager.getThumbnailPath("0", 0)).exists());
    }

    @Test
    public void coversAreSavedReplacedAndCopied() throws Exception {
        Bitmap cover = bitmap(Color.GREEN, 8);
        ThumbDbManager.saveCoverForSync(app, note, cover, 1);
        // saveCoverForSync recycles the bitmap it is given, so the caller must not draw it again.
        assertTrue(cover.isRecycled());
        assertEquals(Color.GREEN, pixel(path(ThumbDbManager.THUMBNAIL_TYPE_COVER)));
        // saveCover overwrites the same cover path.
        ThumbDbManager.saveCover(app, note, bitmap(Color.YELLOW, 8), 1);
        assertEquals(Color.YELLOW, pixel(path(ThumbDbManager.THUMBNAIL_TYPE_COVER)));

        assertFalse(ThumbDbManager.isThumbnailForTransparentCover(app, note));
        // Writes to the COVER_LARGE path and switches isThumbnailForTransparentCover to true.
        ThumbDbManager.saveTransparentCoverThumbnail(app, note, bitmap(Color.CYAN, 8), false);
        assertEquals(Color.CYAN, pixel(path(ThumbDbManager.THUMBNAIL_TYPE_COVER_LARGE)));
        assertTrue(ThumbDbManager.isThumbnailForTransparentCover(app, note));

        File source = new File(app.getFilesDir(), "picked.png");
        Files.write(source.toPath(), new byte[]{1, 2, 3});
        // The picked file's bytes are copied unchanged into the cover path; a note without a row
        // gives false.
        assertTrue(ThumbDbManager.changeCoverToFile(app, note, source.getPath()));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(path(ThumbDbManager.THUMBNAIL_TYPE_COVER)).toPath()));
        assertFalse(ThumbDbManager.changeCoverToFile(app, note + ".other", source.getPath()));
    }

    @Test
    public void pageAndLargeThumbsNeedARow() {
        Bitmap page = bitmap(Color.RED, 8);
        // With no row yet, both calls do nothing and leave the bitmap unrecycled.
        ThumbDbManager.saveThumb(app, note, page, 0);
        ThumbDbManager.saveLargeThumb(app, note, page);
        assertFalse(page.isRecycled());

        saveForced(1);
        // Once a row exists, the page thumbnail is written and its bitmap recycled.
        ThumbDbManager.saveThumb(app, note, page, 0);
        assertTrue(page.isRecycled());
        assertEquals(Color.RED, pixel(path(0)));
        ThumbDbManager.saveLargeThumb(app, note, bitmap(Color.MAGENTA, 8));
        assertEquals(Color.MAGENTA, pixel(path(ThumbDbManager.THUMBNAIL_TYPE_FIRST_PAGE_LARGE)));
    }

    @Test
    public void pathsFollowTheTypeAndPageCount() {
        // Before any save there is no row, so lookups return null, not an empty list.
        assertNull(ThumbDbManager.loadThumbnailPaths(app, note));
        assertNull(path(0));
        saveForced(2);
        String id = ThumbDbManager.getThumbnailBaseName(app, note);
        String base = ThumbDbManager.INTERNAL_THUMBNAIL_PATH + id;
        assertEquals(Arrays.asList(base + "_thumbnail0.jpg", base + "_thumbnail1.jpg"),
                ThumbDbManager.loadThumbnailPaths(app, note));
        // Each type constant maps to a fixed suffix. With a page count of 2, page 1 has a path but
        // page 2 gives null.
        assertEquals(Arrays.asList(base + "_cover.png", base + "_large_cover.png", base + "_large_thumbnail.jpg",
                        base + "_thumbnail1.jpg", null),
                Arrays.asList(path(ThumbDbManager.THUMBNAIL_TYPE_COVER), path(ThumbDbManager.THUMBNAIL_TYPE_COVER_LARGE),
                        path(ThumbDbManager.THUMBNAIL_TYPE_FIRST_PAGE_LARGE), path(1), path(2)));
        // getThumbnailPath builds a name for any page number without checking the page count.
        assertEquals(base + "_thumbnail7.jpg", ThumbDbManager.getThumbnailPath(id, 7));

        // Raising the page count to 3 makes the path list three long.
        ThumbDbManager.updatePageCount(app, note, 3);
        assertEquals(3, ThumbDbManager.loadThumbnailPaths(app, note).size());
        assertNull(ThumbDbManager.getThumbnailBaseName(app, note + ".other"));
    }

    @Test
    public void renameCopiesOrMovesRowAndFiles() {
        saveForced(1);
        String oldPage = path(0);
        String copy = note + ".copy";
        // With true the row and files are copied under a new id, and the old page file stays.
        ThumbDbManager.renameThumbnail(app, note, copy, true);
        String copiedPage = ThumbDbManager.loadThumbnailPath(app, copy, 0);
        assertNotEquals(oldPage, copiedPage);
        assertEquals(Color.RED, pixel(copiedPage));
        assertTrue(new File(oldPage).exists());

        String moved = note + ".moved";
        // With false the old note loses its row and files, and both images follow the new name.
        ThumbDbManager.renameThumbnail(app, note, moved, false);
        assertNull(path(0));
        assertFalse(new File(oldPage).exists());
        assertEquals(Color.RED, pixel(ThumbDbManager.loadThumbnailPath(app, moved, 0)));
        assertEquals(Color.BLUE, pixel(ThumbDbManager.loadThumbnailPath(app, moved,
                ThumbDbManager.THUMBNAIL_TYPE_FIRST_PAGE_LARGE)));
    }

    @Test
    public void deleteWithFileKeepsTheListedFiles() {
        saveForced(1);
        String page = path(0);
        String large = path(ThumbDbManager.THUMBNAIL_TYPE_FIRST_PAGE_LARGE);
        Hashtable<Integer, File> keep = new Hashtable<>();
        keep.put(0, new File(page));

        // Removes the row and every thumbnail file except those listed in keep.
        assertTrue(ThumbDbManager.deleteWithFile(app, note, keep));
        assertNull(ThumbDbManager.loadThumbnailPaths(app, note));
        assertTrue(new File(page).exists());
        assertFalse(new File(large).exists());
    }

    @Test
    public void syncFileListsCountEachAddition() {
        // Additions are counted, so two adds need two removes before the path is gone.
        ThumbDbManager.addSyncFile("/a.spd");
        ThumbDbManager.addSyncFile("/a.spd");
        ThumbDbManager.removeSyncFile("/a.spd");
        assertTrue(ThumbDbManager.exsitSyncFile("/a.spd"));
        ThumbDbManager.removeSyncFile("/a.spd");
        assertFalse(ThumbDbManager.exsitSyncFile("/a.spd"));
        // Adding sync files does not mark a thumbnail-creation failure.
        assertFalse(ThumbDbManager.exsitCreateThumbFail("/a.spd"));
    }
}
