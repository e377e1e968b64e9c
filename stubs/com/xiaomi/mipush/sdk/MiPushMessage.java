/*
 * Stand-in for the Xiaomi push SDK's MiPushMessage: one message as the app's PushMessageReceiver gets it
 * (see MiPushClient). Topic, alias and user account stay empty: the stand-in sends to the device only.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private final String title;
    private final String description;
    private final String content;
    private final boolean notified;

    MiPushMessage(String title, String description, String content, boolean notified) {
        this.title = title;
        this.description = description;
        this.content = content;
        this.notified = notified;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return null;
    }

    public String getAlias() {
        return null;
    }

    public String getUserAccount() {
        return null;
    }

    boolean isNotified() {
        return notified;
    }
}
