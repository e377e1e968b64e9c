/*
 * Sets up a native signing module and uses it to sign network requests. init stores the Context
 * and the process flag once. syncSign then gets a pair of signs, either from preferences or by
 * generating sign A natively and fetching sign B from the server. verifySign hands the pair to
 * native code, and on success saves it and starts the NetQueue. getSign signs strings only after
 * that succeeds, trying syncSign once if needed, while resetAntiSpam clears the pair so the next
 * sync builds a new one. All state sits in static fields shared by every caller.
 */
package com.baidu.travelnew.businesscomponent.network;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.common.helper.LogHelper;
import com.baidu.net.NetQueue;
import com.baidu.net.NetResponse;
import com.baidu.travelnew.businesscomponent.config.KsConfig;
import com.baidu.travelnew.businesscomponent.gen.model.AntiSpamV1Model;
import com.baidu.travelnew.businesscomponent.gen.request.AntiSpamV1Request;
import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;
import com.baidu.travelnew.corecomponent.utils.CCLogUtil;

import java.io.File;

public class AntiSpam {
    private static final String TAG = AntiSpam.class.getSimpleName();
    /**
     * Set only by verifySign from the native result and cleared by resetAntiSpam. Every signing
     * path checks it.
     */
    private static volatile boolean mIsSuccess = false;
    /**
     * Stays true while a sync runs, including the wait for the async sign B response, so
     * concurrent syncSign calls return at once.
     */
    private static volatile boolean mIsSync = false;
    private static boolean mIsInit = false;
    private static Context mContext;
    private static boolean mIsMainProcess;
    public static final String KEY_ANTISPAM_SIGN_A = "KEY_ANTISPAM_SIGN_A";
    public static final String KEY_ANTISPAM_SIGN_B = "KEY_ANTISPAM_SIGN_B";

    static {
        // If loading by name fails, the library is loaded from the app's fixed lib path, but only
        // when that file exists. Otherwise later native calls throw UnsatisfiedLinkError, which
        // syncSign and getSign catch.
        try {
            System.loadLibrary("anti_spam");
        } catch (UnsatisfiedLinkError error) {
            File libFile = new File("/data/data/com.baidu.travelnew/lib/libanti_spam.so");
            if (libFile.exists()) {
                System.load("/data/data/com.baidu.travelnew/lib/libanti_spam.so");
            }
        }
    }

    public static synchronized void init(Context context, boolean isMainProcess) {
        // Later calls are ignored, so the first Context and process flag stay in use. syncSign,
        // verifySign and getSign read these values.
        if (!mIsInit) {
            mIsInit = true;
            mIsMainProcess = isMainProcess;
            mContext = context;
        }
    }

    public static boolean isSuccess() {
        return mIsSuccess;
    }

    public static boolean isSync() {
        return mIsSync;
    }


