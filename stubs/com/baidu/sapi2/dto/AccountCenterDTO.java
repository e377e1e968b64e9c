// Stand-in for the Baidu passport SDK (com.baidu.sapi2): the options of PassportSDK.loadAccountCenter.
package com.baidu.sapi2.dto;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class AccountCenterDTO {
    public static final NameValuePair HIDE_PERSONAL_DATA = new BasicNameValuePair("personalData", "0");

    public String bduss;
    public List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
}
