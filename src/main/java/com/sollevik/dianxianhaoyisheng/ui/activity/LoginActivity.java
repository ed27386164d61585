/*
 * Login screen: it sets up a shaped header image and underlined agreement links, checks the typed
 * phone number and password on submit, and asks MainPresenter to log in. The presenter answers
 * through getDataSuccess or getDataFail. On result code "200" the user is saved through the
 * application object, push is resumed if it was stopped, and the activity finishes with RESULT_OK.
 * One click handler covers the password eye toggle, submit, the register and forgot-password
 * screens, and the two agreement pages.
 */
package com.sollevik.dianxianhaoyisheng.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.application.MyApplication;
import com.sollevik.dianxianhaoyisheng.bean.ActivityGoto;
import com.sollevik.dianxianhaoyisheng.bean.User;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainModel;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainPresenter;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainView;
import com.sollevik.dianxianhaoyisheng.mvp.other.MvpActivity;
import com.sollevik.dianxianhaoyisheng.ui.widget.CustomShapeTransformation;
import com.sollevik.dianxianhaoyisheng.util.ScreenUtils;

/**
 * 用户登陆
 */

public class LoginActivity extends MvpActivity<MainPresenter> implements MainView {

    @Bind(R.id.login_telphone_edit_id)
    EditText loginTelphoneEditId;
    @Bind(R.id.user_pwd_edit_id)
    EditText userPwdEditId;
    @Bind(R.id.pwd_eye_show_btn_id)
    ImageView pwdEyeShowBtnId;
    @Bind(R.id.login_sumbit_btn_id)
    Button loginSumbitBtnId;
    @Bind(R.id.register_tv_id)
    TextView registerTvId;
    @Bind(R.id.forget_pwd_tv_id)
    TextView forgetPwdTvId;

    @Bind(R.id.login_bg_top_iv)
    ImageView loginBgTopIv;
    @Bind(R.id.agreementtv1)
    TextView agreementtv1;
    @Bind(R.id.agreementtv2)
    TextView agreementtv2;
    @Bind(R.id.agreementCheckBox)
    CheckBox agreementCheckBox;
    /**
     * Application object cast in init; getDataSuccess saves the login through it, so init must
     * have run before any result arrives.
     */
    MyApplication appcontext;


    @Override
    protected int getLayoutId() {
        return R.layout.login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // init reads the bound view fields and so needs them filled before it is called.
        init();

    }


    @Override
    protected MainPresenter createPresenter() {
        // The presenter is given this activity as its MainView, which is how login results come
        // back to getDataSuccess and getDataFail.
        return new MainPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    private void init() {
        appcontext = (MyApplication) getApplicationContext();
        getToolbarTitle().setText(getString(R.string.login_title));


        // The header image is sized to the full screen width and a height that ScreenUtils.aheight
        // computes from that width. CustomShapeTransformation then shapes it using the same
        // drawable.
        Glide.with(this)
                .load(R.mipmap.login_bg_top)
                .bitmapTransform(new CustomShapeTransformation(this, R.mipmap.login_bg_top))
                .override(ScreenUtils.getScreenWidth(this), ScreenUtils.aheight(532, 720, ScreenUtils.getScreenWidth(this)))
                .fitCenter()
                .into(loginBgTopIv);

        // The auto-link mask makes web addresses in the text of these views clickable when that
        // text is set.
        agreementtv1.setAutoLinkMask(Linkify.WEB_URLS);
        agreementtv2.setAutoLinkMask(Linkify.WEB_URLS);
        // setFlags replaces the paint's whole flag set with the underline flag instead of adding
        // it to the flags already set.
        agreementtv1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementtv2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);


    }

    /**
     * false while the password is masked; the eye button flips it together with the input type.
     */
    boolean flageyepwd = false;

