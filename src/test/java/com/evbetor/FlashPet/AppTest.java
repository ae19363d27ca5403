package com.evbetor.FlashPet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbetor.FlashPet.http.ApiService;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.model.LoginBean;
import com.evbetor.FlashPet.model.uploadmodel.UpBean;
import com.evbetor.FlashPet.sql.UserDb;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the stub server in-process, the app's singletons fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) server = StubServer.start(0);
        System.setProperty("flashpet.baseUrl", server.baseUrl());
        // the app's singletons outlive one test's application: start each test without them
        reset(HttpHelper.class, "mRetrofit");
        reset(HttpHelper.class, "mHttpHelper");
        reset(UserDb.class, "instance");
    }

    private static void reset(Class<?> c, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** runs the main looper (and lets background HTTP work finish) until the condition holds, at most 10 s */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** lets the app run for the given fake and real milliseconds */
    protected static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        } while (System.currentTimeMillis() < end);
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        return c.get();
    }

    /** the activity that the given one started last, built and shown */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", i != null);
        assertTrue("started " + i.getComponent(), i.getComponent().getClassName().equals(expected.getName()));
        return start(expected, i);
    }

    /** logs a member in through the server (SMS code) and keeps the session as the app does */
    protected static LoginBean login(String phone) {
        ApiService api = HttpHelper.getInstance().getApi();
        api.getEmsCode(phone).blockingFirst();
        LoginBean bean = api.login(new UpBean(phone, server.lastCode(phone))).blockingFirst().getData();
        UserDb.getInstance().setUserData(bean);
        return bean;
    }

    protected static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** whether some visible TextView under the view shows the text */
    protected static boolean shows(View v, String s) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), s)) return true;
        return false;
    }
}
