package com.sollevik.dianxianhaoyisheng;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sollevik.dianxianhaoyisheng.application.MyApplication;
import com.sollevik.dianxianhaoyisheng.bean.User;
import com.sollevik.dianxianhaoyisheng.ui.activity.MainActivity;
import com.sollevik.dianxianhaoyisheng.ui.adapter.MyCardBagAdapter;
import com.sollevik.dianxianhaoyisheng.ui.fragment.ConsultFragment;
import com.sollevik.dianxianhaoyisheng.ui.fragment.HomeFragment;
import com.sollevik.dianxianhaoyisheng.ui.fragment.PersonalCenterFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import stubserver.StubServer;

/** Starts the stub server on the address the app's setting names, and waits for its answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String PHONE = "13800138000";
    protected static final String PWD = "123456";
    protected StubServer server;

    @Before
    public void startServer() {
        server = new StubServer(18089);
        server.start();
        // A fresh process: nothing of an earlier test's application (speech engine, captured contexts) is reused.
        MyApplication.vu = null;
        app().myinitvoice();
        MainActivity.appContext = HomeFragment.appContext = ConsultFragment.appContext = app();
        PersonalCenterFragment.appContext = MyCardBagAdapter.appContext = app();
        // ButterKnife's click guard is static: a test that ended right after a click leaves it shut.
        // The local broadcast manager is too, with the receivers an earlier test's activity registered.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The server's seeded list under key (read through its data). */
    protected JsonArray seeded(String key) throws Exception {
        Field f = StubServer.class.getDeclaredField("data");
        f.setAccessible(true);
        return ((JsonObject) f.get(server)).getAsJsonArray(key);
    }

    /** A finger drag over the layout: down (dir 1) refreshes at the top, up (dir -1) loads more at the end. */
    protected static void drag(View layout, int dir) {
        float d = layout.getResources().getDisplayMetrics().density, y = 600 * d;
        float[] ys = {y, y + dir * 30 * d, y + dir * 300 * d, y + dir * 300 * d};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    protected static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (server answers arrive on it). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) fail("timed out");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Stores the seeded user as logged in, as a good login does. */
    protected static void loggedIn() {
        User user = new User();
        user.setUid("1");
        user.setUname("小明");
        user.setUtelphone(PHONE);
        user.setUpwd(PWD);
        app().saveLoginInfo(user);
    }

    /** Marks the privacy dialog as accepted, as on every launch after the first. */
    protected static void privacyAccepted() {
        app().getSharedPreferences("first", Context.MODE_PRIVATE).edit().putBoolean("homeys", false).commit();
    }

    /** Texts of the shown TextViews under root (laid-out rows only), in tree order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView && root.isShown()) out.add(((TextView) root).getText().toString());
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** A pull on a support SwipeRefreshLayout: calls the listener its owner registered. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }
}
