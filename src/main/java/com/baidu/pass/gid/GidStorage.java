/*
 * Persists GID-related state in the bdg_system preferences file and reads a login account from the
 * sapi_system file. Plain values go through typed put and get helpers with fixed defaults. The GID
 * and DID tokens pass through EncryptUtils on the way in and out, and the report config is kept as
 * the JSON string from ReportConfig.toJson. getBduss reads the account, decrypting its encrypted
 * form with an AES key derived from the package, and then takes the bduss field from its JSON. One
 * instance, built from the first context passed in, is shared by the whole process.
 */
package com.baidu.pass.gid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.android.common.security.Base64;
import com.baidu.pass.gid.base.utils.CommonUtils;
import com.baidu.pass.ndid.base.utils.AesCipher;
import com.baidu.pass.ndid.base.utils.EncryptUtils;
import com.baidu.pass.ndid.base.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * gid 相关数据的本地存储
 */
public class GidStorage {

    /**
     * These two keys are only read, and only from sapi_system. The encrypted form is preferred
     * over the plain one.
     */
    private static final String KEY_CURRENT_ACCOUNT = "current_account";
    private static final String KEY_EN_CURRENT_ACCOUNT = "en_current_account";

    private static final String KEY_PRIVATE_KEY_ID = "private_key_id";
    private static final String KEY_PRIVATE_KEY_MAP = "private_key_map";
    private static final String KEY_GID_TOKEN = "gid_token";
    private static final String KEY_DID_TOKEN = "did_token";
    private static final String KEY_OPTION = "option";
    private static final String KEY_LAST_REPORT_TIME = "last_report_time";
    private static final String KEY_NETWORK_TYPE = "network_type";
    private static final String KEY_USER_AGENT = "user_agent";
    private static final String KEY_REP_GRAY = "rep_gray";
    private static final String KEY_UPDATE_CONFIG_DATE = "update_config_date";

    /**
     * Static, so once derived the key is reused by every later getBduss call in the process.
     */
    private static String cachedAesKey;
    private static GidStorage instance;
    private SharedPreferences bdgPrefs;
    private SharedPreferences sapiPrefs;
    private Context context;

    /**
     * 获取GidStorage实例
     *
     * @param context
     * @return
     */
    public static GidStorage getInstance(Context context) {
        // The context from the first call is kept for the life of the process. Later calls get the
        // same instance and their argument is ignored.
        synchronized (GidStorage.class) {
            if (instance == null) {
                instance = new GidStorage(context);
            }
        }
        return instance;
    }

    private GidStorage(Context context) {
        this.context = context;
        // Values are written only to bdg_system; nothing in this class writes to sapi_system.
        bdgPrefs = this.context.getSharedPreferences("bdg_system", Context.MODE_PRIVATE);
        sapiPrefs = this.context.getSharedPreferences("sapi_system", Context.MODE_PRIVATE);
    }

    private void putString(String key, String value) {
        // apply, available from API 9, writes to disk asynchronously; older releases fall back to
        // the blocking commit. Every put helper below makes the same choice.
        if (Build.VERSION.SDK_INT > 8) {
            bdgPrefs.edit().putString(key, value).apply();
        } else {
            bdgPrefs.edit().putString(key, value).commit();
        }
    }

    private void putInt(String key, int value) {
        if (Build.VERSION.SDK_INT > 8) {
            bdgPrefs.edit().putInt(key, value).apply();
        } else {
            bdgPrefs.edit().putInt(key, value).commit();
        }
    }

    private void putLong(String key, long value) {
        if (Build.VERSION.SDK_INT > 8) {
            bdgPrefs.edit().putLong(key, value).apply();
        } else {
            bdgPrefs.edit().putLong(key, value).commit();
        }
    }

    private void putBoolean(String key, boolean value) {
        if (Build.VERSION.SDK_INT > 8) {
            bdgPrefs.edit().putBoolean(key, value).apply();
        } else {
            bdgPrefs.edit().putBoolean(key, value).commit();
        }
    }

    private String getString(String key) {
        // A missing key reads as the empty string, which the getters treat as "not stored".
        return bdgPrefs.getString(key, "");
    }

    private boolean getBoolean(String key, boolean defVal) {
        return bdgPrefs.getBoolean(key, defVal);
    }

    private int getInt(String key, int defVal) {
        return bdgPrefs.getInt(key, defVal);
    }

    private long getLong(String key, long defVal) {
        return bdgPrefs.getLong(key, defVal);
    }

