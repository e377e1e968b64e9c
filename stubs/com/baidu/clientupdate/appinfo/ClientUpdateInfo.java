// Stand-in for the Baidu client update SDK (com.baidu.clientupdate): what the update check found.
// mStatus "1" = a newer version, "0" = up to date; mIsForceUpdate "1" = forced, "0" = optional.
package com.baidu.clientupdate.appinfo;

public class ClientUpdateInfo {
    public String mStatus;
    public String mIsForceUpdate;
    public String mChangelog;
    /** The full package to download. */
    public String mDownurl;
    /** A patch to download instead; the server stand-in offers none. */
    public String mPatchDownUrl;
}
