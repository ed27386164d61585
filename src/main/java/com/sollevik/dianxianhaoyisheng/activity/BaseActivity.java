/*
 * Registers every subclass instance with the AppManager page stack on creation and removes it on
 * destruction, so AppManager can later finish every open page.
 */
package com.sollevik.dianxianhaoyisheng.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sollevik.dianxianhaoyisheng.app.AppManager;

/**
 * 旧版页面基类（子类自己 setContentView）
 */
public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
