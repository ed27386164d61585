/*
 * Callbacks a screen gives its presenter: data results, failures and loading state.
 */
package com.sollevik.dianxianhaoyisheng.mvp.main;

public interface MainView {
    void getDataSuccess(MainModel model);

    void getDataFail(String msg);

    void showLoading();

    void hideLoading();
}
