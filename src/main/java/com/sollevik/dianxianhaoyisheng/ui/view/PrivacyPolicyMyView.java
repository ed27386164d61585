package com.sollevik.dianxianhaoyisheng.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.sollevik.dianxianhaoyisheng.R;

/**
 * First-launch privacy dialog: privacy text, agreement checkbox, agreement/policy links
 * (agreementtv1/2), accept and refuse buttons. The caller finds the views in CustomView.
 */
public class PrivacyPolicyMyView {
    public static View CustomView;

    public static AlertDialog.Builder myBuilder(Activity activity) {
        CustomView = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_policy, null);
        return new AlertDialog.Builder(activity).setView(CustomView);
    }
}
