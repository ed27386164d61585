/*
 * Runs the personal-centre tab: the login-dependent name, avatar and score, a sign-in button,
 * three counters, a push badge, and a set of entries that open other screens, dialogs or presenter
 * requests. onCreateView binds the views and fills them from values cached in appContext, and
 * onViewCreated and onStart then ask the presenter for fresh data. Every reply to those requests,
 * and to the sign-in and rename requests, comes back through the one getDataSuccess method. That
 * method picks a branch by which field of the result is set, updates the views and writes the
 * cache. Renaming runs addDialog, then onClick, then the presenter, and the typed name waits in
 * username until the reply arrives.
 */
package com.sollevik.dianxianhaoyisheng.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.utils.Logger;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatFavorite;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;
import cn.jiguang.share.weibo.SinaWeiboMessage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.application.MyApplication;
import com.sollevik.dianxianhaoyisheng.bean.ActivityGoto;
import com.sollevik.dianxianhaoyisheng.bean.User;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainModel;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainPresenter;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainView;
import com.sollevik.dianxianhaoyisheng.mvp.other.MvpFragment;
import com.sollevik.dianxianhaoyisheng.other.myjshare.uitool.ShareBoard;
import com.sollevik.dianxianhaoyisheng.other.myjshare.uitool.ShareBoardlistener;
import com.sollevik.dianxianhaoyisheng.other.myjshare.uitool.SnsPlatform;
import com.sollevik.dianxianhaoyisheng.ui.activity.HeadPicGvActivity;
import com.sollevik.dianxianhaoyisheng.ui.activity.LoginActivity;
import com.sollevik.dianxianhaoyisheng.ui.activity.MainActivity;
import com.sollevik.dianxianhaoyisheng.ui.activity.MyCardBagActivity;
import com.sollevik.dianxianhaoyisheng.ui.activity.MycollectActivity;
import com.sollevik.dianxianhaoyisheng.ui.activity.NoticeListActivity;
import com.sollevik.dianxianhaoyisheng.ui.activity.SettingActivity;
import com.sollevik.dianxianhaoyisheng.ui.activity.SigncalendarRecord;
import com.sollevik.dianxianhaoyisheng.ui.view.LoginMyView;
import com.sollevik.dianxianhaoyisheng.util.StringUtil;
import com.longsh.optionframelibrary.OptionCenterDialog;
import com.ufreedom.uikit.FloatingText;
import com.ufreedom.uikit.effect.CurveFloatingPathEffect;
import com.ufreedom.uikit.effect.CurvePathFloatingAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @desc 个人中心fragment
 */
public class PersonalCenterFragment extends MvpFragment<MainPresenter> implements MainView, DialogInterface.OnClickListener {

    /**
     * Static, so it is read once when the class loads. Its property store is the cache shared by
     * initBase, getDataSuccess and the click handlers, under the keys appointmentnumber,
     * consultnumber, phonenumber, keytimepush and pushsize.
     */
    public static MyApplication appContext = (MyApplication) MyApplication.getContext();

    private static final String TAG = PersonalCenterFragment.class.getSimpleName();
    private View rootView = null;

    public TextView getUserNameTvPresonal() {
        return userNameTvPresonal;
    }

    public void setUserNameTvPresonal(TextView userNameTvPresonal) {
        this.userNameTvPresonal = userNameTvPresonal;
    }

    /**
     * Holds the nickname typed into the edit dialog. onClick sets it before sending the rename
     * request, and the username branch of getDataSuccess later saves it and shows it, so it must
     * not be overwritten while that request is pending.
     */
    String username;

    @Bind(R.id.user_head_img_presonal)
    ImageView userHeadImgPresonal;

