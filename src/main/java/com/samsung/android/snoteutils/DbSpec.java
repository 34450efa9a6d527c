/*
 * Holds the string and integer constants that name the database, tables, columns and content URIs
 * used by this package. Each nested class groups one table's names, or a group of columns with no
 * table name declared; DbHelper builds its selections and orderings from File, MediaSnote and
 * Thumbnail columns. Provider joins AUTHORITY with a path segment to form each content URI, and
 * URI_MEDIA_SNOTE_URI points at the platform media store instead.
 */
package com.samsung.android.snoteutils;

public class DbSpec {
    /**
     * Names for the syncstate table: an account name and type pair plus a data column.
     */
    public static class SyncState {
        // /Database Name
        public static final String DB_NAME = "Snote.db";
        /**
         * Every class here that declares DB_NAME gives Snote.db and DB_VERSION 3, so all of them
         * name one database file and version.
         */
        public static final int DB_VERSION = 3;

        // /Table Name
        public static final String TABLE_NAME = "syncstate";

        // Fields
        public static final String FIELD_PKEY = "_id";
        public static final String FIELD_ACCOUNT_NAME = "account_name";
        public static final String FIELD_ACCOUNT_TYPE = "account_type";
        public static final String FIELD_DATA = "data";
    }

    /**
     * Column names only; no table name is declared for them here.
     */
    public static class SyncSetting {
        public static final String FIELD_IS_SYNC_AVAILABLE = "is_sync_available";
        public static final String FILED_SYNC_SETTING = "sync_setting";
    }

    /**
     * One column, named value.
     */
    public static class LogSetting {
        public static final String FIELD_LOG_SETTING = "value";
    }

    /**
     * Thumbnail rows: DbHelper's GETTHUMB_FROM_ID filters on FIELD_PKEY and GET_THUMB on
     * FIELD_PATH.
     */
    public static class Thumbnail {
        public static final String DB_NAME = "Snote.db";
        public static final int DB_VERSION = 3;

        // /Table Name
        public static final String TABLE_NAME = "thumbnaildb";

        // Fields
        public static final String FIELD_PKEY = "_id";
        public static final String FIELD_PATH = "filepath";
        public static final String FIELD_LAST_MODIFIED = "lastmodified";
        public static final String FIELD_THUMBNAIL_PATH = "thumbnailpath";
        /**
         * Named without the FIELD_ prefix, but it is a column name like the others.
         */
        public static final String PAGE_COUNT = "pagecount";
    }

    /**
     * Search history rows holding the keyword, the date it was added and a count column.
     */
    public static class SearchHistory {
        public static final String DB_NAME = "Snote.db";
        public static final int DB_VERSION = 3;

        // /Table Name
        public static final String TABLE_NAME = "searchHistory";

        // Fields
        public static final String FIELD_PKEY = "_id";
        public static final String ADDED_DATE = "added_date";
        public static final String HISTORY_KEYWORD = "history_keyword";
        public static final String COUNT = "count";
    }

    /**
     * _data and datetaken are column names of the platform media store's file table; DbHelper's
     * media selections test _data for the .spd ending and datetaken for NULL.
     */
    public static class MediaSnote {
        public static final String FIELD_PKEY = "_id";
        public static final String FIELD_PATH = "_data";
        public static final String FIELD_DATETAKEN = "datetaken";
    }

    /**
     * Per-page rows: page id and index, filepath, text, modification time and location columns.
     */
    public static class PageInfo {
        public static final String DB_NAME = "Snote.db";
        public static final int DB_VERSION = 3;

        // /Table Name
        public static final String TABLE_NAME = "PageInfo";

        // Fields
        public static final String FIELD_PKEY = "_id";
        public static final String FIELD_PAGE_ID = "page_id";
        public static final String FIELD_PATH = "filepath";
        public static final String FIELD_PAGE_INDEX = "page_index";
        public static final String FIELD_INDEX_COLOR = "index_color";
        public static final String FIELD_TEXT = "text";
        public static final String FIELD_MODIFIED_TIME = "modified_time";
        public static final String FIELD_LATITUDE = "latitude";
        public static final String FIELD_LONGITUDE = "longitude";
        public static final String FIELD_GEO_TAG = "geo_tag";

    }

    /**
     * Tag rows carrying the tag text, filepath, page_index, modified_time and an is_lock column.
     */
    public static class TagInfo {
        public static final String DB_NAME = "Snote.db";
        public static final int DB_VERSION = 3;

        // /Table Name
        public static final String TABLE_NAME = "TagInfo";