    @Override
    public void getDataSuccess(MainModel getdata) {
        // Only result code "200" counts as a successful login; any other code just shows the
        // server message.
        if ("200".equals(getdata.getResultcode())) {
            User user = new User();
            user.setUid(getdata.getResultvalue().getUser().getUid());
            user.setUname(getdata.getResultvalue().getUser().getUname());
            user.setUface(getdata.getResultvalue().getUser().getUface());
            // Phone and password come from the input fields, not from the response, so they are
            // stored as typed.
            user.setUtelphone(loginTelphoneEditId.getText().toString());
            user.setUpwd(userPwdEditId.getText().toString());
            user.setUsex(getdata.getResultvalue().getUser().getUsex());
            appcontext.saveLoginInfo(user);
            // The phone is also stored, trimmed, as a separate "telphone" property.
            appcontext.setProperty("telphone",loginTelphoneEditId.getText().toString().trim());
            // Push is resumed only if it had been stopped, so a logged-in user receives push
            // again.
            if(JPushInterface.isPushStopped(appcontext)){
                JPushInterface.resumePush(appcontext);
            }
            ToastUtils.show(getdata.getResultmsg() + getdata.getResultvalue().getUser().getUname());
            // RESULT_OK tells the caller that started this screen for a result that the login
            // succeeded.
            setResult(RESULT_OK);
            finish();

        } else {
            ToastUtils.show(getdata.getResultmsg());

        }

    }

    @Override
    public void getDataFail(String msg) {
        // The failure message is not shown; the user sees a fixed network error text.
        ToastUtils.show(getString(R.string.error_network));
    }


    /**
     * The two edit fields are listed here but have no case below, so clicks on them do nothing.
     */
    @OnClick({R.id.login_telphone_edit_id, R.id.user_pwd_edit_id, R.id.pwd_eye_show_btn_id, R.id.login_sumbit_btn_id, R.id.register_tv_id, R.id.forget_pwd_tv_id, R.id.agreementtv1, R.id.agreementtv2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pwd_eye_show_btn_id:

                // toggle between showing and hiding the password
                if (!flageyepwd) {
                    // The visible-password type shows the typed characters; the else branch
                    // switches back to the masked type.
                    userPwdEditId.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    flageyepwd = true;

                } else {
                    userPwdEditId.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    flageyepwd = false;
                }
                break;

            case R.id.login_sumbit_btn_id:

                // Checks run in order: agreement, then phone, then password. The first one that
                // fails shows its message and stops the login.
                if(agreementCheckBox.isChecked()){
                    // matches needs the whole text to fit: eleven digits, starting with 1 and then
                    // 3 to 8. For example 13812345678 passes, 12812345678 fails on its second
                    // digit, and a 12-digit number fails on length.
                    if (loginTelphoneEditId.getText().toString().matches("^[1][3-8]\\d{9}")) {

                        // Only an empty password is rejected; a password of spaces counts as
                        // content because this text is not trimmed.
                        if (!"".equals(userPwdEditId.getText().toString())) {
                            // The presenter's answer arrives later through getDataSuccess or
                            // getDataFail.
                            mvpPresenter.userloginRetrofitRxjava(loginTelphoneEditId.getText().toString(), userPwdEditId.getText().toString());


                        } else {
                            ToastUtils.show(getString(R.string.pwd_no_null));
                        }

                    } else {
                        ToastUtils.show(getString(R.string.telephone_number_illega));
                    }
                }else {
                    ToastUtils.show("请先阅读用户协议与隐私政策并勾选同意内容");
                }




                break;
            case R.id.register_tv_id:

                startActivity(new Intent(this, RegisterActivity.class));
                // The slide-in animations replace the default transition to the started screen.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                break;
            case R.id.forget_pwd_tv_id:

                startActivity(new Intent(this, FindPwdActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                break;
            case R.id.agreementtv1:

                // Hands ActivityGoto.style the code "27" and a title; the second agreement link
                // differs only in its code and title.
                ActivityGoto.style(this,"27","用户协议须知","");

                break;
            case R.id.agreementtv2:

                ActivityGoto.style(this,"28","隐私政策须知","");

                break;
        }
    }
}
