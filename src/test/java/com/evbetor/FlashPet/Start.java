package com.evbetor.FlashPet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric from the launcher activity of the manifest, against the stub server,
 * outside Surefire. It follows the activities the app starts, prints each screen's view tree (ids and texts) and
 * writes a PNG where native graphics load. Steps (-Dsteps, separated by ';'):
 * click:ID[@N] (the Nth view with that id name), type:ID=TEXT, sms:ID=PHONE (types the SMS code the server sent to
 * PHONE), back, wait[:SECONDS].
 *
 *   mvn -q test-compile exec:exec@start -Dsteps="wait;click:tv_agree;wait:2"
 */
public class Start {
    public static void main(String[] args) throws Exception {
        Result r = new JUnitCore().run(Request.method(App.class, "run"));
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class App {
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        private int shots, toasts;

        @Test
        public void run() throws Exception {
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the emulated clock starts at today
            StubServer server = StubServer.start(Integer.getInteger("server.port", 0));
            System.setProperty("flashpet.baseUrl", server.baseUrl());
            System.out.println("stub server: " + server.baseUrl());
            AppTest.hostServices();
            ShadowEnvironment.addExternalDir("media"); // a device has shared storage: the camera screens keep files there
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            open(launch);
            settle(1);
            show();
            for (String step : System.getProperty("steps", "").split(";")) {
                step = step.trim();
                if (step.isEmpty()) continue;
                System.out.println("== step " + step);
                String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
                if (step.startsWith("click:")) {
                    View v = find(arg);
                    // a finger on a view taps the nearest clickable view under it
                    while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                    if (v == null) System.out.println("no view " + arg);
                    else v.performClick();
                } else if (step.startsWith("type:") || step.startsWith("sms:")) {
                    View v = find(arg.substring(0, arg.indexOf('=')));
                    String text = arg.substring(arg.indexOf('=') + 1);
                    // sms:ID=PHONE types the code the server sent to that phone, as its user would read it
                    if (step.startsWith("sms:")) text = server.lastCode(text);
                    if (v instanceof EditText) ((EditText) v).setText(text);
                    else System.out.println("no text field " + arg);
                } else if (step.equals("back")) {
                    Dialog d = ShadowDialog.getLatestDialog();
                    if (d != null && d.isShowing()) d.onBackPressed();
                    else top().onBackPressed();
                } else if (step.startsWith("wait")) {
                    settle(arg.isEmpty() ? 1 : Double.parseDouble(arg));
                }
                settle(0.3);
                show();
            }
        }

        private Activity top() {
            return stack.peek().get();
        }

        private void open(Intent intent) throws ClassNotFoundException {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("== open " + cls.getName());
            stack.push(Robolectric.buildActivity(cls, intent).setup());
        }

        /** lets the main looper and the app's background work (HTTP) run for about the given seconds */
        private void settle(double seconds) throws Exception {
            long end = System.currentTimeMillis() + (long) (seconds * 1000);
            do {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Intent next;
                while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivity()) != null) {
                    if (next.getComponent() == null) System.out.println("== intent " + next);
                    else open(next);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
                    ActivityController<? extends Activity> c = it.next();
                    if (stack.size() > 1 && c.get().isFinishing()) {
                        System.out.println("== finish " + c.get().getClass().getName());
                        c.pause().stop().destroy();
                        it.remove();
                    }
                }
                Thread.sleep(50);
            } while (System.currentTimeMillis() < end);
        }

        private View find(String spec) {
            String name = spec.contains("@") ? spec.substring(0, spec.indexOf('@')) : spec;
            int n = spec.contains("@") ? Integer.parseInt(spec.substring(spec.indexOf('@') + 1)) : 0;
            int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
            View[] hit = new View[1];
            int[] left = {n};
            // the window on top first: a popup or dialog, then the activity
            List<View> roots = windows();
            for (int i = roots.size() - 1; i >= 0 && hit[0] == null; i--) search(roots.get(i), id, left, hit);
            return hit[0];
        }

        /** the app's windows, oldest first: activities, dialogs, popup windows */
        @SuppressWarnings("unchecked")
        private static List<View> windows() {
            try {
                Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
                Field views = global.getClass().getDeclaredField("mViews");
                views.setAccessible(true);
                return new ArrayList<>((List<View>) views.get(global));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }

        private static void search(View v, int id, int[] left, View[] hit) {
            if (hit[0] != null || v.getVisibility() != View.VISIBLE) return;
            if (v.getId() == id && left[0]-- == 0) { hit[0] = v; return; }
            if (v instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) search(((ViewGroup) v).getChildAt(i), id, left, hit);
        }

        private void show() {
            Activity a = top();
            System.out.println("== screen " + a.getClass().getName());
            dump(a.getWindow().getDecorView(), "");
            List<View> activities = new ArrayList<>();
            for (ActivityController<? extends Activity> c : stack) activities.add(c.get().getWindow().getDecorView());
            for (View w : windows())
                if (!activities.contains(w) && w.isShown()) {
                    System.out.println("== window " + w.getClass().getSimpleName());
                    dump(w, "");
                }
            if (org.robolectric.shadows.ShadowToast.shownToastCount() > toasts) {
                toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
                System.out.println("== toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            try {
                View root = a.getWindow().getDecorView();
                Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bmp));
                File out = new File(System.getProperty("out", "target/run"), (++shots) + "-" + a.getClass().getSimpleName() + ".png");
                out.getParentFile().mkdirs();
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
                System.out.println("== picture " + out);
            } catch (Throwable e) {
                System.out.println("== no picture here (" + e + ")");
            }
        }

        private static void dump(View v, String indent) {
            if (v.getVisibility() != View.VISIBLE) return;
            String id = "";
            if (v.getId() > 0) {
                try { id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException ignored) { }
            }
            String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
            if (v instanceof EditText && text.isEmpty() && ((EditText) v).getHint() != null) text = " hint \"" + ((EditText) v).getHint() + "\"";
            if (!id.isEmpty() || !text.isEmpty() || v instanceof ViewGroup)
                System.out.println(indent + v.getClass().getSimpleName() + id + text);
            if (v instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
