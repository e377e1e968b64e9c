// Stand-in for the Baidu passport SDK (com.baidu.sapi2): no login pages and no network. startLogin signs in
// the account that the app's settings name (keys passport_uid and passport_bduss of the asset
// travel.properties, a user of the app's server stand-in); the account center finishes at once.
package com.baidu.sapi2;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.sapi2.callback.AccountCenterCallback;
import com.baidu.sapi2.callback.WebSocialLoginCallback;
import com.baidu.sapi2.dto.AccountCenterDTO;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.result.AccountCenterResult;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class PassportSDK {
    private static final String SETTINGS_ASSET = "travel.properties";

    private static final PassportSDK INSTANCE = new PassportSDK();

    private WebSocialLoginCallback mWebSocialLoginCallback;

    private PassportSDK() {
    }

    public static PassportSDK getInstance() {
        return INSTANCE;
    }

    /**
     * The listener is called synchronously before this returns, unlike the SDK, which calls back
     * only after the user finishes the login page.
     */
    public void startLogin(WebAuthListener listener, WebLoginDTO webLoginDTO) {
        SapiAccountManager manager = SapiAccountManager.getInstance();
        Properties settings = readSettings(manager.getConfiguration().context);
        String uid = settings.getProperty("passport_uid");
        String bduss = settings.getProperty("passport_bduss");
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(bduss)) {
            listener.onFailure(new WebAuthResult());
            return;
        }
        SapiAccount account = new SapiAccount();
        account.uid = uid.trim();
        account.bduss = bduss.trim();
        listener.beforeSuccess(account);
        manager.validate(account);
        listener.onSuccess(new WebAuthResult());
    }

    public void setWebSocialLoginCallback(WebSocialLoginCallback callback) {
        mWebSocialLoginCallback = callback;
    }

    public void loadAccountCenter(AccountCenterCallback callback, AccountCenterDTO accountCenterDTO) {
        callback.onFinish(new AccountCenterResult());
    }

    private static Properties readSettings(Context context) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(SETTINGS_ASSET);
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException ignored) {
            // no settings: nobody to sign in
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return properties;
    }
}
