/*
 * Makes a BottomNavigationView always show every item's label and stops items from sliding
 * sideways when the selection changes.
 */
package com.sollevik.dianxianhaoyisheng.util;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

public class BottomNavigationViewHelper {
    // 关闭位移模式：所有 item 都显示文字
    public static void disableShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
