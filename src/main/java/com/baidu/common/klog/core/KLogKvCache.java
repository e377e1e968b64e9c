/*
 * Parses log lines written in URL-query form into lists of decoded name/value pairs. Each line
 * splits on '&', each field on '=', and only fields giving exactly two parts are kept, so
 * "x=1&y=a%20b" yields (x,"1") and (y,"a b"), while "z=" or "a=b=c" is dropped. Values are
 * URL-decoded as UTF-8.
 */
package com.baidu.common.klog.core;

import android.text.TextUtils;

import com.baidu.common.helper.LogHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class KLogKvCache extends ArrayList<BasicNameValuePair>{
    public static KLogKvCache parse(String line){
        KLogKvCache cache = new KLogKvCache();
        cache.parseInternal(line);
        return cache;
    }

    /**
     * Returns null for null or empty text, unlike the array overload, which returns an empty list;
     * split also drops trailing empty lines.
     */
    public static List<KLogKvCache> parseList(String lines){
        if(!TextUtils.isEmpty(lines)){
            return parseList(lines.split("\r\n"));
        }
        return null;
    }

    public static List<KLogKvCache> parseList(String[] lines){
        List<KLogKvCache> list = new ArrayList<>();
        if(lines != null && lines.length != 0) {
            for(String line : lines){
                KLogKvCache cache = new KLogKvCache();
                cache.parseInternal(line);
                list.add(cache);
            }
        }
        return list;
    }

    private void parseInternal(String line){
        if(!TextUtils.isEmpty(line)){
            String[] fields = line.split("&");
            if (fields != null && fields.length != 0) {
                for (String keyValue : fields) {
                    if (!TextUtils.isEmpty(keyValue)) {
                        String[] kvs = keyValue.split("=");
                        if (kvs != null && kvs.length == 2) {
                            try {
                                String value = URLDecoder.decode(kvs[1], "utf-8");
                                // A jsonArray value starting with '(' loses that char and is
                                // wrapped in brackets, so "(1,2" becomes "[1,2]".
                                if(kvs[0].equals("jsonArray") && value.startsWith("(")){
                                    value = "[" + value.substring(1) + "]";
                                }

                                add(new BasicNameValuePair(kvs[0], value));
                            } catch (UnsupportedEncodingException e) {
                                LogHelper.e(KBaseItem.class.getSimpleName(), e.getMessage());
                            }
                        }
                    }
                }
            }
        }
    }
}
