// Stand-in for com.baidubce.Protocol of the Baidu Cloud (BCE) Java SDK, which can't be had here.
package com.baidubce;

/** The protocol a client is set to; the stand-in clients send to the app's own host instead. */
public enum Protocol {
    HTTPS
}
