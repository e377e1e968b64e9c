// Stand-in for the Baidu passport SDK (com.baidu.sapi2): the passport environment LoginManager configures.
// The stand-in talks to no passport server, so the environment only has to exist.
package com.baidu.sapi2.utils.enums;

public enum Domain {
    DOMAIN_ONLINE;

    public Domain forceHttps(boolean forceHttps) {
        return this;
    }
}
