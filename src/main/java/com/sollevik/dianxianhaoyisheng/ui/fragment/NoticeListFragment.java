/*
 * Shows a paged list of notices in a pull-to-refresh grid and lets the user have an item's text
 * read aloud by tapping it. onViewCreated requests page 1, pull-down goes back to page 1 and
 * clears the list, and pull-up asks for the next page. Each successful MainModel result is
 * appended to the adapter. Tapping an item first runs a one-time consent dialog stored in shared
 * preferences, then starts, pauses, resumes or switches speech through the shared VoiceUtil. The
 * playing item is tracked by its view tag, icon and position, which event-bus speech events and
 * onPause reset.
 */
package com.sollevik.dianxianhaoyisheng.ui.fragment;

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

public class NoticeListFragment extends MvpFragment<MainPresenter> implements MainView {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.swipeRefreshLayout)
    SHSwipeRefreshLayout swipeRefreshLayout;
    ComplexRecycleAdapter complexRecycleAdapter;
    private View rootView = null;
    /**
     * Position of the item last tapped for speech; -1 until the first accepted tap, and onPause
     * does not reset it.
     */
    int cpostion = -1;
    /**
     * Page to request next; starts at 1, onLoading increments it and onRefresh sets it back to 1.
     */
    private int pageNo = 1;
    /**
     * Number of items asked for in each page request.
     */
    private int pageSize = 9;
    VoiceUtil vu;
    /**
     * Icon of the tracked item; set on every accepted tap so later taps, events and onPause can
     * switch it back to the stop image.
     */
    ImageView mviewicon;
    /**
     * Item view whose tag holds the speech state described at the click handler; null until the
     * first accepted tap.
     */
    View viewtag;
    SharedPreferences preferences;
    /**
     * Cached copy of the isfirstvoice preference; while true the click handler returns before
     * speaking.
     */
    private boolean isFirstvoice;
    MyApplication appcontext;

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
    public void getDataSuccess(MainModel model) {
        // Appends only when the result code is "200" and the article list is present; any other
        // result leaves the list unchanged and shows no message.
        if ("200".equals(model.getResultcode()) && model.getResultvalue().getArticleItem() != null) {
            complexRecycleAdapter.addDatas(model.getResultvalue().getArticleItem());
        }
    }

    @Override
    public void getDataFail(String msg) {
        // The presenter's message is not shown; a fixed network error text is used instead.
        ToastUtils.show(getString(R.string.error_network));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public static NoticeListFragment newInstance() {
        NoticeListFragment fragment = new NoticeListFragment();
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests the first page once the view exists; Baseinit has already created the adapter
        // that getDataSuccess appends to.
        mvpPresenter.pushsRetrofitRxjava(Integer.toString(pageNo), Integer.toString(pageSize));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_complex_list, container, false);
        // Binding must come before Baseinit, which uses recyclerView and swipeRefreshLayout.
        ButterKnife.bind(this, rootView);
        Baseinit();
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getmessgae(MessageEvent messageEvent) {
        if (mviewicon != null) {
            // "start" shows the playing icon; any other message shows the stop icon and clears the
            // tag, so the next tap on that item starts speaking from the beginning.
            if (messageEvent.getMessage().equals("start")) {
                mviewicon.setImageResource(R.mipmap.voiceplayer);
            } else {
                mviewicon.setImageResource(R.mipmap.voicestop);
                viewtag.setTag(null);
            }
        }
    }


    private void Baseinit() {
        appcontext = (MyApplication) getActivity().getApplicationContext();
        preferences = getActivity().getSharedPreferences("first", Context.MODE_PRIVATE);
        isFirstvoice = preferences.getBoolean("isfirstvoice", true);
        // VoiceUtil is captured only here; if it is null at this moment, taps never speak in this
        // view and no speech events are received.
        vu = MyApplication.vu;
        if (vu != null) {
            EventBus.getDefault().register(this);
        }
        // Six spans per row, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 6, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        complexRecycleAdapter = new ComplexRecycleAdapter(getActivity(), false);
        recyclerView.setAdapter(complexRecycleAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerRVDecoration(getActivity(), RecyclerView.VERTICAL));
        complexRecycleAdapter.setOnItemClickListener(new ItemClickListenerVoice() {
            @Override
            public void Onclick(View view, int postion) {

            }

            // Item tag: null = not started, "true" = speaking, "false" = paused
            @Override
            public void Onclick(View view, int postion, String content, ImageView imageView) {
                // On the first tap voicecheck only shows the dialog and isFirstvoice is still true
                // when it returns, so nothing is spoken. After acceptance, the next tap rereads
                // the preference as false and proceeds.
                voicecheck();
                // Nothing is read until the notice is accepted, nor without a voice helper.
                if (isFirstvoice || vu == null) return;
                // A different item was tapped while another is tracked: stop the old speech, reset
                // its icon and start the new text. Example: item 2 is playing and item 5 is
                // tapped; cpostion 2 != 5, so item 2 shows stop and item 5 speaks with tag "true".
                if (viewtag != null && cpostion != postion) {
                    vu.stop();
                    mviewicon.setImageResource(R.mipmap.voicestop);
                    imageView.setImageResource(R.mipmap.voiceplayer);
                    vu.batchSpeak(content);
                    mviewicon = imageView;
                    cpostion = postion;
                    viewtag = view;
                    viewtag.setTag("true");
                } else {
                    // Same item tapped, or no item tracked yet (viewtag is null on the first tap
                    // even though cpostion is -1). Here the tag picks start, resume or pause.
                    // Example: three taps on item 2 give speak ("true"), pause ("false"), then
                    // resume ("true").
                    viewtag = view;
                    cpostion = postion;
                    if (viewtag.getTag() == null) {
                        vu.batchSpeak(content);
                        imageView.setImageResource(R.mipmap.voiceplayer);
                        viewtag.setTag("true");
                    } else {
                        if ("false".equals(viewtag.getTag())) {
                            vu.resume();
                            imageView.setImageResource(R.mipmap.voiceplayer);
                            viewtag.setTag("true");
                        } else {
                            vu.pause();
                            viewtag.setTag("false");
                            imageView.setImageResource(R.mipmap.voicestop);
                        }
                    }
                    mviewicon = imageView;
                }
            }


            @Override
            public void OnLongClick(View view, int postion) {

            }
        });
        // Footer shown while loading more; onLoadmorePullStateChange updates its title text.
        View footView = LayoutInflater.from(appcontext).inflate(R.layout.refresh_view, null);
        TextView footTextView = (TextView) footView.findViewById(R.id.title);
        swipeRefreshLayout.setFooterView(footView);
        swipeRefreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.SHSOnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // Resets paging and empties the list before asking for page 1 again, so
                        // the reloaded page replaces the old items instead of following them.
                        pageNo = 1;
                        complexRecycleAdapter.clearAdapter();
                        mvpPresenter.pushsRetrofitRxjava(Integer.toString(pageNo), Integer.toString(pageSize));
                        complexRecycleAdapter.notifyDataSetChanged();
                        // The refresh indicator and toast are finished whatever the request's
                        // outcome, including when getDataFail reports an error.
                        swipeRefreshLayout.finishRefresh();
                        ToastUtils.show(getString(R.string.refresh_complete));
                    }
                });
            }

            @Override
            public void onLoading() {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // Advances to the next page before requesting it; getDataSuccess appends
                        // the new items after the current ones.
                        pageNo++;
                        mvpPresenter.pushsRetrofitRxjava(Integer.toString(pageNo), Integer.toString(pageSize));
                        swipeRefreshLayout.finishLoadmore();
                        ToastUtils.show(getString(R.string.loader_complete));
                    }
                });
            }

            @Override
            public void onRefreshPulStateChange(float v, int pullState) {
                // The three pull states map to "pull", "release" and "refreshing" texts; other
                // values leave the text unchanged.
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
                // Mirrors the header text switch for the footer, writing into footTextView;
                // unlisted states leave the text as is.
                switch (pullState){
                    case SHSwipeRefreshLayout.NOT_OVER_TRIGGER_POINT:
                        footTextView.setText(getString(R.string.pull_up_loader));
                        break;
                    case SHSwipeRefreshLayout.OVER_TRIGGER_POINT:
                        footTextView.setText(getString(R.string.loosen_loader));
                        break;
                    case SHSwipeRefreshLayout.START:
                        footTextView.setText(getString(R.string.loadering));
                        break;
                }
            }

        });
    }

    public void voicecheck() {
        // Rereads the preference on each call, so an answer given in the dialog takes effect on
        // the next tap.
        isFirstvoice = preferences.getBoolean("isfirstvoice", true);
        if (isFirstvoice) {
            new android.app.AlertDialog.Builder(getActivity())
                    .setTitle("语音播报提醒")
                    .setMessage("使用语音播报功能需要获取手机内存权限和设备信息")
                    .setPositiveButton("点击继续", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Accepting stores false so the dialog is not shown again, then
                            // initialises voice through the application.
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("isfirstvoice", false);
                            editor.commit();
                            appcontext.myinitvoice();
                            dialog.dismiss();// 关闭alertDialog
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling keeps the flag true, so the dialog appears again on the next tap.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("isfirstvoice", true);
                    editor.commit();
                    dialog.dismiss();// 关闭alertDialog
                }
            }).show();
        } else {
            // After consent, myinitvoice is called on every tap.
            appcontext.myinitvoice();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vu != null) {
            // Stops speech when the fragment leaves the foreground and resets the icon and tag, so
            // the next tap on any item starts from the beginning rather than resuming.
            vu.stop();
        }
        if (mviewicon != null) {
            mviewicon.setImageResource(R.mipmap.voicestop);
        }
        if (viewtag != null) {
            viewtag.setTag(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and removes the event-bus subscription before the view is gone.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
