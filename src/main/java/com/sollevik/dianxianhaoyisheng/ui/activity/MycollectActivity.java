/*
 * Shows MyCollectAdapter in a ListView titled by the "categorygtitle" extra, and requests the
 * collections for the stored login's uid. Tapping a row passes the row's style, title and link to
 * ActivityGoto.style. Replies other than "200" with a non-null list are dropped, and failures show
 * a generic network error.
 */
package com.sollevik.dianxianhaoyisheng.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.application.MyApplication;
import com.sollevik.dianxianhaoyisheng.bean.ActivityGoto;
import com.sollevik.dianxianhaoyisheng.bean.MyCollect;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainModel;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainPresenter;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainView;
import com.sollevik.dianxianhaoyisheng.mvp.other.MvpActivity;
import com.sollevik.dianxianhaoyisheng.ui.adapter.MyCollectAdapter;
import com.sollevik.dianxianhaoyisheng.util.StringUtil;

/**
 * 我的收藏: the logged-in user's collections; a tap opens the item by its own style.
 */
public class MycollectActivity extends MvpActivity<MainPresenter> implements MainView {

    MyCollectAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mycollect;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText(getIntent().getStringExtra("categorygtitle"));
        adapter = new MyCollectAdapter(this);
        ListView listView = (ListView) findViewById(R.id.mycollect_lv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes the adapter directly, because this list has no header rows to
            // offset it.
            MyCollect item = adapter.getItem(position);
            ActivityGoto.style(this, item.getStyle(), item.getTitle(), item.getLink());
        });
        // The uid comes from the stored login rather than from an extra, so this lists the current
        // user's collections.
        String uid = ((MyApplication) getApplication()).getLoginInfo().getUid();
        // Logged out (uid 0 or empty): nothing to ask for.
        if (StringUtil.toInt(uid) != 0) {
            mvpPresenter.getcollectRetrofitRxjava(uid);
        }
    }

    @Override
    public void getDataSuccess(MainModel model) {
        if ("200".equals(model.getResultcode()) && model.getResultvalue().getMycollect() != null) {
            adapter.addData(model.getResultvalue().getMycollect());
        }
    }

    @Override
    public void getDataFail(String msg) {
        ToastUtils.show(getString(R.string.error_network));
    }
}
