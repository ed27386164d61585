// Stand-in for the JShare SDK's Logger (not served by any registry here): writes to logcat.
package cn.jiguang.share.android.utils;

import android.util.Log;

public class Logger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
