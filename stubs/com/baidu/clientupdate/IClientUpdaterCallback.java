// Stand-in for the Baidu client update SDK (com.baidu.clientupdate): the callback of ClientUpdater.checkUpdate.
package com.baidu.clientupdate;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;

import org.json.JSONObject;

public interface IClientUpdaterCallback {
    void onError(JSONObject error);

    void onCompleted(ClientUpdateInfo info, RuleInfo rule);

    void onException(JSONObject exception);

    void onFetched(JSONObject fetched);
}
