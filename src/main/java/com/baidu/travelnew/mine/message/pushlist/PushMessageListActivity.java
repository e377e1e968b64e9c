/*
 * Screen for push messages. startActivity launches it with no extras, and initViews mounts a fresh
 * PushMessageFragment into the message_fragment container of the activity_message layout.
 */
package com.baidu.travelnew.mine.message.pushlist;

import android.content.Context;
import android.content.Intent;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseFragmentActivity;

public class PushMessageListActivity extends BCBaseFragmentActivity {


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PushMessageListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initViews() {
        // Added unconditionally, unlike the user message screen, since this fragment needs no
        // arguments.
        addFragment(PushMessageFragment.newInstance());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void release() {

    }

    @Override
    protected int getFragmentContainerViewId() {
        return R.id.message_fragment;
    }


}
