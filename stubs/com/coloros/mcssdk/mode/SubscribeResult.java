/*
 * Stand-in for OPPO's push SDK SubscribeResult: one tag (or alias, account) a PushManager call acted on.
 */
package com.coloros.mcssdk.mode;

public class SubscribeResult {
    private final String content;

    public SubscribeResult(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
