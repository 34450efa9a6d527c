// Stand-in for the platform maker's SDK: the checked exception its initialize calls throw when
// the device lacks a feature.
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
    public SsdkUnsupportedException(String message) {
        super(message);
    }
}