        // Fields
        public static final String FIELD_PKEY = "_id";
        public static final String FIELD_TAG = "tag";
        public static final String FIELD_PATH = "filepath";
        public static final String FIELD_PAGE_INDEX = "page_index";
        public static final String FIELD_MODIFIED_TIME = "modified_time";
        public static final String FIELD_IS_LOCK = "is_lock";
    }

    /**
     * A single AppName column.
     */
    public static class AppInfo {
        public static final String DB_NAME = "Snote.db";
        public static final int DB_VERSION = 3;

        // /Table Name
        public static final String TABLE_NAME = "AppInfo";

        // Fields
        public static final String FIELD_APPNAME = "AppName";
    }

    /**
     * Detail rows with their own path, checksum, dirty and deleted columns;
     * FIELD_RELATION_SPD_PKEY holds the spd_id column name.
     */
    public static class FileDetail {
        public static final String DB_NAME = "Snote.db";
        public static final int DB_VERSION = 3;

        // /Table Name
        public static final String TABLE_NAME = "FilesDetail";

        // Fields
        public static final String FIELD_PKEY = "_id";
        public static final String FIELD_RELATION_SPD_PKEY = "spd_id";
        public static final String FIELD_PATH = "path";
        public static final String FIELD_CHECKSUM = "checksum";
        public static final String FIELD_DIRTY = "dirty";
        public static final String FIELD_DELETED = "deleted";
    }

    /**
     * Main Files table, which every DbHelper selection except the media and thumbnail ones is
     * written against.
     */
    public static class File {
        public static final String DB_NAME = "Snote.db";
        public static final int DB_VERSION = 3;

        // /Table Name
        public static final String TABLE_NAME = "Files";

        // Fields
        public static final String FIELD_PKEY = "_id";
        /**
         * DbHelper's note name search removes every .spd from this column before matching.
         */
        public static final String FIELD_NAME = "name";
        /**
         * Full path; DbHelper matches it exactly or as a LIKE prefix.
         */
        public static final String FIELD_PATH = "path";
        public static final String FIELD_FILE_SIZE = "FileSize";
        public static final String FIELD_MODIFIED_TIME = "ModifiedTime";
        /**
         * DbHelper tests 1 for folders and 0 for notes, and orders on it DESC so folders come
         * first.
         */
        public static final String FIELD_IS_FOLDER = "IsFolder";
        public static final String FIELD_CHILD_FOLDER_COUNT = "ChildFolderCount";
        public static final String FIELD_INNER_NOTE_COUNT = "InnerNoteCount";
        /**
         * Tested for 1 by GET_FAVORITE_NOTE_ALL and sorted DESC by SORT_FAVORITE.
         */
        public static final String FIELD_HAS_FAVORITES = "HasFavorites";
        /**
         * Path of the containing folder; GET_CHILD compares it exactly, GET_CHILD_OF_FOLDER and
         * GET_ACTION_MEMO_CHILD by prefix.
         */
        public static final String FIELD_FOLDER_PATH = "FolderPath";
        /**
         * 0 means unlocked in DbHelper's lock filters.
         */
        public static final String FIELD_IS_LOCKED = "IsLocked";
        public static final String FIELD_EVERNOTE_ID = "EvernoteId";
        public static final String FIELD_USN = "usn";
        /**
         * GET_NOTE_SYNCING requires this to be non-empty.
         */
        public static final String FIELD_SYNC1 = "sync1";
        public static final String FIELD_SYNC2 = "sync2";
        public static final String FIELD_SYNC3 = "sync3";
        public static final String FIELD_SYNC4 = "sync4";
        /**
         * DbHelper takes 0 as a live row; GET_NOTE_SYNCING and the account-deleted ids look for 1.
         */
        public static final String FIELD_DELETED = "deleted";
        public static final String FIELD_LINKED_NOTEBOOK_GUID = "linkednotebookguid";
        public static final String FIELD_GOOGLE_ID = "GoogleId";
        public static final String FIELD_EDITIBLE = "editible";
        public static final String FIELD_COVER_TYPE = "CoverType";
        public static final String FIELD_TEMPLATE_TYPE = "TemplateType";
        public static final String FIELD_HASH = "hash";
        /**
         * Compared with 1 by GET_ACCOUNT_DELETED and GET_NOTE_SYNCING.
         */
        public static final String FIELD_DIRTY = "dirty";
        public static final String FIELD_SYNCNAME = "syncname";
        /**
         * Sort key for SORT_ORDER.
         */
        public static final String FIELD_CHANGE_ORDER = "ChangeOrder";
        /**
         * Compared with one fixed literal by the account ids and GET_CHILD_LOCAL_ALL.
         */
        public static final String FIELD_ACCOUNT_TYPE = "account_type";
        public static final String FIELD_ACCOUNT_NAME = "account_name";
        public static final String FIELD_HAS_VOICERECORD = "HasVoiceRecord";
        /**
         * Tested for 1 by the tag ids and sorted DESC by SORT_TAG.
         */
        public static final String FIELD_HAS_TAG = "HasTag";
        public static final String FIELD_SYNCPATH = "syncpath";
        /**
         * Checked against the two quick-note names, both to select quick notes and, through
         * addQueryExceptQuickNote, to exclude them.
         */
        public static final String FIELD_APP_NAME = "app_name";
        public static final String FIELD_OLD_NOTE_GUID = "old_note_guid";
        public static final String FIELD_NOTE_GUID = "note_guid";
        public static final String FIELD_LAST_EDITED_PAGE_INDEX = "LastEditedPageIndex";
    }

