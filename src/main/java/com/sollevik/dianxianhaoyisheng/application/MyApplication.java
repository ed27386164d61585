/*
 * Application-wide state holder: on start it stores itself as the static context, sets up toasts
 * and the voice helper, and starts the push and share SDKs only when the "homeys" flag in the
 * "first" preferences is false. Login data and string properties share the private "config"
 * SharedPreferences, with the User stored as Gson JSON. The voice helper is published through the
 * static vu field and can be released and reopened on the same object. A one-shot location lookup
 * reports coordinates, plus geocoded address parts when available, through a broadcast limited to
 * this package.
 */
package com.sollevik.dianxianhaoyisheng.application;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianhaoyisheng.bean.User;
import com.sollevik.dianxianhaoyisheng.constans.Content;
import com.sollevik.dianxianhaoyisheng.util.NetUtil;
import com.sollevik.dianxianhaoyisheng.util.VoiceUtil;

import java.util.List;
import java.util.Locale;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jpush.android.api.JPushInterface;

/**
 * 全局 Application：登录信息、属性、定位、推送/分享/语音开关
 */
public class MyApplication extends Application {
    /**
     * Set first in onCreate, so getContext and prefs work for any later code; it holds the
     * application object, not an activity.
     */
    private static Context context;
    /**
     * Non-null only while speech is on: myinitvoice assigns it and stopvoice releases and clears
     * it.
     */
    public static VoiceUtil vu;
    public static int count;
    public static String ImagePath;
    public static final String PUSH_CHANNEL = "push";
    /**
     * The current one-shot location request; startSingleLocation removes its updates and replaces
     * it on each call.
     */
    public SingleLocation locationClientSingle;
    private VoiceUtil voice; // 关闭声音时 vu 置空，这里留着同一对象，再开启时沿用

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        ToastUtils.init(this);
        myinitvoice();
        // 已同意隐私协议才初始化推送、分享
        if (!getSharedPreferences("first", MODE_PRIVATE).getBoolean("homeys", true)) {
            initsdk();
        }
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Relies on the static context, so it only works once onCreate has run.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences("config", MODE_PRIVATE);
    }

    // 登录信息（未登录时 uid 为空）
    public void saveLoginInfo(User user) {
        // Overwrites the whole stored user record; Gson's default serialization leaves null fields
        // out of the JSON.
        prefs().edit().putString("user", new Gson().toJson(user)).apply();
    }

    public User getLoginInfo() {
        // With nothing stored, the default "{}" parses to a User whose fields are all null; the
        // null check also covers a stored literal null, so callers never receive null.
        User user = new Gson().fromJson(prefs().getString("user", "{}"), User.class);
        return user == null ? new User() : user;
    }

    public void setProperty(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String getProperty(String key) {
        // Returns null for a key never set; initsdk treats that as share enabled, because it only
        // skips on the exact text "false".
        return prefs().getString(key, null);
    }

    public boolean isNetworkConnected() {
        return NetUtil.isConnected(this);
    }

    // 检查更新前的检测：有网络才检查
    public boolean isCheckUp() {
        return isNetworkConnected();
    }

    // 推送通知的显示渠道
    public void initDisplayOpinion() {
        // Notification channels exist only from API 26; on older versions nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(PUSH_CHANNEL, "消息推送", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void initsdk() {
        JPushInterface.init(this);
        // A fresh install (null) and "true" both start sharing; stopshare only takes effect at the
        // next initsdk.
        if (!"false".equals(getProperty("share"))) {
            initshare();
        }
    }

    public void myinitvoice() {
        // Does nothing while vu is set, so repeated calls keep one helper; the first call
        // constructs it, and a call after stopvoice reopens the kept object.
        if (vu == null) {
            if (voice == null) {
                voice = new VoiceUtil(this);
            } else {
                voice.reopen();
            }
            vu = voice;
        }
    }

    public void stopvoice() {
        if (vu != null) {
            // Released before clearing, so the next myinitvoice sees vu as null and reopens the
            // same object rather than building a new one.
            vu.release();
            vu = null;
        }
    }

    // 分享开关记在属性 share 里，initsdk 据此决定是否初始化分享
    public void initshare() {
        JShareInterface.init(this);
        // Recording "true" makes the next initsdk start sharing as well.
        setProperty("share", "true");
    }

    public void stopshare() {
        setProperty("share", "false");
    }

    // 单次定位：结果经 Content.LOCATION_BCR 广播
    public void startSingleLocation() {
        // Removes the previous listener before replacing it, so this method never leaves two of
        // its own requests registered.
        if (locationClientSingle != null) {
            locationClientSingle.onDestroy();
        }
        locationClientSingle = new SingleLocation((LocationManager) getSystemService(LOCATION_SERVICE));
    }

    public class SingleLocation implements LocationListener {
        private final LocationManager lm;

        @SuppressWarnings("MissingPermission")
        SingleLocation(LocationManager lm) {
            this.lm = lm;
            // Prefers the network provider when it is enabled, otherwise uses GPS.
            String provider = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            // A cached fix answers immediately; only without one is a fresh single update
            // requested.
            Location last = lm.getLastKnownLocation(provider);
            if (last != null) {
                // 投递到主线程：调用方在 startSingleLocation 之后才注册接收者
                new Handler(Looper.getMainLooper()).post(() -> onLocationChanged(last));
            } else {
                // Delivered once on the main looper; the listener is not called again afterwards.
                lm.requestSingleUpdate(provider, this, Looper.getMainLooper());
            }
        }

        public void onDestroy() {
            lm.removeUpdates(this);
        }

        @Override
        public void onLocationChanged(Location location) {
            // setPackage restricts delivery to receivers inside this app.
            Intent intent = new Intent(Content.LOCATION_BCR).setPackage(getPackageName());
            intent.putExtra("longitude", String.valueOf(location.getLongitude()));
            // Receivers must read latitude under the "altitude" key and longitude under
            // "longitude", both as strings.
            intent.putExtra("altitude", String.valueOf(location.getLatitude()));
            try {
                // Asks for at most one address; province, city and the first address line are
                // added only when one comes back.
                List<Address> list = new Geocoder(MyApplication.this, Locale.CHINA)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    Address a = list.get(0);
                    intent.putExtra("province", a.getAdminArea());
                    intent.putExtra("city", a.getLocality());
                    intent.putExtra("address", a.getAddressLine(0));
                }
            } catch (Exception e) {
                // 无地理编码服务时只发坐标
            }
            // Sent in every case, with or without address extras, so receivers always get the
            // coordinates.
            sendBroadcast(intent);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
