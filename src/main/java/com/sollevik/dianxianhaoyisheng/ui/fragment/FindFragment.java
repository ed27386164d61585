/*
 * Shows a three-column grid filled with three lists from MainPresenter's result. onCreateView
 * inflates the layout, binds the fields and then runs initBase, which must come after binding
 * because it configures the bound layRefresh and recyclerView. onViewCreated starts the first
 * fetch, and results come back through the MainView callbacks: getDataSuccess appends to the
 * adapter and getDataFail shows a toast. A pull to refresh waits one second, empties the adapter
 * and fetches again. onDestroyView unbinds, which nulls the bound views that the delayed refresh
 * checks.
 */
package com.sollevik.dianxianhaoyisheng.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainModel;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainPresenter;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainView;
import com.sollevik.dianxianhaoyisheng.mvp.other.MvpFragment;
import com.sollevik.dianxianhaoyisheng.ui.adapter.FindRecycleAdapter;

public class FindFragment extends MvpFragment<MainPresenter> implements MainView, SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.lay_refresh)
    SwipeRefreshLayout layRefresh;
    private FindRecycleAdapter adapter;
    private View rootView = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_fragment_recycle, container, false);
        ButterKnife.bind(this, rootView);
        initBase();
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // By this point initBase has created the adapter, so the results of this fetch have a
        // place to go.
        mvpPresenter.findRetrofitRxjava();
    }

    private void initBase() {
        layRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
        layRefresh.setOnRefreshListener(this);
        // Three columns, vertical scrolling, not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3, LinearLayoutManager.VERTICAL, false));//功能性质的分类
        adapter = new FindRecycleAdapter(getActivity());
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onRefresh() {
        // The Handler is created on the thread calling onRefresh, so the delayed Runnable runs
        // back on that thread one second later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may be gone by now (unbind clears layRefresh).
                if (layRefresh == null) return;
                // getDataSuccess only adds, so clearing first keeps the reloaded lists from being
                // appended after the old ones.
                if (adapter.getItemCount() != 0) {
                    adapter.clearAdapter();
                }
                mvpPresenter.findRetrofitRxjava();
                // The spinner is hidden right after the fetch call, not when the data arrives.
                layRefresh.setRefreshing(false);
                adapter.notifyDataSetChanged();
            }
        }, 1000);
    }


    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getDataSuccess(MainModel mainModel) {
        // The result code is compared as the string "200"; any other code leaves the adapter
        // unchanged and shows nothing.
        if ("200".equals(mainModel.getResultcode())) {
            adapter.addDatas(mainModel.getResultvalue().getCategory(), mainModel.getResultvalue().getTodaytopic(), mainModel.getResultvalue().getEverydaynewslist());
        }
    }

    @Override
    public void getDataFail(String msg) {
        // The msg argument is ignored; every failure shows the same network error string.
        ToastUtils.show(getString(R.string.error_network));
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public static FindFragment newInstance() {

        return new FindFragment();
    }

}
