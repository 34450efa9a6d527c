// Stand-in for the pen SDK: reads the header of a note file written by SpenNoteDoc.save.
package com.samsung.android.sdk.pen.document;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public final class SpenNoteFile {
    private SpenNoteFile() {
    }

    /**
     * The app name the note was saved with, or null when there is none or the file is not a note.
     */
    public static String getAppName(String path) {
        try (DataInputStream in = open(path)) {
            String appName = in.readUTF();
            return appName.isEmpty() ? null : appName;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * False also when the file is not a note.
     */
    public static boolean isLocked(String path) {
        try (DataInputStream in = open(path)) {
            in.readUTF();
            return in.readBoolean();
        } catch (IOException e) {
            return false;
        }
    }

    private static DataInputStream open(String path) throws IOException {
        DataInputStream in = new DataInputStream(new FileInputStream(path));
        if (!SpenNoteDoc.FORMAT_NAME.equals(in.readUTF())) {
            in.close();
            throw new IOException(path + " is not a note file");
        }
        return in;
    }
}
