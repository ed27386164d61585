package com.sollevik.dianxianhaoyisheng.ui.activity;

import com.sollevik.dianxianhaoyisheng.R;

/**
 * 找回密码: the register screen sending phone and new password to findpwdRetrofitRxjava.
 */
public class FindPwdActivity extends RegisterActivity {

    @Override
    protected int titleId() {
        return R.string.screens_findpwd_title;
    }

    @Override
    protected void send(String tel, String pwd) {
        mvpPresenter.findpwdRetrofitRxjava(tel, pwd);
    }
}
