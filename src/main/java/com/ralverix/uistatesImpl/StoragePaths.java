/*
 * Holds the app's external storage folder path, built once at class load, and a shared enabled
 * flag.
 */
package com.ralverix.uistatesImpl;

import android.os.Environment;

public class StoragePaths {
    private static final String TAG = "com.ralverix.uistatesImpl.dk";
    public static final String storageDir = Environment.getExternalStorageDirectory() + "/revealer/taldevio/";
    public static boolean enabled;
} // End class StoragePaths
