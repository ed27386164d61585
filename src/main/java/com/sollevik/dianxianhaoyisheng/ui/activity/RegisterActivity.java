/*
 * The submit button checks the two fields and then calls send(). Subclasses override send()
 * together with titleId() to reuse this layout for another request. The reply comes back through
 * getDataSuccess: the server's message is always shown, and only code "200" closes the screen, so
 * a refused request leaves the fields filled for another try.
 */
package com.sollevik.dianxianhaoyisheng.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainModel;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainPresenter;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainView;
import com.sollevik.dianxianhaoyisheng.mvp.other.MvpActivity;

/**
 * 用户注册: phone and password, checked like the login, sent to the server; its message is shown
 * and "200" closes the screen. FindPwdActivity reuses it with another title and request.
 */
public class RegisterActivity extends MvpActivity<MainPresenter> implements MainView {

    EditText telEdit;
    EditText pwdEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    protected int titleId() {
        return R.string.screens_register_title;
    }

    protected void send(String tel, String pwd) {
        mvpPresenter.registerRetrofitRxjava(tel, pwd);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText(getString(titleId()));
        telEdit = (EditText) findViewById(R.id.register_telphone_edit);
        pwdEdit = (EditText) findViewById(R.id.register_pwd_edit);
        findViewById(R.id.register_submit_btn).setOnClickListener(v -> {
            // matches needs the whole text to fit: 11 digits, the first 1 and the second 3–8.
            // 13812345678 passes; 12812345678 and 1381234567 fail.
            if (!telEdit.getText().toString().matches("^[1][3-8]\\d{9}")) {
                ToastUtils.show(getString(R.string.telephone_number_illega));
            } else if ("".equals(pwdEdit.getText().toString())) {
                ToastUtils.show(getString(R.string.pwd_no_null));
            } else {
                send(telEdit.getText().toString(), pwdEdit.getText().toString());
            }
        });
    }

    @Override
    public void getDataSuccess(MainModel model) {
        ToastUtils.show(model.getResultmsg());
        if ("200".equals(model.getResultcode())) {
            finish();
        }
    }

    @Override
    public void getDataFail(String msg) {
        // The presenter's message is dropped, and users see a generic network error.
        ToastUtils.show(getString(R.string.error_network));
    }
}