    //    个人信息
    @Bind(R.id.user_name_tv_presonal)
    TextView userNameTvPresonal;
    @Bind(R.id.username_id)
    TextView usernameId;
    @Bind(R.id.user_pwd_id)
    TextView userPwdId;
    @Bind(R.id.user_collect_id)
    TextView userCollectId;
    @Bind(R.id.feedback_id)
    TextView feedbackId;
    @Bind(R.id.user_check_id)
    TextView userCheckId;
    @Bind(R.id.tcyy_tv)
    TextView tcyyTv;
    @Bind(R.id.user_help_center_tv)
    TextView userHelpCenterTv;
    @Bind(R.id.user_feedback_tv)
    TextView userFeedbackTv;//隐私政策
    @Bind(R.id.push_number_tv)
    TextView pushNumberTv;
    @Bind(R.id.personal_booking_num_tv)
    TextView personalBookingNumTv;//我的挂号
    @Bind(R.id.personal_ask_num_tv)
    TextView personalAskNumTv;//我的咨询
    @Bind(R.id.personal_appointment_num_tv)
    TextView personalAppointmentNumTv;//我的电话
    @Bind(R.id.signin_tv)
    TextView signinTv;//签到
    @Bind(R.id.userscore_tv)
    TextView userscoreTv;//积分
    /**
     * The last dialog built by addDialog and its input fields. editTextAdd1 is created only in the
     * two-field password layout and keeps its old value otherwise.
     */
    private AlertDialog dialogAdd;
    private EditText editTextAdd, editTextAdd1;
    /**
     * The title of the dialog currently shown. onClick compares it with the nav_editname and
     * nav_lock strings to decide which request the positive button sends.
     */
    private String type;
    @Bind(R.id.user_set_id)
    TextView userSetId;

    /**
     * create fragment
     *
     * @return PersonalCenterFragment
     */
    public static PersonalCenterFragment newInstance() {
        return new PersonalCenterFragment();
    }

