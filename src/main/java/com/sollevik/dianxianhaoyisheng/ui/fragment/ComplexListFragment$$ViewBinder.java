package com.sollevik.dianxianhaoyisheng.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.sollevik.dianxianhaoyisheng.R;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

public class ComplexListFragment$$ViewBinder<T extends ComplexListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Both views are required: findRequiredView throws if either id is missing from the
        // inflated layout.
        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
        target.swipeRefreshLayout = (SHSwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'"), R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields stops the fragment holding its old views after unbind.
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
