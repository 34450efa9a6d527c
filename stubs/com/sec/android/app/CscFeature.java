// Stand-in for the platform maker's country and carrier feature table. The phone's table is
// played by setString; a feature never set reads null.
package com.sec.android.app;

import java.util.HashMap;

public class CscFeature {
    private static final CscFeature sInstance = new CscFeature();
    private final HashMap<String, String> mFeatures = new HashMap<String, String>();

    public static CscFeature getInstance() {
        return sInstance;
    }

    public synchronized String getString(String key) {
        return mFeatures.get(key);
    }

    public synchronized void setString(String key, String value) {
        mFeatures.put(key, value);
    }
}
