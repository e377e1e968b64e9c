/*
 * Stand-in for the Baidu Cloud Push SDK's BasicPushNotificationBuilder: the default style of the
 * notifications the SDK shows. The stand-in shows none, so it holds nothing.
 */
package com.baidu.android.pushservice;

public class BasicPushNotificationBuilder {
}
