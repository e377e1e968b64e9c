// Stand-in for the Baidu passport SDK (com.baidu.sapi2): keeps the signed-in session in SharedPreferences,
// so it survives restarts.
package com.baidu.sapi2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SapiAccountManager {
    private static final String PREFS = "sapi_account";
    private static final String KEY_BDUSS = "bduss";
    private static final String KEY_UID = "uid";

    private static final SapiAccountManager INSTANCE = new SapiAccountManager();

    private SapiConfiguration mConfiguration;

    private SapiAccountManager() {
    }

    public static SapiAccountManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(SapiConfiguration configuration) {
        mConfiguration = configuration;
    }

    SapiConfiguration getConfiguration() {
        if (mConfiguration == null) {
            throw new IllegalStateException("SapiAccountManager.init must be called first");
        }
        return mConfiguration;
    }

    private SharedPreferences prefs() {
        return getConfiguration().context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The current session, or null when nobody is signed in. */
    public SapiAccount getSession() {
        SharedPreferences prefs = prefs();
        String bduss = prefs.getString(KEY_BDUSS, null);
        if (TextUtils.isEmpty(bduss)) {
            return null;
        }
        SapiAccount account = new SapiAccount();
        account.bduss = bduss;
        account.uid = prefs.getString(KEY_UID, null);
        return account;
    }

    public boolean isLogin() {
        return getSession() != null;
    }

    void validate(SapiAccount account) {
        prefs().edit().putString(KEY_BDUSS, account.bduss).putString(KEY_UID, account.uid).commit();
    }

    public void logout() {
        prefs().edit().clear().commit();
    }
}