    //数据加载成功,backinfo返回的数据
    @Override
    public void getDataSuccess(MainModel result) {
        // Replies from several different requests all land here, and the else-if chain below is
        // tried in order, so the first field found set decides the branch. A reply carrying all
        // three counts, for example, never reaches the sign-in or score branches.
        if ("200".equals(result.getResultcode())) {//成功
            // All three counts must be non-null; if even one is missing, the reply falls through
            // to the later checks instead.
            if (result.getResultvalue().getAppointmentnumber() != null
                    && result.getResultvalue().getConsultnumber() != null
                    && result.getResultvalue().getPhonenumber() != null) {
                // The counts are cached before being shown, so initBase can display the same
                // numbers on the next view creation before any network reply.
                appContext.setProperty("consultnumber", result.getResultvalue().getConsultnumber());
                appContext.setProperty("phonenumber", result.getResultvalue().getPhonenumber());
                appContext.setProperty("appointmentnumber", result.getResultvalue().getAppointmentnumber());
                personalBookingNumTv.setText(appContext.getProperty("appointmentnumber"));
                personalAskNumTv.setText(appContext.getProperty("consultnumber"));
                personalAppointmentNumTv.setText(appContext.getProperty("phonenumber"));
            } else if ("userpwd".equals(result.getResultvalue().getUserpwd())) {
                ToastUtils.show(result.getResultmsg());
            } else if (result.getResultvalue().getReface() != null) {
                ToastUtils.show(result.getResultmsg());

            } else if ("username".equals(result.getResultvalue().getUsername())) {
                ToastUtils.show(result.getResultmsg());

                // The stored login info is rebuilt with every other field copied unchanged and
                // only the name replaced by the pending username, then saved. The label is then
                // read back from the store, so it shows exactly what was saved.
                User user = new User();
                user.setUid(appContext.getLoginInfo().getUid());
                user.setUtelphone(appContext.getLoginInfo().getUtelphone());
                user.setUpwd(appContext.getLoginInfo().getUpwd());
                user.setUface(appContext.getLoginInfo().getUface());
                user.setUname(username);

                appContext.saveLoginInfo(user);
                userNameTvPresonal.setText(appContext.getLoginInfo().getUname());

                ToastUtils.show(result.getResultmsg());
                //更新左侧栏 昵称
                if (getActivity() != null && ((MainActivity) getActivity()).homeSidebarNameTv != null)
                    ((MainActivity) getActivity()).homeSidebarNameTv.setText(username);
            } else if ("usersignin".equals(result.getResultvalue().getUsersignin())) {


                // floatingText is created in initBase, so this branch relies on onCreateView
                // having run; the +1 text floats from the sign-in button's position.
                floatingText.startFloating(signinTv);

                //更改签到按钮状态
                signinTv.setText("已签到");
                signinTv.setTextColor(getResources().getColor(R.color.has_sign_grey));
                signinTv.setBackground(getResources().getDrawable(R.drawable.corners_signin_grey));
                ToastUtils.show(result.getResultmsg());
            } else if (result.getResultvalue().getUser() != null && result.getResultvalue().getUser().getUcode() != null) {
                userscoreTv.setText("积分:" + result.getResultvalue().getUser().getUcode());
                // The check-in flag is compared as the string "true". Any other value, null
                // included, leaves the button in the active, not-yet-signed-in state.
                if ("true".equals(result.getResultvalue().getUser().getIscheckin())) {
                    //更改签到按钮状态
                    signinTv.setText("已签到");
                    signinTv.setTextColor(getResources().getColor(R.color.has_sign_grey));
                    signinTv.setBackground(getResources().getDrawable(R.drawable.corners_signin_grey));

                } else {
                    signinTv.setText("今日签到");
                    signinTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    signinTv.setBackground(getResources().getDrawable(R.drawable.corners_signin_colorprimary));
                }
            } else if (result.getResultvalue().getArticleItem() != null) {
                // Push badge logic, using resultmsg as the marker the inline comments call the
                // time of the latest push list. With nothing stored and 5 items, the badge shows
                // 5. On a later reply with a different marker and 8 items against a stored size of
                // 5, it shows 3. With 4 items, or with the same marker, it is hidden. In every
                // case the new marker and size are stored afterwards.
                try {
                    if (appContext.getProperty("keytimepush") == null
                            || "".equals(appContext.getProperty("keytimepush"))) {//判断一开始的时候
                        //显示数字
                        pushNumberTv.setVisibility(View.VISIBLE);
                        pushNumberTv.setText("" + result.getResultvalue().getArticleItem().size());
                    } else if (!appContext.getProperty("keytimepush").equals(result.getResultmsg())) {//二次到 判断时间 不一样
                        // parseInt throws if pushsize is missing or not numeric, and that sends
                        // control to the catch block instead of hiding or updating the badge here.
                        if (result.getResultvalue().getArticleItem().size() - Integer.parseInt(appContext.getProperty("pushsize")) > 0) {
                            pushNumberTv.setText("" + (result.getResultvalue().getArticleItem().size() - Integer.parseInt(appContext.getProperty("pushsize"))));
                            pushNumberTv.setVisibility(View.VISIBLE);
                        } else {
                            pushNumberTv.setVisibility(View.GONE);
                        }
                    } else {//时间已经存储且相同
                        pushNumberTv.setVisibility(View.GONE);
                    }


                    //重新赋值最后一次动态 时间和大小
                    appContext.setProperty("keytimepush", result.getResultmsg());
                    // Stored only after the comparison above, so the next reply is measured
                    // against this reply's item count.
                    appContext.setProperty("pushsize", "" + result.getResultvalue().getArticleItem().size());

                } catch (Exception e) {
                    // The fallback stores the current marker and size and shows the full item
                    // count, so a bad cached value is repaired after one reply.
                    appContext.setProperty("keytimepush", result.getResultmsg());
                    appContext.setProperty("pushsize", "" + result.getResultvalue().getArticleItem().size());
                    pushNumberTv.setText("" + result.getResultvalue().getArticleItem().size());
                    pushNumberTv.setVisibility(View.VISIBLE);
                }
            }
        } else if ("404".equals(result.getResultcode())) {
            //已经签到
            if (result != null && result.getResultvalue() != null && result.getResultvalue().getUsersignin() != null
                    && "usersignin".equals(result.getResultvalue().getUsersignin())) {
                //更改签到按钮状态
                signinTv.setText("已签到");
                // A 404 reply flagged usersignin means the user had already signed in today. The
                // button gets the same grey done state as a successful sign-in, but without the
                // floating +1.
                signinTv.setTextColor(getResources().getColor(R.color.has_sign_grey));
                signinTv.setBackground(getResources().getDrawable(R.drawable.corners_signin_grey));

                ToastUtils.show(result.getResultmsg());

            }
        }

    }

