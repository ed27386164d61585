/*
 * Base for fragments. The presenter is made once in onCreate, so it outlives view recreation; it
 * is attached in each onViewCreated and detached in each onDestroyView. onAttach keeps the host
 * Activity in mActivity.
 */
package com.sollevik.dianxianhaoyisheng.mvp.other;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * MVP Fragment 基类：presenter 在 onCreate 建立，视图销毁时解除
 */
public abstract class MvpFragment<P extends BasePresenter> extends Fragment {
    protected P mvpPresenter;
    protected Activity mActivity;

    protected abstract P createPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mvpPresenter = createPresenter();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment is passed as the view, so it must implement the presenter's view interface;
        // the raw P type leaves this unchecked at compile time.
        mvpPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mvpPresenter.detachView();
    }
}
