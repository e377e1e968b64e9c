// Stand-in for com.baidubce.auth.DefaultBceSessionCredentials of the Baidu Cloud (BCE) Java SDK, which can't be had here.
package com.baidubce.auth;

/** Temporary (STS) credentials: access key, secret key and session token. */
public class DefaultBceSessionCredentials {
    final String accessKeyId;
    final String secretKey;
    final String sessionToken;

    public DefaultBceSessionCredentials(String accessKeyId, String secretKey, String sessionToken) {
        this.accessKeyId = accessKeyId;
        this.secretKey = secretKey;
        this.sessionToken = sessionToken;
    }
}
