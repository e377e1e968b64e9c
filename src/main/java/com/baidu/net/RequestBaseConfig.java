/*
 * Shared helpers for config classes that flatten a string map into key=value pairs joined by a
 * separator, such as "&" for params or ";" for cookies.
 */
package com.baidu.net;

import com.baidu.common.helper.CharsetHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 请求配置基类，集中构建公共的功能方法
 */
public abstract class RequestBaseConfig {

    protected static final String PARAMS_SEPARATOR = "&";

    protected static final String COOKIE_SEPARATOR = ";";

    /**
     * Entries follow the map's iteration order, with the separator only between them. When value
     * is true, only values are URL-encoded as UTF-8; keys are not. Example: {a="x y", b="1"} with
     * "&" and true gives "a=x+y&b=1", and an empty map gives "".
     */
    protected static String buildMap(Map<String, String> maps, String separator, boolean value) {
        StringBuilder buildString = new StringBuilder();
        int index = 0;
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            if (index != 0) {
                buildString.append(separator);
            }
            index ++;
            buildString.append(entry.getKey());
            if (value) {
                buildString.append("=").append(encode(entry.getValue()));
            } else {
                buildString.append("=").append(entry.getValue());
            }
        }
        return buildString.toString();
    }

    private static String encode(String key) {
        try {
            // UTF-8 is a required Java charset, so the checked exception is only rewrapped as
            // unchecked.
            return URLEncoder.encode(key, CharsetHelper.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

}
