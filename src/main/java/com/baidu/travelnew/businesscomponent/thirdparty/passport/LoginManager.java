/*
 * Wraps the passport SDK for the app: setup, SMS-based web login, social login redirection,
 * logout, session queries and the account center page. initSapiAccountManager has to run before
 * the other methods. It stores the activity class that the social-login and bind Intents target,
 * and it initializes the SapiAccountManager that isLogin, getSapiAccount and logout query. A
 * successful login installs a new RequestHandler into CCHttpConfig and posts the string
 * "event_login" on the default EventBus. Logout posts "event_logout" and clears cookies through
 * BCCookieManager.
 */
package com.baidu.travelnew.businesscomponent.thirdparty.passport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.callback.AccountCenterCallback;
import com.baidu.sapi2.callback.ImageCropCallback;
import com.baidu.sapi2.callback.WebSocialLoginCallback;
import com.baidu.sapi2.dto.AccountCenterDTO;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.result.AccountCenterResult;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;
import com.baidu.sapi2.utils.enums.BiometricType;
import com.baidu.sapi2.utils.enums.FastLoginFeature;
import com.baidu.sapi2.utils.enums.SocialType;
import com.baidu.travelnew.businesscomponent.cookie.BCCookieManager;
import com.baidu.travelnew.businesscomponent.thirdparty.ThirdPartyConfig;
import com.baidu.travelnew.businesscomponent.utils.RequestHandler;
import com.baidu.travelnew.corecomponent.bridging.netbridge.config.CCHttpConfig;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;

