// Stand-in for the Baidu passport SDK (com.baidu.sapi2): the options of PassportSDK.startLogin.
package com.baidu.sapi2.dto;

public class WebLoginDTO {
    public String loginType;
}
