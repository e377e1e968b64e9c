/*
 * Shows a bottom-sheet share menu and sends the configured content to WeChat as a web page, a
 * mini-program card or a plain-text play code, or copies the link to the clipboard. The caller
 * builds it in order: constructor, optional setters, builder(), then show(); show() appends the
 * fromuid query parameter and only then opens the dialog. Each menu click goes through onClick to
 * a share routine, and most of those routines dismiss the shared mDialog when they finish.
 * Thumbnails are loaded asynchronously, so the WeChat request is sent from the image callback
 * rather than from the click.
 */
package com.baidu.travelnew.businesscomponent.widget.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.baidu.cloudsdk.common.imgloader.AsyncImageLoader;
import com.baidu.cloudsdk.common.imgloader.ImageManager;
import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;
import com.baidu.travelnew.businesscomponent.log.Statistics;
import com.baidu.travelnew.businesscomponent.network.BCCacheType;
import com.baidu.travelnew.businesscomponent.network.BCHttpCallback;
import com.baidu.travelnew.businesscomponent.network.BCHttpClient;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.network.BCHttpRequest;
import com.baidu.travelnew.businesscomponent.network.BCHttpResponse;
import com.baidu.travelnew.businesscomponent.network.BCHttpType;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;
import com.baidu.travelnew.businesscomponent.thirdparty.ufo.UFOManager;
import com.baidu.travelnew.businesscomponent.user.BCUserInfoManager;
import com.baidu.travelnew.businesscomponent.user.entity.BCUserInfoEntity;
import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;
import com.baidu.travelnew.businesscomponent.utils.BCStringUtil;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BCShareDialog implements View.OnClickListener {

    /**
     * Share targets; they are passed to the click statistics and select the WeChat scene or the
     * clipboard action.
     */
    public static final int FLAG_FRIEND = 0;
    public static final int FLAG_FRIEND_CIRCLE = 1;
    public static final int FLAG_PLAY_CODE = 2;
    public static final int FLAG_LINK = 3;

    /**
     * Entry points of the share; they decide the title text, whether the play-code item appears
     * and whether the server is notified.
     */
    public static final int SOURCE_DETAIL = 1;
    public static final int SOURCE_WEB = 2;
    public static final int SOURCE_MINE = 3;
    public static final int SOURCE_LSITING_PAGE = 4;

    /**
     * Content types; only FEED_TYPE_FUN_VOTE changes behaviour here (fromuid rule, vote
     * statistics, mini-program branch).
     */
    public static final int FEED_TYPE_IMAGE_TXT = 1;
    public static final int FEED_TYPE_VIDEO = 2;
    public static final int FEED_TYPE_FUN = 3;
    public static final int FEED_TYPE_LISTING_PAGE = 5;
    /**
     * Edge length in pixels of the square Glide target used to load the mini-program thumbnail.
     */
    private static final int MINI_APP_WH = 326;
    public static final int FEED_TYPE_FUN_VOTE = 6;

    /**
     * Values accepted by builder() to hide parts of the menu; any other value shows everything.
     */
    public static final String SHARE_GUEST = "1";
    public static final String SHARE_DETAILS_RIGHT_BOTTOM = "2";
    public static final String SHARE_DETAILS_RIGHT_TOP = "3";

    private static final String NOTE_ID = "note_id";

    private Context mContext;
    private Dialog mDialog;
    private final IWXAPI wxApi;
    /**
     * String fields default to "" so concatenation and contains() work when the caller passes null
     * or empty values.
     */
    private String mShareUrl = "";
    private String mShareTitle = "";
    /**
     * Unlike the other strings this keeps null when webContent is empty, and it becomes the
     * friend-share description for web and listing sources.
     */
    private String mWebContent;
    private String mShareIcon = "";
    private String mSharePlayCode;
    private LinearLayout mWechatFriend;
    private LinearLayout mWechatCircel;
    private LinearLayout mWechatFavorite;
    private LinearLayout mPlayCode;
    private LinearLayout mReport;
    private LinearLayout mCancel;
    private int mFeedType;
    private LinearLayout mReportLL;
    private String mNoteAuthor = "";
    private LinearLayout mWechat;
    private LinearLayout mShareShareTxt;
    private String mPoi = "";
    private String mNoteid = "";
    private int mSource;
    private String voteTitle = "";
    private boolean isSpecialForMini;

    /**
     * Empty or null arguments leave the field defaults in place, except mWebContent as noted; the
     * WeChat API object is created and registered once per dialog.
     */
    public BCShareDialog(Context context, String shareUrl, String noteId, String shareTitle,
        String webContent, String shareIcon, String noteAuthor,
        String poi, int feedType, int source) {
        mContext = context;
        if (!TextUtils.isEmpty(shareUrl)) {
            mShareUrl = shareUrl;
        }

        if (!TextUtils.isEmpty(noteId)) {
            mNoteid = noteId;
        }

        if (!TextUtils.isEmpty(shareTitle)) {
            mShareTitle = shareTitle;
        }

        if (!TextUtils.isEmpty(shareIcon)) {
            mShareIcon = shareIcon;
        }

        if (!TextUtils.isEmpty(noteAuthor)) {
            mNoteAuthor = noteAuthor;
        }

        if (!TextUtils.isEmpty(poi)) {
            mPoi = poi;
        }
        if (!TextUtils.isEmpty(webContent)) {
            mWebContent = webContent;
        }
        mFeedType = feedType;
        mSource = source;
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Must be called before show() to affect the fromuid rule for vote content; it also controls
     * the uid in the mini-program path.
     */
    public BCShareDialog setIsSpecialMiniApp(boolean flag) {
        isSpecialForMini = flag;
        return this;
    }

    /**
     * Title sent with the fun-vote click statistic.
     */
    public BCShareDialog setVoteFunTitle(String title) {
        voteTitle = title;
        return this;
    }

    /**
     * 添加fromuid参数，记录分享出来页面，记录分享来源
     */
    private void setWithFromUid() {
        // The uid is added for every feed type except votes, and for votes only when the special
        // mini-program flag is set; a logged-out user or empty uid leaves the URL unchanged.
        if ((mFeedType != FEED_TYPE_FUN_VOTE || isSpecialForMini)
            && LoginManager.instance().isLogin()) {
            BCUserInfoEntity userInfo = BCUserInfoManager.instance().getUserInfo();
            if (userInfo != null && !TextUtils.isEmpty(userInfo.uid)) {
                String uid = userInfo.uid;
                // Guarantees a query part exists, so "note/7" with uid 42 becomes
                // "note/7?&fromuid=42", while "note/7?a=1" becomes "note/7?a=1&fromuid=42".
                if (!mShareUrl.contains("?")) {
                    mShareUrl = mShareUrl + "?";
                }
                // Appends on each call, so calling show() twice adds the parameter twice.
                mShareUrl = mShareUrl + "&fromuid=" + uid;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Each share branch records the statistic first, then performs the share, which dismisses
        // the dialog itself.
        if (viewId == R.id.dialog_share_wechat_circle) {
            shareItemClickAlog(FLAG_FRIEND_CIRCLE);
            wechatShare(FLAG_FRIEND_CIRCLE);
        } else if (viewId == R.id.dialog_share_wechat_friend) {
            shareItemClickAlog(FLAG_FRIEND);
            wechatShare(FLAG_FRIEND);

        } else if (viewId == R.id.dialog_share_wechat_links) {
            shareItemClickAlog(FLAG_LINK);
            copyToCut();

        } else if (viewId == R.id.dialog_share_report) {
            UFOManager.instance().toReportActity(mContext);
            mDialog.dismiss();

        } else if (viewId == R.id.dialog_share_cancel) {
            mDialog.dismiss();

        } else if (viewId == R.id.dialog_share_play_code) {
            shareItemClickAlog(FLAG_PLAY_CODE);
            playCodeShare();
        }
        // For vote content every click except report, including cancel, is counted with 1 when the
        // special mini-program flag is set and 0 otherwise.
        if (viewId != R.id.dialog_share_report
                && mFeedType == FEED_TYPE_FUN_VOTE) {
            Statistics.onFunVoteShareClick(mNoteid, voteTitle,
                    isSpecialForMini ? 1 : 0);
        }
    }

    /**
     * Inflates the menu, wires clicks and creates mDialog; show() depends on mDialog existing, so
     * this must run first.
     */
    public BCShareDialog builder(String isGuest) {
        View view =
            LayoutInflater.from(mContext).inflate(R.layout.layout_bc_dialog_share, null);
        mWechatFriend = (LinearLayout) view.findViewById(R.id.dialog_share_wechat_friend);
        mWechatCircel = (LinearLayout) view.findViewById(R.id.dialog_share_wechat_circle);
        mWechatFavorite = (LinearLayout) view.findViewById(R.id.dialog_share_wechat_links);
        mPlayCode = (LinearLayout) view.findViewById(R.id.dialog_share_play_code);
        mReportLL = (LinearLayout) view.findViewById(R.id.dialog_share_report_ll);
        mReport = (LinearLayout) view.findViewById(R.id.dialog_share_report);
        mCancel = (LinearLayout) view.findViewById(R.id.dialog_share_cancel);
        mWechat = (LinearLayout) view.findViewById(R.id.dialog_share_wechat);
        mShareShareTxt = (LinearLayout) view.findViewById(R.id.dialog_share_share_txt);

        // "1" hides the WeChat row and its label text, "2" hides the report row, "3" changes
        // nothing.
        if (SHARE_GUEST.equals(isGuest)) {
            mWechat.setVisibility(View.GONE);
            mShareShareTxt.setVisibility(View.GONE);
        } else if (SHARE_DETAILS_RIGHT_BOTTOM.equals(isGuest)) {
            mReportLL.setVisibility(View.GONE);
        }

        mWechatFriend.setOnClickListener(this);
        mWechatCircel.setOnClickListener(this);
        mWechatFavorite.setOnClickListener(this);
        // The play-code item gets its listener and becomes visible only for detail and listing
        // sources, because only those can generate a code.
        if (mSource == SOURCE_DETAIL || mSource == SOURCE_LSITING_PAGE) {
            mPlayCode.setOnClickListener(this);
            mPlayCode.setVisibility(View.VISIBLE);
        }
        mReport.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        mDialog = new Dialog(mContext, R.style.DialogStyle);
        mDialog.setContentView(view);

        // Full width, content height and bottom gravity make the dialog sit as a sheet at the
        // bottom of the screen.
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        mDialog.getWindow().setAttributes(lp);
        return this;
    }

    public BCShareDialog show() {
        // Runs before showing so the copied link and the shared page both carry the fromuid
        // parameter.
        setWithFromUid();
        mDialog.show();
        return this;
    }

    /**
     * Copies the share URL, labelled with the app name, and confirms with a toast before closing.
     */
    private void copyToCut() {
        ClipboardManager clipboard =
            (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip =
            ClipData.newPlainText(mContext.getString(R.string.app_name), mShareUrl);
        clipboard.setPrimaryClip(clip);
        BCToast.showCenterToast(mContext.getString(R.string.bc_share_dialog_share_links_txt));
        mDialog.dismiss();

    }

    /**
     * Generates a play code from the author and the source number joined to the note id, for
     * example source 1 and note "abc" give "1abc", then copies it and asks whether to send it to
     * WeChat.
     */
    private void playCodeShare() {
        if (mSource == SOURCE_LSITING_PAGE) {
            mSharePlayCode =
                BCStringUtil.generatePlanPlayCode(mNoteAuthor, mSource + mNoteid);
        } else if (mSource == SOURCE_DETAIL) {
            mSharePlayCode =
                BCStringUtil.generateDetailPlayCode(mNoteAuthor, mSource + mNoteid);
        }
        // The generated code is stored locally before it is copied to the clipboard.
        BCSPUtils.getInstance().saveSelfPlayCode(mSharePlayCode);
        ClipboardManager clipboard =
            (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip =
            ClipData.newPlainText(mContext.getString(R.string.app_name), mSharePlayCode);
        clipboard.setPrimaryClip(clip);

        // The confirm dialog cannot be cancelled, so the user must either send the code or choose
        // the negative button, which overwrites the clipboard with empty text.
        final BCCommonDialog dialog = new BCCommonDialog(mContext);
        dialog.builder()
            .setTitle(mContext.getString(R.string.play_code_create_dialog_title))
            .setMsg(mContext.getString(R.string.play_code_create_dialog_msg))
            .setPositiveButton(mContext.getString(R.string.play_code_create_dialog_positive_msg),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismissDialog();
                        wechatShare(FLAG_PLAY_CODE);
                    }
                })
            .setNegativeButton(mContext.getString(R.string.bc_dialog_cannel_txt), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismissDialog();
                    ClipboardManager clipboard =
                            (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip =
                            ClipData.newPlainText(mContext.getString(R.string.app_name), "");
                    clipboard.setPrimaryClip(clip);
                }
            }).setCancelable(false).show();
        // The share menu closes at once; the confirm dialog stays open on its own.
        mDialog.dismiss();
    }

    /**
     * Picks the title by source, then sends a text message for play codes, a mini-program card for
     * eligible votes, or a web page with a loaded thumbnail otherwise.
     */
    private void wechatShare(final int flag) {
        // Without the WeChat app installed the user sees a toast and the menu closes; no event or
        // request is sent.
        if (!wxApi.isWXAppInstalled()) {
            BCToast.showCenterToast(mContext.getString(R.string.bc_share_dialog_no_weixin_client));
            mDialog.dismiss();
            return;
        }
        // Other components subscribed to the default bus are told that a WeChat share was started.
        EventBus.getDefault().post("event_wxshare_click");
        final WXMediaMessage mediaMessage = new WXMediaMessage();
        // Detail and unlisted sources format the title with the POI, falling back to a fixed
        // bracketed text when it is empty; web and listing sources use the caller's title.
        if (mSource == SOURCE_DETAIL) {
            String poi = TextUtils.isEmpty(mPoi) ? "【嘻游】" : mPoi;
            mediaMessage.title =
                String.format(mContext.getString(R.string.share_wechat_title), poi);
        } else if (mSource == SOURCE_WEB || mSource == SOURCE_LSITING_PAGE) {
            mediaMessage.title = mShareTitle;
        } else {
            String poi = TextUtils.isEmpty(mPoi) ? "【嘻游】" : mPoi;
            mediaMessage.title =
                String.format(mContext.getString(R.string.share_wechat_title), poi);
        }

        // Play codes are sent as plain text to a chat session, with the code as both body and
        // description.
        if (flag == FLAG_PLAY_CODE) {
            WXTextObject textObject = new WXTextObject(mSharePlayCode);
            mediaMessage.mediaObject = textObject;
            mediaMessage.description = mSharePlayCode;
            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = mediaMessage;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
            // Notifies the server of the share; it does nothing unless the source is the detail
            // page and a note id is present.
            shareRequest();
            mDialog.dismiss();
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = mShareUrl;
            mediaMessage.mediaObject = webpage;

            // Only friend shares get a description: the title or a default text, replaced by
            // mWebContent for web and listing sources; timeline shares leave it unset.
            if (flag == FLAG_FRIEND) {
                mediaMessage.description = TextUtils.isEmpty(mShareTitle)
                    ? mContext.getString(R.string.share_wechat_default_content) : mShareTitle;

                if (mSource == SOURCE_WEB || mSource == SOURCE_LSITING_PAGE) {
                    mediaMessage.description = mWebContent;
                }
            }

            // Vote content shared to a friend becomes a mini-program card only when the locally
            // stored switch is true; unlike the other paths, that branch does not call
            // shareRequest().
            if (mFeedType == FEED_TYPE_FUN_VOTE && flag == FLAG_FRIEND
                    && BCSPUtils.getInstance().getBoolean("key_wechat_mini_switch", false)) {
                shareToMiniApp(mediaMessage.title, mediaMessage.description);
            } else {
                // 异步加载图片，在图片加载完成后，在回调中调用微信分享
                ImageManager.getInstance().setMaxNumOfPixels(32 * 1024)
                    .loadImage(mContext, Uri.parse(mShareIcon), new AsyncImageLoader.IAsyncImageLoaderListener() {
                        @Override
                        public void onComplete(Bitmap bitmap) {
                            // The loaded icon, limited by the loader to 32 * 1024 = 32768 pixels,
                            // becomes the message thumbnail before the request is built.
                            mediaMessage.setThumbImage(bitmap);
                            final SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = String.valueOf(System.currentTimeMillis());
                            req.message = mediaMessage;
                            // The flag captured at click time selects the scene: timeline for the
                            // circle flag, chat session for the friend flag.
                            if (flag == FLAG_FRIEND_CIRCLE) {
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            } else if (flag == FLAG_FRIEND) {
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                            }
                            wxApi.sendReq(req);
                            shareRequest();
                            mDialog.dismiss();
                        }
                });
            }
        }
    }

    /**
     * Loads the icon with Glide at 326 x 326, crops it, compresses it to thumbnail bytes and sends
     * a release mini-program card to a chat session, falling back to mShareUrl as the web page.
     */
    private void shareToMiniApp(final String title, final String description) {
        SimpleTarget target = new SimpleTarget<Bitmap>(MINI_APP_WH, MINI_APP_WH) {
            @Override
            public void onResourceReady(Bitmap resource,
                                        Transition<? super Bitmap> transition) {
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = mShareUrl;
                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
                // The path carries the note id so the mini-program opens the same content.
                miniProgramObj.path = foramtMiniAppPath();
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;

                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = title;
                msg.description = description;

                // Cropping happens before compression, so the size loop in bitmap2Byte works on
                // the cropped image.
                Bitmap bmp = convertMiniAppBitmap(resource);
                byte[] thumbBmp = bitmap2Byte(bmp);
                msg.thumbData = thumbBmp;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.scene = SendMessageToWX.Req.WXSceneSession;
                req.message = msg;
                wxApi.sendReq(req);
                mDialog.dismiss();
            }
        };
        Glide.with(mContext).asBitmap().load(mShareIcon)
                .into(target);
    }

    /**
     * Builds the mini-program page path; for example note "9", uid "42" with the special flag and
     * login gives "pages/fun/fun?fid=9&fromuid=42&fromshare=1", otherwise
     * "pages/fun/fun?fid=9&fromshare=1".
     */
    private String foramtMiniAppPath() {
        if (LoginManager.instance().isLogin() && isSpecialForMini) {
            BCUserInfoEntity userInfo = BCUserInfoManager.instance().getUserInfo();
            if (userInfo != null && !TextUtils.isEmpty(userInfo.uid)) {
                String uid = userInfo.uid;
                return "pages/fun/fun?fid=" + mNoteid
                        + "&fromuid=" + uid
                        + "&fromshare=1";
            }
        }
        return "pages/fun/fun?fid=" + mNoteid
                + "&fromshare=1";
    }

    /**
     * Center-crops the bitmap whenever the computed ratio differs from targetRatio; both branches
     * aim at a width to height of 5 to 4.
     */
    private Bitmap convertMiniAppBitmap(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        float targetRatio = 400f / 500f;
        float ratio = width / height;
        if (ratio != targetRatio) {
            Bitmap newBitmap = bmp;
            float tempRatio = 0.80f;
            int newWH;
            // A tall image keeps its width and takes a centred band 0.8 of it in height: 400 x
            // 1000 gives a 400 x 320 crop starting at y = 340.
            if ((width * 0.8) < height) {
                newWH = (int) (width * tempRatio);
                newBitmap =
                        Bitmap.createBitmap(bmp, 0, (int) ((height - newWH) / 2f), width, newWH);
            } else {
                // A wide image keeps its height and takes 1.25 of it in width, capped at the full
                // width: 1000 x 500 gives a 625 x 500 crop starting at x = 187.
                newWH = (int) (height * 1.25f);
                if (newWH > width) {
                    newWH = width;
                }
                newBitmap =
                        Bitmap.createBitmap(bmp, (int) ((width - newWH) / 2f), 0, newWH, height);
            }
            return newBitmap;
        }
        return bmp;
    }

    /**
     * Returns JPEG bytes of the bitmap, or null if compression throws.
     */
    private byte[] bitmap2Byte(Bitmap bmp) {
        byte[] result = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The first pass at quality 100 decides whether the reduction loop runs at all.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int quality = 100;
            // Lower the JPEG quality until the thumbnail fits into 128 KB
            while (baos.toByteArray().length > 131072
                    && quality >= 20) {
                // Clean up os
                baos.reset();
                // The loop starts again at quality 100 and steps down by 2, so the lowest quality
                // tried is 20; if that is still above 131072 bytes the oversized result is
                // returned.
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                quality -= 2;
            }
            result = baos.toByteArray();
            baos.close();
        } catch (Exception e) {
            // Any failure only prints the stack trace, leaving result null for thumbData.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Records which share target was tapped together with the feed type.
     */
    private void shareItemClickAlog(int shareScrr) {
        Statistics.onShareBtnClick(shareScrr, mFeedType);
    }

    /**
     * Posts the note id to the share endpoint over network only, without cache, so the server can
     * count the share.
     */
    private void shareRequest() {
        if (mSource == SOURCE_DETAIL && !TextUtils.isEmpty(mNoteid)) {
            BCHttpRequest httpRequest = new BCHttpRequest();
            httpRequest.setUrl(BCHttpParamter.SHARE);
            Map<String,String> params = new HashMap<>();
            params.put(NOTE_ID,mNoteid);
            httpRequest.setParams(params);
            BCHttpClient.instance().asyncRequest(BCHttpType.POST,
                    BCCacheType.ONLY_NETWORK,
                    httpRequest,
                    new BCHttpCallback() {
                        // Both callbacks are empty, so the response and any error have no effect
                        // on the dialog.
                        @Override
                        public void onReponse(BCHttpRequest httpRequest, BCHttpResponse httpResponse) {

                        }

                        @Override
                        public void onError(BCHttpRequest httpRequest, BCHttpResponse httpResponse) {

                        }
                    },
                    new BCBaseEntity()
            );
        }

    }

}
