/*
 * Hashes a file's contents with MD5 and renders the digest as uppercase hex, and reads the
 * media-data column for a content URI to get a filesystem path. getFileMD5ToString feeds
 * getFileMD5 into bytes2HexString, so any hashing failure (null digest) comes back as an empty
 * string.
 */
package com.baidu.travelnew.businesscomponent.utils;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {
    /**
     * 获取文件的md5值字符串，结果为32位长度字符串，字母均为大写字母
     */
    public static String getFileMD5ToString(final File file){
        return bytes2HexString(getFileMD5(file));
    }

    /**
     * Lookup table indexed by a nibble value 0–15, giving its uppercase hex digit.
     */
    private static final char HEX_DIGITS[] =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private static String bytes2HexString(final byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        int len = bytes.length;
        if (len <= 0) {
            return "";
        }
        // Each byte becomes two characters, so the output is twice the input length (16 digest
        // bytes give 32 chars).
        char[] ret = new char[len << 1];
        for (int i = 0, j = 0; i < len; i++) {
            // The byte is promoted to a sign-extended int, so the mask after the shift keeps only
            // the high nibble: for 0xAB (-85) the shift and mask give 10 ('A'), and the low mask
            // gives 11 ('B'), producing "AB".
            ret[j++] = HEX_DIGITS[bytes[i] >>> 4 & 0x0F];
            ret[j++] = HEX_DIGITS[bytes[i] & 0x0F];
        }
        return new String(ret);
    }

    /**
     * 获取文件的md5值字节数组
     */
    public static byte[] getFileMD5(final File file) {
        if (file == null) {
            return null;
        }
        FileInputStream fis = null;
        DigestInputStream digestInputStream = null;
        try {
            // A missing or unreadable file, or an unavailable MD5 algorithm, is caught below,
            // printed, and turns into a null return.
            fis = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            digestInputStream = new DigestInputStream(fis, md);
            byte[] buffer = new byte[256 * 1024];
            // DigestInputStream updates md with every byte it reads, so this loop only drains the
            // file; it stops when read returns -1 at end of file.
            while (true) {
                if (!(digestInputStream.read(buffer) > 0)) break;
            }
            md = digestInputStream.getMessageDigest();
            // digest() completes the hash and resets the MessageDigest.
            return md.digest();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the wrapper also closes fis; calling close again on an already closed
            // FileInputStream has no effect.
            try {
                if (digestInputStream != null) {
                    digestInputStream.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 根据uri获取path地址
     */
    public static String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        // Calling loadInBackground directly runs the query synchronously on the current thread,
        // using the application context from BCUtils.
        CursorLoader loader = new CursorLoader(BCUtils.getApp(), contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        if (cursor == null) {
            return null;
        }
        try {
            // Throws IllegalArgumentException if the returned cursor lacks the data column; an
            // empty cursor yields null, and the finally block closes the cursor on every path.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

}
