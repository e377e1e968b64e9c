// Stand-in for the Baidu file-storage library's StorageString: a StorageFile whose READ fills the
// content from the file and whose WRITE_FORCE/APPEND write the content (UTF-8).
package com.baidu.storage.opertion;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class StorageString extends StorageFile {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private String mContent;

    public StorageString(String dir, String file, StorageAction action) {
        super(dir, file, action);
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    @Override
    protected boolean readOrWrite(File target) throws IOException {
        switch (mAction) {
            case READ: {
                if (!target.exists()) {
                    return false;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                FileInputStream in = new FileInputStream(target);
                try {
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
                mContent = new String(out.toByteArray(), UTF_8);
                return true;
            }
            case WRITE_FORCE:
            case APPEND:
                write(target, (mContent == null ? "" : mContent).getBytes(UTF_8), mAction == StorageAction.APPEND);
                return true;
            default:
                return super.readOrWrite(target);
        }
    }
}
