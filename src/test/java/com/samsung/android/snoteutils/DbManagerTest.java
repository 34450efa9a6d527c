/*
 * Drives DbManager, DbHelper, SpdInfoItem and DbUtil against a NoteStoreProvider registered before
 * every test; the first insert of a test is expected to get _id 1. Rows are built by note(),
 * written with DbManager.insert, and read back through DbHelper query and sort strings or raw
 * selections. Several tests first clear the dirty flag with updateValue, so a later change can be
 * seen to set it again or leave it unset. The cases cover listing and filtering, account handling,
 * dirty and sync2 marking, deleted and page-index updates, default values, garbage collection and
 * cursor getters.
 */
package com.samsung.android.snoteutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentValues;
import android.database.MatrixCursor;
import android.net.Uri;

import com.samsung.android.snoteprovider.NoteStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {
    /**
     * Notes directly under the full root; the trailing slash lets tests append file names
     * directly.
     */
    private static final String ROOT = Common.PATH_FULL_ROOT_NAME + "/";
    private Application app;

    @Before
    public void registerNoteStore() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(NoteStoreProvider.class, NoteStoreProvider.AUTHORITY);
    }

    /**
     * Name and folder come from the path, and the folder keeps a trailing slash: ROOT + "b.spd"
     * gives name "b.spd" and folder ROOT. Size 10 is what fieldValuesFallBackToTheirDefaults reads
     * back.
     */
    static SpdInfoItem note(String path, String appName) {
        SpdInfoItem item = new SpdInfoItem();
        item.m_strFilePath = path;
        item.m_strName = new File(path).getName();
        item.m_strFolderPath = new File(path).getParent() + "/";
        item.m_nModifiedTime = 1000;
        item.m_nFileSize = 10;
        item.m_strAppName = appName;
        return item;
    }

    private Uri insert(String path, String appName) {
        return DbManager.insert(app, note(path, appName));
    }

    /**
     * Raw selection with the path between double quotes; only paths without a double quote are
     * passed to it.
     */
    private static String wherePath(String path) {
        return "path = \"" + path + "\"";
    }

    private List<String> paths(String selection, String sortOrder) {
        return DbManager.getFilePathList(app, selection, sortOrder);
    }

    @Test
    public void insertsCountsAndListsThroughTheQueries() {
        // Four root notes, one quick note under Action memo, one note outside the root and one
        // note that is then flagged deleted.
        Uri uri = insert(ROOT + "b.spd", "Snote3G");
        assertEquals("content://com.samsung.android.snoteprovider/fileMgr/1", uri.toString());
        insert(ROOT + "a.spd", null);
        insert(ROOT + "Action memo/quick.spd", "Quick Note");
        insert(ROOT + "say \"hi\".spd", "Snote3G");
        insert(ROOT + "trip.spd", "Snote3G");
        insert("/elsewhere/c.spd", "Snote3G");
        insert(ROOT + "Action memo/gone.spd", "Snote3G");
        DbManager.updateValue(app, values("deleted", 1), wherePath(ROOT + "Action memo/gone.spd"));

        // A fresh insert is expected to carry account type "local", dirty 1, deleted 0, a
        // non-empty sync2 and ChangeOrder 1; a path with no row gives null.
        SpdInfoItem row = DbManager.get(app, DbHelper.buildQuery(DbHelper.GET_NOTE, ROOT + "b.spd"));
        assertEquals("b.spd", row.m_strName);
        assertEquals("local", row.m_strSCloudAccountType);
        assertEquals(1, row.m_nDirty);
        assertEquals(0, row.m_nDeleted);
        assertFalse(row.m_strSCloudSync2.isEmpty());
        assertEquals(1, row.m_nChangeOrderCount);
        assertNull(DbManager.get(app, DbHelper.buildQuery(DbHelper.GET_NOTE, ROOT + "none.spd")));

        // Only quick.spd has app name "Quick Note", so the count is 1.
        assertEquals(1, DbManager.getCount(app, DbHelper.buildQuery(DbHelper.GET_NORMAL_QUICK_NOTE)));
        assertEquals(Arrays.asList(ROOT + "Action memo/quick.spd"), paths(DbHelper.buildQuery(
                DbHelper.GET_QUICK_NOTE_BY_PATH, true, ROOT + "Action memo/quick.spd"), null));
        // Only the four notes directly under ROOT are listed, in path order.
        // buildSortQuery(SORT_PATH, 2, 1) is expected to return two rows after skipping one: from
        // a, b, say, trip it gives b and say.
        assertEquals(Arrays.asList(ROOT + "a.spd", ROOT + "b.spd", ROOT + "say \"hi\".spd", ROOT + "trip.spd"),
                paths(DbHelper.buildQuery(DbHelper.GET_ALL_NOTE), DbHelper.buildSortQuery(DbHelper.SORT_PATH, 0, 0)));
        assertEquals(Arrays.asList(ROOT + "b.spd", ROOT + "say \"hi\".spd"),
                paths(DbHelper.buildQuery(DbHelper.GET_ALL_NOTE), DbHelper.buildSortQuery(DbHelper.SORT_PATH, 2, 1)));
        // The quoted search text is expected to match only the note whose name contains it; "p.s"
        // is expected to match no row.
        assertEquals(Arrays.asList(ROOT + "say \"hi\".spd"),
                paths(DbHelper.buildQuery(DbHelper.GET_ALL_NOTE_INCLUDE_NAME, "\"hi\""), null));
        assertEquals(new ArrayList<String>(),
                paths(DbHelper.buildQuery(DbHelper.GET_ALL_NOTE_INCLUDE_NAME, "p.s"), null));
        // A folder entry matches by prefix, so ROOT + "Action" also takes in Action memo; the
        // deleted gone.spd is left out. With true, quick.spd is included, and with false, only
        // /elsewhere/c.spd remains. Sets are compared because no sort order is given.
        assertEquals(new HashSet<>(Arrays.asList(ROOT + "Action memo/quick.spd", "/elsewhere/c.spd")),
                new HashSet<>(paths(DbHelper.buildQuery(DbHelper.GET_CHILD_OF_FOLDER, true,
                        new ArrayList<>(Arrays.asList(ROOT + "Action", "/elsewhere"))), null)));
        assertEquals(Arrays.asList("/elsewhere/c.spd"), paths(DbHelper.buildQuery(DbHelper.GET_CHILD_OF_FOLDER,
                false, new ArrayList<>(Arrays.asList(ROOT + "Action", "/elsewhere"))), null));

        // buildSortQuery(SORT_NAME, 1, 0) is expected to return one row with none skipped, so only
        // a.spd comes back.
        List<SpdInfoItem> byName = DbManager.getList(app, DbHelper.buildQuery(DbHelper.GET_ALL_NOTE),
                DbHelper.buildSortQuery(DbHelper.SORT_NAME, 1, 0));
        assertEquals(1, byName.size());
        assertEquals("a.spd", byName.get(0).m_strName);
        // The refresh list is expected to return the app name but an empty name for the same row.
        SpdInfoItem refresh = DbManager.getRefreshList(app, wherePath(ROOT + "Action memo/quick.spd"), null).get(0);
        assertEquals("Quick Note", refresh.m_strAppName);
        assertEquals("", refresh.m_strName);
    }

    @Test
    public void folderCopyKeepsItsAccount() {
        SpdInfoItem folder = note(ROOT + "Trips", null);
        folder.m_bIsFolder = true;
        folder.m_strSCloudAccountName = "me@example.com";
        folder.m_strSCloudAccountType = DbManager.SCLOUD_ACCOUNT_SIGNIN;
        // Inserted with the true flag, a folder keeps the account name and type it was given.
        DbManager.insert(app, folder, true);

        SpdInfoItem row = DbManager.get(app, wherePath(ROOT + "Trips"));
        assertTrue(row.m_bIsFolder);
        assertEquals("me@example.com", row.m_strSCloudAccountName);
        assertEquals(DbManager.SCLOUD_ACCOUNT_SIGNIN, row.m_strSCloudAccountType);
    }

    @Test
    public void onlyFlagChangesMarkTheRowForSync() {
        insert(ROOT + "a.spd", null);
        ContentValues clean = values("dirty", 0);
        clean.put("sync2", "0");
        // A null selection clears dirty and sync2 on every row.
        DbManager.updateValue(app, clean, null);
        ContentValues rename = new ContentValues();
        rename.put("name", "renamed.spd");
        DbManager.updateValue(app, rename, wherePath(ROOT + "a.spd"));
        // A rename alone is expected to leave dirty at 0 and sync2 at "0".
        assertEquals(0, DbManager.getFieldValueLong(app, "dirty", null, -1));
        assertEquals("0", DbManager.getFieldValueString(app, "sync2", null, null));
        assertEquals("renamed.spd", DbManager.getFieldValueString(app, "name", null, null));

        // Changing the favorite flag is expected to set dirty back to 1 and give sync2 a new
        // value.
        DbManager.updateValue(app, values("HasFavorites", 1), wherePath(ROOT + "a.spd"));
        assertEquals(1, DbManager.getFieldValueLong(app, "dirty", null, -1));
        assertNotEquals("0", DbManager.getFieldValueString(app, "sync2", null, null));

        DbManager.updateValue(app, values("dirty", 0), null);
        SpdInfoItem moved = note(ROOT + "b.spd", null);
        moved.m_bIsLocked = true;
        // update moves the row from a.spd to b.spd; the locked flag changes, and the row is marked
        // dirty again.
        assertTrue(DbManager.update(app, moved, ROOT + "a.spd"));
        SpdInfoItem row = DbManager.get(app, wherePath(ROOT + "b.spd"));
        assertTrue(row.m_bIsLocked);
        assertEquals(1, row.m_nDirty);
    }

    private static ContentValues values(String key, int value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        return values;
    }

    @Test
    public void deletedFlagPageIndexAndChangeOrder() {
        // Two rows share one path and get _id 1 and 2.
        insert(ROOT + "a.spd", null);
        insert(ROOT + "a.spd", null);
        DbManager.updateValue(app, values("dirty", 0), null);

        // The last argument limits the change to row _id 2; the form without it marks every row
        // with that path, giving 2.
        DbManager.updateDeletedColumn(app, 1, ROOT + "a.spd", 2);
        assertEquals(Arrays.asList(0L, 1L), Arrays.asList(DbManager.getFieldValueLong(app, "deleted", "_id = 1", -1),
                DbManager.getFieldValueLong(app, "deleted", "_id = 2", -1)));
        DbManager.updateDeletedColumn(app, 1, ROOT + "a.spd");
        assertEquals(2, DbManager.getCount(app, "deleted = 1"));

        DbManager.updatePageIndex(3, ROOT + "a.spd");
        assertTrue(DbManager.updateChangeOrder(app, values("ChangeOrder", 7), "_id = 2"));
        // The Latest getter reads row _id 2, with page 3 and ChangeOrder 7, while the plain getter
        // reads row _id 1, whose ChangeOrder is still 1. None of these updates is expected to mark
        // a row dirty.
        assertEquals(3, DbManager.getFieldValueLongLatest(app, "LastEditedPageIndex", null, -1));
        assertEquals(7, DbManager.getFieldValueLongLatest(app, "ChangeOrder", null, -1));
        assertEquals(1, DbManager.getFieldValueLong(app, "ChangeOrder", null, -1));
        assertEquals(0, DbManager.getCount(app, "dirty = 1"));
    }

    @Test
    public void fieldValuesFallBackToTheirDefaults() {
        // With no rows, each getter returns its default. After an insert, the columns that note()
        // leaves unset are also expected to give the default, while FileSize reads 10.
        assertEquals(-5, DbManager.getFieldValueLong(app, "FileSize", null, -5));
        assertEquals(-5, DbManager.getFieldValueLongLatest(app, "FileSize", null, -5));
        assertEquals("none", DbManager.getFieldValueString(app, "name", null, "none"));
        insert(ROOT + "a.spd", null);
        assertEquals(-5, DbManager.getFieldValueLong(app, "EvernoteId", null, -5));
        assertEquals("none", DbManager.getFieldValueString(app, "syncpath", null, "none"));
        assertEquals(10, DbManager.getFieldValueLong(app, "FileSize", null, -5));
    }

    @Test
    public void garbageCollectionDropsLocalRowsAndFlagsSignedInRowsOfMissingFiles() throws Exception {
        // kept.spd exists on disk; the two rows under ROOT have no file. One is local, the other
        // signed in.
        File kept = new File(app.getFilesDir(), "kept.spd");
        assertTrue(kept.createNewFile());
        insert(kept.getPath(), null);
        insert(ROOT + "gone-local.spd", null);
        SpdInfoItem synced = note(ROOT + "gone-synced.spd", null);
        synced.m_strSCloudAccountType = DbManager.SCLOUD_ACCOUNT_SIGNIN;
        DbManager.insert(app, synced, true);
        DbManager.updateValue(app, values("dirty", 0), null);

        // Garbage collection drops the local row whose file is missing, keeps the signed-in row
        // and marks it deleted and dirty, and leaves the existing file's row untouched.
        assertTrue(DbManager.garbageCollection(app));
        assertEquals(Arrays.asList(kept.getPath(), ROOT + "gone-synced.spd"), paths(null, "_id"));
        SpdInfoItem flagged = DbManager.get(app, wherePath(ROOT + "gone-synced.spd"));
        assertEquals(Arrays.asList(1, 1), Arrays.asList(flagged.m_nDeleted, flagged.m_nDirty));
        assertEquals(0, DbManager.get(app, wherePath(kept.getPath())).m_nDeleted);
    }

    @Test
    public void convertToLocalFileDropsTheAccount() {
        SpdInfoItem synced = note(ROOT + "a.spd", null);
        synced.m_strSCloudAccountName = "me@example.com";
        synced.m_strSCloudAccountType = DbManager.SCLOUD_ACCOUNT_SIGNIN;
        DbManager.insert(app, synced, true);
        DbManager.updateValue(app, values("dirty", 0), null);

        // Converting is expected to clear the account name and sync path to "", set the type to
        // local, set the note guid to null and mark the row dirty.
        assertTrue(DbManager.convertToLocalFile(app, ROOT + "a.spd"));
        SpdInfoItem row = DbManager.get(app, null);
        assertEquals(Arrays.asList("", "local", "", null), Arrays.asList(row.m_strSCloudAccountName,
                row.m_strSCloudAccountType, row.m_strSCloudSyncPath, row.m_strEvernoteSyncNoteGuid));
        assertEquals(1, row.m_nDirty);
    }

    @Test
    public void signInAccountIsFoundAndJoinsNewRows() {
        // With no account this gives null. Of the two accounts added, the one of type
        // SCLOUD_ACCOUNT_SIGNIN is chosen.
        assertNull(DbManager.getSamsungAccountName(app));
        shadowOf(AccountManager.get(app)).addAccount(new Account("other", "com.example"));
        shadowOf(AccountManager.get(app)).addAccount(new Account("me@example.com", DbManager.SCLOUD_ACCOUNT_SIGNIN));
        assertEquals("me@example.com", DbManager.getSamsungAccountName(app));

        // A plain new note takes the signed-in account, while the locked note and the root folder
        // row stay SCLOUD_ACCOUNT_LOCAL.
        insert(ROOT + "a.spd", null);
        SpdInfoItem locked = note(ROOT + "b.spd", null);
        locked.m_bIsLocked = true;
        DbManager.insert(app, locked);
        SpdInfoItem root = note(ROOT, null);
        root.m_bIsFolder = true;
        DbManager.insert(app, root);
        SpdInfoItem row = DbManager.get(app, wherePath(ROOT + "a.spd"));
        assertEquals(Arrays.asList("me@example.com", DbManager.SCLOUD_ACCOUNT_SIGNIN),
                Arrays.asList(row.m_strSCloudAccountName, row.m_strSCloudAccountType));
        assertEquals(DbManager.SCLOUD_ACCOUNT_LOCAL, DbManager.get(app, wherePath(ROOT + "b.spd")).m_strSCloudAccountType);
        assertEquals(DbManager.SCLOUD_ACCOUNT_LOCAL, DbManager.get(app, wherePath(ROOT)).m_strSCloudAccountType);
    }

    @Test
    public void updateValuesHoldOnlyTheChangedColumns() {
        SpdInfoItem stored = note(ROOT + "a.spd", null);
        // Identical items give no changed columns.
        assertEquals(0, stored.makeUpdateContentValues(note(ROOT + "a.spd", null)).size());

        SpdInfoItem changed = note(ROOT + "a.spd", null);
        changed.m_bIsFavorite = true;
        changed.m_nInnerItemCount = 3;
        changed.m_strFolderPath = null;
        // Three changed fields give three entries; the null folder path is kept as a key with a
        // null value, so the update sets that column to null.
        ContentValues values = stored.makeUpdateContentValues(changed);
        assertEquals(3, values.size());
        assertEquals(Arrays.asList(1, 3), Arrays.asList(values.getAsInteger("HasFavorites"),
                values.getAsInteger("InnerNoteCount")));
        assertTrue(values.containsKey("FolderPath"));
        assertNull(values.get("FolderPath"));

        // With both file paths null, the items still count as unchanged, so no entry is produced.
        stored.m_strFilePath = null;
        changed = note(ROOT + "a.spd", null);
        changed.m_strFilePath = null;
        assertEquals(0, stored.makeUpdateContentValues(changed).size());
    }

    @Test
    public void cursorGettersAnswerForAMissingColumn() {
        // A one-row cursor with a name and size column. A missing column gives "", -1 and -1
        // instead of a value.
        MatrixCursor cursor = new MatrixCursor(new String[]{"name", "size"});
        cursor.addRow(new Object[]{"a", 7});
        cursor.moveToFirst();
        assertEquals(Arrays.asList("a", 7L, 7), Arrays.asList(DbUtil.getValueString(cursor, "name"),
                DbUtil.getValueLong(cursor, "size"), DbUtil.getValueInt(cursor, "size")));
        assertEquals(Arrays.asList("", -1L, -1), Arrays.asList(DbUtil.getValueString(cursor, "x"),
                DbUtil.getValueLong(cursor, "x"), DbUtil.getValueInt(cursor, "x")));
    }
}
