// Stand-in for com.baidubce.BceClientConfiguration of the Baidu Cloud (BCE) Java SDK, which can't be had here.
package com.baidubce;

import com.baidubce.auth.DefaultBceSessionCredentials;

/**
 * Client settings. The stand-in clients send to the app's own host (KsConfig), so the endpoint and
 * protocol are kept but not used; the connection timeout is.
 */
public class BceClientConfiguration {
    protected DefaultBceSessionCredentials credentials;
    protected Protocol protocol;
    protected String endpoint;
    protected int maxConnections;
    protected int connectionTimeoutInMillis = 50 * 1000;

    public BceClientConfiguration withCredentials(DefaultBceSessionCredentials credentials) {
        this.credentials = credentials;
        return this;
    }

    public void setCredentials(DefaultBceSessionCredentials credentials) {
        this.credentials = credentials;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Stored only, because the clients here build a fresh OkHttp client per request and never read
     * it, while the BCE SDK caps its connection pool with it.
     */
    public void setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
    }

    public int getConnectionTimeoutInMillis() {
        return connectionTimeoutInMillis;
    }

    public void setConnectionTimeoutInMillis(int connectionTimeoutInMillis) {
        this.connectionTimeoutInMillis = connectionTimeoutInMillis;
    }
}