    /**
     * Content URI strings and the path segments they are built from.
     */
    public static class Provider {
        public static final String AUTHORITY = "com.samsung.android.snoteprovider";

        public static final String FILE_PATH = "fileMgr";
        public static final String FILE_DETAIL_PATH = "fileMgrDetail";
        public static final String FILE_CHANGE_ORDER = "fileMgrChangeOrder";
        public static final String THUMBNAIL_PATH = "thumbnail";
        public static final String PAGEINFO_PATH = "pageInfo";
        public static final String APPINFO_PATH = "appInfo";
        public static final String SYNC_STATE_PATH = "syncstate";
        public static final String TAGINFO_PATH = "tagInfo";
        public static final String DELETE_TMP = "deleteTMP";
        public static final String DELETEALL_SPD_CONTENT = "deleteTMPALL";
        public static final String CREATE_SPD = "createSPD";
        public static final String DELETE_DETAIL = "deleteDETAIL";
        public static final String OPEN_SPD = "openSPD";
        public static final String SEARCH_HISTORY_PATH = "searchHistory";
        public static final String RECENT_PAGEINFO_PATH = "recentPageInfo";
        public static final String SYNC_SETTING_PATH = "syncSetting";
        public static final String LOG_SETTING_PATH = "logSetting";

        public static final String URI_FILE = "content://" + AUTHORITY + "/" + FILE_PATH;
        public static final String URI_FILE_DETAIL = "content://" + AUTHORITY + "/" + FILE_DETAIL_PATH;
        public static final String URI_FILE_CHANGE_ORDER = "content://" + AUTHORITY + "/" + FILE_CHANGE_ORDER;
        public static final String URI_THUMBNAIL = "content://" + AUTHORITY + "/" + THUMBNAIL_PATH;
        public static final String URI_PAGEINFO = "content://" + AUTHORITY + "/" + PAGEINFO_PATH;
        public static final String URI_APPINFO = "content://" + AUTHORITY + "/" + APPINFO_PATH;
        public static final String URI_SYNCSTATE = "content://" + AUTHORITY + "/" +SYNC_STATE_PATH;
        public static final String URI_TAGNFO = "content://" + AUTHORITY + "/" + TAGINFO_PATH;
        public static final String URI_DELETETMP = "content://" + AUTHORITY + "/" + DELETE_TMP;
        public static final String URI_DELETEALLCONTENT = "content://" + AUTHORITY + "/" +DELETEALL_SPD_CONTENT;
        public static final String URI_CREATESPD = "content://" + AUTHORITY + "/" + CREATE_SPD;
        public static final String URI_DELETEDETAIL = "content://" + AUTHORITY + "/" + DELETE_DETAIL;
        public static final String URI_OPENSPD = "content://" + AUTHORITY + "/" + OPEN_SPD;
        public static final String URI_SEARCHHISTORY = "content://" + AUTHORITY + "/" + SEARCH_HISTORY_PATH;
        public static final String URI_RECENT_PAGEINFO = "content://" + AUTHORITY +"/" + RECENT_PAGEINFO_PATH;
        /**
         * The only URI not under AUTHORITY: the platform media store's external files URI, whose
         * rows carry the MediaSnote columns.
         */
        public static final String URI_MEDIA_SNOTE_URI = "content://media/external/file";
        public static final String URI_SYNC_SETTING = "content://" + AUTHORITY + "/" + SYNC_SETTING_PATH;
        public static final String URI_LOG_SETTING = "content://" + AUTHORITY + "/" + LOG_SETTING_PATH;
    }

}
