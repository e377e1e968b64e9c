/*
 * Hosts a list of users that either follow or are followed by a given user. A caller opens it
 * through startActivity, which packs title, uid, action type and relation type into the intent.
 * initViews reads them back and adds a FansFollowFragment built from the same four values into the
 * fans_follow_fragment container, where all loading and display happen.
 */
package com.baidu.travelnew.mine.fansfollow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseActivity;

/**
 * 关注和粉丝页
 */

public class FansFollowActivity extends BCBaseActivity {
    /**
     * Passed on to the fragment, which sends the value in its list request and compares it against
     * these two constants to choose the empty-list message.
     */
    public final static String ACTION_TYPE_FOLLOW = "1";//该用户关注的
    public final static String ACTION_TYPE_FANS = "2";//该用户的粉丝
    public static final String RELATION_TYPE_RELATION = "2";
    public static final String TITLE_MY_FANS = "我的粉丝";
    public static final String TITLE_MY_FOLLOW = "我关注的";
    public static final String TITLE_HE_FANS = "TA的粉丝";
    public static final String TITLE_HE_FOLLOW = "TA关注的";

    private final static String UID = "uid";
    private final static String TITLE = "title";
    private final static String ACTION_TYPE = "actionType";
    private final static String RELATION_TYPE = "relationType";

    private String mTitle;
    private String mUid;
    private String mActionType;
    private String mRelationType;

    /**
     * All four arguments go through as intent extras; a null argument is read back as null and
     * handed to the fragment as such.
     */
    public static void startActivity(Context context, String title, String uid, String actionType, String relationType) {
        Intent intent = new Intent(context, FansFollowActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(UID, uid);
        intent.putExtra(ACTION_TYPE, actionType);
        intent.putExtra(RELATION_TYPE, relationType);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_fans_follow;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // When no intent is present nothing is read and no fragment is added, leaving the
        // container empty.
        if (intent != null) {
            mTitle = intent.getStringExtra(TITLE);
            mUid = intent.getStringExtra(UID);
            mActionType = intent.getStringExtra(ACTION_TYPE);
            mRelationType = intent.getStringExtra(RELATION_TYPE);

            // begin a fragment transaction and add the list fragment
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fans_follow_fragment, FansFollowFragment.newInstance(mTitle, mUid, mActionType, mRelationType));
            ft.commit();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void release() {

    }
}
