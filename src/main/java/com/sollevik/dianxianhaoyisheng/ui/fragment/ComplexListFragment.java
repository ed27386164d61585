/*
 * Shows a paged article list in a six-column grid with pull-to-refresh and pull-up load-more, and
 * reads an item's text aloud when its voice icon is tapped. onCreateView binds the views and runs
 * Baseinit, which builds the adapter, registers for playback events and wires the refresh
 * listeners. onViewCreated then reads a category id from the activity's intent and calls dopage
 * for the first page, and getDataSuccess appends each reply to the adapter. The click handler,
 * getmessgae and onPause share mviewicon, viewtag and cpostion to track which item is playing.
 */
package com.sollevik.dianxianhaoyisheng.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.application.MyApplication;
import com.sollevik.dianxianhaoyisheng.bean.MessageEvent;
import com.sollevik.dianxianhaoyisheng.interfacepackage.ItemClickListenerVoice;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainModel;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainPresenter;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainView;
import com.sollevik.dianxianhaoyisheng.mvp.other.MvpFragment;
import com.sollevik.dianxianhaoyisheng.ui.adapter.ComplexRecycleAdapter;
import com.sollevik.dianxianhaoyisheng.util.DividerRVDecoration;
import com.sollevik.dianxianhaoyisheng.util.VoiceUtil;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the MainView whose callbacks receive the presenter's replies; mvpPresenter comes from
 * createPresenter.
 */