    @Override
    public void getDataFail(String result) {
        // The failure text from the presenter is not shown; the user always sees the same generic
        // network error.
        ToastUtils.show(getString(R.string.error_network));

    }

    //    访问数据下载
    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //利用ButterKnife
        rootView = inflater.inflate(R.layout.activity_personalcenter, container, false);
        // Binding must come before initBase, which writes into the bound text views and would
        // otherwise hit null fields.
        ButterKnife.bind(this, rootView);

        //初始化基本信息
        initBase();


        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The push-list request is sent once per view creation. The profile and score refresh in
        // onStart repeats each time the fragment starts.
        super.onViewCreated(view, savedInstanceState);

        //刷新推送数据 网络请求
        mvpPresenter.pushsRetrofitRxjava();

    }

    FloatingText floatingText;

    private void initBase() {
        // Shows the cached counts right away. On a first run with no cached values, they show
        // whatever getProperty returns for a missing key until the counts reply arrives.
        personalBookingNumTv.setText(appContext.getProperty("appointmentnumber"));//挂号//咨询//电话
        personalAskNumTv.setText(appContext.getProperty("consultnumber"));
        personalAppointmentNumTv.setText(appContext.getProperty("phonenumber"));


        // Built once per view with fixed red text, 100 px size and a 100 px offset, then attached
        // to the activity window, so the sign-in branch only has to call startFloating.
        floatingText = new FloatingText.FloatingTextBuilder(getActivity())
                .textColor(Color.RED)               //字体的颜色
                .textSize(100)                        //字体的大小，单位px
                .textContent("+1")                //字体显示的内容
                .offsetX(100)                         //字体的横向偏移量，单位px
                .offsetY(100)                         //字体的纵向偏移量，单位px
                .floatingAnimatorEffect(new CurvePathFloatingAnimator())        //内置路径动画效果
                .floatingPathEffect(new CurveFloatingPathEffect())              //内置曲线路径效果
                .build();
        floatingText.attach2Window();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from LoginActivity, so a login made elsewhere
        // shows up without recreating the view.
        personcenterloginin();//对应下面的导入头像
        //用户信息
        mvpPresenter.personalCenterRetrofitRxjava();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field. A presenter reply that arrives after this and reaches
        // getDataSuccess would find those fields empty.
        ButterKnife.unbind(this);
    }


    //region 对用接口
    String upwd;

    @OnClick({R.id.feedback_id, R.id.signin_tv, R.id.tcyy_tv, R.id.user_name_tv_presonal, R.id.user_set_id,
            R.id.username_id, R.id.personal_booking_num_tv, R.id.personal_ask_num_tv, R.id.personal_appointment_num_tv,
            R.id.user_pwd_id, R.id.user_collect_id, R.id.user_check_id, R.id.user_feedback_tv, R.id.user_head_img_presonal, R.id.user_help_center_tv})
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.feedback_id://我的名卡包
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add("网上直接申请");
                arrayList.add("免费电话申请");
                arrayList.add("提交表单申请");
                // Three options. Positions 0 and 1 open screens through ActivityGoto, and position
                // 2 opens the card bag, which needs a login. Each choice dismisses the dialog
                // first.
                final OptionCenterDialog optionCenterDialog = new OptionCenterDialog();
                optionCenterDialog.show(getActivity(), arrayList);
                optionCenterDialog.setItemClickListener(new AdapterView.OnItemClickListener() {//条目 点击事件方法
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        optionCenterDialog.dismiss();
                        if (position == 0) {
                            ActivityGoto.style(mActivity, "14", getString(R.string.toolbar_freeonlineask), "");//免费咨询
                        } else if (position == 1) {
                            ActivityGoto.style(mActivity, "10", getString(R.string.toolbar_freetelphone), "");//免费电话
                        } else {
                            // A uid that converts to a non-zero number counts as logged in. Every
                            // login-gated action in this switch uses the same test and falls back
                            // to the login prompt.
                            if (StringUtil.toInt(appContext.getLoginInfo().getUid()) != 0) {//通过uid判断是否登录
                                Intent intent = new Intent(getActivity(), MyCardBagActivity.class);
                                intent.putExtra("uid", appContext.getLoginInfo().getUid());
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            } else {
                                personcentershowlogin();
                            }

                        }

                    }
                });

                break;
            case R.id.signin_tv://签到
                // Signing in needs the uid. The reply arrives as either a 200 usersignin result or
                // a 404 already-signed result in getDataSuccess.
                if (StringUtil.toInt(appContext.getLoginInfo().getUid()) != 0) {//通过uid判断是否登录
                    //用户签到
                    mvpPresenter.getsigninRetrofitRxjava(appContext.getLoginInfo().getUid());
                } else {
                    //登录弹框
                    personcentershowlogin();
                }
                break;

            //收藏
            case R.id.tcyy_tv:
                Intent intentCollect = new Intent(getActivity(), MycollectActivity.class);
                intentCollect.putExtra("categorygtitle", getString(R.string.my_collect));
                startActivity(intentCollect);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.user_name_tv_presonal://用户名 点击 修改昵称或去登陆
                if (StringUtil.toInt(appContext.getLoginInfo().getUid()) != 0) {//通过uid判断是否登录
                    // The current label text becomes the hint of the single-field dialog, and the
                    // nav_editname title later tells onClick to send a rename.
                    addDialog(getString(R.string.nav_editname), userNameTvPresonal.getText().toString());
                } else {
                    //登录弹框
                    personcentershowlogin();
                }
                break;


            //设置
            case R.id.user_set_id:
                Intent intentSetting = new Intent();
                intentSetting.setClass(getActivity(), SettingActivity.class);
                intentSetting.putExtra("aid", "随机");
                intentSetting.putExtra("atitle", "设置中心");
                intentSetting.putExtra("adesc", "");
                intentSetting.putExtra("aphoto", "");
                intentSetting.putExtra("alink", "");
                intentSetting.putExtra("gstyle", "");
                intentSetting.putExtra("categorygtitle", "设置中心");
                // Started through the activity with request code 34, so the result is delivered to
                // the activity's onActivityResult, not to this fragment's.
                getActivity().startActivityForResult(intentSetting, 34);
                break;
            case R.id.username_id://用户协议
                ActivityGoto.style(getActivity(), "27", "用户协议", "");
                break;


            case R.id.personal_booking_num_tv://我的挂号
                // Each counter both opens its screen and sends a click-count request to the
                // presenter. For the phone counter the request is sent before the screen opens,
                // but both steps always run.
                ActivityGoto.style(getActivity(), "15", "挂号", "");
                mvpPresenter.appointmentclicknumberRetrofitRxjava();
                break;
            case R.id.personal_ask_num_tv://我的咨询
                ActivityGoto.style(getActivity(), "14", "免费咨询", "");
                mvpPresenter.consultclicknumberRetrofitRxjava();
                break;
            case R.id.personal_appointment_num_tv://我的电话
                mvpPresenter.phoneclicknumberRetrofitRxjava();
                ActivityGoto.style(getActivity(), "10", "拨号", "");
                break;

            case R.id.user_check_id://签到记录
                if (StringUtil.toInt(appContext.getLoginInfo().getUid()) != 0) {//通过uid判断是否登录
                    Intent intentCheck = new Intent(getActivity(), SigncalendarRecord.class);
                    intentCheck.putExtra("uid", appContext.getLoginInfo().getUid());
                    startActivity(intentCheck);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    personcentershowlogin();
                }
                break;

            case R.id.user_help_center_tv://历史推送 通知列表
                Intent intentNotice = new Intent(getActivity(), NoticeListActivity.class);
                intentNotice.putExtra("categorygtitle", "历史推送");
                startActivity(intentNotice);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;

            case R.id.user_feedback_tv://隐私政策
                ActivityGoto.style(getActivity(), "28", "隐私政策", "");

                break;

            case R.id.user_head_img_presonal://头像点击
                if (StringUtil.toInt(appContext.getLoginInfo().getUid()) != 0) {//通过uid判断是否登录

                    Intent intentPic = new Intent(getActivity(), HeadPicGvActivity.class);
                    // Started on the fragment with request code 1, the same code that
                    // personcentershowlogin uses for LoginActivity.
                    startActivityForResult(intentPic, 1);
                    //动画
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    personcentershowlogin();
                }

                break;

        }
    }

    //region 底部弹窗
    public void personcentershowlogin() {
        // The prompt is shown first, and only then are its buttons looked up in the static
        // LoginMyView.CustomView. Because touching outside does not dismiss it, these three
        // controls or the back key are the only ways to close it.
        final AlertDialog dialog = LoginMyView.myBuilder(getActivity()).show();
        dialog.setCanceledOnTouchOutside(false);
        Button ortherbtnemil = (Button) LoginMyView.CustomView.findViewById(R.id.ortherbtnemil);
        Button ortherbtnweb = (Button) LoginMyView.CustomView.findViewById(R.id.ortherbtnweb);
        ImageView customviewtvimgCancel = (ImageView) LoginMyView.CustomView.findViewById(R.id.customviewtvimgCancel);
        // Opens LoginActivity for a result with code 1 and then closes the prompt.
        ortherbtnemil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                    跳转登录界面
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, 1);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                dialog.dismiss();
            }
        });
        //region 关闭弹窗 刷新界面
        ortherbtnweb.setOnClickListener(new View.OnClickListener() {
            // The other button and the close icon only refresh the login display and dismiss. If
            // the user is still logged out, personcenterloginin changes nothing.
            @Override
            public void onClick(View v) {
//                    刷新登录状态
                personcenterloginin();
                dialog.dismiss();
            }
        });
        customviewtvimgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                    刷新登录状态
                personcenterloginin();
                dialog.dismiss();
            }
        });
    }
