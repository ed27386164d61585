/*
 * A frame for NoticeListFragment: it sets the title and adds the fragment into notice_list_fl on
 * first creation only.
 */
package com.sollevik.dianxianhaoyisheng.ui.activity;

import android.os.Bundle;

import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainModel;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainPresenter;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainView;
import com.sollevik.dianxianhaoyisheng.mvp.other.MvpActivity;
import com.sollevik.dianxianhaoyisheng.ui.fragment.NoticeListFragment;

/**
 * 历史推送: hosts NoticeListFragment, titled by the "categorygtitle" extra.
 */
public class NoticeListActivity extends MvpActivity<MainPresenter> implements MainView {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_list;
    }

    @Override
    protected MainPresenter createPresenter() {
        // A presenter is still made because MvpActivity requires one, but this screen never asks
        // it for data.
        return new MainPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText(getIntent().getStringExtra("categorygtitle"));
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy in the same container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.notice_list_fl, NoticeListFragment.newInstance()).commit();
        }
    }

    // The list fragment has its own presenter; this screen asks the server nothing.
    @Override
    public void getDataSuccess(MainModel model) {
    }

    @Override
    public void getDataFail(String msg) {
    }
}
