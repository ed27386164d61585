/*
 * Each of the three switches is set from the current state and only then given a listener. The
 * first change sets the result and finishes, so one visit changes at most one setting. The screen
 * changes nothing itself; it only returns the code.
 */
package com.sollevik.dianxianhaoyisheng.ui.activity;

import android.os.Bundle;
import android.widget.Switch;

import cn.jpush.android.api.JPushInterface;

import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.application.MyApplication;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainModel;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainPresenter;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainView;
import com.sollevik.dianxianhaoyisheng.mvp.other.MvpActivity;

/**
 * 设置中心: a switch each for push, voice and share. A change returns its result code
 * (100/101 push on/off, 102/103 voice, 104/105 share) to MainActivity's request 34 and closes.
 */
public class SettingActivity extends MvpActivity<MainPresenter> implements MainView {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText(getIntent().getStringExtra("categorygtitle"));
        init(R.id.setting_push_switch, !JPushInterface.isPushStopped(getApplicationContext()), 100);
        // Voice counts as on when MyApplication.vu is set.
        init(R.id.setting_voice_switch, MyApplication.vu != null, 102);
        // Share is on unless the stored property is exactly "false", so a missing property counts
        // as on.
        init(R.id.setting_share_switch, !"false".equals(((MyApplication) getApplication()).getProperty("share")), 104);
    }

    // onCode is returned when switched on, onCode + 1 when switched off.
    private void init(int id, boolean on, final int onCode) {
        Switch sw = (Switch) findViewById(id);
        // The switch is checked before the listener is attached, so setting the initial state does
        // not report a change and close the screen.
        sw.setChecked(on);
        sw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setResult(isChecked ? onCode : onCode + 1);
            finish();
        });
    }

    @Override
    public void getDataSuccess(MainModel model) {
    }

    @Override
    public void getDataFail(String msg) {
    }
}
