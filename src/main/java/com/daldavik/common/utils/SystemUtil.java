/*
 * Reads app and device facts for callers. Each getter falls back instead of throwing: "" for an
 * unknown package, the Android id when no IMEI is given, and a random UUID created once and then
 * reused through MyApplication.preferences.
 */
package com.daldavik.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.daldavik.MyApplication;

import java.util.UUID;

public class SystemUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is expected to exist; if it is not found, "" is returned
            // rather than null.
            return "";
        }
    }

    /**
     * The phone's IMEI where the system gives it, else the Android id.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing TelephonyManager leaves imei null, so the Android id is used instead.
            imei = tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            // no permission, or not given to apps from Android 10 on
        }
        // StringUtils.isEmpty also counts the text "null" as missing, so that value falls through
        // to the Android id.
        if (StringUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Callers always get a non-null string.
        return imei == null ? "" : imei;
    }

    /**
     * A random id, made once and then kept.
     */
    public static String getUUID() {
        String uuid = MyApplication.preferences.getUUID();
        // The same id comes back on every later call. An empty or "null" stored value is replaced
        // by a fresh UUID and saved.
        if (StringUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            MyApplication.preferences.setUUID(uuid);
        }
        return uuid;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
