/*
 * Robolectric tests for the mine tab of MainActivity and the screens it starts. Each test calls
 * mine(), which relaunches the app and points the fields main and root at the new activity and the
 * PersonalCenterFragment view. Tests then read text with tv(), tap through click() or option(),
 * and follow the started intents into real activities with open(). Server answers arrive later
 * than the first render, so cached property values are checked before waitFor and server values
 * after it.
 */
package com.sollevik.dianxianhaoyisheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollevik.dianxianhaoyisheng.activity.WebViewActivity;
import com.sollevik.dianxianhaoyisheng.ui.activity.HeadPicGvActivity;
import com.sollevik.dianxianhaoyisheng.ui.activity.LoginActivity;
import com.sollevik.dianxianhaoyisheng.ui.activity.MainActivity;
import com.sollevik.dianxianhaoyisheng.ui.activity.MyCardBagActivity;
import com.sollevik.dianxianhaoyisheng.ui.activity.MycollectActivity;
import com.sollevik.dianxianhaoyisheng.ui.activity.NoticeListActivity;
import com.sollevik.dianxianhaoyisheng.ui.activity.SettingActivity;
import com.sollevik.dianxianhaoyisheng.ui.activity.SigncalendarRecord;
import com.sollevik.dianxianhaoyisheng.ui.fragment.PersonalCenterFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PersonalCenterTest extends AppTestBase {
    /**
     * Prefix used to build the expected URLs for pages, collections and avatars.
     */
    static final String HOST = "http://127.0.0.1:18089/";
    /**
     * Overwritten by each mine() call. root stays at its earlier value, or null, if no
     * PersonalCenterFragment is found.
     */
    MainActivity main;
    View root;

    /** Launches the app and opens the mine tab (its transaction runs now, before any answer arrives). */
    void mine() {
        privacyAccepted();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null); // the home page's ad, closed by the user
        ShadowDialog.getLatestDialog().dismiss();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_mine);
        main.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalCenterFragment) root = f.getView();
        }
    }

    String tv(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks as a person would: ButterKnife's debouncer takes the next click only after the looper ran. */
    Intent click(int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Picks card-bag option pos in the option dialog; returns the screen it started. */
    Intent option(int pos) {
        click(R.id.feedback_id);
        // Takes the first ListView found in the dialog's view tree. The three-row check guards the
        // positions callers pass.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals(3, list.getCount());
        list.performItemClick(null, pos, pos);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Depth-first search that checks v itself before its children and returns the first match, or
     * null when nothing matches.
     */
    static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), c);
            if (t != null) return t;
        }
        return null;
    }

    <T extends Activity> T open(Class<T> c, Intent intent) {
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    @Test
    public void cachedCountsThenServerScoreBadgeAndName() {
        loggedIn();
        app().setProperty("appointmentnumber", "9");
        app().setProperty("consultnumber", "8");
        app().setProperty("phonenumber", "7");
        app().setProperty("keytimepush", "2024-05-02 08:00:00");
        app().setProperty("pushsize", "1");
        mine();
        // Before the server answers, the counters show the cached properties 9, 8 and 7.
        assertEquals("9", tv(R.id.personal_booking_num_tv));
        assertEquals("8", tv(R.id.personal_ask_num_tv));
        assertEquals("7", tv(R.id.personal_appointment_num_tv));
        // Server values replace them (3, 5, 2) and appointmentnumber is rewritten. The badge shows
        // server size minus the stored size, 3 − 1 = 2, and then the newer push time and size are
        // stored.
        waitFor(() -> tv(R.id.personal_booking_num_tv).equals("3") && tv(R.id.userscore_tv).equals("积分:5")
                && root.findViewById(R.id.push_number_tv).getVisibility() == View.VISIBLE);
        assertEquals("5", tv(R.id.personal_ask_num_tv));
        assertEquals("2", tv(R.id.personal_appointment_num_tv));
        assertEquals("3", app().getProperty("appointmentnumber"));
        assertEquals("今日签到", tv(R.id.signin_tv));
        assertEquals("小明", tv(R.id.user_name_tv_presonal));
        assertEquals("2", tv(R.id.push_number_tv));
        assertEquals("2024-05-06 10:30:00", app().getProperty("keytimepush"));
        assertEquals("3", app().getProperty("pushsize"));
    }

    @Test
    public void pushBadgeFirstTimeThenHiddenWhenUnchanged() {
        mine();
        // With no stored pushsize the badge shows the whole count, 3.
        waitFor(() -> "3".equals(app().getProperty("pushsize")));
        assertEquals(View.VISIBLE, root.findViewById(R.id.push_number_tv).getVisibility());
        assertEquals("3", tv(R.id.push_number_tv));
        // On relaunch keytimepush still equals the server's time from the first run, so the badge
        // is hidden even though pushsize was reset to 0.
        app().setProperty("pushsize", "0");
        mine();
        waitFor(() -> "3".equals(app().getProperty("pushsize")));
        assertEquals(View.GONE, root.findViewById(R.id.push_number_tv).getVisibility());
    }

    @Test
    public void countersOpenTheirPagesAndCountTheClick() {
        mine();
        waitFor(() -> tv(R.id.personal_booking_num_tv).equals("3") && app().getProperty("abouttelphone") != null);
        // Each row holds a counter id, the KEY extra expected on the WebViewActivity intent (null
        // means a dial intent instead), and the value after the click. Every tap adds one: 3→4,
        // 5→6, 2→3.
        Object[][] rows = {{R.id.personal_booking_num_tv, "挂号", "4"}, {R.id.personal_ask_num_tv, "免费咨询", "6"},
                {R.id.personal_appointment_num_tv, null, "3"}};
        for (Object[] r : rows) {
            Intent next = click((int) r[0]);
            if (r[1] != null) {
                assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(r[1], next.getStringExtra("KEY"));
                assertNull(next.getStringExtra("url"));
            } else {
                assertEquals(Intent.ACTION_DIAL, next.getAction());
                assertEquals("tel:4001234567", next.getDataString());
            }
            waitFor(() -> tv((int) r[0]).equals(r[2]));
        }
        assertEquals("4", tv(R.id.personal_booking_num_tv));
        // The new ask count is also written back to consultnumber.
        assertEquals("6", app().getProperty("consultnumber"));
    }

    @Test
    public void signInOnceShowsPlusOneThenSameDayAnswers404() {
        loggedIn();
        mine();
        waitFor(() -> tv(R.id.userscore_tv).equals("积分:5"));
        assertEquals("今日签到", tv(R.id.signin_tv));
        List<String> floated = new ArrayList<>();
        ((ViewGroup) main.getWindow().getDecorView()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof TextView) floated.add(((TextView) child).getText().toString());
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        click(R.id.signin_tv);
        waitFor(() -> tv(R.id.signin_tv).equals("已签到"));
        assertEquals("签到成功，积分+1", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("+1"), floated);
        // A second tap the same day shows a toast and leaves the label as it is.
        click(R.id.signin_tv);
        waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已签到", tv(R.id.signin_tv));
        // After a relaunch the score reads 6 and the label stays signed in, so both come from the
        // server rather than from view state.
        mine();
        waitFor(() -> tv(R.id.userscore_tv).equals("积分:6"));
        assertEquals("已签到", tv(R.id.signin_tv));
    }

    @Test
    public void loggedOutAccountEntriesShowTheLoginPrompt() {
        mine();
        int[] ids = {R.id.signin_tv, R.id.user_check_id, R.id.user_head_img_presonal, R.id.user_name_tv_presonal};
        // While logged out, each entry starts nothing and shows the login prompt instead. Its
        // cancel button dismisses it.
        for (int id : ids) {
            assertNull(click(id));
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue(prompt.isShowing());
            prompt.findViewById(R.id.customviewtvimgCancel).performClick();
            assertFalse(prompt.isShowing());
        }
        // Card-bag option 2 also needs a login. The prompt's ortherbtnemil button starts
        // LoginActivity.
        assertNull(option(2));
        ShadowDialog.getLatestDialog().findViewById(R.id.ortherbtnemil).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void entriesStartTheirScreens() {
        loggedIn();
        mine();
        waitFor(() -> app().getProperty("policy") != null);
        // Each row holds a view id, the activity class expected, an extra name and its value. A
        // null extra name means no extra is checked.
        Object[][] rows = {
                {R.id.tcyy_tv, MycollectActivity.class, "categorygtitle", "我的收藏"},
                {R.id.user_set_id, SettingActivity.class, "categorygtitle", "设置中心"},
                {R.id.username_id, WebViewActivity.class, "url", HOST + "page/agreement"},
                {R.id.user_feedback_tv, WebViewActivity.class, "url", HOST + "page/policy"},
                {R.id.user_check_id, SigncalendarRecord.class, "uid", "1"},
                {R.id.user_help_center_tv, NoticeListActivity.class, "categorygtitle", "历史推送"},
                {R.id.user_head_img_presonal, HeadPicGvActivity.class, null, null}};
        for (Object[] r : rows) {
            click((int) r[0]);
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(((Class<?>) r[1]).getName(), started.intent.getComponent().getClassName());
            if (r[2] != null) assertEquals(r[3], started.intent.getStringExtra((String) r[2]));
            // SettingActivity is started with request code 34, the code under which MainActivity
            // handles setting results.
            if (r[1] == SettingActivity.class) assertEquals(34, started.requestCode);
        }
    }

    @Test
    public void cardBagOptionsAndNicknameDialog() {
        loggedIn();
        mine();
        waitFor(() -> app().getProperty("abouttelphone") != null);
        // Option 0 opens consult with KEY, option 1 dials the about number, and option 2 opens the
        // card bag with the uid. The dialog is closed after a pick.
        Intent consult = option(0);
        assertEquals(WebViewActivity.class.getName(), consult.getComponent().getClassName());
        assertEquals("免费咨询", consult.getStringExtra("KEY"));
        assertEquals("tel:4001234567", option(1).getDataString());
        assertEquals("1", option(2).getStringExtra("uid"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(R.id.user_name_tv_presonal);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = find(dialog.getWindow().getDecorView(), EditText.class);
        name.setText("小红");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "小红".equals(app().getLoginInfo().getUname()));
        assertEquals("小红", tv(R.id.user_name_tv_presonal));
        assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
        // Renaming keeps the uid and password of the stored login info.
        assertEquals("1", app().getLoginInfo().getUid());
        assertEquals(PWD, app().getLoginInfo().getUpwd());
    }

    @Test
    public void listScreensShowTheUsersData() {
        loggedIn();
        mine();
        Activity bags = open(MyCardBagActivity.class, option(2));
        RecyclerView rv = bags.findViewById(R.id.mycardbag_rv);
        // Each list screen loads its data asynchronously: two cards, two collected items and two
        // sign-in dates in ascending order.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);

        Activity collect = open(MycollectActivity.class, click(R.id.tcyy_tv));
        ListView lv = collect.findViewById(R.id.mycollect_lv);
        waitFor(() -> lv.getCount() == 2);
        // Tapping a collected item opens its page URL in WebViewActivity.
        lv.performItemClick(null, 0, 0);
        Intent page = shadowOf(collect).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(HOST + "page/collect1", page.getStringExtra("url"));

        Activity record = open(SigncalendarRecord.class, click(R.id.user_check_id));
        ListView dates = record.findViewById(R.id.signin_record_lv);
        waitFor(() -> dates.getCount() == 2);
        assertEquals("2024-05-01", dates.getItemAtPosition(0));
        assertEquals("2024-05-02", dates.getItemAtPosition(1));
    }

    @Test
    public void avatarPickAndSettingToggleReturnResults() {
        loggedIn();
        mine();
        Activity pics = open(HeadPicGvActivity.class, click(R.id.user_head_img_presonal));
        ((GridView) pics.findViewById(R.id.headpic_gv)).performItemClick(null, 2, 2);
        waitFor(pics::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pics).getResultCode());
        assertEquals(HOST + "faces/3.png", app().getLoginInfo().getUface());
        assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());

        Activity settings = open(SettingActivity.class, click(R.id.user_set_id));
        // Tapping the voice switch finishes SettingActivity at once with result 103, the code
        // MainActivity treats as voice off.
        settings.findViewById(R.id.setting_voice_switch).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(103, shadowOf(settings).getResultCode());
    }
}
