/*
 * Hosts the user message list. Callers start it through startActivity with a title and a uid
 * passed as intent extras. initViews reads them back and mounts a MessageListFragment, built from
 * the same two values, into the message_fragment container.
 */
package com.baidu.travelnew.mine.message.messagelist;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseFragmentActivity;

public class MessageListActivity extends BCBaseFragmentActivity {

    public static final String UID      = "uid";
    public static final String TITLE    = "title";

    private String      mUid;
    private String      mTitle;


    /**
     * Both values travel under the TITLE and UID keys that getExtra reads back.
     */
    public static void startActivity(Context context, String title, String uid) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(UID, uid);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initViews() {
        getExtra();
        // If either extra is empty or missing, no fragment is added and the screen shows only the
        // bare layout.
        if (!TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(mUid)) {
            addFragment(MessageListFragment.newInstance(mTitle, mUid));
        }
    }

    @Override
    protected void initData() {

    }

    private void getExtra() {
        if (getIntent() != null) {
            mTitle = getIntent().getStringExtra(TITLE);
            mUid = getIntent().getStringExtra(UID);
        }
    }

    @Override
    protected void release() {

    }

    @Override
    protected int getFragmentContainerViewId() {
        return R.id.message_fragment;
    }
}
