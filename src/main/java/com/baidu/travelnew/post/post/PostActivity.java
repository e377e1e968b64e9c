/*
 * Shows the screen for composing one image or video post: initViews reads the media path and post
 * type from the launching intent and restores a saved topic and location from preferences, and
 * initData then shows either the media thumbnail or a placeholder that opens the album. Clicks
 * route to pickers for topic and location, to previews, or to the cancel dialog, and their results
 * come back through onActivityResult. Picking a location also starts an asynchronous lookup that
 * fills poi_id on the same location object. Posting requires a location, hands the job to
 * PostManager and closes the screen without waiting for the upload.
 */
package com.baidu.travelnew.post.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseActivity;
import com.baidu.travelnew.businesscomponent.image.BCImageLoader;
import com.baidu.travelnew.businesscomponent.location.entity.BCLocationEntity;
import com.baidu.travelnew.businesscomponent.network.BCCacheType;
import com.baidu.travelnew.businesscomponent.network.BCHttpCallback;
import com.baidu.travelnew.businesscomponent.network.BCHttpClient;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.network.BCHttpRequest;
import com.baidu.travelnew.businesscomponent.network.BCHttpResponse;
import com.baidu.travelnew.businesscomponent.network.BCHttpType;
import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;
import com.baidu.travelnew.businesscomponent.utils.BCUtils;
import com.baidu.travelnew.businesscomponent.widget.dialog.BCCommonDialog;
import com.baidu.travelnew.businesscomponent.widget.edittext.BCCommonEditText;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;
import com.baidu.travelnew.post.album.AlbumActivity;
import com.baidu.travelnew.post.fun.FunListActivity;
import com.baidu.travelnew.post.fun.entity.FunEntity;
import com.baidu.travelnew.post.poi.PoiListActivity;
import com.baidu.travelnew.post.post.manager.PostManager;
import com.baidu.travelnew.post.preview.ImagePreviewActivity;
import com.baidu.travelnew.post.preview.VideoPreviewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布帖子页面
 */
public class PostActivity extends BCBaseActivity implements View.OnClickListener {

    /**
     * Character limits for the caption; the one used is picked in initViews from the post type.
     */
    public static final int TYPE_IMAGE_MAX_LENGTH = 140; // 图文最大字数限制
    public static final int TYPE_VIDEO_MAX_LENGTH = 55; // 视频最大字数限制

    private static final String SOURCE_CODE = "source_code";
    private static final String SOURCE_CODE_BD = "BD"; // 百度来源
    private static final String SOURCE_CODE_BDF = "BDF"; // bdf来源
    private static final String SOURCE_POI_ID = "source_poi_id";
    private static final String FUN_NAME = "fun_name";
    public static final String TYPE_IMAGE = "type_image";
    public static final String TYPE_VIDEO = "type_video";
    public static final String POST_TYPE = "post_type";
    private static final String PATH = "path"; // 预览路径
    /**
     * Because this field is static, every instance shares it and it keeps the last value set. If
     * the post type matches neither type, the value from an earlier instance is kept, or 0 if none
     * has set it.
     */
    private static int EDIT_TEXT_MAX_LENGTH = 0;  //  输入框最大字数

    private BCCommonEditText mEtPostText; // 发帖文案编辑框

    private ImageView mIvThumbnail;     // 缩略图
    private ImageView mIvThumbnailPlay; // 播放图标
    private ImageView mIvThumbnailDefault; // 默认缩略图

    private TextView mTvCancel; // 取消发帖
    private TextView mTvPost;   // 发布帖子

    private TextView mTvFunName;    // fun民
    private ImageView mIvFunDelete; // 删除fun图标

    private View mVLocationLayout;      // 位置布局
    private TextView mTvLocationText;   // 位置信息
    private String mPoiDetailJson;
    private String mFunName;
    private String mPath;
    private String mFid;
    private String postType;
    private FunEntity mFunEntity; // Fun entity
    private BCLocationEntity mLocationEntity; // poi地址
    private BCCommonDialog mCancelDialog = null;

