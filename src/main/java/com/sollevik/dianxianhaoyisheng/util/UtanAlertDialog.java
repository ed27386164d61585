/*
 * Asks for confirmation before quitting. Cancel only dismisses the dialog, while OK hands the
 * application to AppManager to end the app.
 */
package com.sollevik.dianxianhaoyisheng.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.app.AppManager;
import com.sollevik.dianxianhaoyisheng.application.MyApplication;

public class UtanAlertDialog {
    // 退出确认
    public static void showExitDialog(Activity activity, final MyApplication app) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.core_exit_title)
                .setMessage(R.string.core_exit_message)
                .setNegativeButton(R.string.core_cancel, null)
                .setPositiveButton(R.string.core_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs on the main thread when OK is tapped, and the dialog is dismissed
                        // along with it.
                        AppManager.getAppManager().AppExit(app);
                    }
                }).show();
    }
}
