/*
 * Copies the views with ids recyclerView and swipeRefreshLayout into a ComplexListFragment's
 * fields on bind, failing at bind time if either is absent, and sets both fields back to null on
 * unbind.
 */
package com.sollevik.dianxianhaoyisheng.ui.fragment;

import butterknife.ButterKnife;

import com.sollevik.dianxianhaoyisheng.R;

public class ComplexListFragment$$ViewBinder<T extends ComplexListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
        target.swipeRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'"), R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