    public static synchronized boolean syncSign() {
        boolean isNeedGenerateSign = false;
        // A caller arriving during a sync gets the current result instead of waiting for sign B.
        if (mIsSync) {
            return mIsSuccess;
        } else {
            mIsSync = true;

            try {
                if (!mIsSuccess) {
                    final String cuid = KsConfig.getCuid();
                    String signA = BCSPUtils.getInstance().getString(KEY_ANTISPAM_SIGN_A, "");
                    String signB = BCSPUtils.getInstance().getString(KEY_ANTISPAM_SIGN_B, "");
                    // If either stored sign is empty, as after resetAntiSpam, a fresh pair is
                    // generated.
                    isNeedGenerateSign = TextUtils.isEmpty(signA) || TextUtils.isEmpty(signB);
                    if (isNeedGenerateSign) {
                        LogHelper.d(TAG, "nativeInitAntispam start");
                        final String newSignA = AntiSpamNative.nativeInitAntispam(mContext,
                                AntiSpam.class.getName(), cuid);
                        LogHelper.d(TAG, "signA generated");
                        LogHelper.d(TAG, "nativeInitAntispam end");
                        new AntiSpamV1Request(newSignA).sendAsync(new NetResponse.Listener<AntiSpamV1Model>() {

                            @Override
                            public void onResponse(NetResponse<AntiSpamV1Model> response) {
                                if (response.isSuccess()) {
                                    String signB = response.result.data.data;
                                    if (!TextUtils.isEmpty(signB)) {
                                        // An empty sign B skips verification, so mIsSuccess keeps
                                        // its earlier value and the queue is not started here.
                                        verifySign(newSignA, signB, cuid);
                                    }
                                    if (mIsSuccess) {
                                        NetQueue.getInstance().start();
                                    }
                                } else {
                                    // A failed sign B request cancels the queued requests rather
                                    // than leaving them waiting.
                                    NetQueue.getInstance().cancelRequestsWhileAntispamInitError();
                                }
                                // Cleared here rather than in finally, because this callback runs
                                // after syncSign has already returned.
                                mIsSync = false;
                            }

                        });
                    } else {
                        verifySign(signA, signB, cuid);
                    }
                }
            } catch (Exception e) {
                LogHelper.d(TAG, "AntiSpam init failed");
                mIsSync = false;
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                mIsSync = false;
            } finally {
                // the async request callback resets the flag itself
                if (!isNeedGenerateSign) {
                    mIsSync = false;
                }
            }

            // On the generate path this is usually still false, because verification happens later
            // in the callback.
            return mIsSuccess;


        }
    }

    public static synchronized void verifySign(String signA, String signB, String cuid) {

        try {
            LogHelper.d(TAG, "nativeSetToken start");
            LogHelper.d(TAG, "signB received");
            mIsSuccess = AntiSpamNative.nativeSetToken(mContext, AntiSpam.class.getName(), cuid, signA, signB);
            if (mIsSuccess) {
                // The pair is stored only after the native side accepts it, so a rejected pair is
                // never saved for reuse.
                BCSPUtils.getInstance().put(KEY_ANTISPAM_SIGN_A, signA);
                BCSPUtils.getInstance().put(KEY_ANTISPAM_SIGN_B, signB);
                LogHelper.d(TAG, "nativeSetToken success");
                NetQueue.getInstance().start();
            }

            LogHelper.d(TAG, "nativeSetToken end");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String getSign(String unsignString) {
        // Outside the main process no signing is attempted, and the empty string is returned.
        if (!mIsMainProcess) {
            return "";
        } else {
            String result = "";

            try {
                if (mIsSuccess) {
                    LogHelper.d(TAG, "nativeGetSign start");
                    LogHelper.d(TAG, "unsignstring " + unsignString);
                    result = AntiSpamNative.nativeGetSign(AntiSpam.class.getName(), unsignString);
                    LogHelper.d(TAG, "nativeGetSign end");
                } else {

                    LogHelper.w(TAG, "AntiSpam Not Inited,Try init once");
                    // When a stored pair verifies, this finishes in the same call. When a new pair
                    // has to be fetched, mIsSuccess is still false right after, and the result
                    // stays empty.
                    AntiSpam.syncSign();
                    if (mIsSuccess) {
                        LogHelper.d(TAG, "nativeGetSign start");
                        LogHelper.d(TAG, "unsignstring " + unsignString);
                        result = AntiSpamNative.nativeGetSign(AntiSpam.class.getName(), unsignString);
                        LogHelper.d(TAG, "nativeGetSign end");
                    }
                }
            } catch (UnsatisfiedLinkError e) {
                // native library unavailable, return an empty sign
            }

            return result;
        }
    }

    public static void resetAntiSpam() {
        LogHelper.d(TAG, "resetAntiSpam");
        // Empty strings make the next syncSign treat the pair as missing and generate a new one.
        BCSPUtils.getInstance().put(KEY_ANTISPAM_SIGN_A, "");
        BCSPUtils.getInstance().put(KEY_ANTISPAM_SIGN_B, "");
        mIsSuccess = false;
    }

    public static void logSign(String signA, String signB) {
        // Writes the two signs joined together, with no separator, under the class tag.
        CCLogUtil.eTag(TAG, signA + signB);
    }

}
