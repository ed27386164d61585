package com.sollevik.dianxianhaoyisheng;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sollevik.dianxianhaoyisheng.application.MyApplication;
import com.sollevik.dianxianhaoyisheng.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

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
        // A fresh process: the speech engine of an earlier test's application is not reused.
        MyApplication.vu = null;
        app().myinitvoice();
    }

    @After
    public void stopServer() {
        server.stop();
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
        app().getSharedPreferences("first", 0).edit().putBoolean("homeys", false).commit();
    }
}
