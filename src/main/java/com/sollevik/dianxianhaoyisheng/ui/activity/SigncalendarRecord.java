/*
 * Lists sign-in records as plain text rows, using an ArrayAdapter in a ListView, and requests them
 * once in onCreate for the "uid" extra. A "200" reply with a non-null list is added to the
 * adapter; anything else is dropped, and a failure shows a generic network error.
 */
package com.sollevik.dianxianhaoyisheng.ui.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainModel;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainPresenter;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainView;
import com.sollevik.dianxianhaoyisheng.mvp.other.MvpActivity;

/**
 * 签到记录: the dates ("yyyy-MM-dd") on which the user of the "uid" extra signed in.
 */
public class SigncalendarRecord extends MvpActivity<MainPresenter> implements MainView {

    ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signcalendar_record;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText(getString(R.string.screens_signin_record_title));
        // simple_list_item_1 shows each string in a single TextView.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.signin_record_lv)).setAdapter(adapter);
        mvpPresenter.getsigninrecordRetrofitRxjava(getIntent().getStringExtra("uid"));
    }

    @Override
    public void getDataSuccess(MainModel model) {
        if ("200".equals(model.getResultcode()) && model.getResultvalue().getSigninrecord() != null) {
            // ArrayAdapter.addAll notifies the list itself, so no separate refresh call is needed.
            adapter.addAll(model.getResultvalue().getSigninrecord());
        }
    }

    @Override
    public void getDataFail(String msg) {
        ToastUtils.show(getString(R.string.error_network));
    }
}