    /**
     * Launches this screen with the media path, topic name and post type, which must be TYPE_IMAGE
     * or TYPE_VIDEO for the type-specific branches below to run.
     */
    public static void startActivity(Context context, String path, String funName, String type) {
        Intent intent = new Intent(context, PostActivity.class);
        intent.putExtra(PATH, path);
        intent.putExtra(FUN_NAME, funName);
        intent.putExtra(POST_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_post;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            mPath = intent.getStringExtra(PATH);
            // This intent value is replaced further down by the topic name saved in preferences.
            mFunName = intent.getStringExtra(FUN_NAME);
            postType = intent.getStringExtra(POST_TYPE);
        }
        mTvCancel = (TextView) findViewById(R.id.btn_cancel);
        mTvCancel.setOnClickListener(this);
        mTvPost = (TextView) findViewById(R.id.btn_post);
        mTvPost.setOnClickListener(this);

        mEtPostText = (BCCommonEditText) findViewById(R.id.post_text);
        mIvThumbnailPlay = (ImageView) findViewById(R.id.post_thumbnail_play);

        if (TYPE_IMAGE.equals(postType)) {
            EDIT_TEXT_MAX_LENGTH = TYPE_IMAGE_MAX_LENGTH;
        } else if (TYPE_VIDEO.equals(postType)) {
            EDIT_TEXT_MAX_LENGTH = TYPE_VIDEO_MAX_LENGTH;
        }

        // The limit is applied before the exceed listener is attached, and the toast reads the
        // shared static, so it reports whichever limit is current.
        mEtPostText.setMaxLength(EDIT_TEXT_MAX_LENGTH);
        mEtPostText.setMaxLengthListener(new BCCommonEditText.MaxLengthListener() {
            @Override
            public void onExceed() {
                BCToast.showCenterToast(getString(R.string.post_limmit_of_post_text,
                        EDIT_TEXT_MAX_LENGTH));
            }
        });

        mTvFunName = (TextView) findViewById(R.id.post_fun_name);
        mTvFunName.setOnClickListener(this);
        mIvFunDelete = (ImageView) findViewById(R.id.post_fun_delete);
        mIvFunDelete.setOnClickListener(this);

        mFunName = BCSPUtils.getInstance().getString(FUN_NAME);
        mFid = BCSPUtils.getInstance().getString("fid");
        // A saved topic is shown only when both its name and its fid are present, so a name with
        // no fid leaves the placeholder text.
        if (!TextUtils.isEmpty(mFunName) && !TextUtils.isEmpty(mFid)) {
            mTvFunName.setText(mFunName);
            mIvFunDelete.setVisibility(View.VISIBLE);
        }

        mIvThumbnail = (ImageView) findViewById(R.id.post_thumbnail);
        mIvThumbnailDefault = (ImageView) findViewById(R.id.post_thumbnail_default);

        mVLocationLayout = findViewById(R.id.post_loaction_layout);
        mVLocationLayout.setOnClickListener(this);

        mPoiDetailJson = BCSPUtils.getInstance().getString("poi_detail_json");
        mTvLocationText = (TextView) findViewById(R.id.post_loaction_text);
        // A saved location is parsed into mLocationEntity here, so post() can go ahead without the
        // user opening the POI picker.
        if (!TextUtils.isEmpty(mPoiDetailJson)) {
            mLocationEntity = new BCLocationEntity();
            mLocationEntity.parse(mPoiDetailJson);
            refreshLocation(mLocationEntity);
        }
    }

    @Override
    protected void initData() {
        // With a path, the thumbnail is loaded without cache and the play icon shows only for
        // video. Without a path, the placeholder is shown and the play icon is hidden for either
        // type.
        if (!TextUtils.isEmpty(mPath)) {
            mIvThumbnail.setVisibility(View.VISIBLE);
            mIvThumbnail.setOnClickListener(this);
            BCImageLoader.instance().loadImageNoCache(this, mIvThumbnail, mPath);
            if (TYPE_IMAGE.equals(postType)) {
                mIvThumbnailPlay.setVisibility(View.GONE);
            } else if (TYPE_VIDEO.equals(postType)) {
                mIvThumbnailPlay.setVisibility(View.VISIBLE);
            }

            mIvThumbnailDefault.setVisibility(View.GONE);
        } else {
            mIvThumbnail.setVisibility(View.GONE);
            mIvThumbnailDefault.setVisibility(View.VISIBLE);
            if (TYPE_IMAGE.equals(postType)) {
                mIvThumbnailPlay.setVisibility(View.GONE);
            } else if (TYPE_VIDEO.equals(postType)) {
                mIvThumbnailPlay.setVisibility(View.GONE);
            }
            mIvThumbnailDefault.setOnClickListener(this);
        }

    }

    @Override
    protected void release() {

    }

