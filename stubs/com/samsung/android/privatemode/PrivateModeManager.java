// Stand-in for the platform maker's private mode: a private storage folder, "Private" beside the
// shared external storage, that counts as mounted while it exists.
package com.samsung.android.privatemode;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PrivateModeManager {
    private static File getFolder() {
        return new File(Environment.getExternalStorageDirectory().getParentFile(), "Private");
    }

    /**
     * The folder's path while it is mounted, else null.
     */
    public static String getPrivateStorageDir(Context context) {
        File folder = getFolder();
        return folder.isDirectory() ? folder.getAbsolutePath() : null;
    }

    public static boolean isPrivateStorageMounted(Context context) {
        return getFolder().isDirectory();
    }

    public static boolean isReady(Context context) {
        return isPrivateStorageMounted(context);
    }
}
