/*
 * Maps a policy name to a new Volley RetryPolicy. Every case, NORMAL included, gives a
 * DefaultRetryPolicy with Volley's defaults, and a null policy throws at the switch.
 */
package com.baidu.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;

/**
 * 重试策略
 */
public class RetryPolicyFactory {
    public enum RETRY_POLICY {
        NORMAL
    }

    public static RetryPolicy getRetryPolicy(RETRY_POLICY policy) {
        switch (policy) {
            case NORMAL:
            default:
                return new DefaultRetryPolicy();
        }
    }
}
