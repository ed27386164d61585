/*
 * Reads the device's ANDROID_ID from secure settings through the wrapped context. getInstance
 * builds a new wrapper on each call and keeps only the context.
 */
package com.sollevik.dianxianhaoyisheng.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceUtil {
    private final Context context;

    private DeviceUtil(Context context) {
        this.context = context;
    }

    public static DeviceUtil getInstance(Context context, Activity activity) {
        return new DeviceUtil(context);
    }

    // 设备标识 ANDROID_ID
    public String getAppId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
