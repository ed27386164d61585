/*
 * Lottery screen: onCreate asks MainPresenter for rotate data. When the answer arrives,
 * getDataSuccess fills datas with nine fixed entries and hands them to lotteryview. The server
 * response only decides whether the entries are shown; their images, titles and ids are written in
 * the code. A failed request ends in a network error toast.
 */
package com.sollevik.dianxianhaoyisheng.ui.activity;

import android.os.Bundle;

import butterknife.Bind;

import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainModel;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainPresenter;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainView;
import com.sollevik.dianxianhaoyisheng.mvp.other.MvpActivity;
import com.sollevik.dianxianhaoyisheng.other.LotteryView;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖页面
 */

public class LotteryActivity extends MvpActivity<MainPresenter> implements MainView {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lottery;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is sent from onCreate, so each new instance of this screen asks again.
        intDate();

    }

    public void intDate() {
        mvpPresenter.getRotateRetrofitRxjava();

    }

    @Bind(R.id.lotteryview)
    LotteryView lotteryview;
    List<LotteryView.IconTitleModel> datas = new ArrayList<>();


    @Override
    public void getDataSuccess(MainModel getdata) {
        if ("200".equals(getdata.getResultcode())) {

            // The entries are shown only when the response carries no user, has a rotate object,
            // and that object has a luckybag. Otherwise nothing is drawn.
            if (getdata.getResultvalue().getUser()==null&&getdata.getResultvalue().getRotate()!=null&&getdata.getResultvalue().getRotate().getLuckybag()!=null) {

                // Nine entries at positions 0 to 8 with ids "1" to "9". Position 4 is the only one
                // with an empty fourth argument.
                datas.add(new LotteryView.IconTitleModel(0, "http://cdn.example/faces/1.png", "福袋一", "http://cdn.example/dximgs/122.jpg", "1"));
                datas.add(new LotteryView.IconTitleModel(1, "http://cdn.example/faces/2.png", "福袋二", "http://cdn.example/dximgs/122.jpg", "2"));
                datas.add(new LotteryView.IconTitleModel(2, "http://cdn.example/faces/3.png", "福袋三", "http://cdn.example/dximgs/122.jpg", "3"));
                datas.add(new LotteryView.IconTitleModel(3, "http://cdn.example/faces/4.png", "福袋四", "http://cdn.example/dximgs/122.jpg", "4"));
                datas.add(new LotteryView.IconTitleModel(4, "http://cdn.example/app1dxbxhs/Public/imgs/touming.png", "我要抽奖", "", "5"));
                datas.add(new LotteryView.IconTitleModel(5, "http://cdn.example/faces/5.png", "福袋五", "http://cdn.example/dximgs/122.jpg", "6"));
                datas.add(new LotteryView.IconTitleModel(6, "http://cdn.example/faces/6.png", "福袋六", "http://cdn.example/dximgs/122.jpg", "7"));
                datas.add(new LotteryView.IconTitleModel(7, "http://cdn.example/faces/7.png", "福袋一", "http://cdn.example/dximgs/122.jpg", "8"));
                datas.add(new LotteryView.IconTitleModel(8, "http://cdn.example/app1dxbxhs/Public/imgs/touming.png", "谢谢参与", "http://cdn.example/dximgs/122.jpg", "9"));
                lotteryview.setData(datas);

            }


        }
        // The server message is shown whatever the result code, including after a success.
        ToastUtils.show(getdata.getResultmsg());

    }

    @Override
    public void getDataFail(String msg) {
        // The msg argument is ignored in favour of a fixed network error string.
        ToastUtils.show(getString(R.string.error_network));
    }
}
