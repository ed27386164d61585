/*
 * Shows a four-column home grid, an optional ad dialog and per-item voice reading. initBase runs
 * right after binding: it wires the refresh, the adapter and the click handler, and it registers
 * on EventBus only when the application's VoiceUtil exists. onViewCreated starts the first load.
 * getDataSuccess rebuilds the ad list and its dialog and then replaces the adapter's lists. Clicks
 * track one active item through viewtag, cpostion and mviewicon, with a view tag of null, "true"
 * or "false". EventBus messages, onPause and later clicks all update that shared state.
 */
package com.sollevik.dianxianhaoyisheng.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.sollevik.dianxianhaoyisheng.ui.activity.LotteryActivity;
import com.sollevik.dianxianhaoyisheng.activity.WebViewActivity;
import com.sollevik.dianxianhaoyisheng.ui.adapter.HomeRecycleAdapter;
import com.sollevik.dianxianhaoyisheng.util.DividerRVDecoration;
import com.sollevik.dianxianhaoyisheng.util.VoiceUtil;
import com.uuch.adlibrary.AdManager;
import com.uuch.adlibrary.bean.AdInfo;
import com.uuch.adlibrary.transformer.RotateDownPageTransformer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static java.lang.Math.abs;

public class HomeFragment extends MvpFragment<MainPresenter> implements MainView, SwipeRefreshLayout.OnRefreshListener {
    public static  MyApplication appContext = (MyApplication) MyApplication.getContext();
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.lay_refresh)
    SwipeRefreshLayout layRefresh;
    private HomeRecycleAdapter adapter;
    private View rootView = null;  //缓存Fragment view
    /**
     * Position of the item whose view is in viewtag. It starts at -1, which matches no adapter
     * position, so the first click depends on viewtag being null.
     */
    int cpostion = -1;
    /**
     * Icon of the item last started or toggled. It is set back to the stop image by onPause, by
     * any non-"start" event and when another item takes over.
     */
    ImageView mviewicon;
    /**
     * View of the active item. Its tag holds the playback state: null means not started, "true"
     * means playing and "false" means paused.
     */
    View viewtag;
    SharedPreferences preferences;
    
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        /**
         * params1: 需要哪一个resource (非0)
         * params2: 资源根( 可以为null)
         * params3: 当前resource 是否需要绑定group的view,通常可以在给定了params2的情况下使用false，
         */
        rootView = inflater.inflate(R.layout.home_fragment_recycle, container, false);
        /**
         * 将目标类和view进行绑定(v.findviewBy...)
         * params1:目标fragment
         * params2:fragment根view
         **/
        ButterKnife.bind(this, rootView);
        // Must follow bind, because it configures layRefresh and recyclerView, which are still
        // null before binding.
        initBase();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initBase has already built the adapter, and the results arrive through getDataSuccess or
        // getDataFail.
        mvpPresenter.loadDataHomeRetrofitRxjava();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Stops getmessgae from receiving events once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {

        super.onPause();
        // On pause, reading stops, the icon returns to the stop image and the tag is cleared, so
        // the next click on that item starts from the beginning instead of resuming.
        if(vu!=null){
            vu.stop();

        }
        if(mviewicon!=null){
            mviewicon.setImageResource(R.mipmap.voicestop);

        }
        if(viewtag!=null){
            viewtag.setTag(null);
        }
    }

    /**
     * Delivered on the main thread because it changes an image. "start" shows the playing image;
     * any other message shows the stop image and clears the tag, so the next click on that item
     * starts a fresh reading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getmessgae(MessageEvent event) {
        if(mviewicon!=null){
            if(event.getMessage().equals("start")){
                mviewicon.setImageResource(R.mipmap.voiceplayer);
            }else {
                mviewicon.setImageResource(R.mipmap.voicestop);
                viewtag.setTag(null);
            }
        }
    }

    /**
     * Set from preferences by voicecheck on every click; it stays true until the voice notice has
     * been accepted.
     */
    private boolean isFirstvoice;
    /**
     * Copied from the application in initBase. While it stays null, clicks do nothing after
     * voicecheck and the fragment is not registered on EventBus.
     */
    VoiceUtil vu;
    MyApplication appcontext;
    private void initBase() {
        appcontext= (MyApplication) getActivity().getApplicationContext();
        // The private preferences file "first" holds the isfirstvoice flag.
        preferences=getActivity().getSharedPreferences("first", Activity.MODE_PRIVATE);
        vu=appcontext.vu;
        if(vu!=null){
            EventBus.getDefault().register(this);
        }

        MyApplication.count=abs(Integer.valueOf("6"));
        layRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
        layRefresh.setOnRefreshListener(this);
        adapter = new HomeRecycleAdapter(getActivity(), false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Four columns, vertical scrolling, not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4, LinearLayoutManager.VERTICAL, false));//功能性质的分类
        recyclerView.addItemDecoration(new DividerRVDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        // Only the four-argument Onclick acts; the two-argument Onclick and OnLongClick are empty.
        adapter.setOnItemClickListener(new ItemClickListenerVoice() {
            @Override
            public void Onclick(View view, int position) {
            }

            @Override
            public void OnLongClick(View view, int position) {
            }

            @Override
            public void Onclick(View view, int position, String voicecontent, ImageView mviewicon) {
                    // This runs on every click. While the notice is shown nothing is read; once it
                    // is accepted, the next click reads.
                    voicecheck();
                    if (isFirstvoice) return;

                // If this is the first item ever clicked, or the same position as before, its
                // state is toggled; any other item takes over. Example: clicking position 2 starts
                // reading and sets "true", clicking 2 again pauses and sets "false", and a third
                // click resumes and sets "true".
                if (vu != null) {
                    //如果不为null
                    if((viewtag==null) || (cpostion == position)){
                        viewtag = view;
                        cpostion = position;
                        // A null tag means this view has not started yet, so the whole text is
                        // passed to batchSpeak.
                        if (viewtag.getTag() == null) {
                            vu.batchSpeak(voicecontent);
                            mviewicon.setImageResource(R.mipmap.voiceplayer);
                            viewtag.setTag("true");
                        } else {
                            if ("false".equals(viewtag.getTag())) {
                                vu.resume();
                                mviewicon.setImageResource(R.mipmap.voiceplayer);
                                viewtag.setTag("true");
                            } else {
                                vu.pause();
                                viewtag.setTag("false");
                                mviewicon.setImageResource(R.mipmap.voicestop);
                            }
                        }
                        // Remembered so that events, onPause and a switch to another item can
                        // reset this icon.
                        HomeFragment.this.mviewicon=mviewicon;

                    }else{
                        //不为空 有别的item的sound在运行，不考虑自身和新加入的item时执行
                        vu.stop();
                        // The previous item's reading has just been stopped, so its icon is set
                        // back to the stop image.
                        HomeFragment.this.mviewicon.setImageResource(R.mipmap.voicestop);
                        mviewicon.setImageResource(R.mipmap.voiceplayer);
                        // The new item reads from the start and becomes the tracked one. For
                        // example, while 2 is playing, a click on 5 stops 2, resets its icon and
                        // reads 5 with its tag set to "true".
                        vu.batchSpeak(voicecontent);
                        HomeFragment.this.mviewicon=mviewicon;
                        cpostion = position;
                        viewtag=view;
                        viewtag.setTag("true");
                    }
                }

            }
        });

    }


    /**
     * The same list is reused across loads: getDataSuccess clears and refills it before passing it
     * to AdManager.
     */
    ArrayList<AdInfo> adInfo = new ArrayList<>();
    /**
     * Reads the stored flag, which defaults to true when unset. While the flag is true, a notice
     * is shown and the click handler returns without reading. Accepting stores false with a
     * synchronous commit and initializes voice through the application. Cancelling stores true, so
     * the notice appears again on the next click. Once the flag is false, each call initializes
     * voice again directly.
     */
    public void voicecheck() {
        isFirstvoice=preferences.getBoolean("isfirstvoice",true);
        if (isFirstvoice){
            new AlertDialog.Builder(getActivity())
                    .setTitle("语音播报提醒")
                    .setMessage("使用语音播报功能需要获取手机内存权限和设备信息")
                    .setPositiveButton("点击继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("isfirstvoice", false);
                            editor.commit();
                            appcontext.myinitvoice();
                            dialogInterface.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("isfirstvoice", true);
                            editor.commit();
                            dialogInterface.dismiss();

                        }
                    })
                    .show();

        }else{
            appcontext.myinitvoice();
        }

    }

    /**
     * Builds an ad dialog over the given list. Its click handler parses the ad id as an int to
     * choose between opening LotteryActivity with a slide transition and opening WebViewActivity
     * with the ad's url in the "url" extra.
     */
    private void initListener(ArrayList<AdInfo> adInfo) {
        AdManager adManager = new AdManager(getActivity(), adInfo);
        adManager.setOnImageClickListener(new AdManager.OnImageClickListener() {
            @Override
            public void onImageClick(View view, AdInfo advInfo) {
                if(Integer.parseInt(advInfo.getAdId())/2==0){
                    Intent intent =new Intent(getActivity(), LotteryActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);



                }else{

                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", advInfo.getUrl());
                    getActivity().startActivity(intent);
                }


            }
        });
        adManager.setPageTransformer(new RotateDownPageTransformer()).showAdDialog(-11);

    }

    @Override
    public void onRefresh() {
        // After one second the data is reloaded. The adapter is not cleared here because
        // getDataSuccess clears it before adding.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may be gone by now (unbind clears layRefresh).
                if (layRefresh == null) return;
                mvpPresenter.loadDataHomeRetrofitRxjava();
                // The spinner is hidden right after the load call, not when the data arrives.
                layRefresh.setRefreshing(false);//设置显示或不显示刷新符号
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
        /*在此处理json数据*/
        if ("200".equals(mainModel.getResultcode())) {
            // The ad list is rebuilt and shown only when adisshow is "1". Any other value keeps
            // the previous list and shows no dialog.
            if ("1".equals(mainModel.getResultvalue().getAdisshow())) {
                if (adInfo != null && adInfo.size() != 0) {
                    adInfo.clear();
                }
                // Each advList entry is copied field by field into a new AdInfo. An empty advList
                // still reaches initListener, with an empty list.
                for (int i = 0; i < mainModel.getResultvalue().getAdvList().size(); i++) {
                    AdInfo ad1 = new AdInfo();
                    ad1.setAdId(mainModel.getResultvalue().getAdvList().get(i).getAdid());
                    ad1.setTitle(mainModel.getResultvalue().getAdvList().get(i).getTitle());
                    ad1.setActivityImg(mainModel.getResultvalue().getAdvList().get(i).getActivityimg());
                    ad1.setUrl(mainModel.getResultvalue().getAdvList().get(i).getUrl());

                    adInfo.add(ad1);
                }
                initListener(adInfo);
            }

            if("1".equals(mainModel.getResultvalue().getAppiconisshow())){
                MyApplication.count=abs(Integer.valueOf(mainModel.getResultvalue().getAdisshow()));
            }

            if (adapter == null) return;
            // Clearing first makes each successful load replace the three lists instead of
            // appending to them.
            if (adapter.getItemCount() != 0) {
                adapter.clearAdapter();
            }
            adapter.addDatas(mainModel.getResultvalue().getArticleItem(), mainModel.getResultvalue().getShuffling(), mainModel.getResultvalue().getCategory());
        } else {
            // Any code other than "200" shows the server's result message and leaves the grid
            // unchanged.
            ToastUtils.show(mainModel.getResultmsg());
        }

    }

    @Override
    public void getDataFail(String msg) {
       // The msg argument is ignored; every failure shows the same network error string.
       ToastUtils.show(getString(R.string.error_network));
    }

    @Override
    protected MainPresenter createPresenter() {
        // The presenter is given this fragment as its MainView.
        return new MainPresenter(this);
    }


}
