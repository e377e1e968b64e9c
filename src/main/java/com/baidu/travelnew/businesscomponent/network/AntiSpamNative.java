/*
 * Declares the JNI entry points that AntiSpam loads from the anti_spam library. The first three
 * take the caller's class name.
 */
package com.baidu.travelnew.businesscomponent.network;

import android.content.Context;

public class AntiSpamNative {
    public static native boolean nativeSetToken(Context context, String className, String cuid, String signA, String signB);

    public static native String nativeInitAntispam(Context context, String className, String cuid);

    public static native String nativeGetSign(String className, String unsignString);

    public static native String generateKsToken(String digest);
}
