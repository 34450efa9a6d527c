// Replacement for the note store, a content provider of another app on the phone (authority
// com.samsung.android.snoteprovider), backed by SQLite. Paths: fileMgr (the Files table:
// query, insert, update, delete), fileMgrChangeOrder (update of the same table) and thumbnail
// (the thumbnaildb table: query, insert, update, delete). Selections and sort orders run as the
// caller wrote them, LIMIT and offset included. The start example and the tests register it, as
// the phone's other app would.
package com.samsung.android.snoteprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class NoteStoreProvider extends ContentProvider {
    public static final String AUTHORITY = "com.samsung.android.snoteprovider";

    private static final int FILES = 1;
    private static final int FILES_CHANGE_ORDER = 2;
    private static final int THUMBNAILS = 3;
    private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sMatcher.addURI(AUTHORITY, "fileMgr", FILES);
        sMatcher.addURI(AUTHORITY, "fileMgrChangeOrder", FILES_CHANGE_ORDER);
        sMatcher.addURI(AUTHORITY, "thumbnail", THUMBNAILS);
    }

    private SQLiteOpenHelper mHelper;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "Snote.db", null, 3);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE Files (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT,"
                    + " FileSize INTEGER, ModifiedTime INTEGER, IsFolder INTEGER DEFAULT 0,"
                    + " ChildFolderCount INTEGER DEFAULT 0, InnerNoteCount INTEGER DEFAULT 0,"
                    + " HasFavorites INTEGER DEFAULT 0, FolderPath TEXT, IsLocked INTEGER DEFAULT 0,"
                    + " EvernoteId TEXT, usn INTEGER DEFAULT 0, sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT,"
                    + " deleted INTEGER DEFAULT 0, linkednotebookguid TEXT, GoogleId TEXT,"
                    + " editible INTEGER DEFAULT 0, CoverType INTEGER DEFAULT 0, TemplateType INTEGER DEFAULT -1,"
                    + " hash TEXT, dirty INTEGER DEFAULT 0, syncname TEXT, ChangeOrder INTEGER DEFAULT 0,"
                    + " account_type TEXT, account_name TEXT, HasVoiceRecord INTEGER DEFAULT 0,"
                    + " HasTag INTEGER DEFAULT 0, syncpath TEXT, app_name TEXT, old_note_guid TEXT,"
                    + " note_guid TEXT, LastEditedPageIndex INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE thumbnaildb (_id INTEGER PRIMARY KEY AUTOINCREMENT, filepath TEXT,"
                    + " lastmodified INTEGER, thumbnailpath TEXT, pagecount INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        mHelper = new Helper(getContext());
        return true;
    }

    private static String table(Uri uri) {
        switch (sMatcher.match(uri)) {
            case FILES:
            case FILES_CHANGE_ORDER:
                return "Files";
            case THUMBNAILS:
                return "thumbnaildb";
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = mHelper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mHelper.getWritableDatabase().insertOrThrow(table(uri), null, values);
        Uri rowUri = ContentUris.withAppendedId(uri, id);
        notifyChange(uri);
        return rowUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }
}
