/*
 * Robolectric tests for MainActivity. They cover the first-launch privacy gate, the bottom tabs,
 * the drawer and its header, the two-tap exit, the update check with its location and permission
 * branches, keyword syncing, and the results SettingActivity sends back. Each test starts from the
 * state set up by AppTestBase (app(), privacyAccepted(), loggedIn(), waitFor, PWD), builds its own
 * activity and drives it through views, menu actions and broadcasts. The main looper is drained by
 * hand after steps whose effects are posted rather than run at once.
 */
package com.sollevik.dianxianhaoyisheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sollevik.dianxianhaoyisheng.activity.WebViewActivity;
import com.sollevik.dianxianhaoyisheng.application.MyApplication;
import com.sollevik.dianxianhaoyisheng.constans.Content;
import com.sollevik.dianxianhaoyisheng.db.DatabaseAdapter;
import com.sollevik.dianxianhaoyisheng.ui.activity.HeadPicGvActivity;
import com.sollevik.dianxianhaoyisheng.ui.activity.LoginActivity;
import com.sollevik.dianxianhaoyisheng.ui.activity.MainActivity;
import com.sollevik.dianxianhaoyisheng.ui.activity.MycollectActivity;
import com.sollevik.dianxianhaoyisheng.ui.activity.SettingActivity;
import com.sollevik.dianxianhaoyisheng.ui.fragment.ComplexListFragment;
import com.sollevik.dianxianhaoyisheng.ui.fragment.ConsultFragment;
import com.sollevik.dianxianhaoyisheng.ui.fragment.FindFragment;
import com.sollevik.dianxianhaoyisheng.ui.fragment.HomeFragment;
import com.sollevik.dianxianhaoyisheng.ui.fragment.PersonalCenterFragment;
import com.sollevik.dianxianhaoyisheng.ui.view.PrivacyPolicyMyView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

