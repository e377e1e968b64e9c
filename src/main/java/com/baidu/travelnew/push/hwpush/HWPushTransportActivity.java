/*
 * On every resume, adds FLAG_ACTIVITY_NEW_TASK to its launching intent, reads the action query
 * parameter if the intent carries a data URI, and then finishes itself.
 */
package com.baidu.travelnew.push.hwpush;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class HWPushTransportActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (null != intent.getData()) {
            Uri uri = intent.getData();
            uri.getQueryParameter("action");
        }
        finish();
    }
}
