/*
 * Checks runtime permissions for an activity and reports the outcome through
 * PermissionVerifyCallBack. If every permission in a group is already granted, onPermissionGet
 * runs at once on the caller's thread. Otherwise a headless RequestFragment is attached that asks
 * for the whole group, removes itself when the result arrives and then calls back. Each
 * getInstance call makes a new adapter, so requests share no state.
 */
package com.sollevik.dianxianhaoyisheng.ui.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限：已授权立即回调，否则申请并在结果到达时回调（调用方须是 FragmentActivity）
 */
public class PermissionAdapter {
    private final FragmentActivity activity;

    public interface PermissionVerifyCallBack {
        void onPermissionGet();

        void onPermissionLost();
    }

    private PermissionAdapter(Activity activity) {
        // Throws ClassCastException unless the activity is a FragmentActivity, whose support
        // fragment manager hosts the request fragment.
        this.activity = (FragmentActivity) activity;
    }

    public static PermissionAdapter getInstance(Activity activity) {
        return new PermissionAdapter(activity);
    }

    // Android 10 起应用目录读写无需存储权限
    public void requestStoragePermission(PermissionVerifyCallBack callBack) {
        // On API 29 and up the empty array skips the check loop, so the callback gets
        // onPermissionGet immediately.
        request(callBack, Build.VERSION.SDK_INT >= 29 ? new String[0]
                : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    public void requestLocationPermission(PermissionVerifyCallBack callBack) {
        request(callBack, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public void requestPhonePermission(PermissionVerifyCallBack callBack) {
        request(callBack, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
    }

    private void request(PermissionVerifyCallBack callBack, String... permissions) {
        for (String p : permissions) {
            // One missing permission is enough to send the whole array to the fragment.
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                RequestFragment f = new RequestFragment();
                f.callBack = callBack;
                f.permissions = permissions;
                // commitNow attaches the fragment synchronously, so its onCreate, and with it the
                // permission request, runs before this method returns. The fields are set
                // beforehand because onCreate reads them.
                activity.getSupportFragmentManager().beginTransaction().add(f, "permission").commitNowAllowingStateLoss();
                return;
            }
        }
        callBack.onPermissionGet();
    }

    /** 无界面 Fragment：申请权限并接收结果 */
    public static class RequestFragment extends Fragment {
        PermissionVerifyCallBack callBack;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated by the system has neither callback nor permissions, so it does
            // not ask again.
            if (callBack != null) {
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            // The fragment removes itself first, so it is gone whether or not a callback follows.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            boolean granted = true;
            for (int r : grantResults) {
                // granted stays true only if every entry is PERMISSION_GRANTED, so a single denial
                // leads to onPermissionLost.
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            if (callBack == null || grantResults.length == 0) {
                return; // 重建后的实例没有回调；空结果是系统取消的请求，不是拒绝
            }
            if (granted) {
                callBack.onPermissionGet();
            } else {
                callBack.onPermissionLost();
            }
        }
    }
}
