/*
 * Builds Glide request options for a shared image loader whose public methods each pick a display
 * mode and then start a load. Each method writes a mode constant into mOptionsType and then calls
 * the inherited load or loadAsBitmap. The getRequestOptions override reads that field to choose
 * error images, placeholders, disk caching and corner rounding. The mode is one field on the
 * instance, so the options follow the most recent setter call.
 */
package com.baidu.travelnew.businesscomponent.image;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.corecomponent.bridging.imagebridge.CCImageLoader;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

/**
 * Description: glide加载相关类
*/
public class BCImageLoader extends CCImageLoader {

    /**
     * Volatile, so a thread reading it in instance() outside the lock sees a fully built object.
     */
    private static volatile BCImageLoader mInstance;
    /**
     * Corner radius passed as the first argument to BCRoundedCornersTransformation in all three
     * rounded modes, always with a margin of 0.
     */
    private final int centerAvatarRadius = 6; //中心卡片的圆角

    /**
     * Mode codes stored in mOptionsType and switched on in getRequestOptions; any value outside 0
     * to 6 falls to the default branch and gets only the base options.
     */
    public static final int LOAD_IMAGE = 0;
    public static final int LOAD_CENTER_AVATAR = 1;
    public static final int LOAD_AVATAR = 2;
    public static final int LOAD_TOP_CONNER = 3;
    public static final int LOAD_ALL_CONNER = 4;
    public static final int LOAD_WITH_PLACE_HOLDER = 5;
    public static final int LOAD_NO_CACHE = 6;

    /**
     * Starts at 0, which is LOAD_IMAGE, until a load method sets it.
     */
    private int mOptionsType;

    /**
     * The constructor is public, so other instances besides the shared one can exist, each with
     * its own mode field.
     */
    public BCImageLoader() {
    }

    public static BCImageLoader instance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (mInstance == null) {
            synchronized (BCImageLoader.class) {
                if (mInstance == null) {
                    mInstance = new BCImageLoader();
                }
            }
        }
        return mInstance;
    }

    @Override
    protected RequestOptions getRequestOptions() {
        // Base options shared by every mode: high priority, full disk caching, network allowed,
        // memory cache used; each case below adds to or overrides these.
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .onlyRetrieveFromCache(false)
                .skipMemoryCache(false);
        switch (mOptionsType) {
            // The later NONE setting replaces the ALL disk strategy set in the base options.
            case LOAD_NO_CACHE:
                requestOptions.error(R.drawable.ic_bc_image_loader_error)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                break;
            // CenterCrop runs first, so the rounding applies to the cropped frame; RIGHT rounds
            // only the right-hand corners.
            case LOAD_CENTER_AVATAR:
                requestOptions.error(R.drawable.ic_bc_image_loader_default_avatar)
                        .transforms(new CenterCrop(),
                                new BCRoundedCornersTransformation(centerAvatarRadius,
                                        0, BCRoundedCornersTransformation.CornerType.RIGHT));
                break;
            case LOAD_TOP_CONNER:
                requestOptions.error(R.drawable.ic_bc_image_loader_default_avatar)
                        .transforms(new CenterCrop(),
                                new BCRoundedCornersTransformation(centerAvatarRadius,
                                        0, BCRoundedCornersTransformation.CornerType.TOP));
                break;
            case LOAD_ALL_CONNER:
                requestOptions.error(R.drawable.ic_bc_image_loader_error)
                        .transforms(new CenterCrop(),
                                new BCRoundedCornersTransformation(centerAvatarRadius,
                                        0, BCRoundedCornersTransformation.CornerType.ALL));
                break;
            // The placeholder is shown while the request is in progress; this mode also turns off
            // disk caching.
            case LOAD_WITH_PLACE_HOLDER:  //默认占位图片
                requestOptions.
                        placeholder(R.drawable.bg_album_default)
                        .error(R.drawable.ic_bc_image_loader_error)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                break;
            case LOAD_AVATAR:
                requestOptions.error(R.drawable.ic_bc_image_loader_default_avatar);
                break;
            case LOAD_IMAGE:
                requestOptions.error(R.drawable.ic_bc_image_loader_error);
                break;
            // No extra options; the base settings are returned unchanged.
            default:
                break;
        }
        return requestOptions;
    }

    /**
     * 加载正常图片
     * @param context 上下文
     * @param imageView 展示imageView
     * @param imageUrl 加载图片url
     */
    public void loadImage(Context context, ImageView imageView, String imageUrl) {
        mOptionsType = LOAD_IMAGE;
        load(context, imageView, imageUrl);
    }

    /**
     * 加载正常图片(不缓存)
     * @param context 上下文
     * @param imageView 展示imageView
     * @param imageUrl 加载图片url
     */
    public void loadImageNoCache(Context context, ImageView imageView, String imageUrl) {
        mOptionsType = LOAD_NO_CACHE;
        load(context, imageView, imageUrl);
    }

    /**
     * 加载中部圆角图
     * @param context 上下文
     * @param imageView 展示imageView
     * @param imageUrl 加载图片url
     */
    public void loadCenterAvatar(Context context, ImageView imageView, String imageUrl) {
        mOptionsType = LOAD_CENTER_AVATAR;
        load(context, imageView, imageUrl);
    }

    /**
     * 加载头像
     * @param context 上下文
     * @param imageView 展示imageView
     * @param imageUrl 加载图片url
     */
    public void loadAvatar(Context context, ImageView imageView, String imageUrl) {
        mOptionsType = LOAD_AVATAR;
        load(context, imageView, imageUrl);
    }

    /**
     * 加载所有圆角图
     * @param context 上下文
     * @param imageView 展示imageView
     * @param imageUrl 加载图片url
     */
    public void loadAllConner(Context context, ImageView imageView, String imageUrl) {
        mOptionsType = LOAD_ALL_CONNER;
        load(context, imageView, imageUrl);
    }

    /**
     * 加载上部圆角图
     * @param context 上下文
     * @param imageView 展示imageView
     * @param imageUrl 加载图片url
     */
    public void loadTopConner(Context context, ImageView imageView, String imageUrl) {
        // Top rounding is only applied below API 21. For example, a device on API 19 gets
        // LOAD_TOP_CONNER, while API 21 and above gets plain LOAD_IMAGE with no rounding.
        if (Build.VERSION.SDK_INT >= 21) {
            mOptionsType = LOAD_IMAGE;
        } else {
            mOptionsType = LOAD_TOP_CONNER;
        }
        load(context, imageView, imageUrl);
    }

    /**
     * 加载需要带占位图(相册)
     * @param context 上下文
     * @param imageView 展示imageView
     * @param imageUrl 加载图片url
     */
    public void loadWithPlaceHolder(Context context, ImageView imageView, String imageUrl) {
        mOptionsType = LOAD_WITH_PLACE_HOLDER;
        load(context, imageView, imageUrl);
    }

    /**
     * 以Bitmap形式加载需要带占位图(相册)
     * @param context 上下文
     * @param imageView 展示imageView
     * @param imageUrl 加载图片url
     */
    public void loadBitmapWithPlaceHolder(Context context, ImageView imageView, String imageUrl) {
        // Uses the same options as loadWithPlaceHolder but goes through the inherited
        // loadAsBitmap.
        mOptionsType = LOAD_WITH_PLACE_HOLDER;
        loadAsBitmap(context, imageView, imageUrl);
    }

}
