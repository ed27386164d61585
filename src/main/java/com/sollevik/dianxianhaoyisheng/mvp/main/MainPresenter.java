/*
 * Turns each public request method into one call on a shared ApiStores client and routes its
 * MainModel result to the attached MainView: showLoading before the call, getDataSuccess with the
 * response, and getDataFail on error. hideLoading runs after completion or after a failure. Every
 * method goes through run, so results of different requests arrive through the same two callbacks
 * and a view that issues several tells them apart by the fields filled. Subscriptions are handed
 * to BasePresenter.addSubscription.
 */
package com.sollevik.dianxianhaoyisheng.mvp.main;

import com.sollevik.dianxianhaoyisheng.app.constans.HttpConstants;
import com.sollevik.dianxianhaoyisheng.mvp.other.BasePresenter;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;

/** 所有网络请求; 结果交给 MainView.getDataSuccess / getDataFail */
public class MainPresenter extends BasePresenter<MainView> {
    /**
     * One Retrofit client shared by all presenters, built on first use and reused afterwards.
     */
    private static ApiStores api;

    /**
     * Attaches the view at construction, before any request can be issued.
     */
    public MainPresenter(MainView view) {
        attachView(view);
    }

    /**
     * Synchronized so that two threads making the first request cannot build two clients; the
     * relative paths in ApiStores resolve against HttpConstants.HOST.
     */
    private static synchronized ApiStores api() {
        if (api == null) {
            api = new Retrofit.Builder().baseUrl(HttpConstants.HOST)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build().create(ApiStores.class);
        }
        return api;
    }

    private void run(Observable<MainModel> observable) {
        run(observable, false);
    }

    // versionCheck: 失败时报 ""，MainActivity 据此显示更新失败对话框
    private void run(Observable<MainModel> observable, final boolean versionCheck) {
        // Each callback re-checks mvpView because the view can be gone by the time a result
        // arrives; the result is then dropped.
        if (mvpView != null) mvpView.showLoading();
        // Subscribing here is what starts the HTTP request, since Retrofit's RxJava observables do
        // nothing until subscribed.
        addSubscription(observable, new Subscriber<MainModel>() {
            @Override
            public void onCompleted() {
                // RxJava ends a stream with either onCompleted or onError, never both, so exactly
                // one of the two paths hides the loading state.
                if (mvpView != null) mvpView.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                if (mvpView == null) return;
                // Requests other than the version check pass e.getMessage(), which is null for
                // exceptions created without a message.
                mvpView.getDataFail(versionCheck ? "" : e.getMessage());
                mvpView.hideLoading();
            }

            @Override
            public void onNext(MainModel model) {
                // The model is forwarded unchecked; a failing resultcode still reaches
                // getDataSuccess, so the view inspects resultcode itself.
                if (mvpView != null) mvpView.getDataSuccess(model);
            }
        });
    }

    /**
     * Each request method builds a fresh Observable and shows loading again, even while another
     * request is still running.
     */
    public void userloginRetrofitRxjava(String tel, String pwd) { run(api().login(tel, pwd)); }

    public void registerRetrofitRxjava(String tel, String pwd) { run(api().register(tel, pwd)); }

    public void findpwdRetrofitRxjava(String tel, String pwd) { run(api().findpwd(tel, pwd)); }

    public void getRotateRetrofitRxjava() { run(api().rotate()); }

    public void aboutmeRetrofitRxjava() { run(api().aboutme()); }

    /**
     * The only request run with versionCheck set to true.
     */
    public void loadDataByRetrofitRxjavaGetVersion() { run(api().version(), true); }

    public void loadkeywordRetrofitRxjava() { run(api().keyword()); }

    public void updateunameRetrofitRxjava(String uid, String name) { run(api().updateuname(uid, name)); }

    public void personalCenterCpwdRetrofitRxjava(String oldPwd, String uid, String newPwd) {
        run(api().cpwd(oldPwd, uid, newPwd));
    }

    /** gid + 标题 (或 "0","doctor": 医生列表) 的分页文章 */
    public void complexRetrofitRxjava(String gid, String gtitle, String page, String size) {
        run(api().complex(gid, gtitle, page, size));
    }

    /**
     * Null gid and gtitle make Retrofit omit both parameters, so only page and size are sent.
     */
    public void complexRetrofitRxjava(String page, String size) { run(api().complex(null, null, page, size)); }

    public void getQadetailRetrofitRxjava(String aid, String page, String size) { run(api().qadetail(aid, page, size)); }

    public void getbusinesslinksRetrofitRxjava(String city, String diseasetype) {
        run(api().businesslinks(city, diseasetype));
    }

    public void findRetrofitRxjava() { run(api().find()); }

    public void loadDataHomeRetrofitRxjava() { run(api().home()); }

    public void pushsRetrofitRxjava(String page, String size) { run(api().pushs(page, size)); }

    /** 全部推送 (resultmsg = 最新推送时间) */
    public void pushsRetrofitRxjava() { run(api().pushs(null, null)); }

    public void personalCenterRetrofitRxjava() { run(api().personalCenter()); }

    public void getuserScoreRetrofitRxjava(String uid) { run(api().userScore(uid)); }

    public void getsigninRetrofitRxjava(String uid) { run(api().signin(uid)); }

    /**
     * The three click counters differ only in the type value: appointment, consult or phone.
     */
    public void appointmentclicknumberRetrofitRxjava() { run(api().click("appointment")); }

    public void consultclicknumberRetrofitRxjava() { run(api().click("consult")); }

    public void phoneclicknumberRetrofitRxjava() { run(api().click("phone")); }

    public void getcollectRetrofitRxjava(String uid) { run(api().collect(uid)); }

    public void getluckybagRetrofitRxjava(String uid) { run(api().luckybag(uid)); }

    public void updatefaceRetrofitRxjava(String uid, String uface) { run(api().updateface(uid, uface)); }

    public void getsigninrecordRetrofitRxjava(String uid) { run(api().signinrecord(uid)); }
}
