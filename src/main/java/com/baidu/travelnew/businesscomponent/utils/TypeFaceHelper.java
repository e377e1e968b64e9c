/*
 * Lazily loads two font assets into static caches, so each asset file is read only on its first
 * call and every later call returns that same Typeface, ignoring the context passed.
 */
package com.baidu.travelnew.businesscomponent.utils;

import android.content.Context;
import android.graphics.Typeface;

public class TypeFaceHelper {

    private static Typeface sFzlwTypeface;
    private static Typeface sFzlTypeface;

    public static Typeface getFzlwTypeface(Context context) {
        if (sFzlwTypeface == null) {
            sFzlwTypeface = Typeface.createFromAsset(context.getAssets(), "FZLTZHK.TTF");
        }
        return sFzlwTypeface;
    }

    public static Typeface getFzlTypeface(Context context) {
        if (sFzlTypeface == null) {
            sFzlTypeface = Typeface.createFromAsset(context.getAssets(), "FZLTHK.TTF");
        }
        return sFzlTypeface;
    }
}
