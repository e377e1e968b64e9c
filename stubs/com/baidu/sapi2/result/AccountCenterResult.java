// Stand-in for the Baidu passport SDK (com.baidu.sapi2): the result handed to AccountCenterCallback.onFinish.
package com.baidu.sapi2.result;

public class AccountCenterResult {
}
