/*
 * Shows a MineFragment in guest mode for one user id. startActivity puts the id into the launching
 * Intent under UID, and initViews reads it back and adds the fragment to the psrsonal_fragment
 * container; initData and release do nothing.
 */
package com.baidu.travelnew.mine.personal;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseActivity;
import com.baidu.travelnew.mine.MineFragment;

/**
 * 个人中心界面
 */

public class PersonalCenterActivity extends BCBaseActivity {

    public static final String UID = "uid";
    private String mUid = "";  // 用户id

    /**
     * Callers pass the id of the user whose page to show; it travels only as the UID extra.
     */
    public static void startActivity(Context context, String uid) {
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        intent.putExtra(UID, uid);
        context.startActivity(intent);
    }

    @Override public int getContentLayoutId() {
        return R.layout.activity_personal_center;
    }

    @Override protected void initViews() {
        Intent data = getIntent();
        if (data != null) {
            // getStringExtra returns null when no UID extra was put, so mUid can end up null
            // despite its empty-string default.
            mUid = data.getStringExtra(UID);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.psrsonal_fragment, MineFragment.newInstance(MineFragment.CENTER_TYPE_GUEST, mUid));
            transaction.commit();
        }
    }

    @Override protected void initData() {

    }

    @Override protected void release() {

    }
}
