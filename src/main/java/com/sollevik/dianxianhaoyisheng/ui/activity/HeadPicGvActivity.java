/*
 * Loads the picture paths once in onCreate, prefixes each with HttpConstants.HOST, and serves them
 * to the grid through an inline adapter that Glide fills. A tap records the URL in chosen and asks
 * the presenter to update the face for the logged-in uid. The reply arrives in getDataSuccess,
 * which reads chosen. The server's message is shown for every reply, and any failure shows only a
 * generic network error.
 */
package com.sollevik.dianxianhaoyisheng.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.app.constans.HttpConstants;
import com.sollevik.dianxianhaoyisheng.application.MyApplication;
import com.sollevik.dianxianhaoyisheng.bean.User;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainModel;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainPresenter;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainView;
import com.sollevik.dianxianhaoyisheng.mvp.other.MvpActivity;

/**
 * 选择头像: a grid of the pictures in R.array.head_pics (paths under HttpConstants.HOST); a tap
 * sends the choice to the server, and on "200" the saved login's uface is updated and RESULT_OK
 * returned.
 */
public class HeadPicGvActivity extends MvpActivity<MainPresenter> implements MainView {

    MyApplication appContext;
    String[] pics;
    /**
     * Holds the last tapped URL. If taps come faster than replies, the saved uface is the last
     * tap, whichever request succeeded.
     */
    String chosen;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_headpic_gv;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText(getString(R.string.screens_headpic_title));
        appContext = (MyApplication) getApplication();
        pics = getResources().getStringArray(R.array.head_pics);
        for (int i = 0; i < pics.length; i++) {
            // Each entry becomes HOST plus its path; that full URL is both loaded into the grid
            // and sent to the server.
            pics[i] = HttpConstants.HOST + pics[i];
        }
        GridView gridView = (GridView) findViewById(R.id.headpic_gv);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pics.length;
            }

            @Override
            public Object getItem(int i) {
                return pics[i];
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup parent) {
                ImageView iv = (ImageView) view;
                // Recycled cells arrive as view, so only a new ImageView needs its fixed square
                // size set.
                if (iv == null) {
                    iv = new ImageView(HeadPicGvActivity.this);
                    int size = getResources().getDimensionPixelSize(R.dimen.screens_headpic_size);
                    iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
                }
                // Glide runs on every bind; loading into a recycled ImageView replaces any load
                // still pending on it.
                Glide.with(HeadPicGvActivity.this).load(pics[i]).into(iv);
                return iv;
            }
        });
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            chosen = pics[position];
            mvpPresenter.updatefaceRetrofitRxjava(appContext.getLoginInfo().getUid(), chosen);
        });
    }

    @Override
    public void getDataSuccess(MainModel model) {
        ToastUtils.show(model.getResultmsg());
        if ("200".equals(model.getResultcode())) {
            // The stored login is updated and saved so that later reads of the login see the new
            // face; RESULT_OK tells the caller the face changed.
            User user = appContext.getLoginInfo();
            user.setUface(chosen);
            appContext.saveLoginInfo(user);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void getDataFail(String msg) {
        ToastUtils.show(getString(R.string.error_network));
    }
}
