/*
 * Builds SQL selection text (a WHERE clause without the keyword) and ordering text for the DbSpec
 * tables, chosen by integer ids. A caller passes a GET_ id and its arguments to buildQuery, whose
 * switch joins DbSpec column names with double-quoted literals, running caller strings through
 * escapeQuotes or escapeLike. Unless bQuickNote is true or the id is one of seven exempt ids,
 * addQueryExceptQuickNote is appended to drop rows with the two quick-note app names. Several
 * cases drop their Common.PATH_FULL_ROOT_NAME path prefix when Common.isSecretMode is true for the
 * CoverMemoApp instance. buildSortQuery makes ordering text with optional LIMIT and offset.
 */
package com.samsung.android.snoteutils;

import java.io.File;
import java.util.ArrayList;

public class DbHelper {
    /**
     * Both roots end in the separator, so a NOT LIKE pattern built from them skips only entries
     * inside that directory: for a root of /r the pattern /r/% skips /r/a.spd but not /rr/a.spd.
     */
    public static final String ROOT_FILE_MANAGER_PATH = Common.PATH_FULL_ROOT_NAME + File.separator;
    public static final String ROOT_SDK_PATH = Common.PATH_FULL_SDK_ROOT_NAME + File.separator;
    /**
     * Selection ids for buildQuery, each matching one switch case; GET_CHILD_OF_FOLDER is built
     * only by the ArrayList overload. Ids 20, 26, 27, 30, 31, 40 and 41 skip the quick-note
     * exclusion.
     */
    public static final int GET_CHILD = 1;
    public static final int GET_CHILD_ALL = 2;
    public static final int GET_NOTE = 3;
    public static final int GET_ALL = 4;
    public static final int GET_ALL_NOTE = 5;
    public static final int GET_ALL_FOLDER_INCLUDE_NAME = 7;
    public static final int GET_ALL_NOTE_INCLUDE_NAME = 8;
    public static final int GET_ACCOUNT_ALL = 9;
    public static final int GET_ACCOUNT_DELETED_ALL = 10;
    public static final int GET_ACCOUNT_NOTE = 11;
    public static final int GET_ACCOUNT_FOLDER = 12;
    public static final int GET_NOTE_SYNCING = 13;
    public static final int GET_CHILD_LOCAL_ALL = 14;
    public static final int GET_NOT_LOCKED_NOTE_ONLY = 15;
    public static final int GET_SELECTED_DATE_NOTE = 16;
    public static final int GET_ALL_NOTE_WITHOUT_HELP = 17;
    public static final int GET_HAS_TAG_NOTE_ONLY = 18;
    public static final int GET_HAS_TAG_NOTE_WITHOUT_LOCK_ONLY = 19;
    public static final int GET_NORMAL_QUICK_NOTE = 20;

    public static final int GET_CHILD_NOTE = 21;
    public static final int GET_FAVORITE_NOTE_ALL = 22;
    public static final int GET_ACCOUNT_DELETED = 23;
    public static final int GET_QUICK_NOTE_BY_PATH = 25;
    public static final int GET_ACTION_MEMO_CHILD = 26;

    public static final int GET_PRIVATE_QUICK_NOTE = 27;
    public static final int GET_NORMAL_AND_PRIVATE_QUICK_NOTE = 28;
    public static final int GET_CHILD_OF_FOLDER = 29;
    public static final int GET_THUMB = 30;
    public static final int GETTHUMB_FROM_ID = 31;
    public static final int GET_MEDIA_UNCHEKCKED_SNOTE = 40;
    public static final int GET_MEDIA_SNOTE = 41;
   
    public static final int GET_ALL_NOTE_WITHOUT_PRIVATE = 42;
    
    
    /**
     * Ordering ids for buildSortQuery. SORT_RECENT, SORT_OLD, SORT_FAVORITE, SORT_NAME and
     * SORT_TAG lead with IsFolder DESC, so folders (1) come before notes (0); the other three sort
     * on a single column.
     */
    public static final int SORT_RECENT = 1;
    public static final int SORT_OLD = 2;
    public static final int SORT_FAVORITE = 3;
    public static final int SORT_NAME = 4;
    public static final int SORT_TAG = 5;
    public static final int SORT_RECENT_ALL = 6;
    public static final int SORT_PATH = 7;
    public static final int SORT_ORDER = 8;


