// Stand-in for the Baidu client update SDK (com.baidu.clientupdate): asks the app's server stand-in for the
// newest version, GET <host>/common/ajax/checkupdate?version_code=<installed versionCode>&osname=&typeid=&from=
// (host = the app's KsConfig.getHost(), read from travel.properties at start), answering {errno, errmsg, data:{status ("1" newer, "0" not),
// is_force_update, version_name, version_code, changelog, down_url}}. checkUpdate reports on the main looper:
// onCompleted with the data's status, force flag, changelog and download URL; onError when errno is not 0;
// onException when the server can't be read.
// startDownload writes the package to files/update/ and broadcasts, to this app only, the actions
// com.baidu.clientupdate.download.PROGRESS_CHANGE (extra "progress", 0..100) and STATUS_CHANGE (state
// FINISH or FAILED), each with the Download as extra "download". No RSA check, no patching, no install.
package com.baidu.clientupdate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadState;
import com.baidu.travelnew.businesscomponent.config.KsConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ClientUpdater {
    private static final String ACTION_DOWNLOAD_PROGRESS = "com.baidu.clientupdate.download.PROGRESS_CHANGE";
    private static final String ACTION_DOWNLOAD_STATE = "com.baidu.clientupdate.download.STATUS_CHANGE";

    private static ClientUpdater sInstance;

    private Context mContext;
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mOsName = "";
    private String mTypeId = "";
    private String mFrom = "";

    private ClientUpdater(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** One updater; it follows the application of the latest caller (a new one in each Robolectric test). */
    public static synchronized ClientUpdater getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ClientUpdater(context);
        } else {
            sInstance.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return sInstance;
    }

    public void setOsName(String osName) {
        mOsName = osName;
    }

    public void setTypeId(String typeId) {
        mTypeId = typeId;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    /** Accepted; the stand-in installs nothing. */
    public void setFileProvider(String authority) {
    }

    /** Accepted; the stand-in checks no signature. */
    public void setUseRSA(boolean useRSA) {
    }

    public void setUseCFG(boolean useCFG) {
    }

    public void setDownloadPublicKey(boolean download) {
    }

    /** The stand-in checks only when asked, so there is no automatic check to cancel. */
    public void cancelAutoCheckUpdate() {
    }

    public void checkUpdate(final IClientUpdaterCallback callback) {
        HttpUrl base = HttpUrl.parse(KsConfig.getHost() + "/common/ajax/checkupdate");
        if (base == null) {
            deliverException(callback, "no app host (KsConfig)");
            return;
        }
        HttpUrl url = base.newBuilder().addQueryParameter("version_code", String.valueOf(installedVersionCode()))
                .addQueryParameter("osname", nonNull(mOsName))
                .addQueryParameter("typeid", nonNull(mTypeId)).addQueryParameter("from", nonNull(mFrom)).build();
        mClient.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverException(callback, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                final JSONObject json;
                try {
                    json = new JSONObject(response.body().string());
                } catch (IOException | JSONException e) {
                    deliverException(callback, e.toString());
                    return;
                } finally {
                    response.close();
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data = json.optJSONObject("data");
                        if (json.optInt("errno", -1) != 0 || data == null) {
                            callback.onError(json);
                        } else {
                            callback.onCompleted(toInfo(data), null);
                        }
                    }
                });
            }
        });
    }

    public void startDownload(ClientUpdateInfo info, String savePath) {
        download(info.mDownurl, savePath);
    }

    public void startPatchDownload(ClientUpdateInfo info, String savePath) {
        download(info.mPatchDownUrl, savePath);
    }

    private ClientUpdateInfo toInfo(JSONObject data) {
        ClientUpdateInfo info = new ClientUpdateInfo();
        info.mStatus = data.optString("status", "0");
        info.mIsForceUpdate = data.optString("is_force_update", "0");
        info.mChangelog = data.optString("changelog", "");
        info.mDownurl = data.optString("down_url", null);
        return info;
    }

    private long installedVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void download(String url, String savePath) {
        File dir = savePath != null ? new File(savePath) : new File(mContext.getFilesDir(), "update");
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        final File file = new File(dir, TextUtils.isEmpty(name) ? "update.apk" : name);
        final Download download = new Download();
        download.mSourceKey = mContext.getPackageName() + ":" + url;
        download.mSavedPath = file.getAbsolutePath();
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            finish(download, DownloadState.FAILED);
            return;
        }
        mClient.newCall(new Request.Builder().url(httpUrl).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(download, DownloadState.FAILED);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = false;
                try {
                    if (response.isSuccessful()) {
                        writeFile(response.body(), file, download);
                        ok = true;
                    }
                } catch (IOException e) {
                    file.delete();
                } finally {
                    response.close();
                }
                finish(download, ok ? DownloadState.FINISH : DownloadState.FAILED);
            }
        });
    }

    private void writeFile(ResponseBody body, File file, Download download) throws IOException {
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        long total = body.contentLength();
        long written = 0;
        int reported = -1;
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                int progress = total > 0 ? (int) (written * 100 / total) : 0;
                if (progress != reported) {
                    reported = progress;
                    broadcastProgress(download, progress);
                }
            }
        } finally {
            out.close();
        }
        if (reported != 100) {
            broadcastProgress(download, 100);
        }
    }

    private void broadcastProgress(Download download, int progress) {
        Intent intent = new Intent(ACTION_DOWNLOAD_PROGRESS);
        intent.putExtra("download", download);
        intent.putExtra("progress", progress);
        broadcast(intent);
    }

    private void finish(Download download, DownloadState state) {
        download.mState = state;
        Intent intent = new Intent(ACTION_DOWNLOAD_STATE);
        intent.putExtra("download", download);
        broadcast(intent);
    }

    private void broadcast(final Intent intent) {
        intent.setPackage(mContext.getPackageName());
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mContext.sendBroadcast(intent);
            }
        });
    }

    private void deliverException(final IClientUpdaterCallback callback, final String message) {
        final JSONObject exception = new JSONObject();
        try {
            exception.put("exception", message);
        } catch (JSONException ignored) {
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onException(exception);
            }
        });
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
