/*
 * Glide wrapper whose subclasses supply the RequestOptions applied to every load; a call with a
 * null context or view does nothing.
 */
package com.baidu.travelnew.corecomponent.bridging.imagebridge;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * <p>
 * Description: 图片加载器
 */
public abstract class CCImageLoader {

    protected void load(Context context, ImageView imageView, String url) {
        if (context != null && imageView != null) {
            // Using the application context ties the request to the app's lifetime rather than to
            // the calling screen.
            Glide.with(context.getApplicationContext()).load(url).apply(getRequestOptions()).into(imageView);
        }
    }

    protected void loadAsBitmap(Context context, ImageView imageView, String url) {
        if (context != null && imageView != null) {
            Glide.with(context.getApplicationContext()).asBitmap().load(url).apply(getRequestOptions()).into(imageView);
        }
    }

    protected abstract RequestOptions getRequestOptions();

}