public class ComplexListFragment extends MvpFragment<MainPresenter> implements MainView {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.swipeRefreshLayout)
    SHSwipeRefreshLayout swipeRefreshLayout;

    private View rootView = null;
    /**
     * Set by voicecheck from preferences; while true, the click handler returns before any
     * playback.
     */
    private boolean isFirstvoice;
    ComplexRecycleAdapter complexRecycleAdapter;
    /**
     * Category id from the activity's intent; when non-null, dopage requests that category instead
     * of the doctor, qadetail or default list.
     */
    private String complexcategorygid;
    /**
     * Page requested next, starting at 1; refresh resets it to 1 and load-more adds 1 before
     * calling dopage.
     */
    private int pageNo = 1;
    /**
     * Items asked for per page, sent to the presenter as a string.
     */
    private int pageSize = 9;
    /**
     * Static, so newInstance(type) sets it for every instance created afterwards, and
     * newInstance() keeps whatever value was last set.
     */
    static String doctor;
    SharedPreferences preferences;
    MyApplication appcontext;
    VoiceUtil vu;
    /**
     * Icon of the item last started; getmessgae and onPause switch it between the play and stop
     * images.
     */
    ImageView mviewicon;
    /**
     * Item view last clicked. Its tag records playback: null means not started, "true" playing,
     * "false" paused.
     */
    View viewtag;
    /**
     * Adapter position of viewtag; -1 before any click, so no real position matches it.
     */
    int cpostion = -1;

    @Override
    public void getDataSuccess(MainModel result) {
        // Only result code "200" with a non-null article list reaches the adapter, and it is
        // appended, not replaced. Anything else leaves the list unchanged without a message.
        if ("200".equals(result.getResultcode())) {
            if (result.getResultvalue().getArticleItem() != null) {
                complexRecycleAdapter.addDatas(result.getResultvalue().getArticleItem());
            }
        }

    }

    @Override
    public void getDataFail(String msg) {
        ToastUtils.show(getString(R.string.error_network));
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    public static ComplexListFragment newInstance() {
        return new ComplexListFragment();
    }
    /**
     * Keeps type in the static doctor field rather than in fragment arguments; dopage compares it
     * with "doctor" and "qadetail".
     */
    public static ComplexListFragment newInstance(String type) {

        doctor = type;
        return new ComplexListFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The nested check runs only when the activity and its intent exist; otherwise
        // complexcategorygid stays null and the type-based request is used.
        if (getActivity()!=null&&getActivity().getIntent()!=null)
        if (getActivity().getIntent().getStringExtra("categorygid") != null) {
            complexcategorygid = getActivity().getIntent().getStringExtra("categorygid");
        }
        dopage();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_complex_list, container, false);
        ButterKnife.bind(this, rootView);
        // Baseinit uses the bound recyclerView and swipeRefreshLayout, so it must run after
        // ButterKnife.bind.
        Baseinit();
        return rootView;
    }

    /**
     * Sends one request for page pageNo. Example: with no category and doctor "doctor", page 2
     * calls complexRetrofitRxjava("0", "doctor", "2", "9"). "qadetail" needs an "aid" extra, and a
     * category needs a "categorygtitle" extra; if that extra is missing, nothing is requested. Any
     * other doctor value, null included, uses the two-argument paging request.
     */
    public void dopage() {
        if (complexcategorygid == null) {
            if ("doctor".equals(doctor)) {
                mvpPresenter.complexRetrofitRxjava("0", "doctor", Integer.toString(pageNo), Integer.toString(pageSize));
            } else if ("qadetail".equals(doctor)) {
                if (getActivity()!=null&&getActivity().getIntent()!=null&&getActivity().getIntent().getStringExtra("aid") != null) {
                    mvpPresenter.getQadetailRetrofitRxjava(getActivity().getIntent().getStringExtra("aid"), Integer.toString(pageNo), Integer.toString(pageSize));
                }

            } else {
                mvpPresenter.complexRetrofitRxjava(Integer.toString(pageNo), Integer.toString(pageSize));
            }

        } else {
            if (getActivity()!=null&&getActivity().getIntent()!=null&&getActivity().getIntent().getStringExtra("categorygtitle") != null) {
                mvpPresenter.complexRetrofitRxjava(complexcategorygid,getActivity().getIntent().getStringExtra("categorygtitle"), Integer.toString(pageNo), Integer.toString(pageSize));
            }


        }

    }

    /**
     * 根据语音播放状态更新图标
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getmessgae(MessageEvent messageEvent) {
        // Events are ignored until an item has been started. "start" shows the playing icon; any
        // other message shows the stop icon and clears the item's tag, so the next tap starts from
        // the beginning.
        if (mviewicon != null) {
            if (messageEvent.getMessage().equals("start")) {
                mviewicon.setImageResource(R.mipmap.voiceplayer);
            } else {
                viewtag.setTag(null);
                mviewicon.setImageResource(R.mipmap.voicestop);
            }

        }

    }

    private void Baseinit() {
        // Casts the application context, so the app must run with MyApplication as its application
        // class.
        appcontext = (MyApplication) getActivity().getApplicationContext();
        preferences = getActivity().getSharedPreferences("first", getActivity().MODE_PRIVATE);
        vu = appcontext.vu;
        // Subscribes to playback events only when the application holds a VoiceUtil.
        if (vu != null) {
            EventBus.getDefault().register(this);
        }
        // Six spans per row; with the default span sizes each item takes one span, so six items
        // sit in a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 6, GridLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(gridLayoutManager);
        complexRecycleAdapter = new ComplexRecycleAdapter(getActivity(), true);
        recyclerView.setAdapter(complexRecycleAdapter);
        complexRecycleAdapter.setOnItemClickListener(new ItemClickListenerVoice() {
            @Override
            public void Onclick(View view, int postion) {


            }

            @Override
            public void Onclick(View view, int position, String content, ImageView img) {
                // Runs before any playback so the first-use notice can be shown; nothing is read
                // until it is accepted.
                voicecheck();
                if (isFirstvoice) return;
                if (vu != null) {
                    // A different item was tapped while another had been started: stop the old
                    // one, reset its icon, start this item's content from the beginning and mark
                    // it playing.
                    if (viewtag != null && cpostion != position) {
                        vu.stop();
                        mviewicon.setImageResource(R.mipmap.voicestop);
                        img.setImageResource(R.mipmap.voiceplayer);
                        vu.batchSpeak(content);
                        mviewicon = img;
                        cpostion = position;
                        viewtag = view;
                        viewtag.setTag("true");
                    } else {
                        viewtag = view;
                        cpostion = position;

                        if (viewtag.getTag() == null) {
                            vu.batchSpeak(content);
                            img.setImageResource(R.mipmap.voiceplayer);
                            viewtag.setTag("true");
                        } else if ("false".equals(viewtag.getTag())) {
                            vu.resume();
                            img.setImageResource(R.mipmap.voiceplayer);
                            viewtag.setTag("true");
                        } else {
                            vu.pause();
                            viewtag.setTag("false");
                            img.setImageResource(R.mipmap.voicestop);
                        }
                        mviewicon = img;

                    }
                }


            }

            @Override
            public void OnLongClick(View view, int position) {

            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Net effect: the vertical divider is added for every mode except "doctor".
        if (doctor == null || !"doctor".equals(doctor) || "qadetail".equals(doctor))
            recyclerView.addItemDecoration(new DividerRVDecoration(getActivity(),

                    RecyclerView.VERTICAL));
        // Footer for load-more; its title text follows the pull state in
        // onLoadmorePullStateChange.
        View footerContent = LayoutInflater.from(appcontext).inflate(R.layout.refresh_view, null);
        final TextView textView = (TextView) footerContent.findViewById(R.id.title);
        swipeRefreshLayout.setFooterView(footerContent);
        swipeRefreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.SHSOnRefreshListener() {
            @Override
            public void onRefresh() {
                // post runs the work on the layout's UI thread after the current callback returns.
                swipeRefreshLayout.post(runnableRefresh);
            }

            @Override
            public void onLoading() {
                swipeRefreshLayout.post(runnableLoading);
            }


            @Override
            public void onRefreshPulStateChange(float v, int pullState) {
                // Each of the three pull states picks one label. Any other value leaves the text
                // as it is.
                switch (pullState) {
                    case SHSwipeRefreshLayout.NOT_OVER_TRIGGER_POINT:
                        swipeRefreshLayout.setRefreshViewText(getString(R.string.pull_to_refresh));
                        break;
                    case SHSwipeRefreshLayout.OVER_TRIGGER_POINT:
                        swipeRefreshLayout.setRefreshViewText(getString(R.string.loosen_refresh));
                        break;
                    case SHSwipeRefreshLayout.START:
                        swipeRefreshLayout.setRefreshViewText(getString(R.string.refreshing));
                        break;
                }
            }

            @Override
            public void onLoadmorePullStateChange(float v, int pullState) {
                // Same three states as the header, but the labels go into the footer's title
                // TextView.
                switch (pullState) {
                    case SHSwipeRefreshLayout.NOT_OVER_TRIGGER_POINT:
                        textView.setText(getString(R.string.pull_up_loader));
                        break;
                    case SHSwipeRefreshLayout.OVER_TRIGGER_POINT:
                        textView.setText(getString(R.string.loosen_loader));
                        break;
                    case SHSwipeRefreshLayout.START:
                        textView.setText(getString(R.string.loadering));
                        break;
                }
            }
        });
    }

    /**
     * Resets to page 1 and empties the adapter before requesting, so getDataSuccess appends the
     * reply to an empty list. finishRefresh and the toast run as soon as dopage returns.
     */
    private Runnable runnableRefresh = new Runnable() {
        @Override
        public void run() {
            pageNo = 1;
            complexRecycleAdapter.clearAdapter();
            dopage();
            complexRecycleAdapter.notifyDataSetChanged();
            swipeRefreshLayout.finishRefresh();
            ToastUtils.show(getString(R.string.refresh_complete));
        }
    };
    /**
     * Advances the page, and the reply is appended after the items already shown. Example: after
     * the first page, a pull-up sets pageNo to 2 and asks for page "2" with size "9".
     */
    private Runnable runnableLoading = new Runnable() {
        @Override
        public void run() {
            pageNo += 1;
            dopage();
            swipeRefreshLayout.finishLoadmore();
            ToastUtils.show(getString(R.string.loader_complete));
        }
    };


    @Override
    public void onPause() {
        super.onPause();
        if (vu != null)
            vu.stop();
        if (mviewicon != null)
            mviewicon.setImageResource(R.mipmap.voicestop);
        if (viewtag != null)
            viewtag.setTag(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Matches the register call in Baseinit.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the flag, which defaults to true. On first use a dialog appears: continue stores false
     * and starts voice through the application, and cancel stores true so the dialog comes back on
     * the next tap. The dialog does not block, so the tap that opened it has already returned
     * because isFirstvoice was true. Once the flag is false, each call starts voice directly.
     */
    public void voicecheck() {
        isFirstvoice = preferences.getBoolean("isfirstvoice", true);
        if (isFirstvoice) {
            new AlertDialog.Builder(getActivity()).setTitle("语音播报提醒")
                    .setMessage("使用语音播报功能需要获取手机内存权限和设备信息")
                    .setPositiveButton("点击继续", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("isfirstvoice", false);
                            editor.commit();
                            appcontext.myinitvoice();
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("isfirstvoice", true);
                    editor.commit();
                    dialog.dismiss();
                }
            }).show();
        } else
            appcontext.myinitvoice();
    }
}
