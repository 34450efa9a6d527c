/*
 * Defines the shared vocabulary for a content provider: its authority, three content URIs, integer
 * codes for the kind of source a memo came from, and column-name constants. The nested per-kind
 * classes pair each code with names for generic columns declared in Memos, so several kinds store
 * different meanings in the same column. A reader must check a memo's type column before
 * interpreting a generic data column. Nothing here runs queries; it only supplies strings and
 * numbers to callers.
 */
package com.sec.android.quickmemo.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class QuickMemo {

    /**
     * Not final, so it can be reassigned, but the three URIs below are built during class
     * initialization and keep whatever value it had at that moment.
     */
    public static String AUTHORITY = "com.sec.android.quickmemo.provider.QuickMemoProvider";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/QuickMemo");
    public static final Uri IMAGE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/QuickMemoImage");

    /**
     * Type codes run from 1 to 7 for specific sources, with 255 as the catch-all code.
     */
    public static final int VIDEO_DATA = 1;
    public static final int GALLERY_DATA = 2;
    public static final int EBOOK_DATA = 3;
    public static final int EMAIL_DATA = 4;
    public static final int BROWSER_DATA = 5;
    public static final int CALENDAR_DATA = 6;
    public static final int CALL_DATA = 7;
    public static final int OTHERS_DATA = 255;

    /**
     * Its last path segment is the same string as the Word.WORD column name.
     */
    public static final Uri INKSEARCH_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/word");

    /**
     * Through BaseColumns it also inherits the standard _id and _count column names.
     */
    public static final class Word implements BaseColumns {
        public static final String WORD = "word";
        public static final String REGION = "region";
        public static final String PHOTO = "photo";
    }

    /**
     * Each nested class pairs a TYPE code with aliases for Memos columns, so one string constant
     * is reached under kind-specific names. For example Video.FILENAME, Gallery.FILEPATH,
     * EBook.ID, Email.TITLE, Browser.CURRENT_URL and Call.CALLER_NAME all equal KEY_TEXT_DATA1.
     */
    public class Video {
        public static final int TYPE = VIDEO_DATA;
        public static final String FILENAME = Memos.KEY_TEXT_DATA1;
        public static final String TIME = Memos.KEY_LONG_DATA1;
    }

    public class Gallery {
        public static final int TYPE = GALLERY_DATA;
        public static final String FILEPATH = Memos.KEY_TEXT_DATA1;
    }

    public class EBook {
        public static final int TYPE = EBOOK_DATA;
        public static final String TITLE = Memos.KEY_TEXT_DATA2;
        public static final String ID = Memos.KEY_TEXT_DATA1;
        public static final String BOOK_DATA = Memos.KEY_BLOB_DATA;
    }

    public class Email {
        public static final int TYPE = EMAIL_DATA;
        public static final String TITLE = Memos.KEY_TEXT_DATA1;
        public static final String DATE = Memos.KEY_TEXT_DATA2;
        public static final String SENDER = Memos.KEY_TEXT_DATA3;
        public static final String MESSAGE = Memos.KEY_TEXT_DATA4;
    }

    public class Browser {
        public static final int TYPE = BROWSER_DATA;
        public static final String CURRENT_URL = Memos.KEY_TEXT_DATA1;
    }

    /**
     * The long slots are filled out of order: DTSTART goes in KEY_LONG_DATA1, VIEW_ID in
     * KEY_LONG_DATA3 and EVENT_ID in KEY_LONG_DATA4.
     */
    public class Calendar {
        public static final int TYPE = CALENDAR_DATA;
        public static final String EVENT_ID = Memos.KEY_LONG_DATA4;
        public static final String VIEW_ID = Memos.KEY_LONG_DATA3;
        public static final String TITLE = Memos.KEY_TEXT_DATA2;
        public static final String DTSTART = Memos.KEY_LONG_DATA1;
    }

    public class Call {
        public static final int TYPE = CALL_DATA;
        public static final String CALLER_NAME = Memos.KEY_TEXT_DATA1;
        public static final String CALLER_NUMBER = Memos.KEY_TEXT_DATA2;
    }

    /**
     * Column names for memo rows, each prefixed with QuickMemo_; the numbered text, long, double
     * and blob slots carry meanings that depend on the row's type value.
     */
    public static final class Memos implements BaseColumns {

        public static final String KEY_COMPONENT_NAME = "QuickMemo_ComponentName";
        public static final String KEY_FILE_SIZE = "QuickMemo_FileSize";
        public static final String KEY_CREATED_TIME = "QuickMemo_CreatedTime";
        public static final String KEY_UPDATED_TIME = "QuickMemo_UpdatedTime";
        public static final String KEY_TYPE = "QuickMemo_Type";
        public static final String KEY_TITLE = "QuickMemo_Title";
        public static final String KEY_TITLE_PINYIN = "QuickMemo_Title_Pinyin";
        public static final String KEY_BODY = "QuickMemo_Body";
        public static final String KEY_QUICKMEMO_PATH = "QuickMemo_Path";
        public static final String KEY_QUICKMEMO_WIDTH = "QuickMemo_Width";
        public static final String KEY_QUICKMEMO_HEIGHT = "QuickMemo_Height";

        /**
         * Four text and four long slots let each source type keep its own fields without adding
         * columns.
         */
        public static final String KEY_TEXT_DATA1 = "QuickMemo_textData1";
        public static final String KEY_TEXT_DATA2 = "QuickMemo_textData2";
        public static final String KEY_TEXT_DATA3 = "QuickMemo_textData3";
        public static final String KEY_TEXT_DATA4 = "QuickMemo_textData4";
        public static final String KEY_LONG_DATA1 = "QuickMemo_longData1";
        public static final String KEY_LONG_DATA2 = "QuickMemo_longData2";
        public static final String KEY_LONG_DATA3 = "QuickMemo_longData3";
        public static final String KEY_LONG_DATA4 = "QuickMemo_longData4";


        public static final String KEY_DOUBLE_DATA = "QuickMemo_doubleData";
        public static final String KEY_BLOB_DATA = "QuickMemo_blobData";
        public static final String KEY_ISTEMP = "QuickMemo_isTemp";
        public static final String KEY_ISTEMP_MINI = "QuickMemo_isMiniTemp";
        public static final String KEY_THUMB = "QuickMemo_Thumb";
        public static final String KEY_SYNC_ID = "QuickMemo_sync";
        public static final String KEY_QUICKMEMO_THUMB_PATH = "QuickMemo_Thumb_Path";
        public static final String KEY_QUICKMEMO_IMAGE_PATH = "QuickMemo_Image_Path";

        public static final String KEY_THEME_TYPE = "QuickMemo_Theme";
        public static final String KEY_DRAWING_DATA = "QuickMemo_Drawing";

    }

    /**
     * Unlike Memos, these column names are upper case with no prefix; the class also inherits _id
     * from BaseColumns.
     */
    public static final class MemoImages implements BaseColumns {

        public static final String KEY_QUICKMEMO_ID = "QUICKMEMO_ID";
        public static final String KEY_IMAGE_DATA = "IMAGE_DATA";
        public static final String KEY_XPOS = "XPOS";
        public static final String KEY_YPOS = "YPOS";
        public static final String KEY_SPRITE_INDEX = "SPRITE_INDEX";

    }


}
