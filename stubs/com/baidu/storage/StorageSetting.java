// Stand-in for the Baidu file-storage library's StorageSetting: holds the application whose files
// directory (or external files directory for "sd card") is the storage root.
package com.baidu.storage;

import android.app.Application;

import java.io.File;

public class StorageSetting {
    private static Application sApplication;

    public static void initializeComponent(Application app) {
        sApplication = app;
    }

    public static File getRoot(boolean sdCard) {
        if (sApplication == null) {
            return null;
        }
        File root = sdCard ? sApplication.getExternalFilesDir(null) : null;
        return root != null ? root : sApplication.getFilesDir();
    }
}
