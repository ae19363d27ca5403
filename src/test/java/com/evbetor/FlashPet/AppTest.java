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
import com.liulishuo.filedownloader.FileDownloadServiceProxy;
import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.BaseFileServiceUIGuard;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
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
        // screens of earlier tests stay subscribed to the default bus: each test starts with a fresh one
        reset(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
        // FileDownloader keeps the download service (and its database thread, which Robolectric ends) of the test before:
        // drop both, so this test's service is bound afresh
        Field db = CustomComponentHolder.class.getDeclaredField("database"), proxy = FileDownloadServiceProxy.class.getDeclaredField("handler"),
                service = BaseFileServiceUIGuard.class.getDeclaredField("service"), contexts = BaseFileServiceUIGuard.class.getDeclaredField("bindContexts");
        for (Field f : new Field[]{db, proxy, service, contexts}) f.setAccessible(true);
        db.set(CustomComponentHolder.getImpl(), null);
        service.set(proxy.get(FileDownloadServiceProxy.getImpl()), null);
        ((java.util.List<?>) contexts.get(proxy.get(FileDownloadServiceProxy.getImpl()))).clear();
        // in one process the service's message flow is the app's: a new service takes it over, so hand it back
        Field receiver = MessageSnapshotFlow.class.getDeclaredField("receiver");
        receiver.setAccessible(true);
        Object app = receiver.get(MessageSnapshotFlow.getImpl());
        hostServices();
        if (app != null) MessageSnapshotFlow.getImpl().setReceiver((MessageSnapshotFlow.MessageReceiver) app);
        // ButterKnife drops clicks until a posted re-enable runs; a test may end before it does
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** what the system would run for the app: FileDownloader's download service, bound in-process */
    static void hostServices() {
        Intent dl = new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(dl, dl.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, dl).create().get().onBind(dl));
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

    /** lets the screen finish what it asked the server for: no request in flight and the main looper idle, twice running */
    protected static void settle() {
        retrofit2.Retrofit retrofit;
        try {
            Field f = HttpHelper.class.getDeclaredField("mRetrofit");
            f.setAccessible(true);
            retrofit = (retrofit2.Retrofit) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        okhttp3.Dispatcher requests = retrofit == null ? new okhttp3.Dispatcher() : ((okhttp3.OkHttpClient) retrofit.callFactory()).dispatcher();
        int[] quiet = {0};
        waitFor(() -> (quiet[0] = requests.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet[0] + 1 : 0) > 2);
    }

    /** a test's late answers and posted work finish within it, not in the next test */
    @After
    public void finishWork() {
        settle();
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

    /** a small JPEG on disk */
    protected static File picture() throws Exception {
        File f = File.createTempFile("pic", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** the picture picker, opened last by the activity, returns these files */
    protected static void pick(Activity a, File... files) {
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = new LocalMedia(f.getPath(), 0, 1, "image/jpeg");
            m.setCompressPath(f.getPath());
            picked.add(m);
        }
        shadowOf(a).receiveResult(shadowOf(a).peekNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_media", picked));
    }

    /** a picked picture that is gone by the time it uploads, as when it is deleted from the gallery meanwhile */
    protected static File gone() throws Exception {
        File f = picture();
        assertTrue(f.delete());
        return f;
    }

    /** the stub server's data: while a test holds its lock, the server answers no request */
    protected static Object serverData() throws Exception {
        Field f = StubServer.class.getDeclaredField("db");
        f.setAccessible(true);
        return f.get(server);
    }

    /** logs a member in through the server (SMS code) and keeps the session as the app does */
    protected static LoginBean login(String phone) {
        ApiService api = HttpHelper.getInstance().getApi();
        api.getEmsCode(phone).blockingFirst();
        LoginBean bean = api.login(new UpBean(phone, server.lastCode(phone))).blockingFirst().getData();
        UserDb.getInstance().setUserData(bean);
        return bean;
    }

    /** clicks the view as a user would: ButterKnife drops a click until its posted re-enable has run, which tests skip */
    protected static void click(View v) {
        try {
            Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        assertTrue("clicked", v.performClick());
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
