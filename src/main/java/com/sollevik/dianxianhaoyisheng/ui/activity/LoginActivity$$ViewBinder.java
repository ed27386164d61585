/*
 * Connects LoginActivity to its login layout. bind looks up ten views by resource id and casts
 * each one into the matching field of the target. Eight of those views also get a click listener
 * that passes the clicked view to target.onViewClicked, where a single switch tells them apart by
 * id. The background image and the agreement check box get fields only. unbind sets the same ten
 * fields back to null, so it belongs after bind and leaves the activity holding no views.
 */
package com.sollevik.dianxianhaoyisheng.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sollevik.dianxianhaoyisheng.R;

public class LoginActivity$$ViewBinder<T extends com.sollevik.dianxianhaoyisheng.ui.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup, and each block assigns it before its field
    // and listener use it.
    View view;
    // findRequiredView fails with an error built from the description string when the layout has
    // no view with this id, so every id bound here must exist in the login layout. The description
    // names both the field and the click method so the failing binding can be found.
    view = finder.findRequiredView(source, R.id.login_telphone_edit_id, "field 'loginTelphoneEditId' and method 'onViewClicked'");
    // castView converts the view to the field's declared type, EditText here. It reports the same
    // kind of described error if the view is of another type.
    target.loginTelphoneEditId = finder.castView(view, R.id.login_telphone_edit_id, "field 'loginTelphoneEditId'");
    // After a click, further clicks on any debounced view are dropped until the main thread runs
    // again, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_pwd_edit_id, "field 'userPwdEditId' and method 'onViewClicked'");
    target.userPwdEditId = finder.castView(view, R.id.user_pwd_edit_id, "field 'userPwdEditId'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pwd_eye_show_btn_id, "field 'pwdEyeShowBtnId' and method 'onViewClicked'");
    target.pwdEyeShowBtnId = finder.castView(view, R.id.pwd_eye_show_btn_id, "field 'pwdEyeShowBtnId'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_sumbit_btn_id, "field 'loginSumbitBtnId' and method 'onViewClicked'");
    target.loginSumbitBtnId = finder.castView(view, R.id.login_sumbit_btn_id, "field 'loginSumbitBtnId'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_tv_id, "field 'registerTvId' and method 'onViewClicked'");
    target.registerTvId = finder.castView(view, R.id.register_tv_id, "field 'registerTvId'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_pwd_tv_id, "field 'forgetPwdTvId' and method 'onViewClicked'");
    target.forgetPwdTvId = finder.castView(view, R.id.forget_pwd_tv_id, "field 'forgetPwdTvId'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The top background image gets no listener; LoginActivity only loads a picture into it.
    view = finder.findRequiredView(source, R.id.login_bg_top_iv, "field 'loginBgTopIv'");
    target.loginBgTopIv = finder.castView(view, R.id.login_bg_top_iv, "field 'loginBgTopIv'");
    view = finder.findRequiredView(source, R.id.agreementtv1, "field 'agreementtv1' and method 'onViewClicked'");
    target.agreementtv1 = finder.castView(view, R.id.agreementtv1, "field 'agreementtv1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.agreementtv2, "field 'agreementtv2' and method 'onViewClicked'");
    target.agreementtv2 = finder.castView(view, R.id.agreementtv2, "field 'agreementtv2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The agreement check box is bound without a listener; its checked state is read only when the
    // submit button is pressed.
    view = finder.findRequiredView(source, R.id.agreementCheckBox, "field 'agreementCheckBox'");
    target.agreementCheckBox = finder.castView(view, R.id.agreementCheckBox, "field 'agreementCheckBox'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field means the activity no longer holds references to the views after
    // unbind.
    target.loginTelphoneEditId = null;
    target.userPwdEditId = null;
    target.pwdEyeShowBtnId = null;
    target.loginSumbitBtnId = null;
    target.registerTvId = null;
    target.forgetPwdTvId = null;
    target.loginBgTopIv = null;
    target.agreementtv1 = null;
    target.agreementtv2 = null;
    target.agreementCheckBox = null;
  }
}