    /**
     * Builds the confirmation dialog once and reuses it on later cancel taps. Only the positive
     * button finishes the activity; the negative button has no listener.
     */
    private void showCancelDialog() {
        if (mCancelDialog == null) {
            mCancelDialog = new BCCommonDialog(this).builder();
            mCancelDialog.setPositiveButton("",
                    true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
            mCancelDialog.setNegativeButton("",
                    null);
            mCancelDialog.setMsg(getString(R.string.post_cancel_post_tip));
        }
        mCancelDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                showCancelDialog();
                break;
            case R.id.btn_post:
                post();
                break;
            case R.id.post_fun_name:
                // Request codes REQUEST_CODE_FUN_LIST (fun) and REQUEST_CODE_POI_LIST (POI) must match
                // the checks in onActivityResult.
                FunListActivity.startActivity(this, FunListActivity.REQUEST_CODE_FUN_LIST);
                break;
            case R.id.post_fun_delete:
                removeFun();
                break;
            case R.id.post_loaction_layout:
                PoiListActivity.startActivity(this, PoiListActivity.REQUEST_CODE_POI_LIST);
                break;
            // The thumbnail is clickable only when a path exists. Images open the image preview;
            // video opens the video preview with the flag set to true.
            case R.id.post_thumbnail:
                if (TYPE_IMAGE.equals(postType)) {
                    ImagePreviewActivity.startActivity(this, mPath);
                } else if (TYPE_VIDEO.equals(postType)) {
                    VideoPreviewActivity.startActivity(this, mPath, true);

                }
                break;
            // The placeholder is the entry point for choosing media when the screen was opened
            // without a path.
            case R.id.post_thumbnail_default:
                AlbumActivity.startActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches require RESULT_OK, so backing out of a picker leaves the current topic and
        // location unchanged.
        if (requestCode == PoiListActivity.REQUEST_CODE_POI_LIST
                && resultCode == Activity.RESULT_OK) {
            mLocationEntity = (BCLocationEntity) data
                    .getSerializableExtra(PoiListActivity.LOCATION_ENTITY);
            // The location text is refreshed first, then the poi_id lookup runs in the background
            // for the entity just received.
            refreshLocation(mLocationEntity);
            getPoiId();
        } else if (requestCode == FunListActivity.REQUEST_CODE_FUN_LIST
                && resultCode == Activity.RESULT_OK) {
            mFunEntity = (FunEntity) data.getSerializableExtra(FunListActivity.FUN_ENTITY);
            addFun(mFunEntity);
        }
    }

    /**
     * Sends the picked location's uid with the fixed source code to the POI detail endpoint. The
     * callback writes poi_id into mLocationEntity, the same object post() later turns into JSON,
     * so a post made before the response arrives carries the entity as it was at that moment.
     * Errors are ignored.
     */
    private void getPoiId() {
        BCHttpRequest request = new BCHttpRequest();
        request.setUrl(BCHttpParamter.GET_POI_DETAIL);
        Map<String, String> map = new HashMap<String, String>();
        map.put(SOURCE_POI_ID, mLocationEntity.uid);
        map.put(SOURCE_CODE, SOURCE_CODE_BD);
        request.setParams(map);
        BCHttpClient.instance().asyncRequest(BCHttpType.POST, BCCacheType.ONLY_NETWORK,
                request, new BCHttpCallback() {
                    @Override
                    public void onReponse(BCHttpRequest request,
                            BCHttpResponse response) {
                        GetPoiIdEntity entity = (GetPoiIdEntity) response
                                .getEntity();
                        mLocationEntity.poi_id = entity.data.poi_id;
                    }

                    @Override
                    public void onError(BCHttpRequest request,
                            BCHttpResponse response) {

                    }
                }, new GetPoiIdEntity());

    }

    /**
     * The location is the only required field; caption and topic may be empty. A topic picked in
     * this session overrides the fid loaded from preferences. After removeFun, mFid is null and
     * the post goes out without a topic.
     */
    private void post() {
        if (mLocationEntity == null) {
            BCToast.showCenterToast(getString(R.string.post_with_poi));
            return;
        }

        String content = mEtPostText.getText().toString();
        if (mFunEntity != null) {
            mFid = mFunEntity.fid;
        }

        // Only these two types start an upload; finish() runs in every case once the location
        // check has passed.
        if (TYPE_IMAGE.equals(postType)) {
            PostManager.instance().postImage(mPath, content, mFid, mLocationEntity.toJson());
        } else if (TYPE_VIDEO.equals(postType)) {
            PostManager.instance().postVideo(mPath, content, mFid, mLocationEntity.toJson());
        }
        finish();
    }

    /**
     * Builds the label from city and POI name joined by a middle dot: a city of "A" with a POI of
     * "B" gives "A·B", and either one alone gives just that one. When both are empty the existing
     * text and colour are left as they were. A non-null entity turns the label orange.
     */
    private void refreshLocation(BCLocationEntity locationEntity) {
        if (locationEntity != null) {
            StringBuffer sb = null;
            if (!TextUtils.isEmpty(locationEntity.city)) {
                sb = new StringBuffer(locationEntity.city);
            }
            if (!TextUtils.isEmpty(locationEntity.poiName)) {
                if (sb != null) {
                    sb.append("·").append(locationEntity.poiName);
                } else {
                    sb = new StringBuffer(locationEntity.poiName);
                }
            }
            if (sb != null) {
                mTvLocationText.setText(sb.toString());
                mTvLocationText.setTextColor(BCUtils.getApp()
                        .getResources().getColor(R.color.common_orange_FF5C2E));
            }
        }
    }

    /**
     * Only updates the label and shows the delete icon. The fid is taken from mFunEntity when
     * posting, not stored in mFid here.
     */
    private void addFun(FunEntity funEntity) {
        if (funEntity != null) {
            mTvFunName.setText(funEntity.title);
            mIvFunDelete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the placeholder text, hides the delete icon and clears the fid held for posting;
     * the saved fid in preferences is not touched here.
     */
    private void removeFun() {
        mFunEntity = null;
        mFid = null;
        mTvFunName.setText(getText(R.string.post_add_fun));
        mIvFunDelete.setVisibility(View.GONE);
    }

}
