/*
 * Lazily created singleton that first needs checkAppUpdate to store the context and reporting
 * mode. addupdate then takes a parsed version response, compares its version with the installed
 * versionName segment by segment, and either offers a download dialog or reports that the app is
 * current. showLatestOrFailDialog is shared by the up-to-date case and the check-failed case,
 * choosing a dialog or a toast by the stored flag.
 */
package com.sollevik.dianxianhaoyisheng.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainModel;
import com.sollevik.dianxianhaoyisheng.util.StringUtil;

/**
 * 版本更新：比较服务端版本与本机 versionName
 */
public class UpdateManager {
    private static UpdateManager updateManager;
    private Context mContext;
    private boolean isShowMsg; // true: 结果用对话框提示，false: 用 toast

    public static UpdateManager getUpdateManager() {
        if (updateManager == null) {
            updateManager = new UpdateManager();
        }
        return updateManager;
    }

    /**
     * Must run before addupdate or showLatestOrFailDialog, which both use mContext; it starts no
     * request itself.
     */
    public void checkAppUpdate(Context context, boolean isShowMsg) {
        this.mContext = context;
        this.isShowMsg = isShowMsg;
    }

    public void addupdate(MainModel mainModel) {
        final MainModel.Down down = mainModel.getResultvalue().getDown();
        // Only a strictly higher server version prompts; an equal or lower one falls through to
        // the up-to-date message.
        if (compare(down.getVersion(), currentVersion()) > 0) {
            new AlertDialog.Builder(mContext)
                    .setTitle(mContext.getString(R.string.core_update_title, down.getVersion()))
                    .setMessage(down.getContent())
                    .setNegativeButton(R.string.core_update_later, null)
                    .setPositiveButton(R.string.core_update_download, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Hands the download link to whichever app handles ACTION_VIEW for
                            // that URI.
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(down.getDownload())));
                        }
                    }).show();
        } else {
            showLatestOrFailDialog(0);
        }
    }

    // 0: 已是最新版本  1: 检查失败
    public void showLatestOrFailDialog(int type) {
        int msg = type == 0 ? R.string.core_update_latest : R.string.core_update_fail;
        if (isShowMsg) {
            new AlertDialog.Builder(mContext).setTitle(R.string.core_update_check).setMessage(msg)
                    .setPositiveButton(R.string.core_ok, null).show();
        } else {
            ToastUtils.show(msg);
        }
    }

    private String currentVersion() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // An unreadable installed version compares as "0", so any positive server version
            // counts as newer.
            return "0";
        }
    }

    // 按 "." 分段比较版本号
    private static int compare(String a, String b) {
        // String.valueOf keeps a null version from throwing in split.
        String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Missing segments count as 0: compare("2.1", "2.0.9") gives 2-2=0, then 1-0=1, so it
            // returns 1 and 2.1 is newer; segments compare as numbers, so "1.10" beats "1.9".
            int d = StringUtil.toInt(i < x.length ? x[i] : "0") - StringUtil.toInt(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
