/*
 * Keeps a process-wide stack of live activities that BaseActivity pushes in onCreate and removes
 * in onDestroy; finishAllActivity finishes every tracked page, and AppExit then kills the current
 * process.
 */
package com.sollevik.dianxianhaoyisheng.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 页面栈管理，退出应用
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishAllActivity() {
        // Loops over a copy so that removeActivity calls made by finishing pages cannot change the
        // collection being iterated.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }

    // 结束全部页面并结束进程（不用 System.exit）
    public void AppExit(Context context) {
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
