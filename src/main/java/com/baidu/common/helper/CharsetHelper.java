/*
 * Holds one shared UTF-8 Charset, looked up once, for byte and string conversions.
 */
package com.baidu.common.helper;

import java.nio.charset.Charset;

/**
 * 字符集常量
 */
public class CharsetHelper {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
}
