/*
 * Wires a FindFragment's recyclerView and layRefresh fields to the views with ids recyclerView and
 * lay_refresh found in the source, casting each to the field's type, and sets both back to null on
 * unbind.
 */
package com.sollevik.dianxianhaoyisheng.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.sollevik.dianxianhaoyisheng.R;

public class FindFragment$$ViewBinder<T extends FindFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.lay_refresh, "field 'layRefresh'");
    target.layRefresh = finder.castView(view, R.id.lay_refresh, "field 'layRefresh'");
  }

  /**
   * Nulling both fields lets code that runs after the view is gone detect it, as FindFragment's
   * delayed refresh does.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.layRefresh = null;
  }
}
