/*
 * bind looks up the lotteryview view by id and fails with the described error if it is missing or
 * of the wrong type. unbind clears the field again.
 */
package com.sollevik.dianxianhaoyisheng.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sollevik.dianxianhaoyisheng.R;

public class LotteryActivity$$ViewBinder<T extends com.sollevik.dianxianhaoyisheng.ui.activity.LotteryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lotteryview, "field 'lotteryview'");
    target.lotteryview = finder.castView(view, R.id.lotteryview, "field 'lotteryview'");
  }

  @Override
  public void unbind(T target) {
    target.lotteryview = null;
  }
}