    /**
     * Selects notes (IsFolder 0) that are not deleted. Outside secret mode the path must also
     * start with Common.PATH_FULL_ROOT_NAME_WITHOUT_HELP; in secret mode no path test is made, so
     * notes under any path match.
     */
    private static String buildQueryAllNoteWithoutHelp() {
        if(Common.isSecretMode(CoverMemoApp.getInstance())){
            return DbSpec.File.FIELD_IS_FOLDER + " = 0" + " AND " + DbSpec.File.FIELD_DELETED + " = 0";
        }
        
        return DbSpec.File.FIELD_PATH + " like "
                + "\"" + Common.PATH_FULL_ROOT_NAME_WITHOUT_HELP + "%\"" + " AND "
                + DbSpec.File.FIELD_IS_FOLDER + " = 0" + " AND "
                + DbSpec.File.FIELD_DELETED + " = 0";
    }

    /**
     * Selection on the media store's file rows: the _data path must end in .spd and must not start
     * with either root directory, so a path /r/a.spd with ROOT_FILE_MANAGER_PATH /r/ fails the
     * first test and is dropped. In secret mode paths under Common.getSecretBoxDir are left out as
     * well.
     */
    private static String buildQueryMediaSnote() {
        if(Common.isSecretMode(CoverMemoApp.getInstance())) {
            return DbSpec.MediaSnote.FIELD_PATH + " NOT LIKE "
                    + "\"" + ROOT_FILE_MANAGER_PATH + "%\"" + " AND "
                    + DbSpec.MediaSnote.FIELD_PATH + " NOT LIKE "
                    + "\"" + ROOT_SDK_PATH + "%\"" + " AND " 
                    + DbSpec.MediaSnote.FIELD_PATH + " NOT LIKE " 
                    + "\"" + Common.getSecretBoxDir(CoverMemoApp.getInstance().getApplicationContext()) + "%\"" + " AND "
                    + DbSpec.MediaSnote.FIELD_PATH + " LIKE "
                    + "\"" + "%.spd" + "\"";
        } else {
            return DbSpec.MediaSnote.FIELD_PATH + " NOT LIKE "
                    + "\"" + ROOT_FILE_MANAGER_PATH + "%\"" + " AND "
                    + DbSpec.MediaSnote.FIELD_PATH + " NOT LIKE "
                    + "\"" + ROOT_SDK_PATH + "%\"" + " AND " + DbSpec.MediaSnote.FIELD_PATH + " LIKE "
                    + "\"" + "%.spd" + "\"";
        }


    }

    /**
     * Same filters as buildQueryMediaSnote plus datetaken IS NULL, so only rows with no datetaken
     * value are returned; a row with any datetaken, even 0, is left out.
     */
    private static String buildQueryMediaUncheckedSnote() {
        if (Common.isSecretMode(CoverMemoApp.getInstance())){
            return DbSpec.MediaSnote.FIELD_PATH + " NOT LIKE "
                    + "\"" + ROOT_FILE_MANAGER_PATH + "%\"" + " AND "
                    + DbSpec.MediaSnote.FIELD_PATH + " NOT LIKE "
                    + "\"" + ROOT_SDK_PATH + "%\"" + " AND " 
                    + DbSpec.MediaSnote.FIELD_PATH + " NOT LIKE " 
                    + "\"" + Common.getSecretBoxDir(CoverMemoApp.getInstance().getApplicationContext()) + "%\"" + " AND "
                    + DbSpec.MediaSnote.FIELD_DATETAKEN + " IS NULL " + " AND "
                    + DbSpec.MediaSnote.FIELD_PATH + " LIKE "
                    + "\"" + "%.spd" + "\"";
            
        }else{
            return DbSpec.MediaSnote.FIELD_PATH + " NOT LIKE "
                    + "\"" + ROOT_FILE_MANAGER_PATH + "%\"" + " AND "
                    + DbSpec.MediaSnote.FIELD_PATH + " NOT LIKE "
                    + "\"" + ROOT_SDK_PATH + "%\"" + " AND " + DbSpec.MediaSnote.FIELD_DATETAKEN + " IS NULL "
                    + " AND " + DbSpec.MediaSnote.FIELD_PATH + " LIKE "
                    + "\"" + "%.spd" + "\"";
        }

    }

