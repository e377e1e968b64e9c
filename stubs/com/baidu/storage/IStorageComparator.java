// Stand-in for the Baidu file-storage library's IStorageComparator: picks the files a DELETE_FILES
// operation removes.
package com.baidu.storage;

import java.io.File;

public interface IStorageComparator {
    boolean compare(File file);
}
