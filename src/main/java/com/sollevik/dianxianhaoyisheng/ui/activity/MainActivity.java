/*
 * Hosts the main screen: five tab pages swapped by a bottom bar, a side drawer for account
 * actions, a first-launch consent dialog, and a chain of permission prompts that ends in a single
 * location fix. Tab taps go through switchFragment, which hides the current page and shows or adds
 * the chosen one, with mCurrentFragment as the shared marker. Server work goes through
 * mvpPresenter, and every successful reply comes back to getDataSuccess, which picks a branch by
 * which result field is non-null. Dialog input is kept in fields (type, username, upwd,
 * editTextAdd) between addDialog, onClick and the later server reply. Push setup (initjpush) runs
 * only after consent or after certain activity results, and each receiver it or the location path
 * registers is released in onDestroy.
 */
package com.sollevik.dianxianhaoyisheng.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.app.AppManager;
import com.sollevik.dianxianhaoyisheng.application.MyApplication;
import com.sollevik.dianxianhaoyisheng.bean.ActivityGoto;
import com.sollevik.dianxianhaoyisheng.bean.User;
import com.sollevik.dianxianhaoyisheng.common.UpdateManager;
import com.sollevik.dianxianhaoyisheng.constans.Content;
import com.sollevik.dianxianhaoyisheng.db.DatabaseAdapter;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainModel;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainPresenter;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainView;
import com.sollevik.dianxianhaoyisheng.mvp.other.MvpActivity;
import com.sollevik.dianxianhaoyisheng.other.myjpush.ExampleUtil;
import android.support.v4.content.LocalBroadcastManager;
import com.sollevik.dianxianhaoyisheng.ui.adapter.PermissionAdapter;
import com.sollevik.dianxianhaoyisheng.ui.fragment.ConsultFragment;
import com.sollevik.dianxianhaoyisheng.ui.fragment.ComplexListFragment;
import com.sollevik.dianxianhaoyisheng.ui.fragment.HomeFragment;
import com.sollevik.dianxianhaoyisheng.ui.fragment.FindFragment;
import com.sollevik.dianxianhaoyisheng.ui.fragment.PersonalCenterFragment;
import com.sollevik.dianxianhaoyisheng.ui.view.LoginMyView;
import com.sollevik.dianxianhaoyisheng.ui.view.PrivacyPolicyMyView;
import com.sollevik.dianxianhaoyisheng.util.ActivityUtils;
import com.sollevik.dianxianhaoyisheng.util.BottomNavigationViewHelper;
import com.sollevik.dianxianhaoyisheng.util.DeviceUtil;
import com.sollevik.dianxianhaoyisheng.util.ScreenUtils;
import com.sollevik.dianxianhaoyisheng.util.StringUtil;
import com.sollevik.dianxianhaoyisheng.util.UtanAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class MainActivity extends MvpActivity<MainPresenter> implements MainView, NavigationView.OnNavigationItemSelectedListener, DialogInterface.OnClickListener {

    /**
     * Page now shown in the container; switchFragment compares against it to skip repeat taps, and
     * onCreate starts it at index 0 so a first tap on the home tab changes nothing.
     */
    private Fragment mCurrentFragment;
    // 导航
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each case switches the page first, so the title is set, and then restores the
            // toolbar style; returning true makes the bar mark the tapped item as selected.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    // The home tab uses the app name as the toolbar title instead of the menu
                    // item's title.
                    switchFragment(mCurrentFragment, mFragmentList.get(0), getString(R.string.app_name));
                    resettoolbartitle();//樣式改頭部
                    return true;
                case R.id.navigation_service:
                    switchFragment(mCurrentFragment, mFragmentList.get(1), item.getTitle());
                    resettoolbartitle();//樣式改頭部
                    return true;
                case R.id.navigation_doctor:
                    resettoolbartitle();//樣式改頭部
                    // The fragment list is not in menu order: navigation_doctor opens index 3
                    // (ComplexListFragment "doctor") and navigation_message opens index 2
                    // (ConsultFragment). Reordering the adds in onCreate changes which tab shows
                    // which page.
                    switchFragment(mCurrentFragment, mFragmentList.get(3), item.getTitle());
                    return true;
                case R.id.navigation_message:
                    resettoolbartitle();//樣式改頭部
                    switchFragment(mCurrentFragment, mFragmentList.get(2), item.getTitle());
                    return true;
                case R.id.navigation_mine:
                    resettoolbartitle();//樣式改頭部
                    switchFragment(mCurrentFragment, mFragmentList.get(4), item.getTitle());
                    return true;
            }
            // An id not listed above returns false, so the bar leaves its current selection as it
            // is.
            return false;
        }
    };

    //改变头部标题样式（标题改搜索框）
    public void settoolbartitle() {
        // Turns the toolbar title into a search box: text cleared, rounded background, and a click
        // that opens the search page through ActivityGoto.
        getToolbarTitle().setText("");//標題清空
        getToolbarTitle().setBackground(getResources().getDrawable(R.drawable.corners1_bg));
        ViewGroup.LayoutParams layoutParams = getToolbarTitle().getLayoutParams();
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives
        // 1080*2/3 = 720 px.
        layoutParams.width = ScreenUtils.getScreenWidth(this) * 2 / 3;//搜索框所占位置
        getToolbarTitle().setLayoutParams(layoutParams);
        getToolbarTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityGoto.style(MainActivity.this, "13", "搜索", "");//搜索
            }
        });
    }

    //恢复头部样式
    public void resettoolbartitle() {
        // Resets only the background, the centring and the add icon; the width and click listener
        // that settoolbartitle sets are not touched here.
        getToolbarTitle().setBackground(null);
        getToolbarTitle().setGravity(Gravity.CENTER);//标题居中
        getToolbarAddIv().setVisibility(View.GONE);
    }

    /**
     * Pages are hidden rather than replaced, so every page added once stays in the fragment
     * manager and keeps its state between tab changes.
     */
    public void switchFragment(Fragment from, Fragment to, CharSequence titles) {
        // Tapping the tab already shown does nothing, not even a title update.
        if (mCurrentFragment != to) {
            // The marker is moved before the commit; callers pass the old marker as from, so from
            // is the page being hidden.
            mCurrentFragment = to;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            getToolbarTitle().setText(titles);
            // A page is added to the R.id.fragment container on its first visit only; later visits
            // just show it.
            if (!to.isAdded()) {
                // 隐藏当前的fragment，add下一个到Activity中
                fragmentTransaction.hide(from).add(R.id.fragment, to).commit();
            } else {
                // 隐藏当前的fragment，显示下一个
                fragmentTransaction.hide(from).show(to).commit();
            }
        }
    }

    /**
     * Built once in onCreate with fixed indices: 0 home, 1 find, 2 consult, 3 doctor list, 4
     * personal center. getDataSuccess casts index 4 to PersonalCenterFragment, so that slot must
     * keep that type.
     */
    private List<Fragment> mFragmentList;//首页各fragment

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resettoolbartitle();//恢复头部样式
        mFragmentList = new ArrayList<>();
        mFragmentList.add(HomeFragment.newInstance());//首页
        mFragmentList.add(FindFragment.newInstance());//其他服务
        mFragmentList.add(ConsultFragment.newInstance());//在线问答
        mFragmentList.add(ComplexListFragment.newInstance("doctor"));//医生号源（查询）fragment
        mFragmentList.add(PersonalCenterFragment.newInstance());//个人中心
        // Only the home page is added now; the other four are added lazily by switchFragment.
        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mFragmentList.get(0), R.id.fragment);
        mCurrentFragment = mFragmentList.get(0);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // 设置Item的点击监听
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setBackgroundColor(getResources().getColor(R.color.white));
        LinearLayout headerView = (LinearLayout) navigationView.inflateHeaderView(R.layout.nav_header_main);
        // The key "homeys" defaults to true, so a fresh install shows the consent dialog. It turns
        // false only when the user agrees in clickys.
        preferences = getSharedPreferences("first", MODE_PRIVATE);//第一次启动的判定
        isFirst = preferences.getBoolean("homeys", true);
        if (isFirst) {
            clickys();
        }
        /**
         * 实现步骤引导
         */
        NewbieGuide.with(this)//传入activity
                .setLabel("page")//设置引导页标识
                .setShowCounts(1)//设置引导显示次数
                .addGuidePage(GuidePage.newInstance()
                        //矩形镂空区域
                        .addHighLight(findViewById(R.id.navigation_message), HighLight.Shape.RECTANGLE, 20)
                        //设置引导提示属性
                        .setLayoutRes(R.layout.view_guide_simple1, R.id.tip_view1)
                        //任意位置关闭引导
                        .setEverywhereCancelable(true))
                .show();
        // Tapping the sidebar name opens the rename dialog when logged in, or the login dialog
        // otherwise.
        homeSidebarNameTv = (TextView) headerView.findViewById(R.id.home_sidebar_name_tv);
        homeSidebarNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logged-in test used across this class: the uid must convert to a non-zero
                // int through StringUtil.toInt.
                if (StringUtil.toInt(appContext.getLoginInfo().getUid()) != 0) {
                    // The current name is passed as the hint. Because it is not the old-password
                    // prompt string, addDialog builds the single-field layout.
                    addDialog(getString(R.string.nav_editname), homeSidebarNameTv.getText().toString());
                } else {
                    personcentershowlogin();
                }
            }
        });
        headIv = (ImageView) headerView.findViewById(R.id.head_iv);
        headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.toInt(appContext.getLoginInfo().getUid()) != 0) {
                    Intent in_picgv = new Intent(MainActivity.this, HeadPicGvActivity.class);
                    // Request code 1 is shared with the login screen; a RESULT_OK return reloads
                    // the name and avatar in onActivityResult.
                    startActivityForResult(in_picgv, 1);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    personcentershowlogin();
                }
            }
        });
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        BottomNavigationViewHelper.disableShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Loads the about-us data; the reply is stored as app properties in the aboutme branch of
        // getDataSuccess.
        mvpPresenter.aboutmeRetrofitRxjava();
    }

    //隐私协议
    public void clickys() {
        // The dialog is only attached while the activity is not finishing.
        if (!isFinishing()) {
            // The button and text lookups below read PrivacyPolicyMyView.CustomView, so they rely
            // on it holding the view of the dialog just shown.
            final AlertDialog dialog = PrivacyPolicyMyView.myBuilder(this).show();
            DisplayMetrics dm = getBaseContext().getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // The dialog width is 70% of the screen width: 1080 px gives (int)(0.70*1080) = 756
            // px.
            lp.width = (int) (0.70 * width);
            lp.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Outside taps do not close the dialog; only the agree or refuse buttons do.
            dialog.setCanceledOnTouchOutside(false);
            final Button privacypolicyBtn = (Button) PrivacyPolicyMyView.CustomView.findViewById(R.id.privacypolicy_btn);
            final Button refuseprivacypolicyBtn = (Button) PrivacyPolicyMyView.CustomView.findViewById(R.id.refuseprivacypolicy_btn);
            final CheckBox agreementCheckBox = (CheckBox) PrivacyPolicyMyView.CustomView.findViewById(R.id.agreementCheckBox);
            TextView agreementTextview = (TextView) PrivacyPolicyMyView.CustomView.findViewById(R.id.agreementtv1);
            agreementTextview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityGoto.style(MainActivity.this, "27", "用户协议须知", "");//27用户协议须知
                }
            });
            TextView agreementTextview2 = (TextView) PrivacyPolicyMyView.CustomView.findViewById(R.id.agreementtv2);
            agreementTextview2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityGoto.style(MainActivity.this, "28", "隐私政策须知", "");//28隐私政策须知
                }
            });
            privacypolicyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Agreeing only works with the checkbox ticked; otherwise a toast is shown and
                    // the dialog stays open.
                    if (agreementCheckBox.isChecked()) {
                        dialog.dismiss();
                        // commit writes synchronously, so the flag is stored before push setup
                        // starts and the dialog is skipped on later launches.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("homeys", false);
                        editor.commit();
                        dialog.dismiss();
                        initjpush();
                    } else {
                        ToastUtils.show("请先阅读用户协议与隐私政策并勾选同意内容");
                    }
                }
            });
            // Refusing exits the whole app through AppManager without changing the flag, so the
            // dialog shows again on the next launch.
            refuseprivacypolicyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 完全退出
                    AppManager.getAppManager().AppExit(MainActivity.this);
                }
            });
        }
    }

    /**
     * 判断gps是否开启
     */
    public static final boolean isOPen(final Context context) {
        // Returns true if either the GPS provider or the network provider is enabled; for example,
        // GPS off and network on still gives true.
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
        boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的深林等）密集的地方定位）
        boolean network = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }

    /**
     * Runs a nested permission chain: storage, then location, then phone, each step starting only
     * inside the previous grant callback. Any denial shows a toast where given plus the settings
     * dialog, and stops the chain.
     */
    public void getPermission() {
        // 检测存储写入权限
        PermissionAdapter.getInstance(this).requestStoragePermission(new PermissionAdapter.PermissionVerifyCallBack() {
            @Override
            public void onPermissionGet() {
                //初始化检测
                if (appContext.isCheckUp()) {
                    //检查更新
                    UpdateManager.getUpdateManager().checkAppUpdate(MainActivity.this, false);
                    //加载版本信息
                    mvpPresenter.loadDataByRetrofitRxjavaGetVersion();
                }
                // The keyword load runs whether or not isCheckUp is set; its reply goes to the
                // selkeyword branch of getDataSuccess.
                mvpPresenter.loadkeywordRetrofitRxjava();
                //检测定位权限
                PermissionAdapter.getInstance(MainActivity.this).requestLocationPermission(new PermissionAdapter.PermissionVerifyCallBack() {
                    @Override
                    public void onPermissionGet() {
                        //检测电话权限
                        PermissionAdapter.getInstance(MainActivity.this).requestPhonePermission(new PermissionAdapter.PermissionVerifyCallBack() {
                            @Override
                            public void onPermissionGet() {
                                //判断GPS是否开启
                                if (isOPen(MainActivity.this)) {
                                    // Requests one location fix, then listens for the
                                    // Content.LOCATION_BCR broadcast that carries the result.
                                    appContext.startSingleLocation();//单次定位
                                    registerBroadCastReceiver();
                                } else {
                                    // When no provider is on, the user is offered the location
                                    // settings; coming back from there is handled under request
                                    // code 887.
                                    openGPS();//弹出用户是否开启位置
                                }
                            }

                            @Override
                            public void onPermissionLost() {
                                showMissingPermissionDialog();
                            }
                        });
                    }

                    @Override
                    public void onPermissionLost() {
                        ToastUtils.show(R.string.baidu_location_error);
                        showMissingPermissionDialog();
                    }
                });
            }

            @Override
            public void onPermissionLost() {
                ToastUtils.show(R.string.version_update_error);
                showMissingPermissionDialog();
            }
        });
    }

    @Override
    protected void onStart() {
        // Runs on every return to the screen, for example after the login page, so the sidebar
        // name and avatar stay current; when logged out only the placeholder background is set.
        if (StringUtil.toInt(appContext.getLoginInfo().getUid()) != 0) {
            personcenterloginin();
        } else {
            headIv.setBackgroundResource(R.mipmap.user_nopic);
        }
        super.onStart();
    }

    SharedPreferences preferences;
    private boolean isFirst;
    String TAG = "com.sollevik.dianxianhaoyisheng";
    // for receive customer msg from jpush server
    private MessageReceiver mMessageReceiver;
    /**
     * registerMessageReceiver matches only this action, so any sender must use the same string.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.sollevik.dxxhs.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Static flag, true between onResume and onPause, so other classes can check whether this
     * screen is in front.
     */
    public static boolean isForeground = false;
    /**
     * Static and set once when the class loads, from MyApplication.getContext().
     */
    public static MyApplication appContext = (MyApplication) MyApplication.getContext();//全局Context

    // 省份
    String province = "北京";
    // 城市
    String city = "北京";
    // 经度
    String longitude = "";
    // 纬度
    String altitude = "";
    // 地址
    String address = "";

    /**
     * 接收传递过来的信息，如果收到为空时，还是以原来的值为准
     *
     * @return
     */
    private String getinformation(String OldMsg, String newMsg) {
        // A null or empty new value keeps the old one. With province "北京", a null extra leaves
        // "北京", while a non-empty extra replaces it.
        if (newMsg != null && !"".equals(newMsg)) {
            return newMsg;
        } else {
            return OldMsg;
        }
    }

    private void registerBroadCastReceiver() {
        // A receiver from an earlier pass is replaced, not left registered.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        // Each broadcast updates all five fields, but only province and address are stored through
        // setProperty; city, longitude and altitude stay in this activity.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 省份
                province = getinformation(province, intent.getStringExtra("province"));
                // 城市
                city = getinformation(city, intent.getStringExtra("city"));
                // 经度
                longitude = getinformation(longitude, intent.getStringExtra("longitude"));
                // 纬度
                altitude = getinformation(altitude, intent.getStringExtra("altitude"));
                // 地址
                address = getinformation(address, intent.getStringExtra("address"));
                appContext.setProperty("province", province);
                appContext.setProperty("address", address);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Content.LOCATION_BCR);
        // Registered with the context, not LocalBroadcastManager, so onDestroy unregisters it with
        // unregisterReceiver.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    // 广播监听
    private BroadcastReceiver broadcastReceiver;

    public TextView homeSidebarNameTv;
    ImageView headIv;

    private void openGPS() {
        // Cancel only closes the dialog. Open starts the system location settings with request
        // code 887, which onActivityResult handles.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("gps定位")
                .setMessage("没有开启定位")
                .setNegativeButton("取消", null)
                .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 887);
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected MainPresenter createPresenter() {
        // Passes this activity as the view, so presenter results come back to getDataSuccess and
        // getDataFail.
        return new MainPresenter(this);
    }

    private void showMissingPermissionDialog() {
        // Not cancelable, so the user has to pick a button; the negative button does nothing
        // beyond closing the dialog.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(MainActivity.this);
        builder.setTitle(getString(R.string.system_settings_reminder));
        builder.setMessage(getString(R.string.system_settings_message));
        builder.setNegativeButton(getString(R.string.system_settings_cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setPositiveButton(getString(R.string.system_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });

        builder.setCancelable(false);

        builder.show();
    }

    private void startAppSettings() {
        // Opens this app's details page in the system settings, where a permission can be granted
        // by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * 极光推送初始化
     */
    private void initjpush() {
        // Order: SDK setup, then the phone-permission request that stores appid, then the local
        // message receiver, then JPushInterface.init.
        appContext.initsdk();
        //电话权限取得
        PermissionAdapter.getInstance(this).requestPhonePermission(new PermissionAdapter.PermissionVerifyCallBack() {
            @Override
            public void onPermissionGet() {
                // appid is stored only when the phone permission is granted; on denial only the
                // settings dialog appears.
                appContext.setProperty("appid", DeviceUtil.getInstance(appContext, MainActivity.this).getAppId());
            }

            @Override
            public void onPermissionLost() {
                showMissingPermissionDialog();
            }
        });
        //注册消息推送
        registerMessageReceiver();
        JPushInterface.init(appContext);     		// 初始化 JPush
    }

    @Override
    public void getDataSuccess(MainModel mainModel) {
        // Only result code "200" is handled. The branches are checked in a fixed order (down,
        // selkeyword, username marker, userpwd marker, aboutme), and the first match wins, so a
        // reply carrying both down and aboutme is treated as an update.
        if (mainModel.getResultcode().equals("200")) {
            if (mainModel.getResultvalue().getDown() != null) {
                UpdateManager.getUpdateManager().addupdate(mainModel);
            } else if (mainModel.getResultvalue().getSelkeyword() != null) {
                // resultmsg acts as the keyword-list stamp "keytime". With a stored "A" and a
                // reply of "A" the database is left alone; a reply of "B", or no stored stamp,
                // rewrites it.
                selkeyword = mainModel.getResultvalue().getSelkeyword();
                //如果本地没有存下时间就更新
                if (appContext.getProperty("keytime") != null) {
                    if (!appContext.getProperty("keytime").equals(mainModel.getResultmsg())) {
                        addkeywords(mainModel.getResultmsg());
                    }
                } else {
                    addkeywords(mainModel.getResultmsg());
                }
            } else if ("username".equals(mainModel.getResultvalue().getUsername())) {//修改名
                User user = new User();
                user.setUid(appContext.getLoginInfo().getUid());
                user.setUtelphone(appContext.getLoginInfo().getUtelphone());
                user.setUpwd(appContext.getLoginInfo().getUpwd());
                user.setUface(appContext.getLoginInfo().getUface());
                user.setUname(username);
                appContext.saveLoginInfo(user);
                homeSidebarNameTv.setText(appContext.getLoginInfo().getUname());
                ToastUtils.show(mainModel.getResultmsg());
                // The personal center label is updated only once that page has a view, that is,
                // after it has been added and created.
                if (mFragmentList.get(4) != null && mFragmentList.get(4).getView() != null) {
                    ((PersonalCenterFragment) mFragmentList.get(4)).getUserNameTvPresonal().setText(username);
                }
                ToastUtils.show(mainModel.getResultmsg());
            } else if ("userpwd".equals(mainModel.getResultvalue().getUserpwd())) {
                User user = new User();
                user.setUid(appContext.getLoginInfo().getUid());
                user.setUtelphone(appContext.getLoginInfo().getUtelphone());
                user.setUpwd(upwd);
                user.setUface(appContext.getLoginInfo().getUface());
                user.setUname(appContext.getLoginInfo().getUname());
                appContext.saveLoginInfo(user);
                ToastUtils.show(mainModel.getResultmsg());
            } else if (mainModel.getResultvalue().getAboutme() != null) {//关于我们
                // The about-us fields are saved as app properties under fixed keys for other
                // screens to read.
                appContext.setProperty("abouttelphone", mainModel.getResultvalue().getAboutme().getPhone());
                appContext.setProperty("web", mainModel.getResultvalue().getAboutme().getWeb());
                appContext.setProperty("companyaddress", mainModel.getResultvalue().getAboutme().getCompanyaddress());
                appContext.setProperty("agreement", mainModel.getResultvalue().getAboutme().getAgreement());
                appContext.setProperty("policy", mainModel.getResultvalue().getAboutme().getPolicy());
                appContext.setProperty("treatypolicy", mainModel.getResultvalue().getAboutme().getTreatypolicy());
                appContext.setProperty("downloadaddress", mainModel.getResultvalue().getAboutme().getDownload());
            }
        }
    }

    ArrayList<String> selkeyword;

    //本地数据库添加
    public void addkeywords(String resultmsg) {
        // Stores the stamp, copies the keywords into items, then deletes every row before
        // inserting the new list. selkeyword must be non-null, which getDataSuccess sets just
        // before calling this.
        appContext.setProperty("keytime", resultmsg);
        items.clear();
        for (int i = 0; i < selkeyword.size(); i++) {
            items.add(selkeyword.get(i));
        }
        DatabaseAdapter.getIntance(this).deleteAll();
        DatabaseAdapter.getIntance(this).inserInfo(items);
    }

    @Override
    public void getDataFail(String message) {
        // An empty message opens the update manager's dialog with argument 1; any other message
        // shows the generic network error toast.
        if ("".equals(message)) {
            UpdateManager.getUpdateManager().showLatestOrFailDialog(1);
        } else {
            ToastUtils.show(getString(R.string.error_network));
        }
    }

    /**
     * A reused buffer, cleared at the start of each addkeywords call.
     */
    private ArrayList<String> items = new ArrayList<>();

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases both receivers. The single-location client is destroyed only inside the
        // location-receiver branch, that is, only if registerBroadCastReceiver ran.
        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(mMessageReceiver);
        }
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            if(appContext.locationClientSingle!=null){
                appContext.locationClientSingle.onDestroy();
                appContext.locationClientSingle = null;
            }
        }
        super.onDestroy();
    }

    /**
     * 二次退出标识
     */
    private long exitTime = 0;

    /**
     * 侧边 栏单击事件
     * --修改名
     * --修改密码
     * --收藏
     * --检查更新
     * --退出
     *
     * @param item
     * @return
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Drawer handler: rename and password change need a login; favourites opens directly;
        // update runs the full permission chain; exit needs two taps.
        int id = item.getItemId();
        if (id == R.id.nav_editname) {//修改名
            if (StringUtil.toInt(appContext.getLoginInfo().getUid()) != 0) {
                addDialog(getString(R.string.nav_editname), homeSidebarNameTv.getText().toString());
            } else {
                personcentershowlogin();
            }
        } else if (id == R.id.nav_lock) {//修改密码
            if (StringUtil.toInt(appContext.getLoginInfo().getUid()) != 0) {
                // The old-password prompt is passed as the hint; addDialog compares against this
                // exact string to build the two-field layout.
                addDialog(getString(R.string.nav_lock), getString(R.string.personal_input_oldpwd));
            } else {
                personcentershowlogin();
            }
        } else if (id == R.id.nav_star) {//收藏
            Intent in_collect = new Intent(this, MycollectActivity.class);
            in_collect.putExtra("categorygtitle", getString(R.string.my_collect));
            startActivity(in_collect);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if (id == R.id.nav_system_update_alt) {
            // The update item runs the whole permission chain, and the update check inside it runs
            // only when isCheckUp is true.
            getPermission();
        } else if (id == R.id.nav_exit_to_app) {
            // 判断两次点击时间差
            long currentTime = System.currentTimeMillis();
            // The first tap shows a toast and records the time. A second tap within 3000 ms opens
            // the exit dialog: taps at 10000 and 11500 ms are 1500 ms apart and open it, while
            // 10000 and 14000 ms are 4000 ms apart and show the toast again. Because exitTime
            // starts at 0, the first tap always shows the toast.
            if ((currentTime - exitTime) > 3000) {
                ToastUtils.show(getString(R.string.personal_exitmessage));
                exitTime = currentTime;
            } else {
                UtanAlertDialog.showExitDialog(this, appContext);
            }
        }
        // Returning false leaves no drawer item marked as checked.
        return false;
    }

    //登陆并改变头像
    public void personcenterloginin() {
        // Does nothing when logged out; otherwise it sets the sidebar name and loads the avatar
        // URL into headIv through Glide with full disk caching.
        if (StringUtil.toInt(appContext.getLoginInfo().getUid()) != 0) {
            homeSidebarNameTv.setText(appContext.getLoginInfo().getUname());//名字
            Glide.with(this).load(appContext.getLoginInfo().getUface()).diskCacheStrategy(DiskCacheStrategy.ALL).into(headIv);
        }
    }

    //用户登录弹出
    public void personcentershowlogin() {
        // The email button opens LoginActivity with request code 1; the other button and the close
        // icon only refresh the sidebar, which changes something only if a login already exists.
        final AlertDialog dialog = LoginMyView.myBuilder(this).show();
        dialog.setCanceledOnTouchOutside(false);
        final Button ortherbtnemil = (Button) LoginMyView.CustomView.findViewById(R.id.ortherbtnemil);
        ortherbtnemil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in_login = new Intent(MainActivity.this, LoginActivity.class);
                startActivityForResult(in_login, 1);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                dialog.dismiss();
            }
        });
        final Button ortherbtnweb = (Button) LoginMyView.CustomView.findViewById(R.id.ortherbtnweb);
        ortherbtnweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personcenterloginin();
                dialog.dismiss();
            }
        });
        final ImageView imgcancel = (ImageView) LoginMyView.CustomView.findViewById(R.id.customviewtvimgCancel);
        imgcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personcenterloginin();
                dialog.dismiss();
            }
        });
    }

    //修改名字和密码
    private EditText editTextAdd, editTextAdd1;
    private AlertDialog dialogAdd;
    private String type;
    String username, upwd;

    /**
     * The title is kept in type for onClick to tell rename from password change. Both buttons go
     * to this activity's onClick(DialogInterface, int).
     */
    private Dialog addDialog(String titlt, String hinttext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(titlt);
        type = titlt;
        // The layout is chosen by comparing the hint text: the old-password prompt gives two
        // masked fields (old, new); any other hint gives one plain field.
        if (hinttext.equals(getString(R.string.personal_input_oldpwd))) {
            LinearLayout linear = new LinearLayout(this);
            linear.setOrientation(LinearLayout.VERTICAL);

            android.widget.AbsListView.LayoutParams params1 = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            //修改密码
            editTextAdd = new EditText(this);
            editTextAdd.setSingleLine(true);// 设置单行输入文字
            editTextAdd.setFocusable(true);
            editTextAdd.setSelectAllOnFocus(false);
            editTextAdd.setHint(hinttext);
            // TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD masks the typed
            // characters.
            editTextAdd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
            linear.addView(editTextAdd, params1);
            editTextAdd1 = new EditText(this);
            editTextAdd1.setSingleLine(true);// 设置单行输入文字
            editTextAdd1.setFocusable(true);
            editTextAdd1.setSelectAllOnFocus(false);
            editTextAdd1.setHint(getString(R.string.personal_input_newpwd));
            editTextAdd1.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
            linear.addView(editTextAdd1, params1);
            builder.setView(linear);
        } else {
            editTextAdd = new EditText(this);
            editTextAdd.setSingleLine(true);// 设置单行输入文字
            editTextAdd.setFocusable(true);
            editTextAdd.setSelectAllOnFocus(false);
            editTextAdd.setHint(hinttext);
            builder.setView(editTextAdd);
        }
        builder.setPositiveButton(getString(R.string.modification), MainActivity.this);
        builder.setNegativeButton(getString(R.string.search_cancle), MainActivity.this);
        dialogAdd = builder.show();
        return dialogAdd;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button starts a request; the negative button just closes the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (type.equals(getString(R.string.nav_editname))) {//修改名
                // The new name is kept in username because getDataSuccess saves it once the server
                // confirms.
                username = editTextAdd.getText().toString();
                mvpPresenter.updateunameRetrofitRxjava(appContext.getLoginInfo().getUid(), username);
            }
            if (type.equals(getString(R.string.nav_lock))) {//修改密码
                // The new password is kept in upwd for getDataSuccess. The request below sends the
                // old password, the uid and the new password, in that order.
                upwd = editTextAdd1.getText().toString();
                mvpPresenter.personalCenterCpwdRetrofitRxjava(editTextAdd.getText().toString(), appContext.getLoginInfo().getUid(), editTextAdd1.getText().toString());
            }
        }
    }

    /**
     * 注册消息推送
     */
    public void registerMessageReceiver() {
        // initjpush can run more than once (consent, request 33, request 34 code 100), so any
        // earlier receiver is unregistered before a new one replaces it.
        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        }
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    // 接收推送的自定义消息并输出日志
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Builds "message : <text>" plus an "extras : <text>" line when extras are not empty,
            // and logs it; any exception is caught so a malformed intent is ignored.
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    setCostomMsg(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    private void setCostomMsg(String msg) {
        Log.e(TAG, "MessageReceiver==" + msg);
    }

    /*
     * @description 关闭消息推送
     */
    public void stopjpush() {
        // Stops push and unregisters the local receiver, but the field keeps its reference, so
        // onDestroy and registerMessageReceiver unregister it again later.
        JPushInterface.stopPush(appContext);
        if (mMessageReceiver!=null) {
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(mMessageReceiver);
        }
        ToastUtils.show("消息推送服务暂时关闭");
    }

    @Override
    protected int getLayoutId() {
        // onCreate looks up R.id.nav_view, R.id.navigation and the R.id.fragment container, so
        // this layout must provide them.
        return R.layout.activity_main;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 1 needs RESULT_OK, while request 887 (location settings) acts on
        // RESULT_CANCELED, starting the single location fix and its receiver.
        if (resultCode == RESULT_OK && requestCode == 1) {
            personcenterloginin();
        } else if (resultCode == RESULT_CANCELED && requestCode == 887) {
            appContext.startSingleLocation();
            registerBroadCastReceiver();
        } else if (requestCode == 33) {
            // Push, the permission chain and initDisplayOpinion run only on RESULT_OK.
            if (resultCode == RESULT_OK) {
                initjpush();//初始化推送
                getPermission();
                appContext.initDisplayOpinion();
            }
        } else if (requestCode == 34) {
            // Code 100 turns push back on and reruns the permission chain; 101 to 105 each call
            // one appContext or push switch; any other code is ignored.
            switch (resultCode) {
                case 100:
                    appContext.initDisplayOpinion();
                    JPushInterface.resumePush(appContext);
                    initjpush();//初始化推送
                    getPermission();
                    break;
                case 101://关闭推送
                    stopjpush();
                    break;
                case 102://开启声音
                    appContext.myinitvoice();
                    break;
                case 103://关闭声音
                    appContext.stopvoice();
                    break;
                case 104:
                    appContext.initshare();
                    break;
                case 105:
                    appContext.stopshare();
                    break;
            }
        }
    }

    @Override
    protected boolean isShowBacking() {
        return false;
    }

    @Override
    protected boolean isNoPersonalcenter() {
        return true;
    }
}
