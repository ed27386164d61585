/*
 * Fills a ConsultFragment's webview and nonetworkTv fields from the views with ids webview and
 * nonetwork_tv when bound, failing if either is absent, and nulls both on unbind.
 */
package com.sollevik.dianxianhaoyisheng.ui.fragment;

import butterknife.ButterKnife;

import com.sollevik.dianxianhaoyisheng.R;

public class ConsultFragment$$ViewBinder<T extends ConsultFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.webview = finder.castView(finder.findRequiredView(source, R.id.webview, "field 'webview'"), R.id.webview, "field 'webview'");
        target.nonetworkTv = finder.castView(finder.findRequiredView(source, R.id.nonetwork_tv, "field 'nonetworkTv'"), R.id.nonetwork_tv, "field 'nonetworkTv'");
    }

    @Override
    public void unbind(T target) {
        target.webview = null;
        target.nonetworkTv = null;
    }
}
