/*
 * Builds a horizontal row of BCCircleImageView avatars, each 24 dp square, and hands each url to
 * BCImageLoader. Every call replaces the previous row.
 */
package com.baidu.travelnew.businesscomponent.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baidu.travelnew.businesscomponent.image.BCImageLoader;

import java.util.ArrayList;

/**
 * A row of round avatars, each overlapping the one before it by a third of its size.
 */
public class OverlapView extends LinearLayout {
    private static final int AVATAR_DP = 24;

    public OverlapView(Context context) {
        this(context, null);
    }

    public OverlapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Shows at most maxCount avatars of the given urls.
     */
    public void setAvertImages(ArrayList<String> avatarUrls, int maxCount) {
        // The row is cleared first, so a null list or a maxCount of 0 leaves it empty.
        removeAllViews();
        if (avatarUrls == null) {
            return;
        }
        int size = (int) (AVATAR_DP * getResources().getDisplayMetrics().density);
        // Stops at the smaller of the list size and maxCount; a negative maxCount shows nothing.
        for (int i = 0; i < avatarUrls.size() && i < maxCount; i++) {
            BCCircleImageView avatar = new BCCircleImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            if (i > 0) {
                // The negative margin pulls each avatar left over the one before it. At density 2
                // the size is 48 px and the shift is -16 px. Later children are drawn on top.
                params.leftMargin = -size / 3;
            }
            addView(avatar, params);
            BCImageLoader.instance().loadAvatar(getContext(), avatar, avatarUrls.get(i));
        }
    }
}
