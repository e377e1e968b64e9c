// Stand-in for the Baidu passport SDK (com.baidu.sapi2): a signed-in account (its BDUSS token and user id).
package com.baidu.sapi2;

public class SapiAccount {
    public String bduss;
    public String uid;
}
