/*
 * Sets up a vertical RecyclerView with MyCardBagAdapter and requests the lucky bags once in
 * onCreate, for the uid passed in the "uid" extra. The presenter answers through getDataSuccess or
 * getDataFail. Only a "200" reply with a non-null list reaches the adapter; other replies are
 * dropped silently.
 */
package com.sollevik.dianxianhaoyisheng.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainModel;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainPresenter;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainView;
import com.sollevik.dianxianhaoyisheng.mvp.other.MvpActivity;
import com.sollevik.dianxianhaoyisheng.ui.adapter.MyCardBagAdapter;

/**
 * 我的卡包: the lucky bags of the user given by the "uid" extra.
 */
public class MyCardBagActivity extends MvpActivity<MainPresenter> implements MainView {

    MyCardBagAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mycardbag;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText(getString(R.string.screens_mycardbag_title));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mycardbag_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyCardBagAdapter(this);
        recyclerView.setAdapter(adapter);
        mvpPresenter.getluckybagRetrofitRxjava(getIntent().getStringExtra("uid"));
    }

    @Override
    public void getDataSuccess(MainModel model) {
        if ("200".equals(model.getResultcode()) && model.getResultvalue().getMyluckybag() != null) {
            adapter.addDatas(model.getResultvalue().getMyluckybag());
        }
    }

    @Override
    public void getDataFail(String msg) {
        // The presenter's message is ignored, so every failure reads as a network error.
        ToastUtils.show(getString(R.string.error_network));
    }
}
