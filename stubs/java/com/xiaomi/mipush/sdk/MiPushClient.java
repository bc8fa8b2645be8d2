package com.xiaomi.mipush.sdk;

import android.content.Context;

import push.PushService;

/**
 * Stand-in for Xiaomi's push client, which is not served: the registration id is the push
 * stand-in's device id.
 */
public class MiPushClient {

    public static String getRegId(Context context) {
        return PushService.getInstance(context).getDeviceId();
    }
}
