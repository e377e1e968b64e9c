/*
 * Text helpers for shared content: collapsing blank lines, spotting characters outside the basic
 * text ranges, pulling a message out of a bracketed error, building share codes from string
 * resources with a character-substituted note id, bracketing a place name, and making an uppercase
 * MD5 hex digest.
 */
package com.baidu.travelnew.businesscomponent.utils;

import android.text.TextUtils;

import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.gen.model.NoteInfo;

import java.security.MessageDigest;
import java.util.regex.Pattern;

public class BCStringUtil {
    /**
     * 替换换行符之间的空行
     */
    private static Pattern blankLinePattern = Pattern.compile("(\r?\n(\\s*\r?\n)+)");

    /**
     * 去掉多余的换行符
     * @param strSource
     * @return String
     */
    public static String replaceLineBlanks(String strSource) {
        if (null == strSource)
            return "";
        // A newline followed by one or more whitespace-only lines becomes a single CRLF, so
        // "a\n\n\nb" becomes "a\r\nb"; a lone newline does not match and stays as it was.
        return blankLinePattern.matcher(strSource).replaceAll("\r\n");
    }

    /**
     * @param source
     * @description 判断是否包含emoji
     * @return boolean
     */
    public static boolean containsEmoji(String source) {
        // Checks UTF-16 units one at a time. Characters outside the basic plane, most emoji among
        // them, are caught through their surrogate halves in D800–DFFF. Control characters other
        // than tab, LF and CR also count. A null source throws.
        int len = source.length();
        boolean isEmoji = false;
        for (int i = 0; i < len; i++) {
            char ch = source.charAt(i);
            if (!isNonEmojiCharacter(ch)) {
                isEmoji = true;
                break;
            }
        }
        return isEmoji;
    }

    private static boolean isNonEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    public static String extractErrorMsg(String errMsg) {
        // Example: "failed [code:timeout]" gives "[code:timeout" between the last brackets, then
        // "timeout" after the first colon. Without a colon the leading bracket is kept, and
        // without brackets substring throws.
        int lastIndex = errMsg.lastIndexOf("[");
        String substring = errMsg.substring(lastIndex, errMsg.lastIndexOf("]"));
        int i = substring.indexOf(":");
        substring = substring.substring(i + 1, substring.length());
        return substring;
    }

    /**
     * 生成征程目的地的口令
     *
     * @param title 征程的标题
     * @param noteId 征程的ID
     * @return
     */
    public static String generateDetailPlayCode(String title, String noteId) {
        // The template's placeholders are filled in order with the title, the substituted note id
        // and the download link string.
        String playCode = String.format(BCUtils.getApp().getString(R.string.play_code), title, encryptionNoteId(noteId),
            BCUtils.getApp().getString(R.string.play_code_apk_url));
        return playCode;
    }

    /**
     * 生成规划的口令
     *
     * @param title 征程的标题
     * @param noteId 征程的ID
     * @return
     */
    public static String generatePlanPlayCode(String title, String noteId) {
        String playCode = String.format(BCUtils.getApp().getString(R.string.play_code_plan), title, encryptionNoteId(noteId),
            BCUtils.getApp().getString(R.string.play_code_apk_url));
        return playCode;
    }


    /**
     * 征程id加密：将id的每一位按 orderlyStr 到 disorderlyStr 的对应位置替换
     */
    private static String orderlyStr = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static String disorderlyStr = "5362048719nolmaygqbwxrsvpftdhijceukz";

    /**
     * Replaces each character found in orderlyStr with the one at the same index in disorderlyStr.
     * The break stops a replaced character from being matched again, and characters not in
     * orderlyStr, such as uppercase letters, pass through unchanged.
     */
    private static String encryptionNoteId(String noteId) {
        char[] noteIdChar = noteId.toCharArray();
        char[] orderlyChar = orderlyStr.toCharArray();
        char[] disorderlyChar = disorderlyStr.toCharArray();
        for (int i = 0; i < noteIdChar.length; i++) {
            for (int j = 0; j < orderlyChar.length; j++) {
                if (noteIdChar[i] == orderlyChar[j]) {
                    noteIdChar[i] = disorderlyChar[j];
                    break;
                }
            }
        }
        return new String(noteIdChar);
    }

    public static String reductionNoteId(String noteId) {
        // Looks each character up in disorderlyStr and writes the orderlyStr character at that
        // index, the reverse direction of encryptionNoteId.
        char[] noteIdChar = noteId.toCharArray();
        char[] orderlyChar = orderlyStr.toCharArray();
        char[] disorderlyChar = disorderlyStr.toCharArray();

        for (int i = 0; i < noteIdChar.length; i++) {
            for (int j = 0; j < disorderlyChar.length; j++) {
                if (noteIdChar[i] == disorderlyChar[j]) {
                    noteIdChar[i] = orderlyChar[j];
                    break;
                }
            }
        }
        return new String(noteIdChar);
    }

    /**
     * 分享时拼接NoteInfo中的poi点字，加书名号
     * @param noteInfo
     * @return
     */
    public static String getSharePoiStr(NoteInfo noteInfo) {
        String poiStr = "";
        // Returns an empty string when ext, poi or the name is missing; a null noteInfo throws.
        if (noteInfo.ext != null && noteInfo.ext.poi != null) {
            StringBuilder sb = new StringBuilder();
            if (TextUtils.isEmpty(noteInfo.ext.poi.name) == false) {
                sb.append(noteInfo.ext.poi.name);
            }
            if (TextUtils.isEmpty(sb.toString()) == false) {
                poiStr = "【" + sb.toString() + "】";
            }
        }
        return poiStr;
    }

    /**
     * 32位MD5加密
     *
     * @param content
     * @return
     */
    public static String getMD5(String content) {
        String md5 = null;
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] btInput = content.getBytes("utf-8");
            MessageDigest mdInst = MessageDigest.getInstance("MD5");

            mdInst.update(btInput);
            byte[] md = mdInst.digest();

            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte digestByte = md[i];
                // The byte is promoted to a sign-extended int, so the mask keeps only the high
                // four bits; a byte of 0xA3 writes 'A' then '3'.
                str[k++] = hexDigits[digestByte >>> 4 & 0xf];
                str[k++] = hexDigits[digestByte & 0xf];
            }
            md5 = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5;
    }
}
