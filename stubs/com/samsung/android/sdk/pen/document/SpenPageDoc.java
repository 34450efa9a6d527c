// Stand-in for the pen SDK: one page of a note document, with its background, its objects,
// extra data and geotag.
package com.samsung.android.sdk.pen.document;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SpenPageDoc {
    private final SpenNoteDoc mNoteDoc;
    private int mBackgroundColor = 0xFFFFFFFF;
    private int mBackgroundImageMode;
    private String mBackgroundImagePath;
    private Bitmap mBackgroundImage;
    private final ArrayList<SpenObjectBase> mObjects = new ArrayList<SpenObjectBase>();
    private final HashMap<String, Integer> mExtraInt = new HashMap<String, Integer>();
    private boolean mHasGeoTag;
    private double mLatitude;
    private double mLongitude;

    SpenPageDoc(SpenNoteDoc noteDoc) {
        mNoteDoc = noteDoc;
    }

    public int getWidth() {
        return mNoteDoc.getWidth();
    }

    public int getHeight() {
        return mNoteDoc.getHeight();
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    /**
     * Mode 1 stretches the image over the page; any other mode draws it at its own size from the
     * top left corner.
     */
    public void setBackgroundImageMode(int mode) {
        mBackgroundImageMode = mode;
    }

    public int getBackgroundImageMode() {
        return mBackgroundImageMode;
    }

    public synchronized void setBackgroundImage(String path) {
        mBackgroundImagePath = path;
        mBackgroundImage = null;
    }

    /**
     * The decoded background image, or null when there is none or the file can't be read.
     */
    public synchronized Bitmap getBackgroundImage() {
        if (mBackgroundImage == null && mBackgroundImagePath != null) {
            mBackgroundImage = BitmapFactory.decodeFile(mBackgroundImagePath);
        }
        return mBackgroundImage;
    }

    /**
     * This replacement keeps no undo history, so there is nothing to clear.
     */
    public void clearHistory() {
    }

    public synchronized void appendObject(SpenObjectBase object) {
        mObjects.add(object);
        mNoteDoc.setLastEditedPage(this);
    }

    public synchronized void removeObject(SpenObjectBase object) {
        if (mObjects.remove(object)) {
            mNoteDoc.setLastEditedPage(this);
        }
    }

    /**
     * A new list each call, so the caller may remove objects while walking it.
     */
    public synchronized ArrayList<SpenObjectBase> getObjectList() {
        return new ArrayList<SpenObjectBase>(mObjects);
    }

    /**
     * Every object here is visible, so the flag changes nothing.
     */
    public synchronized int getObjectCount(boolean includeInvisible) {
        return mObjects.size();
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

    public void setGeoTag(double latitude, double longitude) {
        mHasGeoTag = true;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public boolean hasGeoTag() {
        return mHasGeoTag;
    }

    public double getGeoTagLatitude() {
        return mLatitude;
    }

    public double getGeoTagLongitude() {
        return mLongitude;
    }

    synchronized void write(DataOutputStream out) throws IOException {
        out.writeInt(mBackgroundColor);
        out.writeInt(mBackgroundImageMode);
        out.writeUTF(mBackgroundImagePath != null ? mBackgroundImagePath : "");
        out.writeInt(mExtraInt.size());
        for (Map.Entry<String, Integer> entry : mExtraInt.entrySet()) {
            out.writeUTF(entry.getKey());
            out.writeInt(entry.getValue());
        }
        out.writeBoolean(mHasGeoTag);
        out.writeDouble(mLatitude);
        out.writeDouble(mLongitude);
        out.writeInt(mObjects.size());
        for (SpenObjectBase object : mObjects) {
            out.writeInt(object.getColor());
            out.writeFloat(object.getSize());
            out.writeInt(object.getPointCount());
            for (int i = 0; i < object.getPointCount(); i++) {
                out.writeFloat(object.getX(i));
                out.writeFloat(object.getY(i));
            }
        }
    }
}
