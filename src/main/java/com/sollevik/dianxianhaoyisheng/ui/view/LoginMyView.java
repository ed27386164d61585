package com.sollevik.dianxianhaoyisheng.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sollevik.dianxianhaoyisheng.R;

/**
 * Login prompt for a logged-out user: ortherbtnemil goes to login, ortherbtnweb and
 * customviewtvimgCancel close it. The caller finds the views in CustomView after show().
 */
public class LoginMyView {
    public static View CustomView;

    public static AlertDialog.Builder myBuilder(Context context) {
        CustomView = LayoutInflater.from(context).inflate(R.layout.dialog_login_prompt, null);
        return new AlertDialog.Builder(context).setView(CustomView);
    }
}