//endregion

    public void personcenterloginin() {
        // When logged out this does nothing, so the name, avatar and score keep whatever they
        // showed before.
        if (StringUtil.toInt(appContext.getLoginInfo().getUid()) != 0) {
            userNameTvPresonal.setText(appContext.getLoginInfo().getUname());

            // Loads the saved avatar into the head image, caching both the original and the
            // resized image on disk.
            Glide
                    .with(getActivity())
                    .load(appContext.getLoginInfo().getUface())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(userHeadImgPresonal);

            // The score request's reply is handled by the score branch of getDataSuccess.
            mvpPresenter.getuserScoreRetrofitRxjava(appContext.getLoginInfo().getUid());
        }
    }

    //region 可操作的修改
    private Dialog addDialog(final String title, String content) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setTitle(title);
        // The title is saved in type so that onClick, which is shared by every dialog built here,
        // knows which action to send.
        type = title;
        // The two-field password layout is chosen only when the content equals the old-password
        // hint string. Any other content, such as a current nickname, gets one plain text field
        // whose hint is that content.
        if (content.equals(getString(R.string.personal_input_oldpwd))) {
            LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            //原密码
            editTextAdd = new EditText(getActivity());
            editTextAdd.setSingleLine(true);
            editTextAdd.setFocusable(true);
            editTextAdd.setSelectAllOnFocus(false);
            editTextAdd.setHint(content);
            // The old-password field is masked as a text password.
            editTextAdd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);


            linearLayout.addView(editTextAdd, param);

            //新密码
            editTextAdd1 = new EditText(getActivity());
            editTextAdd1.setSingleLine(true);
            editTextAdd1.setFocusable(true);
            editTextAdd1.setSelectAllOnFocus(false);
            editTextAdd1.setHint(getString(R.string.personal_input_newpwd));
            editTextAdd1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

            linearLayout.addView(editTextAdd1, param);

            dialog.setView(linearLayout);
        } else {


            editTextAdd = new EditText(getActivity());
            editTextAdd.setSingleLine(true);
            editTextAdd.setFocusable(true);
            editTextAdd.setSelectAllOnFocus(false);
            editTextAdd.setHint(content);

            // In the single-field case editTextAdd1 is not recreated, so it still refers to a
            // field from an earlier password dialog, if one was built.
            dialog.setView(editTextAdd);
        }

        // The fragment itself listens to both buttons, and onClick acts only on the positive one,
        // so cancelling sends nothing.
        dialog.setPositiveButton(getString(R.string.modification), this);
        dialog.setNegativeButton(getString(R.string.search_cancle), this);
        dialogAdd = dialog.show();
        return dialogAdd;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs for the dialogs built by addDialog; only BUTTON_POSITIVE triggers a request.
        if (which == AlertDialog.BUTTON_POSITIVE) {
            if (type.equals(getString(R.string.nav_editname))) {
                //修改nickname 接口, 成功的回调中进行数据的保存
                username = editTextAdd.getText().toString();
                mvpPresenter.updateunameRetrofitRxjava(appContext.getLoginInfo().getUid(), editTextAdd.getText().toString());
            }
            // This branch reads editTextAdd1, so it relies on addDialog having built the two-field
            // layout for the nav_lock title.
            if (type.equals(getString(R.string.nav_lock))) {
                upwd = editTextAdd1.getText().toString();
                //个人中心更改密码 接口
                mvpPresenter.personalCenterCpwdRetrofitRxjava(editTextAdd.getText().toString(), appContext.getLoginInfo().getUid(), editTextAdd1.getText().toString());
            }

        }
    }

    private void showBroadView() {
        // The board is built and filled with the share library's platforms only on the first call;
        // later calls reuse it and just show it.
        if (mShareBoard == null) {
            mShareBoard = new ShareBoard(getActivity());
            List<String> list = JShareInterface.getPlatformList();
            if (list != null) {
                for (String platName : list) {
                    SnsPlatform snsPlatform = createSnsPlatform(platName);
                    mShareBoard.addPlatform(snsPlatform);
                }
            }
            mShareBoard.setShareboardclickCallback(mShareBoardlistener);
        }
        mShareBoard.show();
    }

    /**
     * Maps each share platform the library reports to a board entry made of a label key, the
     * platform name and icon names. A platform not listed here gets its own name as the label and
     * empty icon names, so it still appears.
     */
    public static SnsPlatform createSnsPlatform(String platformname) {
        SnsPlatform snsPlatform = null;
        if (Wechat.Name.equals(platformname)) {
            snsPlatform = ShareBoard.createSnsPlatform("jiguang_socialize_text_weixin_key",
                    Wechat.Name, "jiguang_socialize_wechat", "jiguang_socialize_wechat", 0);

        } else if (WechatMoments.Name.equals(platformname)) {
            snsPlatform = ShareBoard.createSnsPlatform("jiguang_socialize_text_weixin_circle_key",
                    WechatMoments.Name, "jiguang_socialize_wxcircle", "jiguang_socialize_wxcircle", 0);
        } else if (WechatFavorite.Name.equals(platformname)) {
            snsPlatform = ShareBoard.createSnsPlatform("jiguang_socialize_text_weixin_favorite_key",
                    WechatFavorite.Name, "jiguang_socialize_wxfavorite", "jiguang_socialize_wxfavorite", 0);

        } else if (SinaWeibo.Name.equals(platformname)) {
            snsPlatform = ShareBoard.createSnsPlatform("jiguang_socialize_text_sina_key",
                    SinaWeibo.Name, "jiguang_socialize_sina", "jiguang_socialize_sina", 0);
        } else if (SinaWeiboMessage.Name.equals(platformname)) {
            snsPlatform = ShareBoard.createSnsPlatform("jiguang_socialize_text_sina_msg_key",
                    SinaWeiboMessage.Name, "jiguang_socialize_sina", "jiguang_socialize_sina", 0);
        } else if (QQ.Name.equals(platformname)) {
            snsPlatform = ShareBoard.createSnsPlatform("jiguang_socialize_text_qq_key",
                    QQ.Name, "jiguang_socialize_qq", "jiguang_socialize_qq", 0);

        } else if (QZone.Name.equals(platformname)) {
            snsPlatform = ShareBoard.createSnsPlatform("jiguang_socialize_text_qq_zone_key",
                    QZone.Name, "jiguang_socialize_qzone", "jiguang_socialize_qzone", 0);

        } else {
            snsPlatform = ShareBoard.createSnsPlatform(platformname, platformname, "", "", 0);
        }
        return snsPlatform;
    }


    //endregion
    private ShareBoard mShareBoard;
    /**
     * Always ACTION_SHARE, so the board listener below always builds and sends share parameters.
     */
    private int mAction = Platform.ACTION_SHARE;
    private ShareBoardlistener mShareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, String platformname) {
            if (mAction == Platform.ACTION_SHARE) {
                ShareParams shareParams = new ShareParams();
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                // Targets other than QQ get a title and text, and QQ gets only
                // MyApplication.ImagePath. Every target then shares the same web page link.
                if (!platformname.equals(QQ.Name)) {
                    shareParams.setTitle("癫痫好医生");
                    shareParams.setText("关注并下载癫痫好医生APP");
                } else if (!platformname.equals(SinaWeiboMessage.Name)) {
                    shareParams.setImagePath(MyApplication.ImagePath);
                }
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                shareParams.setUrl("http://downloads.example/appextension/dxbxhs.html");
                JShareInterface.share(platformname, shareParams, mShareListener);

            }
        }
    };
    /**
     * The share callbacks send their text here as msg.obj, so obj must be a String; it is shown as
     * a short toast on mActivity.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String msgg = (String) msg.obj;
            Toast.makeText(mActivity, msgg, Toast.LENGTH_SHORT).show();
        }
    };

    private PlatActionListener mShareListener = new PlatActionListener() {

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object>
                data) {
            // Every outcome, whether completion, error or cancel, becomes one message whose text
            // says which one happened.
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = getString(R.string.detail_share_success);
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            Logger.e(TAG, "error:" + errorCode + ",msg:" + error);
            if (handler != null) {
                Message msg = handler.obtainMessage();
                // The error toast joins the error string, the throwable's message and the numeric
                // code, and the same code and throwable are also written to the log.
                msg.obj = getString(R.string.detail_share_error) + error.getMessage() + "---" + errorCode;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = getString(R.string.detail_share_cancle);
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * Required by MainView. This screen shows no loading indicator, so both methods are left
     * empty.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }
}
