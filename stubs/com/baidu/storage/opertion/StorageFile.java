// Stand-in for the Baidu file-storage library's StorageFile: one file operation (read, write,
// append, rename, info, delete) under the storage root, run now or on the storage thread, with
// onResponse(success) when done.
package com.baidu.storage.opertion;

import com.baidu.storage.IStorageComparator;
import com.baidu.storage.StorageSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class StorageFile {
    public enum StorageAction { READ, WRITE_FORCE, APPEND, RENAME, INFO, DELETE, DELETE_FILES }

    public enum OperateType { MUST_SUCCESS, TRY_SUCCESS }

    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    protected final String mDir;
    protected final String mFile;
    protected final String mDstDir;
    protected final String mDstFile;
    protected final StorageAction mAction;
    private boolean mSdCard;
    private OperateType mOperateType = OperateType.MUST_SUCCESS;
    private int mPriority;
    private File mFileInfo;

    public StorageFile(String dir, String file, StorageAction action) {
        this(dir, file, null, null, action);
    }

    public StorageFile(String srcDir, String srcFile, String dstDir, String dstFile, StorageAction action) {
        mDir = srcDir;
        mFile = srcFile;
        mDstDir = dstDir;
        mDstFile = dstFile;
        mAction = action;
    }

    public void setSdCard(boolean sdCard) {
        mSdCard = sdCard;
    }

    public void setOperateType(OperateType type) {
        mOperateType = type;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public File getFileInfo() {
        return mFileInfo;
    }

    public void onResponse(boolean success) {
    }

    /** Runs now; MUST_SUCCESS operations are tried a second time after an IO failure. */
    public boolean execute() {
        boolean success = runOnce();
        if (!success && mOperateType == OperateType.MUST_SUCCESS) {
            success = runOnce();
        }
        onResponse(success);
        return success;
    }

    /** Queues on the storage thread; false when it cannot be queued. */
    public boolean executeAsync() {
        try {
            sExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    execute();
                }
            });
            return true;
        } catch (RejectedExecutionException e) {
            return false;
        }
    }

    private boolean runOnce() {
        try {
            return perform();
        } catch (IOException e) {
            return false;
        }
    }

    protected File resolve(String dir, String file) {
        File root = StorageSetting.getRoot(mSdCard);
        if (root == null) {
            return null;
        }
        File folder = dir == null ? root : new File(root, dir);
        return file == null ? folder : new File(folder, file);
    }

    protected boolean perform() throws IOException {
        File target = resolve(mDir, mFile);
        if (target == null) {
            return false;
        }
        switch (mAction) {
            case INFO:
                mFileInfo = target;
                return target.exists();
            case DELETE:
                mFileInfo = target;
                return !target.exists() || target.delete();
            case DELETE_FILES: {
                mFileInfo = target;
                File[] files = target.listFiles();
                if (files != null) {
                    for (File f : files) {
                        if (this instanceof IStorageComparator && !((IStorageComparator) this).compare(f)) {
                            continue;
                        }
                        f.delete();
                    }
                }
                return true;
            }
            case RENAME: {
                File dst = resolve(mDstDir, mDstFile);
                if (!target.exists()) {
                    return false;
                }
                dst.getParentFile().mkdirs();
                mFileInfo = dst;
                return target.renameTo(dst);
            }
            default:
                mFileInfo = target;
                return readOrWrite(target);
        }
    }

    /** READ, WRITE_FORCE and APPEND carry content; StorageString handles them. */
    protected boolean readOrWrite(File target) throws IOException {
        return target.exists();
    }

    protected static void write(File target, byte[] data, boolean append) throws IOException {
        target.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(target, append);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
