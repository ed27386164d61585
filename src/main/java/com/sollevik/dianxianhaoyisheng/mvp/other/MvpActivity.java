/*
 * Base for screens. onCreate registers the activity with AppManager, inflates getLayoutId(), binds
 * ButterKnife views, builds the presenter from createPresenter() and looks up the shared toolbar
 * views; onDestroy detaches the presenter and unregisters the activity. Subclasses can use
 * getToolbarTitle() and getToolbarAddIv() only after super.onCreate, and these return null when
 * the layout has no such view.
 */
package com.sollevik.dianxianhaoyisheng.mvp.other;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.app.AppManager;

import butterknife.ButterKnife;

/**
 * MVP 页面基类：布局、绑定、presenter 和顶部 toolbar
 */
public abstract class MvpActivity<P extends BasePresenter> extends AppCompatActivity {
    protected P mvpPresenter;
    private TextView toolbarTitle;
    private ImageView toolbarAddIv;

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(getLayoutId());
        // Binding must follow setContentView, because ButterKnife looks the annotated views up in
        // the inflated layout.
        ButterKnife.bind(this);
        mvpPresenter = createPresenter();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarAddIv = (ImageView) findViewById(R.id.toolbar_add_iv);
        // A layout without a toolbar gets no back arrow; a subclass returning false from
        // isShowBacking keeps its toolbar but has no arrow.
        if (toolbar != null && isShowBacking()) {
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public TextView getToolbarTitle() {
        return toolbarTitle;
    }

    public ImageView getToolbarAddIv() {
        return toolbarAddIv;
    }

    // 是否显示返回键
    protected boolean isShowBacking() {
        return true;
    }

    // 是否为不带个人中心入口的页面
    protected boolean isNoPersonalcenter() {
        return false;
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching unsubscribes pending requests, so no result reaches a destroyed screen.
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
        AppManager.getAppManager().removeActivity(this);
    }
}