    /**
     * 保存gid上报配置
     *
     * @param reportConfig reportConfig
     */
    public void saveConfig(ReportConfig reportConfig) {
        putString(KEY_OPTION, reportConfig.toJson());
    }

    /**
     * 获取gid上报配置
     *
     * @return config
     */
    public ReportConfig getConfig() {
        // When the JSON is missing or cannot be parsed, this falls back to new ReportConfig(). Its
        // field defaults (timeFreq 1, repGray 0) differ from the defaults fromJson gives absent
        // keys (24 and DEFAULT_REP_GRAY).
        String config = getString(KEY_OPTION);
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject obj = new JSONObject(config);
                return ReportConfig.fromJson(obj);
            } catch (JSONException e) {
                LogUtil.e(e);
            }
        }
        return new ReportConfig();
    }

    /**
     * 保存私钥
     *
     * @param keyMap
     */
    public void savePrivateKeyMap(Map<Integer, String> keyMap) {
        // A null or empty map leaves the previously stored map untouched.
        if (keyMap == null || keyMap.size() == 0) {
            return;
        }
        JSONObject obj = new JSONObject();
        for (Map.Entry<Integer, String> entry : keyMap.entrySet()) {
            try {
                // Integer keys become JSON string keys; for example {1="k"} is stored as
                // {"1":"k"}, and getPrivateKeyMap parses them back.
                obj.put(entry.getKey() + "", entry.getValue());
            } catch (JSONException e) {
                LogUtil.e(e);
            }
        }
        putString(KEY_PRIVATE_KEY_MAP, obj.toString());
    }

    /**
     * 获取私钥
     *
     * @return privateKeyMap
     */
    public Map<Integer, String> getPrivateKeyMap() {
        Map<Integer, String> keyMap = new HashMap<Integer, String>();
        try {
            String json = getString(KEY_PRIVATE_KEY_MAP);
            if (!TextUtils.isEmpty(json)) {
                JSONObject obj = new JSONObject(json);
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String privateKey = obj.optString(key);
                    // Entries whose key or value is empty are skipped. Only JSONException is
                    // caught, so a non-numeric key would make parseInt throw to the caller; keys
                    // written by savePrivateKeyMap are always numeric.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(privateKey)) {
                        keyMap.put(Integer.parseInt(key), privateKey);
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        return keyMap;
    }

    /**
     * 保存私钥id
     *
     * @param keyId
     */
    public void savePrivateKeyId(int keyId) {
        putInt(KEY_PRIVATE_KEY_ID, keyId);
    }

    /**
     * 获取私钥id
     *
     * @return keyId
     */
    public int getPrivateKeyId() {
        // Defaults to 1, the same default ReportConfig.fromJson uses for key_id.
        return getInt(KEY_PRIVATE_KEY_ID, 1);
    }

    /**
     * 保存gid
     *
     * @param gid
     */
    public void saveGidToken(String gid) {
        // The token is stored only in encrypted form, and getGidToken reverses it.
        gid = EncryptUtils.encrypt(context, gid);
        putString(KEY_GID_TOKEN, gid);
    }

    /**
     * 获取gid
     *
     * @return gid
     */
    public String getGidToken() {
        String gid = EncryptUtils.decrypt(context, getString(KEY_GID_TOKEN));
        // A null or empty decrypted value is returned as the empty string, so callers never get
        // null.
        return TextUtils.isEmpty(gid) ? "" : gid;
    }

    /**
     * 保存 DID Token
     * 
     * @param did
     */
    public void saveDidToken(String did) {
        did = EncryptUtils.encrypt(context, did);
        putString(KEY_DID_TOKEN, did);
    }

    /**
     * 获取 DID Token
     *
     * @return
     */
    public String getDidToken() {
        String did = EncryptUtils.decrypt(context, getString(KEY_DID_TOKEN));
        // Returned exactly as decrypt gives it, without the empty-string step that getGidToken
        // applies.
        return did;
    }

    /**
     * 保存最后一次上报时间
     *
     * @param reportTime reportTime
     */
    public void saveLastReportTime(long reportTime) {
        putLong(KEY_LAST_REPORT_TIME, reportTime);
    }

    /**
     * 获取最后一次上报时间
     *
     * @return reportTime
     */
    public long getLastReportTime() {
        // Defaults to 0 when never saved, so the first elapsed-time check in
        // BaiduGIDManager.getGID passes.
        return getLong(KEY_LAST_REPORT_TIME, 0L);
    }

    /**
     * 保存最后一次网络类型
     *
     * @param type type
     */
    public void saveNetworkType(int type) {
        putInt(KEY_NETWORK_TYPE, type);
    }

    /**
     * 获取最后一次网络类型
     *
     * @return type
     */
    public int getNetworkType() {
        // Returns -1 when no type has been saved.
        return getInt(KEY_NETWORK_TYPE, -1);
    }

    /**
     * 保存user agent
     *
     * @param agent
     */
    public void saveUserAgent(String agent) {
        putString(KEY_USER_AGENT, agent);
    }

    /**
     * 获取user agent
     *
     * @return agent
     */
    public String getUserAgent() {
        return getString(KEY_USER_AGENT);
    }

    /**
     * 保存灰度决策
     *
     * @param repGray
     */
    public void saveRepGray(int repGray) {
        putInt(KEY_REP_GRAY, repGray);
    }

    /**
     * 获取灰度决策
     *
     * @return
     */
    public int getRepGray() {
        // Without a saved value this falls back to ReportConfig.DEFAULT_REP_GRAY, not to 0.
        return getInt(KEY_REP_GRAY, ReportConfig.DEFAULT_REP_GRAY);
    }

    /**
     * 保存更新配置的日期
     *
     * @param date
     */
    public void saveUpdateConfigDate(int date) {
        putInt(KEY_UPDATE_CONFIG_DATE, date);
    }

    /**
     * 获取更新配置的日期
     *
     * @return
     */
    public int getUpdateConfigDate() {
        // Returns 0 when no date has been saved.
        return getInt(KEY_UPDATE_CONFIG_DATE, 0);
    }

    /**
     * 获取Bduss
     *
     * @return
     */
    public synchronized String getBduss() {
        // A missing account, a failed decryption or malformed JSON all yield the empty string,
        // never null. A null from decrypt also counts as empty below.
        String bduss = "";
        String account = sapiPrefs.getString(KEY_EN_CURRENT_ACCOUNT, "");
        if (!TextUtils.isEmpty(account)) {
            // The encrypted account is decrypted with the package-derived key. The plain
            // current_account is read only when no encrypted one exists.
            account = decrypt(account, getCachedAesKey());
        } else {
            if (!TextUtils.isEmpty(sapiPrefs.getString(KEY_CURRENT_ACCOUNT, ""))) {
                account = sapiPrefs.getString(KEY_CURRENT_ACCOUNT, "");
            }
        }
        if (!TextUtils.isEmpty(account)) {
            try {
                JSONObject json = new JSONObject(account);
                bduss = json.optString("bduss");
            } catch (JSONException e) {
            }
        }
        return bduss;
    }

    // 由包名派生解密用的 16 位密钥，并缓存
    private String getCachedAesKey() {
        // Recomputed on each call while the cache is still empty. The key is the first 16
        // characters of CommonUtils.digest applied to the package name joined with
        // getPackageSign's result. decrypt uses those characters as the key bytes and, reversed,
        // as the IV.
        if (TextUtils.isEmpty(cachedAesKey)) {
            try {
                cachedAesKey = CommonUtils.digest((context.getPackageName() + CommonUtils.getPackageSign(context, context.getPackageName())).getBytes("UTF-8")).substring(
                        0, 16);
            } catch (UnsupportedEncodingException e) {
                LogUtil.e(e);
            }
        }
        return cachedAesKey;
    }

    /**
     * 解密
     *
     * @param target
     * @param key
     * @return
     */
    public static String decrypt(String target, String key) {
        // Empty input returns null, while any failure during decoding or decryption returns the
        // empty string. getBduss treats both as "no account".
        if (TextUtils.isEmpty(target)) {
            return null;
        }
        String result = "";
        try {
            byte[] contentData = Base64.decode(target.getBytes());
            // The IV is the key reversed; for example, key "abcdefghijklmnop" gives IV
            // "ponmlkjihgfedcba".
            String aesIv = new StringBuffer(key).reverse().toString();
            AesCipher localAesCrypt = new AesCipher("AES/CBC/NoPadding");
            byte[] decryptData = localAesCrypt.decrypt(contentData, aesIv, key.getBytes());
            // The decrypted bytes are Base64 text themselves, so they are decoded a second time.
            // trim then drops leading and trailing characters up to U+0020, NUL included.
            result = new String(Base64.decode(decryptData), "UTF-8").trim();
        } catch (Throwable t) {
            LogUtil.d("SAPI", t.toString());
        }
        return result;
    }

}
