/*
 * Shared base type for detail screens; it adds nothing to BCBaseActivity.
 */
package com.baidu.travelnew.detail.base;

import com.baidu.travelnew.businesscomponent.base.BCBaseActivity;

public abstract class BaseDetailActivity extends BCBaseActivity {
}
