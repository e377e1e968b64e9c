// Stand-in for the Baidu common library's device id (com.baidu.android.common.util.CommonParam): the CUID is
// a random id made on first use and kept in SharedPreferences, so it stays the same across restarts.
package com.baidu.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class CommonParam {
    private static final String PREFS = "baidu_common_param";
    private static final String KEY_CUID = "cuid";

    private CommonParam() {
    }

    public static synchronized String getCUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String cuid = prefs.getString(KEY_CUID, null);
        if (cuid == null) {
            cuid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString(KEY_CUID, cuid).commit();
        }
        return cuid;
    }
}