public class LoginManager {
    /**
     * Declared volatile so that, with the double-checked locking in instance(), a thread that
     * reads a non-null value sees a fully constructed object.
     */
    private static volatile LoginManager mInstance;
    private LoginManager() {

    }
    public static LoginManager instance() {
        if (null == mInstance) {
            synchronized (LoginManager.class) {
                // This second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (null == mInstance) {
                    mInstance = new LoginManager();
                }
            }
        }
        return mInstance;
    }
    private ImageCropCallback.ImageCropResult imageCropResult;
    /**
     * Holds the target activity for the Weixin Intents built in login and openAccountCenter. It
     * stays null until initSapiAccountManager runs.
     */
    private Class<?> wxEntryActivityClass;

    public static final String EXTRA_LOAD_WEIXIN = "extra_load_weixin";

    /**
     * 用户登录组建
     */
    public static final String EXTRA_LOGIN_COMPONENT = "extra_login_component";
    /**
     * 跳转来源
     */
    public static final String EXTRA_PARAM_FROM_BUSINESS = "extra_business_from";
    /**
     * 业务类型值：账号中心
     */
    public static final int BUSINESS_FROM_ACCOUNT_CENTER = 1;
    /**
     * 微信登录跳转自动登录的url
     */
    public static final String EXTRA_WEIIXIN_BIND_URL = "extra_weixin_bind_url";
    /**
     * 微信登录成功的广播action
     */
    public static final String WX_LOGIN_SUCCESS_ACTION = "com.baidu.sapi2.action.wxlogin";

    public static final NameValuePair HIDE_PERSONAL_DATA = new BasicNameValuePair("personalData", "0");

    private static final int REQUEST_CROP_IMAGE = 1003;

    /**
     * 初始化登陆模块
     * @param context 上下文
     * @param cls 微信回跳Activity
     */
    public void initSapiAccountManager(Context context, Class<?> cls) {
        // Stored before the SDK is configured, so the class is set for any later Intent.
        wxEntryActivityClass = cls;
        // The configuration forces HTTPS on the configured domain, enables liveness-based face
        // login and Weixin SSO, and turns debug off.
        SapiConfiguration sapiConfiguration = new SapiConfiguration.Builder(context)
                .setProductLineInfo("baidulvyou_new", "YOUR_PASSPORT_APP_ID", "YOUR_PASSPORT_SIGN_KEY")
                .setRuntimeEnvironment(ThirdPartyConfig.Passport.DOMAIN.forceHttps(true))
                .biometricTypeSupport(BiometricType.LIVENESS_RECOG) // 百度人脸识别
                .setSupportFaceLogin(true) // 人脸登录
                .sofireSdkConfig("YOUR_SOFIRE_APP_KEY", "YOUR_SOFIRE_SECRET_KEY", 1)
                .fastLoginSupport(FastLoginFeature.TX_WEIXIN_SSO) //微信SSO
                .wxAppID("YOUR_WEIXIN_APP_ID") //微信SSO
                .debug(false)
                .build();

        // Every later SapiAccountManager call in this class, such as isLogin, getSession and
        // logout, relies on this init.
        SapiAccountManager.getInstance().init(sapiConfiguration);
    }

    /**
     * 登陆
     * @param activity 要显示登陆界面的Activity
     */
    public void login(Activity activity) {
        PassportSDK passportSDK = PassportSDK.getInstance();
        // 获得标准登陆，并指定登陆类型为短信登陆
        WebLoginDTO webLoginDTO = new WebLoginDTO();
        // This login type selects the SMS login page.
        webLoginDTO.loginType = "extra_login_with_sms";
        passportSDK.startLogin(new WebAuthListener() {
            @Override
            public void beforeSuccess(SapiAccount sapiAccount) {

            }
            
            @Override
            public void onSuccess(WebAuthResult webAuthResult) {
                // The new RequestHandler is installed only after a successful login. Subscribers
                // then learn of the login through the plain string event.
                CCHttpConfig.initRequestHandler(new RequestHandler());
                EventBus.getDefault().post("event_login");
            }
            
            @Override
            public void onFailure(WebAuthResult webAuthResult) {

            }
        }, webLoginDTO);

            // Registered right after the login page is requested. It reacts only to messages whose
            // what equals the WEIXIN social type and ignores all others.
            passportSDK.setWebSocialLoginCallback(new WebSocialLoginCallback() {
                @Override
                public void handleSocialLogin(Message message) {
                    if (message.what == SocialType.WEIXIN.getType()) {
                        // 重新定制一下跳转该登录界面之前原本想要进入的页面。
                        Intent newIntent = new Intent(activity, wxEntryActivityClass);
                        newIntent.putExtra(EXTRA_LOAD_WEIXIN, true);
                        // The Intent carries the flag EXTRA_LOAD_WEIXIN=true and the component
                        // name of the activity that started login.
                        newIntent.putExtra(EXTRA_LOGIN_COMPONENT, activity.getComponentName());
                        activity.startActivity(newIntent);
                    }
                }
            });
    }

    public void logout() {
        // Ends the SDK session first, then notifies subscribers with "event_logout", then removes
        // all cookies.
        SapiAccountManager.getInstance().logout();
        EventBus.getDefault().post("event_logout");
        BCCookieManager.instance().removeAllCookies();
    }

    /**
     * 检查是否登陆
     */
    public boolean isLogin() {
        return SapiAccountManager.getInstance().isLogin();
    }

    /**
     * 获得session
     */
    public SapiAccount getSapiAccount() {
        return SapiAccountManager.getInstance().getSession();
    }

    /**
     * 获得令牌
     */
    public String getBduss() {
        SapiAccount sapiAccount = getSapiAccount();
        // Returns "" instead of null when there is no session or the token is empty, so callers
        // always get a non-null string. getUid follows the same rule.
        return sapiAccount != null && !TextUtils.isEmpty(sapiAccount.bduss) ? sapiAccount.bduss : "";
    }

    /**
     * 获得用户id
     */
    public String getUid() {
        SapiAccount sapiAccount = getSapiAccount();
        return sapiAccount != null && !TextUtils.isEmpty(sapiAccount.uid) ? sapiAccount.uid : "";
    }

    /**
     * 打开用户中心
     * @param activity 调用服务的Activity
     */
    public void openAccountCenter(final Activity activity) {
        String bduss = getBduss();
        if (bduss != null) {
            AccountCenterDTO accountCenterDTO = new AccountCenterDTO();
            accountCenterDTO.bduss = bduss;
            // Adds the SDK's own HIDE_PERSONAL_DATA parameter to the request's parameter list.
            accountCenterDTO.paramsList.add(AccountCenterDTO.HIDE_PERSONAL_DATA);
            PassportSDK.getInstance().loadAccountCenter(new AccountCenterCallback() {
                @Override
                public void onFinish(AccountCenterResult accountCenterResult) {

                }

                @Override
                public void onSocialBind(String url) {
                    // A bind request from the account center opens the same entry activity. It
                    // marks the source as BUSINESS_FROM_ACCOUNT_CENTER (1) and passes the bind URL
                    // for that activity to load.
                    Intent newIntent = new Intent(activity, wxEntryActivityClass);
                    newIntent.putExtra(EXTRA_LOAD_WEIXIN, true);
                    newIntent.putExtra(EXTRA_PARAM_FROM_BUSINESS, BUSINESS_FROM_ACCOUNT_CENTER);
                    newIntent.putExtra(EXTRA_WEIIXIN_BIND_URL, url);
                    activity.startActivity(newIntent);
                }
            }, accountCenterDTO);
        }
    }
}
