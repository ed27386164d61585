/*
 * Binds the fragment's recycler view and swipe-refresh layout fields by resource id from the view
 * ButterKnife is given, and clears them again on unbind. The fragment triggers the bind call when
 * it binds its inflated root view.
 */
package com.sollevik.dianxianhaoyisheng.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.sollevik.dianxianhaoyisheng.R;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

public class NoticeListFragment$$ViewBinder<T extends NoticeListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  /**
   * Nulls both fields so the fragment keeps no references to its destroyed views after unbinding.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
