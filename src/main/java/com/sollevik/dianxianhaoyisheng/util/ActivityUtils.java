/*
 * Attaches a fragment to the container view with the given id in one transaction; commit() applies
 * it asynchronously and throws if the activity's state is already saved.
 */
package com.sollevik.dianxianhaoyisheng.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class ActivityUtils {
    // 把 fragment 加入容器
    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }
}
