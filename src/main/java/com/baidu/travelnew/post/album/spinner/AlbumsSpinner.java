/*
 * Implements a drop-down album picker: a RecyclerView of albums, inflated into a given parent,
 * slides in and out under a TextView showing the chosen album, with an arrow that rotates. The
 * expected order is create, then setSelectedView, then setList; the slide animator and its
 * listeners exist only after setList's posted runnable runs. Tapping the TextView toggles the
 * list; tapping an item hides it, relabels the TextView, moves the selected mark and then informs
 * the outside listener. mIsShowing is flipped only when an animation ends.
 */
package com.baidu.travelnew.post.album.spinner;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.utils.BCUtils;
import com.baidu.travelnew.post.album.adapter.AlbumsAdapter;
import com.baidu.travelnew.post.album.entity.Album;

import java.util.List;

public class AlbumsSpinner  {
    private TextView mAlbumSelected;
    private ImageView mArrow;
    private ObjectAnimator mAnimator;
    private View mContentView;
    private RecyclerView mRcyclerView;
    private AlbumsAdapter albumsAdapter;
    private boolean mIsShowing;
    private List<Album> mAlbums;
    /**
     * Index into mAlbums of the album now marked selected; set by setList and advanced in
     * onItemSelected.
     */
    private int mSelectedPostion;
    private onItemClickListener mOnItemSelectedListener;
    public static final int ANIM_MILLISCOND = 300;
    public static final int ALBUM_STATE_SELECTED = 1;
    public static final int ALBUM_STATE_UN_SELECTED = 0;

    public AlbumsSpinner create(Context context, ViewGroup parent) {
        mContentView = LayoutInflater.from(context).inflate(R.layout.layout_albums_popupwindow, parent ,false);
        // Kept invisible until the first animation start makes it visible.
        mContentView.setVisibility(View.INVISIBLE);
        mRcyclerView = (RecyclerView) mContentView.findViewById(R.id.photo_album_folder_recycler_view);
        mRcyclerView.setLayoutManager(new LinearLayoutManager(context));
        albumsAdapter = new AlbumsAdapter();
        mRcyclerView.setAdapter(albumsAdapter);
        parent.addView(mContentView);
        return this;
    }


    private void addListener() {
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mContentView.setVisibility(View.VISIBLE);
                // This runs for both start and reverse, and mIsShowing still holds the state from
                // before the animation, so true means the list is hiding (transparent background)
                // and false means it is appearing (white background).
                if (isShowing()) {
                    mContentView.setBackgroundColor(BCUtils.getApp().getResources().getColor(R.color.transparent));
                } else {
                    mContentView.setBackgroundColor(BCUtils.getApp().getResources().getColor(R.color.common_white_FFFFFF));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Toggling only here means isShowing reports the pre-animation state while a slide
                // is running.
                if (isShowing()) {
                    mIsShowing = false;
                } else {
                    mIsShowing = true;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        albumsAdapter.setOnItemClickListener(new AlbumsAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The spinner updates its own label and marks before the outside listener is told.
                onItemSelected(position);
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemClick(view, position);
                }
            }
        });

    }

    private void onItemSelected(final int position) {
        dismiss();
        final Album album = mAlbums.get(position);
        String displayName = album.mDisplayName;
        mAlbumSelected.setText(displayName);
        // Picking the already selected album only hides the list and resets the label.
        if (mSelectedPostion != position) {
            Handler handler = new Handler();
            // The swap is posted to the current thread's looper; when it runs, mSelectedPostion
            // still names the old album. Example: selected 0, tap 3, so item 0 is unmarked, item 3
            // is marked, and the index becomes 3.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mAlbums.get(mSelectedPostion).mHasSelected = ALBUM_STATE_UN_SELECTED;
                    albumsAdapter.notifyItemChanged(mSelectedPostion);
                    album.mHasSelected = ALBUM_STATE_SELECTED;
                    albumsAdapter.notifyItemChanged(position);
                    mSelectedPostion = position;
                }
            });
        }
    }

    public void show() {
        // Start plays translationY from minus the list height to 0, sliding it down into view;
        // reverse slides it back up. The arrow sits at 0 degrees while shown and 180 while hidden.
        mAnimator.start();
        flipImage(0);
    }

    public void dismiss() {
        mAnimator.reverse();
        flipImage(180);
    }

    public void setSelectedView(TextView albumSelected, ImageView arrow) {
        mAlbumSelected = albumSelected;
        mArrow = arrow;
        mAlbumSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                } else {
                    show();
                }
            }
        });
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    private void flipImage(int rotation) {
        if (mArrow !=null) {
            // Pivot at the centre so the arrow turns in place; width and height read 0 before
            // layout.
            mArrow.setPivotX(mArrow.getWidth() / 2);
            mArrow.setPivotY(mArrow.getHeight() / 2);
            mArrow.setRotation(rotation);
        }
    }

    public void setList(List<Album> albums, int selectedPostion) {
        mSelectedPostion = selectedPostion;
        mAlbums = albums;
        // The adapter receives the same list object that onItemSelected later indexes and marks.
        albumsAdapter.addAll(albums);
        albumsAdapter.notifyDataSetChanged();
        // Posting waits for layout so getHeight returns the measured height; a 600 px list
        // animates translationY from -600 to 0 over 300 ms.
        mRcyclerView.post(new Runnable() {
            @Override
            public void run() {
                int height = mRcyclerView.getHeight();
                mAnimator = ObjectAnimator.ofFloat(mRcyclerView, "translationY", -height, 0);
                mAnimator.setDuration(ANIM_MILLISCOND);
                // Listeners are attached here because mAnimator does not exist before this point.
                addListener();
            }
        });
    }


    public void setOnItemSelectedListener(onItemClickListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    public interface onItemClickListener {
        void onItemClick(View view, int postion);
    }
}
