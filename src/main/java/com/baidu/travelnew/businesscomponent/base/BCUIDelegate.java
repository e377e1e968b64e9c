/*
 * Wraps one inflated page layout and switches it among content, loading, empty, no-notes and error
 * states by changing the visibility of child views. The constructor inflates the root.
 * initContentView must then look up the child views and may inflate page content into the content
 * container. Only after that can the show methods, setTitleBar or the back button be used, because
 * they read fields set there. Each show method sets all five of the content, loading, empty, error
 * and no-notes views, so its result does not depend on the state before it.
 */
package com.baidu.travelnew.businesscomponent.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.widget.textview.BCNoPaddingTextView;

/**
 * UI代理，处理View与交互之间的逻辑关系
 */
public class BCUIDelegate {

    /**
     * Ready-made describe texts for showEmpty, meaning "no liked works yet" and "no published
     * works yet".
     */
    public static final String NO_LIKE = "暂时没有喜欢的作品";
    public static final String NO_PUBLISH = "暂时没有发布作品";

    private Context mContext;
    // 均允许页面动态添加标题栏
    private ViewGroup mTitleBar;
    private ViewGroup mViewContent;
    private View mViewLoading;
    private View mViewEmpty;
    private TextView mViewEmptyTv;

    private View mViewNoNotes;
    private TextView mNoNotesTv;
    private ImageView mEmptyBack;

    private View mViewError;

    /**
     * Root view inflated in the constructor; every state view is looked up inside it.
     */
    private View mLayout;

    private BCNoPaddingTextView mEmptyPost;

    /**
     * Values for the type argument of showEmpty; any other value leaves every view unchanged.
     */
    public final static int EMPTY = 1;
    public final static int NO_NOTE = 2;
    public final static int TO_POST = 3;


    /**
     * Inflates with a null parent, so the root gets no layout params until the caller attaches it
     * somewhere.
     */
    public BCUIDelegate(Context context, int layoutRes) {
        mContext = context;
        mLayout = View.inflate(mContext, layoutRes, null);
    }

    /**
     * 获得页面View的入口
     */
    public View getView() {
        return mLayout;
    }


    public void initContentView(int layoutContentId) {
        // These lookups need the constructor's layout to contain each id; a missing id leaves the
        // field null, and the setOnClickListener call below or a later show call then throws
        // NullPointerException.
        mTitleBar = mLayout.findViewById(R.id.bc_base_title_bar);
        mViewContent = mLayout.findViewById(R.id.bc_base_content);
        mViewLoading = mLayout.findViewById(R.id.bc_base_loading);
        mViewEmpty = mLayout.findViewById(R.id.bc_base_empty);
        mViewEmptyTv=mLayout.findViewById(R.id.bc_base_empty_txt);
        mViewError = mLayout.findViewById(R.id.bc_base_error);

        mViewNoNotes=mLayout.findViewById(R.id.bc_base_no_notes);
        mNoNotesTv=mLayout.findViewById(R.id.bc_base_no_notes_txt);
        mEmptyBack=mLayout.findViewById(R.id.bc_img_empty_back);
        mEmptyPost = mLayout.findViewById(R.id.bc_base_no_place_post_btn);
        mEmptyBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an Activity context can be finished; with any other Context the tap does
                // nothing.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
        // A content id of 0 or less skips inflation and leaves the content container as the layout
        // defines it.
        if (layoutContentId > 0) {
            View contentView = View.inflate(mContext, layoutContentId, null);
            // Match-parent params make the page content fill the content container.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mViewContent.addView(contentView, params);
        }
    }

    /**
     * Only changes visibility; the click handler that finishes the activity is set in
     * initContentView, so that must run first.
     */
    public void showBackWhenEmpty() {
        mEmptyBack.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        mViewContent.setVisibility(View.VISIBLE);
        mViewLoading.setVisibility(View.GONE);
        mViewEmpty.setVisibility(View.GONE);
        mViewError.setVisibility(View.GONE);
        mViewNoNotes.setVisibility(View.GONE);
    }

    public void showLoading() {
        mViewContent.setVisibility(View.GONE);
        mViewLoading.setVisibility(View.VISIBLE);
        mViewEmpty.setVisibility(View.GONE);
        mViewError.setVisibility(View.GONE);
        mViewNoNotes.setVisibility(View.GONE);
    }

    /**
     * Unlike showLoading, this keeps the content visible and gives the loading view a transparent
     * background so the content can show through. The background change persists, so later
     * showLoading calls also get the transparent loader.
     */
    public void showWebViewLoading() {
        mViewLoading.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        mViewContent.setVisibility(View.VISIBLE);
        mViewLoading.setVisibility(View.VISIBLE);
        mViewEmpty.setVisibility(View.GONE);
        mViewError.setVisibility(View.GONE);
        mViewNoNotes.setVisibility(View.GONE);
    }

    /**
     * @param type     1 EMPTY, 2 NO_NOTE, 3 TO_POST
     * @param describe 文案
     */
    public void showEmpty(int type, String describe) {
        // EMPTY uses the generic empty view and its text, while NO_NOTE and TO_POST share the
        // no-notes view. A null or empty describe keeps the text the view already has. For
        // example, showEmpty(NO_NOTE, NO_PUBLISH) shows the no-notes view with that text.
        switch (type){
            case EMPTY:
                mViewContent.setVisibility(View.GONE);
                mViewLoading.setVisibility(View.GONE);
                mViewEmpty.setVisibility(View.VISIBLE);
                mViewError.setVisibility(View.GONE);
                mViewNoNotes.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(describe)){
                    mViewEmptyTv.setText(describe);
                }
                break;
            case NO_NOTE:
                mViewContent.setVisibility(View.GONE);
                mViewLoading.setVisibility(View.GONE);
                mViewEmpty.setVisibility(View.GONE);
                mViewError.setVisibility(View.GONE);
                mViewNoNotes.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(describe)){
                    mNoNotesTv.setText(describe);
                }
                break;
            case TO_POST:
                mViewContent.setVisibility(View.GONE);
                mViewLoading.setVisibility(View.GONE);
                mViewEmpty.setVisibility(View.GONE);
                mViewError.setVisibility(View.GONE);

                mViewNoNotes.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(describe)){
                    mNoNotesTv.setText(describe);
                }
                // Only this branch changes the post button; other states leave its visibility as
                // it was.
                mEmptyPost.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void showError() {
        mViewContent.setVisibility(View.GONE);
        mViewLoading.setVisibility(View.GONE);
        mViewEmpty.setVisibility(View.GONE);
        mViewError.setVisibility(View.VISIBLE);
        mViewNoNotes.setVisibility(View.GONE);
    }

    /**
     * Adds the view on every call, so calling twice places two title bars in the container.
     */
    public void setTitleBar(View titleBar) {
        mTitleBar.addView(titleBar);
        mTitleBar.setVisibility(View.VISIBLE);
    }

    public View getTitleBar() {
        return mTitleBar;
    }

    /**
     * Gives callers the post button so they can configure it, for example by attaching their own
     * click handling.
     */
    public BCNoPaddingTextView getmEmptyPost() {
        return mEmptyPost;
    }
}
