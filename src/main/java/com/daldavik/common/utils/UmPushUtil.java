package com.daldavik.common.utils;

import android.content.Context;

import push.PushService;

/**
 * Push helpers: the signed-in user's token is the device's alias, so the server can push to it.
 */
public class UmPushUtil {

    public static void initAlias(Context context, String token) {
        PushService.getInstance(context).setAlias(token);
    }
}