    /**
     * Doubles every double quote, because each value is placed inside a double-quoted SQL literal,
     * where two quotes stand for one: a"b becomes a""b and is written as "a""b". A null input
     * returns null, and string concatenation then writes the four letters null into the literal.
     */
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("\"", "\"\"");
    }

    /**
     * Like escapeQuotes, with a backslash put before each \, % and _ first, so a name search
     * matches them as written: a_b no longer matches axb. The clause names the backslash with
     * ESCAPE.
     */
    private static String escapeLike(String value) {
        // The backslash is replaced first; otherwise the backslashes added for % and _ would be
        // doubled again. For 5%_x the result is 5\%\_x, and with ESCAPE '\' the pattern matches
        // that text literally.
        return escapeQuotes(value == null ? null
                : value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_"));
    }

    /**
     * Matches notes whose name, with every .spd removed by Replace, contains args[0]. For a note
     * trip.spd a search for rip matches, while a search for .spd does not, since that text is gone
     * after Replace. args must hold at least one element, or args[0] throws
     * ArrayIndexOutOfBoundsException. Secret mode drops the root path prefix.
     */
    private static String buildQueryAllNoteIncludeName(String... args) {
        if (Common.isSecretMode(CoverMemoApp.getInstance())) {
            return DbSpec.File.FIELD_IS_FOLDER + " = 0" + " AND "
                    + DbSpec.File.FIELD_DELETED + " = 0" + " AND "
                    + "Replace(" + DbSpec.File.FIELD_NAME + ",\".spd\",\"\") like \"%" + escapeLike(args[0]) + "%\" ESCAPE '\\'";
        } else {
            return DbSpec.File.FIELD_PATH + " like "
                    + "\"" + Common.PATH_FULL_ROOT_NAME + "%\"" + " AND "
                    + DbSpec.File.FIELD_IS_FOLDER + " = 0" + " AND "
                    + DbSpec.File.FIELD_DELETED + " = 0" + " AND "
                    + "Replace(" + DbSpec.File.FIELD_NAME + ",\".spd\",\"\") like \"%" + escapeLike(args[0]) + "%\" ESCAPE '\\'";
        }
    }

    /**
     * Matches folders (IsFolder 1) whose name contains args[0] as literal text. In secret mode any
     * path is allowed except the one exactly equal to Common.getSecretBoxDir, so that folder
     * itself is hidden while folders beneath it still pass this test; otherwise the path must
     * start with Common.PATH_FULL_ROOT_NAME.
     */
    private static String buildQueryAllFolderIncludename(String strQuery, String... args) {
        if (Common.isSecretMode(CoverMemoApp.getInstance())) {

            return DbSpec.File.FIELD_IS_FOLDER + " = 1" + " AND "
                    + DbSpec.File.FIELD_DELETED + " = 0" + " AND "
                    + DbSpec.File.FIELD_NAME + " like \"%" + escapeLike(args[0]) + "%\" ESCAPE '\\'" + " AND "
                    + DbSpec.File.FIELD_PATH + " <> \"" + Common.getSecretBoxDir(CoverMemoApp.getInstance()
                        .getApplicationContext()) + "\"";
        } else {
            return DbSpec.File.FIELD_PATH + " like "
                    + "\"" + Common.PATH_FULL_ROOT_NAME + "%\"" + " AND "
                    + DbSpec.File.FIELD_IS_FOLDER + " = 1" + " AND "
                    + DbSpec.File.FIELD_DELETED + " = 0" + " AND "
                    + DbSpec.File.FIELD_NAME + " like \"%" + escapeLike(args[0]) + "%\" ESCAPE '\\'";
        }

    }

    /**
     * Notes that are not deleted; outside secret mode they must also lie under
     * Common.PATH_FULL_ROOT_NAME.
     */
    private static String buildQueryAllNote() {
        if (Common.isSecretMode(CoverMemoApp.getInstance())) {
            return DbSpec.File.FIELD_IS_FOLDER + " = 0" + " AND "
                    + DbSpec.File.FIELD_DELETED + " = 0";

        } else {
            return DbSpec.File.FIELD_PATH + " like "
                    + "\"" + Common.PATH_FULL_ROOT_NAME + "%\"" + " AND "
                    + DbSpec.File.FIELD_IS_FOLDER + " = 0" + " AND "
                    + DbSpec.File.FIELD_DELETED + " = 0";
        }

    }

    /**
     * Same as buildQueryAllNote with HasFavorites = 1 added.
     */
    private static String buildQueryAllFavoriteNote() {
        if (Common.isSecretMode(CoverMemoApp.getInstance())) {
            return DbSpec.File.FIELD_IS_FOLDER + " = 0" + " AND "
                    + DbSpec.File.FIELD_DELETED + " = 0" + " AND "
                    + DbSpec.File.FIELD_HAS_FAVORITES + " = 1";
        } else {
            return DbSpec.File.FIELD_PATH + " like "
                    + "\"" + Common.PATH_FULL_ROOT_NAME + "%\"" + " AND "
                    + DbSpec.File.FIELD_IS_FOLDER + " = 0" + " AND "
                    + DbSpec.File.FIELD_DELETED + " = 0" + " AND "
                    + DbSpec.File.FIELD_HAS_FAVORITES + " = 1";
        }
    }

    /**
     * Forwards to the boolean overload with bQuickNote false, so every id outside the exempt list
     * gets the quick-note exclusion. Zero arguments reach buildQuery(id, false) with an empty
     * array, which is enough only for ids that read no argument.
     */
    public static String buildQuery(int id, String... args) {
        String strQuery = "";
        switch (args.length) {
            case 0:
                strQuery = buildQuery(id, false);
                break;

            case 1:
                strQuery = buildQuery(id, false, args[0]);
                break;

            case 2:
                strQuery = buildQuery(id, false, args[0], args[1]);
                break;
            default:
                strQuery = buildQuery(id, false, args[0]);
                break;

        }
        return strQuery;

    }

    /**
     * Builds selections from a list of folder paths; only GET_CHILD_OF_FOLDER has a case, so any
     * other id contributes no text before the exclusion check. For that id the list must not be
     * null, since its size is read first.
     */
    public static String buildQuery(int id, boolean bQuickNote, ArrayList<String> array) {
        String strQuery = "";
        StringBuilder stringBuilder = new StringBuilder();
        switch (id) {
            case GET_CHILD_OF_FOLDER:
                int size = array.size();

                // For ["/a", "/b"] this gives: (FolderPath like "/a%" OR FolderPath like "/b%") AND
                // deleted = 0. An empty list leaves just deleted = 0.
                for (int i = 0; i < size; i++) {
                    // Each path is quote-escaped and used as a LIKE prefix on FolderPath, so rows
                    // directly inside that folder and inside its subfolders match.
                    stringBuilder.append(i == 0 ? "(" : "").append(DbSpec.File.FIELD_FOLDER_PATH)
                            .append(" like \"")
                            .append(escapeQuotes(array.get(i)))
                            .append("%\"");

                    // Terms are joined with OR. The last one closes the brackets and is followed
                    // by AND, so the deleted filter holds for every folder.
                    if (i < (size - 1)) {
                        stringBuilder.append(" OR ");
                    } else {
                        stringBuilder.append(") AND ");
                    }
                }
                stringBuilder
                        .append(DbSpec.File.FIELD_DELETED)
                        .append(" = 0 ");
                break;
        }
        strQuery = stringBuilder.toString();

        // The same exemption list appears in the String overload, and the two must agree for both
        // overloads to treat an id alike.
        if (!bQuickNote && GET_NORMAL_QUICK_NOTE != id && GET_PRIVATE_QUICK_NOTE != id
                && GET_ACTION_MEMO_CHILD != id
                && GET_THUMB != id
                && GETTHUMB_FROM_ID != id
                && GET_MEDIA_UNCHEKCKED_SNOTE != id
                && GET_MEDIA_SNOTE != id) {
            strQuery += addQueryExceptQuickNote();
        }
        return strQuery;
    }

    /**
     * Main builder: each case writes a complete selection for its id, and the shared check at the
     * end appends the quick-note exclusion. Cases that read args[0] need at least one argument and
     * GET_SELECTED_DATE_NOTE needs two; an id with no case, such as GET_CHILD_OF_FOLDER, writes
     * nothing here.
     */
    public static String buildQuery(int id, boolean bQuickNote, String... args) {
        String strQuery = "";
        switch (id) {
            // Direct children only: FolderPath must equal args[0] exactly, and both notes and
            // folders are returned.
            case GET_CHILD:
                strQuery = DbSpec.File.FIELD_FOLDER_PATH
                        + " = \""
                        + escapeQuotes(args[0])
                        + "\""
                        + " AND "
                        + DbSpec.File.FIELD_DELETED + " = 0 ";
                break;
            // As GET_CHILD, but IsFolder = 0 keeps notes only.
            case GET_CHILD_NOTE:
                strQuery = DbSpec.File.FIELD_FOLDER_PATH
                        + " = \""
                        + escapeQuotes(args[0])
                        + "\""
                        + " AND "
                        + DbSpec.File.FIELD_IS_FOLDER + " = 0" + " AND "
                        + DbSpec.File.FIELD_DELETED + " = 0 ";
                break;
            // Prefix match on the full path, so every descendant of args[0] matches, and so does
            // the entry whose path is args[0] itself. The prefix is plain text, so /a also matches
            // /ab/x; a trailing separator limits it to the contents of /a.
            case GET_CHILD_ALL:
                strQuery = DbSpec.File.FIELD_PATH
                        + " like \"" + escapeQuotes(args[0]) + "%\""
                        + " AND "
                        + DbSpec.File.FIELD_DELETED + " = 0 ";
                break;
            // Quick-note rows under a fixed private data prefix; args are not read. This id is
            // exempt, so bQuickNote has no effect on it.
            case GET_PRIVATE_QUICK_NOTE:
                strQuery = DbSpec.File.FIELD_PATH + " like \""
                        + "/storage/Private/SnoteData" + "%\"" + " AND "
                        + "(" + DbSpec.File.FIELD_APP_NAME + " = \""
                        + "Quick Note"
                        + "\"" + " OR "
                        + DbSpec.File.FIELD_APP_NAME + " = \""
                        + "Quick Note In Call"
                        + "\")" + " AND "
                        + DbSpec.File.FIELD_DELETED + " = 0";
                break;
            // In secret mode any path qualifies; otherwise only paths under
            // Common.PATH_FULL_ROOT_NAME. Either way only the two quick-note app names match.
            case GET_NORMAL_AND_PRIVATE_QUICK_NOTE:
                if (Common.isSecretMode(CoverMemoApp.getInstance())) {
                    strQuery = "(" + DbSpec.File.FIELD_APP_NAME + " = \""
                            + "Quick Note"
                            + "\"" + " OR "
                            + DbSpec.File.FIELD_APP_NAME + " = \""
                            + "Quick Note In Call" + "\")" + " AND "
                            + DbSpec.File.FIELD_DELETED + " = 0";
                } else {
                    strQuery = DbSpec.File.FIELD_PATH + " like \"" + Common.PATH_FULL_ROOT_NAME + "%\"" + " AND "
                            + "(" + DbSpec.File.FIELD_APP_NAME + " = \""
                            + "Quick Note" + "\"" + " OR "
                            + DbSpec.File.FIELD_APP_NAME + " = \""
                            + "Quick Note In Call" + "\")" + " AND "
                            + DbSpec.File.FIELD_DELETED + " = 0";

                }
                break;
            // Like GET_NORMAL_AND_PRIVATE_QUICK_NOTE, it matches rows only when bQuickNote
            // is true.
            case GET_QUICK_NOTE_BY_PATH:
                strQuery = DbSpec.File.FIELD_PATH
                        + " = \""
                        + escapeQuotes(args[0])
                        + "\"" + " AND "
                        + "(" + DbSpec.File.FIELD_APP_NAME + " = \""
                        + "Quick Note" + "\"" + " OR "
                        + DbSpec.File.FIELD_APP_NAME + " = \""
                        + "Quick Note In Call" + "\")" + " AND "
                        + DbSpec.File.FIELD_DELETED + " = 0";
                break;
            case GET_ACTION_MEMO_CHILD:
                // args[0] is only tested, never written into the SQL; null or text without
                // /Private selects the root prefix. Matching is on FolderPath, so quick notes
                // inside folders under the chosen prefix are returned.
                if (args[0] != null && args[0].contains("/Private")) {
                    strQuery = DbSpec.File.FIELD_FOLDER_PATH + " like \""
                            + "/storage/Private/SnoteData" + "%\"";
                } else {
                    strQuery = DbSpec.File.FIELD_FOLDER_PATH + " like \"" + Common.PATH_FULL_ROOT_NAME + "%\"";
                }

                strQuery += " AND "
                        + "(" + DbSpec.File.FIELD_APP_NAME + " = \""
                        + "Quick Note" + "\"" + " OR "
                        + DbSpec.File.FIELD_APP_NAME + " = \""
                        + "Quick Note In Call" + "\")" + " AND "
                        + DbSpec.File.FIELD_DELETED + " = 0";

                break;
            // Quick notes under Common.PATH_FULL_ROOT_NAME regardless of secret mode; this id is
            // exempt from the exclusion.
            case GET_NORMAL_QUICK_NOTE:
                strQuery = DbSpec.File.FIELD_PATH + " like "
                        + "\"" + Common.PATH_FULL_ROOT_NAME + "%\"" + " AND "
                        + "(" + DbSpec.File.FIELD_APP_NAME + " = \""
                        + "Quick Note" + "\"" + " OR "
                        + DbSpec.File.FIELD_APP_NAME + " = \""
                        + "Quick Note In Call" + "\")" + " AND "
                        + DbSpec.File.FIELD_DELETED + " = 0";
                break;
            // Tagged notes (HasTag = 1) under the args[0] prefix.
            case GET_HAS_TAG_NOTE_ONLY:
                strQuery = DbSpec.File.FIELD_PATH + " like "
                        + "\"" + escapeQuotes(args[0]) + "%\"" + " AND "
                        + DbSpec.File.FIELD_IS_FOLDER + " = 0" + " AND "
                        + DbSpec.File.FIELD_DELETED + " = 0" + " AND "
                        + DbSpec.File.FIELD_HAS_TAG + " = 1";
                break;
            // As GET_HAS_TAG_NOTE_ONLY, also requiring IsLocked = 0.
            case GET_HAS_TAG_NOTE_WITHOUT_LOCK_ONLY:
                strQuery = DbSpec.File.FIELD_PATH + " like "
                        + "\"" + escapeQuotes(args[0]) + "%\"" + " AND "
                        + DbSpec.File.FIELD_IS_FOLDER + " = 0" + " AND "
                        + DbSpec.File.FIELD_DELETED + " = 0" + " AND "
                        + DbSpec.File.FIELD_HAS_TAG + " = 1" + " AND "
                        + DbSpec.File.FIELD_IS_LOCKED + " = 0";
                break;
            // Half-open range on ModifiedTime: args[0] is included and args[1] is not, so two
            // ranges sharing a bound never return the same note twice.
            case GET_SELECTED_DATE_NOTE:
                strQuery = DbSpec.File.FIELD_MODIFIED_TIME + " >= " + "\"" + escapeQuotes(args[0]) + "\"" + " AND "
                        + DbSpec.File.FIELD_MODIFIED_TIME + " < " + "\"" + escapeQuotes(args[1]) + "\"" + " AND "
                        + DbSpec.File.FIELD_IS_FOLDER + " = 0" + " AND "
                        + DbSpec.File.FIELD_DELETED + " = 0";
                break;
            // Unlocked notes (IsLocked = 0) under the args[0] prefix.
            case GET_NOT_LOCKED_NOTE_ONLY:
                strQuery = DbSpec.File.FIELD_PATH + " like " + "\"" + escapeQuotes(args[0]) + "%\"" + " AND "
                        + DbSpec.File.FIELD_IS_FOLDER + " = 0" + " AND "
                        + DbSpec.File.FIELD_DELETED + " = 0" + " AND "
                        + DbSpec.File.FIELD_IS_LOCKED + " = 0";
                break;
            // Everything under the args[0] prefix whose account_type differs from the literal; a
            // row with NULL account_type also fails, since <> against NULL is never true in SQL.
            case GET_CHILD_LOCAL_ALL:
                strQuery = DbSpec.File.FIELD_PATH + " like " + "\"" + escapeQuotes(args[0]) + "%\"" + " AND "
                        + DbSpec.File.FIELD_ACCOUNT_TYPE + " <> " + "\"" + "com.osp.app.signin"
                        + "\"" + " AND "
                        + DbSpec.File.FIELD_DELETED + " = 0";
                break;
            // Exact path, deleted = 1, dirty != 1 and sync1 not empty. A NULL dirty or sync1 fails
            // its test, because comparisons with NULL are not true.
            case GET_NOTE_SYNCING:
                strQuery = DbSpec.File.FIELD_PATH + " = " + "\"" + escapeQuotes(args[0]) + "\"" + " AND "
                        + DbSpec.File.FIELD_DELETED + " = 1" + " AND "
                        + DbSpec.File.FIELD_DIRTY + " != 1" + " AND "
                        + DbSpec.File.FIELD_SYNC1 + " != \"\"";
                break;
            // The account cases all pin account_type to the same literal and differ only in the
            // IsFolder, dirty and deleted tests they add.
            case GET_ACCOUNT_FOLDER:
                strQuery = DbSpec.File.FIELD_ACCOUNT_TYPE + " = " + "\"" + "com.osp.app.signin" + "\""
                        + " AND "
                        + DbSpec.File.FIELD_IS_FOLDER + " = 1" + " AND "
                        + DbSpec.File.FIELD_DELETED + " = 0";
                break;
            case GET_ACCOUNT_NOTE:
                strQuery = DbSpec.File.FIELD_ACCOUNT_TYPE + " = " + "\"" + "com.osp.app.signin" + "\""
                        + " AND "
                        + DbSpec.File.FIELD_IS_FOLDER + " = 0" + " AND "
                        + DbSpec.File.FIELD_DELETED + " = 0";
                break;
            case GET_ACCOUNT_ALL:
                strQuery = DbSpec.File.FIELD_ACCOUNT_TYPE + " = " + "\"" + "com.osp.app.signin" + "\""
                        + " AND "
                        + DbSpec.File.FIELD_DELETED + " = 0";
                break;
            // Deleted rows still marked dirty, a subset of GET_ACCOUNT_DELETED_ALL.
            case GET_ACCOUNT_DELETED:
                strQuery = DbSpec.File.FIELD_ACCOUNT_TYPE + " = " + "\"" + "com.osp.app.signin" + "\""
                        + " AND "
                        + DbSpec.File.FIELD_DIRTY + " = 1" + " AND "
                        + DbSpec.File.FIELD_DELETED + " = 1";
                break;
            case GET_ACCOUNT_DELETED_ALL:
                strQuery = DbSpec.File.FIELD_ACCOUNT_TYPE + " = " + "\"" + "com.osp.app.signin" + "\""
                        + " AND "
                        + DbSpec.File.FIELD_DELETED + " = 1";
                break;
            case GET_ALL_NOTE_INCLUDE_NAME:
                strQuery = buildQueryAllNoteIncludeName(args);
                break;
            case GET_ALL_FOLDER_INCLUDE_NAME:
                strQuery = buildQueryAllFolderIncludename(strQuery, args);
                break;
            case GET_ALL_NOTE:
                strQuery = buildQueryAllNote();
                break;
            // Notes and folders alike; in secret mode only deleted = 0 is tested.
            case GET_ALL:
                if (Common.isSecretMode(CoverMemoApp.getInstance())) {
                    strQuery = DbSpec.File.FIELD_DELETED + " = 0";
                } else {
                    strQuery = DbSpec.File.FIELD_PATH + " like "
                            + "\"" + Common.PATH_FULL_ROOT_NAME + "%\"" + " AND "
                            + DbSpec.File.FIELD_DELETED + " = 0";
                }
                break;
            // Keeps the Common.PATH_FULL_ROOT_NAME prefix even in secret mode, unlike
            // GET_ALL_NOTE.
            case GET_ALL_NOTE_WITHOUT_PRIVATE:
                strQuery = DbSpec.File.FIELD_PATH + " like " 
                        + "\"" + Common.PATH_FULL_ROOT_NAME + "%\"" + " AND " + DbSpec.File.FIELD_IS_FOLDER + " = 0" 
                        + " AND "
                        + DbSpec.File.FIELD_DELETED + " = 0";
                break;
            case GET_ALL_NOTE_WITHOUT_HELP:
                strQuery = buildQueryAllNoteWithoutHelp();
                break;
            // One entry by exact path, note or folder, if not deleted.
            case GET_NOTE:
                strQuery = DbSpec.File.FIELD_PATH + " = "
                        + "\"" + escapeQuotes(args[0]) + "\"" + " AND "
                        + DbSpec.File.FIELD_DELETED + " = 0";
                break;
            case GET_FAVORITE_NOTE_ALL:
                strQuery = buildQueryAllFavoriteNote();
                break;
            case GET_MEDIA_UNCHEKCKED_SNOTE:
                strQuery = buildQueryMediaUncheckedSnote();
                break;
            case GET_MEDIA_SNOTE:
                strQuery = buildQueryMediaSnote();
                break;
            // Thumbnail lookup by _id; the id arrives as text and is compared as a quoted literal.
            case GETTHUMB_FROM_ID:
                strQuery = DbSpec.Thumbnail.FIELD_PKEY + " = "
                        + "\"" + escapeQuotes(args[0]) + "\"";
                break;
            // Thumbnail lookup by an exact filepath match.
            case GET_THUMB:
                strQuery = DbSpec.Thumbnail.FIELD_PATH + " = "
                        + "\"" + escapeQuotes(args[0]) + "\"";
                break;

        }
        // The exempt ids are the quick-note queries, which already pick quick-note rows, and the
        // thumbnail and media queries, which use Thumbnail and MediaSnote columns rather than
        // Files columns such as app_name.
        if (!bQuickNote && GET_NORMAL_QUICK_NOTE != id && GET_PRIVATE_QUICK_NOTE != id
                && GET_ACTION_MEMO_CHILD != id
                && GET_THUMB != id
                && GETTHUMB_FROM_ID != id
                && GET_MEDIA_UNCHEKCKED_SNOTE != id
                && GET_MEDIA_SNOTE != id) {
            strQuery += addQueryExceptQuickNote();
        }
        return strQuery;
    }

    /**
     * Returns ordering text for a sort id with an optional LIMIT. An unknown id gives empty text,
     * so only the limit part, if any, is returned.
     */
    public static String buildSortQuery(int id, int limit, int offset) {
        String strQuery = "";
        switch (id) {
            case SORT_RECENT:
                // Within folders and within notes, newest first; equal times fall back to name
                // ascending.
                strQuery = DbSpec.File.FIELD_IS_FOLDER + " DESC, "
                        + DbSpec.File.FIELD_MODIFIED_TIME
                        + " DESC, " + DbSpec.File.FIELD_NAME + " ASC ";

                break;
            case SORT_OLD:
                strQuery = DbSpec.File.FIELD_IS_FOLDER + " DESC, "
                        + DbSpec.File.FIELD_MODIFIED_TIME
                        + " ASC, " + DbSpec.File.FIELD_NAME + " ASC ";
                break;
            case SORT_FAVORITE:
                // HasFavorites DESC puts favorites (1) before the rest within each group.
                strQuery = DbSpec.File.FIELD_IS_FOLDER + " DESC, "
                        + DbSpec.File.FIELD_HAS_FAVORITES
                        + " DESC, " + DbSpec.File.FIELD_NAME + " ASC ";
                break;
            case SORT_NAME:
                strQuery = DbSpec.File.FIELD_IS_FOLDER + " DESC, "
                        + DbSpec.File.FIELD_NAME + " ASC ";
                break;
            case SORT_TAG:
                strQuery = DbSpec.File.FIELD_IS_FOLDER + " DESC, "
                        + DbSpec.File.FIELD_HAS_TAG + " DESC, "
                        + DbSpec.File.FIELD_NAME + " ASC ";
                break;
            case SORT_RECENT_ALL:
                // Newest first across notes and folders together, with no tie-break.
                strQuery = DbSpec.File.FIELD_MODIFIED_TIME + " DESC ";
                break;

            case SORT_PATH:
                strQuery = DbSpec.File.FIELD_PATH + " ASC";
                break;

            case SORT_ORDER:
                // Orders by the ChangeOrder column ascending.
                strQuery = DbSpec.File.FIELD_CHANGE_ORDER + " ASC";
                break;
        }
        // LIMIT is added only for a nonzero limit, and offset only after a LIMIT: limit 20 and
        // offset 40 on SORT_NAME give IsFolder DESC, name ASC  LIMIT 20 offset 40. A nonzero
        // offset with limit 0 is ignored.
        if (limit != 0) {
            strQuery += " LIMIT " + limit;
            if (offset != 0) {
                strQuery += " offset " + offset;
            }
        }
        return strQuery;
    }

    private static String addQueryExceptQuickNote() {
        // Appended with a leading AND. Inside the brackets AND binds tighter than OR, giving
        // (app_name is neither quick-note name) OR app_name IS NULL; the IS NULL term is needed
        // because <> against NULL is not true, so rows with no app name would otherwise be lost.
        return " AND " + "(" + DbSpec.File.FIELD_APP_NAME + " <> " + "\""
                + "Quick Note" + "\"" + " AND "
                + DbSpec.File.FIELD_APP_NAME + " <> " + "\""
                + "Quick Note In Call" + "\""
                + " OR "
                + DbSpec.File.FIELD_APP_NAME + " IS NULL" + ")";
    }

}