public class MainActivityTest extends AppTestBase {
    /**
     * The four permissions are granted or denied as one set on the shadow application, which
     * decides whether the update check reaches the location code or the denial path.
     */
    private static final String[] PERMS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};

    /**
     * Callers must have accepted the privacy terms first. Waiting for the agreement property lets
     * later assertions read properties filled in during startup.
     */
    private MainActivity launch() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> app().getProperty("agreement") != null);
        return a;
    }

    /**
     * Runs the drawer item's action as a tap would, with flags 0. It does not idle the looper, so
     * a caller that needs posted work to have run must drain it itself.
     */
    private static void nav(MainActivity a, int id) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    /**
     * Looks only inside the first header view of the drawer, where the avatar and name views live.
     */
    private static View header(MainActivity a, int id) {
        return ((NavigationView) a.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(id);
    }

    private static void press(Dialog d, int which) {
        ((AlertDialog) d).getButton(which).performClick();
        // Idling after the click lets posted work from the button handler, such as dismissing the
        // dialog or starting an activity, happen before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pushMessage() {
        // logged() matches a log line built from exactly these two extras, so changing either one
        // means changing the string it compares.
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION)
                .putExtra("message", "复诊提醒").putExtra("extras", "{\"id\":7}"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged() {
        // ShadowLog keeps entries across calls, so once this returns true it stays true until
        // ShadowLog.clear() runs.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.equals("MessageReceiver==message : 复诊提醒\nextras : {\"id\":7}\n")) return true;
        }
        return false;
    }

    private static List<String> keywords() {
        List<String> out = new ArrayList<>();
        // Ordering by _id returns names in insertion order. Try-with-resources closes the cursor
        // even if reading fails.
        try (Cursor c = DatabaseAdapter.getIntance(app()).getReadableDatabase().rawQuery("SELECT name FROM keyword ORDER BY _id", null)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out;
    }

    @Test
    public void firstLaunchPrivacyDialogGuideAndAboutMe() {
        // The first instance is built without accepting the terms, so the privacy view is showing
        // and the guide view tip_view1 is present.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        View privacy = PrivacyPolicyMyView.CustomView;
        assertTrue(privacy.isShown());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(first.findViewById(R.id.tip_view1));
        // Refusing the policy finishes the activity.
        privacy.findViewById(R.id.refuseprivacypolicy_btn).performClick();
        assertTrue(first.isFinishing());

        // The second launch shows the privacy view again but no guide view. This shows the guide
        // appears only once, while the privacy view keeps appearing until it is accepted.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        privacy = PrivacyPolicyMyView.CustomView;
        waitFor(() -> app().getProperty("agreement") != null);
        assertNull(a.findViewById(R.id.tip_view1));
        assertEquals("4001234567", app().getProperty("abouttelphone"));
        assertEquals("http://127.0.0.1:18089/page/web", app().getProperty("web"));
        // Pressing accept before ticking the checkbox only shows a toast and leaves the view up.
        privacy.findViewById(R.id.privacypolicy_btn).performClick();
        assertEquals("请先阅读用户协议与隐私政策并勾选同意内容", ShadowToast.getTextOfLatestToast());
        assertTrue(privacy.isShown());
        // Each agreement link starts WebViewActivity with a url extra built from the web property.
        // Here, …/page/web gives …/page/agreement and …/page/policy.
        privacy.findViewById(R.id.agreementtv1).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18089/page/agreement", page.getStringExtra("url"));
        privacy.findViewById(R.id.agreementtv2).performClick();
        assertEquals("http://127.0.0.1:18089/page/policy", shadowOf(a).getNextStartedActivity().getStringExtra("url"));

        // Before acceptance a pushed message produces no receiver log line. After acceptance the
        // same broadcast is logged, so the receiver depends on acceptance.
        pushMessage();
        assertFalse(logged());
        privacy.findViewById(R.id.agreementCheckBox).performClick();
        privacy.findViewById(R.id.privacypolicy_btn).performClick();
        assertFalse(privacy.isShown());
        // Accepting stores false under homeys in the first preferences file.
        assertFalse(app().getSharedPreferences("first", Context.MODE_PRIVATE).getBoolean("homeys", true));
        pushMessage();
        assertTrue(logged());
    }

    @Test
    public void bottomTabsShowTheirPageAndTitle() {
        privacyAccepted();
        MainActivity a = launch();
        // Each row holds the tab's view id, the fragment class expected in the container, and the
        // toolbar title. Home comes last, so the loop also checks that switching back restores the
        // app-name title.
        Object[][] tabs = {{R.id.navigation_service, FindFragment.class, "服务"},
                {R.id.navigation_message, ConsultFragment.class, "咨询"},
                {R.id.navigation_doctor, ComplexListFragment.class, "医生"},
                {R.id.navigation_mine, PersonalCenterFragment.class, "我的"},
                {R.id.navigation_home, HomeFragment.class, a.getString(R.string.app_name)}};
        for (Object[] tab : tabs) {
            a.findViewById((Integer) tab[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly one visible fragment in R.id.fragment is required, so switching tabs must
            // hide the fragment that was shown before.
            List<Fragment> shown = new ArrayList<>();
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f.isVisible() && f.getId() == R.id.fragment) shown.add(f);
            }
            assertEquals(1, shown.size());
            assertEquals(tab[1], shown.get(0).getClass());
            assertEquals(tab[2], ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
        }
    }

    @Test
    public void drawerAndHeaderActions() {
        privacyAccepted();
        MainActivity a = launch();
        // The id 0 stands for the header avatar, which is not a menu item. While logged out, all
        // three entries open the same prompt, whose ortherbtnemil button starts LoginActivity for
        // a result.
        for (int id : new int[]{R.id.nav_editname, R.id.nav_lock, 0}) {
            if (id == 0) header(a, R.id.head_iv).performClick(); else nav(a, id);
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue(prompt.isShowing());
            prompt.findViewById(R.id.ortherbtnemil).performClick();
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        }
        // Opening the collection works without a login and passes its title in categorygtitle.
        nav(a, R.id.nav_star);
        Intent collect = shadowOf(a).getNextStartedActivity();
        assertEquals(MycollectActivity.class.getName(), collect.getComponent().getClassName());
        assertEquals("我的收藏", collect.getStringExtra("categorygtitle"));

        loggedIn();
        nav(a, R.id.nav_editname);
        // The nickname dialog's content view is the EditText itself. The positive button saves the
        // name asynchronously, hence the wait on the stored login info.
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(edit).getView()).setText("大明");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "大明".equals(app().getLoginInfo().getUname()));
        // The drawer header name is refreshed from the saved nickname.
        assertEquals("大明", ((TextView) header(a, R.id.home_sidebar_name_tv)).getText().toString());
        assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());

        nav(a, R.id.nav_lock);
        AlertDialog pwd = ShadowAlertDialog.getLatestAlertDialog();
        // The password dialog holds a LinearLayout of two EditTexts: the current password (PWD)
        // first, then the new one, which is masked.
        LinearLayout boxes = (LinearLayout) shadowOf(pwd).getView();
        ((EditText) boxes.getChildAt(0)).setText(PWD);
        ((EditText) boxes.getChildAt(1)).setText("654321");
        assertTrue(((EditText) boxes.getChildAt(1)).getTransformationMethod() instanceof PasswordTransformationMethod);
        pwd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "654321".equals(app().getLoginInfo().getUpwd()));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Changing the password keeps the nickname set earlier.
        assertEquals("大明", app().getLoginInfo().getUname());

        // When logged in, the avatar starts HeadPicGvActivity with request code 1 instead of
        // showing the login prompt.
        header(a, R.id.head_iv).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pic = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(HeadPicGvActivity.class.getName(), pic.intent.getComponent().getClassName());
        assertEquals(1, pic.requestCode);
        // The stored name is changed before the result arrives. Seeing that name in the header
        // shows the RESULT_OK handler re-reads the login info rather than reusing a cached name.
        com.sollevik.dianxianhaoyisheng.bean.User u = app().getLoginInfo();
        u.setUname("小红");
        app().saveLoginInfo(u);
        shadowOf(a).receiveResult(pic.intent, MainActivity.RESULT_OK, null);
        assertEquals("小红", ((TextView) header(a, R.id.home_sidebar_name_tv)).getText().toString());
    }

    @Test
    public void exitNeedsTwoTapsWithinThreeSeconds() throws Exception {
        privacyAccepted();
        MainActivity a = launch();
        // Taken before any exit tap, so an unchanged latest dialog proves no exit dialog was
        // shown.
        Dialog before = ShadowDialog.getLatestDialog();
        nav(a, R.id.nav_exit_to_app);
        assertEquals("再点一次退出应用", ShadowToast.getTextOfLatestToast());
        // Sleeping past the three-second window makes the next tap count as a first tap again,
        // giving a second toast instead of the confirm dialog.
        Thread.sleep(3100);
        nav(a, R.id.nav_exit_to_app);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(before, ShadowDialog.getLatestDialog());
        // A third tap, this time inside the window, opens the confirm dialog. Its positive button
        // finishes the activity.
        nav(a, R.id.nav_exit_to_app);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出应用吗？", shadowOf(exit).getMessage().toString());
        press(exit, DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void updateCheckLocationAndPermissionDenial() {
        privacyAccepted();
        shadowOf(app()).grantPermissions(PERMS);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        // An enabled network provider with a fresh last-known fix (lat 39.9, lon 116.4) lets the
        // update check reach the location code.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        MainActivity a = launch();
        nav(a, R.id.nav_system_update_alt);
        // The update answer arrives asynchronously, so the test waits until the latest dialog
        // carries the new-version title. Its positive button starts an intent whose data is the
        // download page.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "发现新版本 2.0".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://127.0.0.1:18089/page/download", shadowOf(a).getNextStartedActivity().getDataString());
        Intent located = null;
        // Keeps the last LOCATION_BCR broadcast. It carries the longitude as a string, so 116.4
        // becomes 116.4 as text.
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            if (Content.LOCATION_BCR.equals(i.getAction())) located = i;
        }
        assertEquals("116.4", located.getStringExtra("longitude"));
        assertEquals("北京", app().getProperty("province"));
        // A broadcast with province and address updates both properties. A later one with only a
        // longitude leaves them as they are.
        app().sendBroadcast(new Intent(Content.LOCATION_BCR).putExtra("province", "广东省").putExtra("address", "广州市天河路1号"));
        shadowOf(Looper.getMainLooper()).idle();
        app().sendBroadcast(new Intent(Content.LOCATION_BCR).putExtra("longitude", "113.3"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("广东省", app().getProperty("province"));
        assertEquals("广州市天河路1号", app().getProperty("address"));

        // With network and GPS both disabled, the check shows a dialog, and its positive button
        // opens the location source settings with request code 887.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        nav(a, R.id.nav_system_update_alt);
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("没有开启定位", shadowOf(gps).getMessage().toString());
        press(gps, DialogInterface.BUTTON_POSITIVE);
        org.robolectric.shadows.ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(887, settings.requestCode);

        shadowOf(app()).denyPermissions(PERMS);
        nav(a, R.id.nav_system_update_alt);
        shadowOf(Looper.getMainLooper()).idle();
        // Toast and dialog counts are recorded after the first denied request, so the second tap
        // can be shown to add neither a toast nor a support AlertDialog.
        int toasts = ShadowToast.shownToastCount(), dialogs = ShadowDialog.getShownDialogs().size();
        nav(a, R.id.nav_system_update_alt); // 上一个申请未答复，系统以空结果取消这一个
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        for (Dialog d : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
            assertFalse(d instanceof android.support.v7.app.AlertDialog);
        }
        // The denial is delivered by hand to the fragment tagged permission, with request code 1.
        // This produces the location-error toast and a support AlertDialog whose positive button
        // opens this package's app-details settings.
        Fragment ask = a.getSupportFragmentManager().findFragmentByTag("permission");
        ask.onRequestPermissionsResult(1, PERMS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(a.getString(R.string.baidu_location_error), ShadowToast.getTextOfLatestToast());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent appSettings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appSettings.getAction());
        assertEquals("package:" + a.getPackageName(), appSettings.getDataString());
    }

    @Test
    public void keywordsSyncOnlyWhenServerTimeDiffers() {
        privacyAccepted();
        shadowOf(app()).grantPermissions(PERMS);
        // Emptying the keyword table forces the first update check to fill it. The wait covers
        // both the saved keytime and the rows.
        DatabaseAdapter.getIntance(app()).deleteAll();
        MainActivity a = launch();
        nav(a, R.id.nav_system_update_alt);
        waitFor(() -> "2024-05-01 12:00:00".equals(app().getProperty("keytime")) && keywords().size() > 0);
        List<String> synced = keywords();
        assertEquals(4, synced.size());
        assertEquals("癫痫", synced.get(0));

        // The table is replaced with one old word and the check runs again with the same keytime.
        // No state is expected to change, so a fixed 1.5-second wait stands in for an event to
        // wait on, and the table must still hold only the old word.
        ArrayList<String> old = new ArrayList<>();
        old.add("旧词");
        DatabaseAdapter.getIntance(app()).deleteAll();
        DatabaseAdapter.getIntance(app()).inserInfo(old);
        nav(a, R.id.nav_system_update_alt);
        long until = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(old, keywords());

        // An older keytime makes the times differ, so the sync runs and the table again equals the
        // first synced list. This shows a sync replaces rows rather than appending them.
        app().setProperty("keytime", "2024-04-01 08:00:00");
        nav(a, R.id.nav_system_update_alt);
        waitFor(() -> "2024-05-01 12:00:00".equals(app().getProperty("keytime")));
        assertEquals(synced, keywords());
    }

    @Test
    public void settingsResultsSwitchPushVoiceAndShare() {
        privacyAccepted();
        MainActivity a = launch();
        // Under request code 34, result 100 turns push on and creates the push channel, and the
        // receiver logs messages again.
        a.onActivityResult(34, 100, null);
        assertNotNull(((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(MyApplication.PUSH_CHANNEL));
        pushMessage();
        assertTrue(logged());
        ShadowLog.clear();
        // Result 101 stops JPush, shows a toast, and stops the receiver from logging. A second 100
        // restarts push, and a freshly built SettingActivity shows its push switch on.
        a.onActivityResult(34, 101, null);
        assertTrue(JPushInterface.isPushStopped(app()));
        assertEquals("消息推送服务暂时关闭", ShadowToast.getTextOfLatestToast());
        pushMessage();
        assertFalse(logged());
        a.onActivityResult(34, 100, null);
        assertFalse(JPushInterface.isPushStopped(app()));
        assertTrue(((Switch) Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.setting_push_switch)).isChecked());

        // Voice off and on again: the home tab, open all along, reads on the new engine; a tap while off is not read later.
        waitFor(() -> a.findViewById(R.id.recyclerView).findViewById(R.id.article_voice_iv) != null);
        View icon = a.findViewById(R.id.recyclerView).findViewById(R.id.article_voice_iv);
        // Result 103 clears MyApplication.vu. The tap on the voice icon while it is null is not
        // queued.
        a.onActivityResult(34, 103, null);
        assertNull(MyApplication.vu);
        icon.performClick();
        // Result 102 builds a new engine. After its init succeeds nothing has been spoken yet.
        // Once the reminder dialog is confirmed, a tap reads the article title and text joined
        // with no separator.
        a.onActivityResult(34, 102, null);
        assertNotNull(MyApplication.vu);
        ShadowTextToSpeech after = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        after.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(after.getSpokenTextList().isEmpty());
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE); // 语音播报提醒
        icon.performClick();
        assertEquals("什么是癫痫癫痫是大脑神经元异常放电引起的慢性疾病。", after.getLastSpokenText());
        // Result 105 stores share as false, and 104 stores it as true.
        a.onActivityResult(34, 105, null);
        assertEquals("false", app().getProperty("share"));
        a.onActivityResult(34, 104, null);
        assertEquals("true", app().getProperty("share"));
    }
}
