/*
 * Supplies the Cookie header value for network requests: a "; "-separated list of terminal id, app
 * version, channel, device, client time, a per-call request id, a token and the BDUSS value from
 * LoginManager.
 */
package com.baidu.travelnew.businesscomponent.utils;

import com.baidu.travelnew.businesscomponent.config.KsConfig;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;
import com.baidu.travelnew.corecomponent.bridging.netbridge.IRequestHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

public class RequestHandler implements IRequestHandler {

    /**
     * Appends a zero-padded three-digit random number (0–999) to the current millis, e.g. millis
     * 5000 and random 7 give "5000007"; two calls in the same millisecond can still collide.
     */
    private static String genRequestId(){
        return System.currentTimeMillis() + String.format("%1$03d", new Random().nextInt(1000));
    }

	@Override
	public String getCookie() {
        String requestId = genRequestId();
        StringBuilder cookie = new StringBuilder();
        String cuid = null;
        try {
            // Only the cuid is URL-encoded; every Java platform must support UTF-8, so the rethrow
            // should not occur in practice.
            cuid = URLEncoder.encode(KsConfig.getCuid(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        cookie.append("TERMINAL=").append("android_").append(cuid);
        cookie.append("; ").append("APP_VERSION=").append("android_").append(KsConfig.getVersionName());
        cookie.append("; ").append("CHANNEL="+KsConfig.getChannel());
        cookie.append("; ").append("DEVICE=").append("android");
        // The clock is read again here, so APP_TIME can be slightly later than the millis prefix
        // of REQUEST_ID.
        cookie.append("; ").append("APP_TIME="+String.valueOf(System.currentTimeMillis()));
        cookie.append("; ").append("REQUEST_ID="+requestId);
        cookie.append("; ").append("TOKEN=").append("YOUR_TOKEN");
        cookie.append("; ").append("BDUSS=").append(LoginManager.instance().getBduss());
        return cookie.toString();
	}

}
