// Stand-in for the pen SDK: a note document of equally sized pages, with an app name and extra
// data. save writes it in this replacement's own format, read back by SpenNoteFile:
// a header (format name, app name, lock flag, page size), the extra data, then each page.
package com.samsung.android.sdk.pen.document;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SpenNoteDoc {
    static final String FORMAT_NAME = "note-document/1";

    private final int mWidth;
    private final int mHeight;
    private final ArrayList<SpenPageDoc> mPages = new ArrayList<SpenPageDoc>();
    private String mAppName;
    private final HashMap<String, Integer> mExtraInt = new HashMap<String, Integer>();
    private final HashMap<String, String> mExtraString = new HashMap<String, String>();
    private SpenPageDoc mLastEditedPage;

    public SpenNoteDoc(Context context, int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    int getWidth() {
        return mWidth;
    }

    int getHeight() {
        return mHeight;
    }

    public synchronized SpenPageDoc appendPage() {
        SpenPageDoc page = new SpenPageDoc(this);
        mPages.add(page);
        return page;
    }

    public synchronized SpenPageDoc getPage(int index) {
        return mPages.get(index);
    }

    public synchronized int getPageCount() {
        return mPages.size();
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setExtraDataInt(String key, int value) {
        mExtraInt.put(key, value);
    }

    /**
     * A key never set reads 0.
     */
    public int getExtraDataInt(String key) {
        Integer value = mExtraInt.get(key);
        return value != null ? value : 0;
    }

    public void setExtraDataString(String key, String value) {
        mExtraString.put(key, value);
    }

    public String getExtraDataString(String key) {
        return mExtraString.get(key);
    }

    /**
     * Nothing in the project puts a string array (such as a voice memo list) on a note, so there
     * is none to read.
     */
    public String[] getExtraDataStringArray(String key) {
        return null;
    }

    /**
     * True when any page carries a geotag.
     */
    public synchronized boolean hasTaggedPage() {
        for (SpenPageDoc page : mPages) {
            if (page.hasGeoTag()) {
                return true;
            }
        }
        return false;
    }

    synchronized void setLastEditedPage(SpenPageDoc page) {
        mLastEditedPage = page;
    }

    /**
     * The page whose objects changed last, or 0 before any change.
     */
    public synchronized int getLastEditedPageIndex() {
        return Math.max(0, mPages.indexOf(mLastEditedPage));
    }

    public synchronized void save(OutputStream outputStream) throws IOException {
        DataOutputStream out = new DataOutputStream(outputStream);
        out.writeUTF(FORMAT_NAME);
        out.writeUTF(mAppName != null ? mAppName : "");
        // This replacement has no locked notes.
        out.writeBoolean(false);
        out.writeInt(mWidth);
        out.writeInt(mHeight);
        out.writeInt(mExtraInt.size());
        for (Map.Entry<String, Integer> entry : mExtraInt.entrySet()) {
            out.writeUTF(entry.getKey());
            out.writeInt(entry.getValue());
        }
        out.writeInt(mExtraString.size());
        for (Map.Entry<String, String> entry : mExtraString.entrySet()) {
            out.writeUTF(entry.getKey());
            out.writeUTF(entry.getValue());
        }
        out.writeInt(mPages.size());
        for (SpenPageDoc page : mPages) {
            page.write(out);
        }
        out.flush();
    }

    /**
     * Lets go of the pages; the document is not used after this.
     */
    public synchronized void close() throws IOException {
        mPages.clear();
        mLastEditedPage = null;
    }
}
