package com.sollevik.dianxianhaoyisheng.util;

import android.app.Activity;

public class ScreenUtils {
    // 屏幕宽度(px)
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    // 按宽 w 高 h 的比例算出宽为 screenW 时的高
    public static int aheight(int h, int w, int screenW) {
        return h * screenW / w;
    }
}
