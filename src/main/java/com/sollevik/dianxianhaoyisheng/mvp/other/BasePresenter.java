/*
 * Keeps a view between attachView and detachView, and runs each added Observable on the io
 * scheduler with its results delivered on the Android main thread. All subscriptions gather in one
 * CompositeSubscription that is created on first use and dropped by detachView.
 */
package com.sollevik.dianxianhaoyisheng.mvp.other;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 持有视图；detachView 后视图为空，迟到的结果被忽略
 */
public class BasePresenter<V> {
    protected V mvpView;
    private CompositeSubscription mCompositeSubscription;

    public void attachView(V view) {
        this.mvpView = view;
    }

    public void detachView() {
        this.mvpView = null;
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            // Nulling it matters: a CompositeSubscription that has been unsubscribed also
            // unsubscribes anything added later, so the next addSubscription must build a fresh
            // one.
            mCompositeSubscription = null;
        }
    }

    public <T> void addSubscription(Observable<T> observable, Subscriber<T> subscriber) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }
}
