package com.evbetor.FlashPet;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric against the stub server, outside Surefire, playing the device's system and
 * the user's finger. It launches the manifest's launcher activity (or -Dactivity=CLASS with -Ddata=URI and
 * -Dextras=K=V,..., as `am start` does), keeps the back stack as Android does (pause and stop of covered screens,
 * results, launch modes and flags; the run ends when the app's last screen finishes), answers permission requests, serves -Dgallery=DIR's pictures and videos as the
 * media store, plays media for its length, decodes video frames, records with its cameras, prints each screen's view
 * tree and writes a PNG of the screen with its dialogs where native graphics load. Steps (-Dsteps, separated by ';'):
 * click:ID[@N] (the Nth view with that id name), tap:TEXT[@N] (a finger on the view showing TEXT), tap:X,Y (a finger
 * at X,Y dp from the screen's top left, on the window on top there), hold:ID or hold:TEXT (a long press),
 * swipe:ID=DIRECTION or swipe:TEXT=DIRECTION (left, right, up, down across the view), type:ID=TEXT,
 * sms:ID=PHONE (types the SMS code the server sent to PHONE), enter:ID (the keyboard's action key), allow, deny
 * (the permission dialog, the overlay permission screen), back, wait[:SECONDS].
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
    @Config(qualifiers = "w360dp-h780dp", shadows = {Recorder.class, Decoder.class}) // a common phone's screen, camera and video decoder
    public static class App {
        private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

        /** an activity on the back stack: who asked for it with which request code (-1: no result wanted) */
        private static final class Screen {
            final ActivityController<? extends Activity> c;
            final Intent intent;
            final int request;
            final Activity caller;
            boolean paused, stopped;

            Screen(ActivityController<? extends Activity> c, Intent intent, int request, Activity caller) {
                this.c = c;
                this.intent = intent;
                this.request = request;
                this.caller = caller;
            }
        }

        private final Deque<Screen> stack = new ArrayDeque<>();
        /** the system's permission dialog, while it shows: the screen that asked and its request */
        private Screen asker;
        private Intent ask;
        private int shots, toasts;
        private final Set<View> surfaces = Collections.newSetFromMap(new WeakHashMap<>());

        @Test
        public void run() throws Exception {
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the emulated clock starts at today
            StubServer server = StubServer.start(Integer.getInteger("server.port", 0));
            System.setProperty("flashpet.baseUrl", server.baseUrl());
            System.out.println("stub server: " + server.baseUrl());
            AppTest.hostServices();
            ShadowEnvironment.addExternalDir("media"); // a device has shared storage: the camera screens keep files there
            Gallery.fill(System.getProperty("gallery", ""));
            Recorder.cameras();
            // the media layer plays each file for the length its header gives; what it cannot read fails as on a device
            ShadowMediaPlayer.setMediaInfoProvider(ds -> {
                String source = ReflectionHelpers.getField(ds, "dataSource");
                int[] m = media(read(source));
                System.out.println("== media " + source + (m == null ? " (unreadable)" : " (" + m[0] + " ms)"));
                // a media of no length still lasts a moment, so a loop over it moves on with the clock
                int length = m == null ? 0 : Math.max(1, m[0]);
                ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(length, 0);
                if (m == null) info.scheduleErrorAtOffset(0, 1, -1007);
                // a loop's end is scheduled once: Robolectric's restart and its event handler each schedule it, doubling it every round
                else info.scheduleEventAtOffset(length, (mp, smp) -> ReflectionHelpers.<Handler>getField(smp, "handler").removeMessages(1));
                return info;
            });
            open(launch(), -1);
            settle(1);
            show();
            for (String step : System.getProperty("steps", "").split(";")) {
                step = step.trim();
                if (step.isEmpty()) continue;
                System.out.println("== step " + step);
                String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
                if (step.startsWith("click:")) {
                    View v = byId(arg);
                    // a finger on a view taps the nearest clickable view under it
                    while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                    if (v == null) System.out.println("no view " + arg);
                    else if (!v.isEnabled()) System.out.println("disabled " + arg);
                    else v.performClick();
                } else if (step.matches("tap:\\d+,\\d+")) {
                    // a finger at a point of the screen, in dp from its top left, lands on the window on top there
                    // or on one that takes every touch (a dialog); an overlay that does not lets the others have them
                    List<View> windows = windows();
                    float density = windows.get(0).getResources().getDisplayMetrics().density;
                    int x = (int) (Integer.parseInt(arg.split(",")[0]) * density), y = (int) (Integer.parseInt(arg.split(",")[1]) * density);
                    View w = null;
                    for (int i = windows.size() - 1; w == null; i--) {
                        int flags = ((WindowManager.LayoutParams) windows.get(i).getLayoutParams()).flags;
                        boolean modal = (flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0;
                        if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0 && (modal || frame(windows.get(i)).contains(x, y))) w = windows.get(i);
                    }
                    Rect f = frame(w);
                    touch(w, x - f.left, y - f.top, 0, 0, 50);
                } else if (step.matches("(tap|hold|swipe):.+")) {
                    // a finger on a view: tap and hold find it by its text, hold and swipe by its id name too;
                    // hold keeps the finger down past a long press, swipe draws it across most of the view
                    String to = step.startsWith("swipe:") && arg.contains("=") ? arg.substring(arg.lastIndexOf('=') + 1) : "";
                    String target = to.isEmpty() ? arg : arg.substring(0, arg.lastIndexOf('='));
                    View v = step.startsWith("tap:") ? null : byId(target);
                    if (v == null) v = byText(target);
                    if (v == null) System.out.println("no view shows " + target);
                    else {
                        Rect r = new Rect();
                        v.getGlobalVisibleRect(r);
                        float dx = r.width() * 0.8f * (to.equals("left") ? -1 : to.equals("right") ? 1 : 0);
                        float dy = r.height() * 0.8f * (to.equals("up") ? -1 : to.equals("down") ? 1 : 0);
                        touch(v.getRootView(), r.exactCenterX() - dx / 2, r.exactCenterY() - dy / 2, dx, dy,
                                step.startsWith("hold:") ? ViewConfiguration.getLongPressTimeout() * 3 / 2 : 50);
                    }
                } else if (step.startsWith("type:") || step.startsWith("sms:")) {
                    View v = byId(arg.substring(0, arg.indexOf('=')));
                    String text = arg.substring(arg.indexOf('=') + 1);
                    // sms:ID=PHONE types the code the server sent to that phone, as its user would read it
                    if (step.startsWith("sms:")) text = server.lastCode(text);
                    if (v instanceof EditText) ((EditText) v).setText(text);
                    else System.out.println("no text field " + arg);
                } else if (step.startsWith("enter:")) {
                    View v = byId(arg);
                    if (!(v instanceof EditText)) System.out.println("no text field " + arg);
                    else {
                        // the keyboard's action key sends the action the field asks for
                        v.requestFocus();
                        EditorInfo info = new EditorInfo();
                        v.onCreateInputConnection(info);
                        ((EditText) v).onEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
                    }
                } else if (step.equals("allow") || step.equals("deny")) {
                    answer(step.equals("allow"));
                } else if (step.equals("back")) {
                    // the key goes to the window on top that takes keys: a dialog or a focusable popup, else the screen
                    View w = top().getWindow().getDecorView();
                    for (View v : windows())
                        if ((((WindowManager.LayoutParams) v.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) w = v;
                    if (ask != null) answer(false);
                    else if (w == top().getWindow().getDecorView()) top().onBackPressed();
                    else for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) w.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
                } else if (step.startsWith("wait")) {
                    settle(arg.isEmpty() ? 1 : Double.parseDouble(arg));
                }
                settle(0.3);
                show();
            }
        }

        /** the intent `am start` would send: the launcher, or -Dactivity and/or -Ddata (a view intent) with string -Dextras */
        private static Intent launch() {
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            String cls = System.getProperty("activity", ""), data = System.getProperty("data", "");
            Intent i = cls.isEmpty() && data.isEmpty() ? pm.getLaunchIntentForPackage(pkg) : new Intent(data.isEmpty() ? null : Intent.ACTION_VIEW);
            if (!data.isEmpty()) i.setData(Uri.parse(data));
            if (!cls.isEmpty()) i.setClassName(pkg, cls.startsWith(".") ? pkg + cls : cls);
            else if (!data.isEmpty()) i.setClassName(pkg, pm.resolveActivity(i, 0).activityInfo.name); // the screen whose filter takes it
            for (String e : System.getProperty("extras", "").split(","))
                if (e.contains("=")) i.putExtra(e.substring(0, e.indexOf('=')), e.substring(e.indexOf('=') + 1));
            return i;
        }

        private Activity top() {
            return stack.peek().c.get();
        }

        /** starts an activity as the system does, by its launch mode and the intent's flags */
        private void open(Intent intent, int request) throws Exception {
            String name = intent.getComponent().getClassName();
            ActivityInfo info;
            try {
                info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                info = new ActivityInfo();
            }
            int flags = intent.getFlags();
            boolean singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
            Screen old = null;
            for (Screen s : stack) if (old == null && s.c.get().getClass().getName().equals(name) && !s.c.get().isFinishing()) old = s;
            if ((flags & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)) == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)) {
                for (Screen s : stack) s.c.get().finish(); // a new task in place of the old one
                old = null;
            } else if (old != null && (info.launchMode >= ActivityInfo.LAUNCH_SINGLE_TASK || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
                for (Screen s : stack) {
                    if (s == old) break;
                    s.c.get().finish(); // the screens above the existing one close
                }
                // CLEAR_TOP on a standard screen closes it too and makes it anew
                if (info.launchMode == ActivityInfo.LAUNCH_MULTIPLE && !singleTop) old.c.get().finish();
                if (old.c.get().isFinishing()) old = null;
            } else if (old != stack.peek() || !singleTop) {
                old = null;
            }
            if (old != null) {
                sweep(false);
                System.out.println("== new intent " + name);
                pause(old);
                wake(old);
                old.c.newIntent(copy(intent));
                resume(old);
                return;
            }
            System.out.println("== open " + name);
            Screen below = stack.peek();
            if (below != null) pause(below);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            Screen s = new Screen(Robolectric.buildActivity(cls, copy(intent)).setup().windowFocusChanged(true), intent, request, below == null ? null : below.c.get());
            stack.push(s);
            if (below != null && !below.stopped && !seeThrough(s.c.get())) {
                below.c.stop(); // an opaque screen hides the one below
                below.stopped = true;
            }
        }

        /** the screen gets its own copy of the intent, as one that went through the system does */
        private static Intent copy(Intent intent) {
            Parcel p = Parcel.obtain();
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(p);
            p.recycle();
            return copy;
        }

        private static boolean seeThrough(Activity a) {
            TypedArray t = a.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
            boolean see = t.getBoolean(0, false) || t.getBoolean(1, false);
            t.recycle();
            return see;
        }

        /** the screen loses the user's focus and pauses */
        private static void pause(Screen s) {
            if (!s.paused) s.c.windowFocusChanged(false).pause();
            s.paused = true;
        }

        /** a stopped screen starts again */
        private static void wake(Screen s) {
            if (s.stopped) s.c.restart();
            s.stopped = false;
        }

        /** the screen is on top again: it resumes and its window has the focus */
        private static void resume(Screen s) {
            wake(s);
            if (s.paused) s.c.resume().windowFocusChanged(true);
            s.paused = false;
        }

        /** closes finished screens (their askers get the result) and resumes the screen now on top; when none is left, the app has closed: its last toast is printed and the run ends */
        private void sweep(boolean resumeTop) {
            List<Screen> gone = new ArrayList<>();
            for (Iterator<Screen> it = stack.iterator(); it.hasNext(); ) {
                Screen s = it.next();
                if (s.c.get().isFinishing()) {
                    it.remove();
                    gone.add(s);
                }
            }
            for (Screen s : gone) {
                System.out.println("== finish " + s.c.get().getClass().getName());
                pause(s);
                Screen to = null;
                for (Screen t : stack) if (t.c.get() == s.caller && !t.c.get().isFinishing()) to = t;
                if (s.request >= 0 && to != null) {
                    if (to == stack.peek()) wake(to);
                    ShadowActivity sa = shadowOf(s.c.get());
                    shadowOf(to.c.get()).receiveResult(s.intent, sa.getResultCode(), sa.getResultIntent());
                }
            }
            Screen top = stack.peek();
            if (resumeTop && top != null && top.paused && ask == null) resume(top); // not while a system dialog covers it
            for (Screen s : gone) {
                if (!s.stopped) s.c.stop();
                s.c.destroy();
            }
            if (top == null) {
                toast();
                System.out.println("== app closed (the steps after this point are not played)");
                System.exit(0);
            }
        }

        /** the user's answer on the system's permission dialog */
        private void answer(boolean allow) {
            if (ask == null) {
                System.out.println("no permission request");
                return;
            }
            Screen s = asker;
            Intent request = ask, data = null;
            asker = null;
            ask = null;
            if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(request.getAction())) ShadowSettings.setCanDrawOverlays(allow);
            else {
                String[] names = request.getStringArrayExtra(NAMES);
                int[] results = new int[names.length];
                Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(names);
                data = new Intent().putExtra(NAMES, names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
            }
            // the settings screen answers with no result of its own
            if (stack.contains(s)) shadowOf(s.c.get()).receiveResult(request, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        }

        /** lets the main looper and the app's background work (HTTP) run for about the given seconds */
        private void settle(double seconds) throws Exception {
            long begin = System.currentTimeMillis(), end = begin + (long) (seconds * 1000), emulated = 0;
            do {
                // the emulated clock keeps pace with the real one, so media plays on while the start waits
                long step = Math.max(10, System.currentTimeMillis() - begin - emulated);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
                emulated += step;
                surfaces(top().getWindow().getDecorView());
                List<ShadowActivity.IntentForResult> started = new ArrayList<>();
                for (ShadowActivity.IntentForResult n; (n = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                    shadowOf(top()).getNextStartedActivity();
                    started.add(0, n);
                }
                for (ShadowActivity.IntentForResult n : started) {
                    if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(n.intent.getAction())) {
                        // the system's switch for drawing over other apps: allow turns it on
                        asker = stack.peek();
                        ask = n.intent;
                        pause(asker);
                        System.out.println("== overlay permission screen (allow or deny)");
                    } else if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(n.intent.getAction())) {
                        // the dialog covers the top screen and answers the screen that asked, which may lie below it
                        asker = stack.peek();
                        for (Screen s : stack) if (ReflectionHelpers.<Boolean>getField(s.c.get(), "mHasCurrentPermissionsRequest")) asker = s;
                        ask = n.intent;
                        pause(stack.peek());
                        boolean held = true;
                        for (String p : ask.getStringArrayExtra(NAMES)) held &= top().checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
                        System.out.println("== permission dialog " + Arrays.toString(ask.getStringArrayExtra(NAMES)) + (held ? " (held)" : " (allow or deny)"));
                        if (held) answer(true); // the system answers at once for permissions the app holds
                    } else if (n.intent.getComponent() == null || !n.intent.getComponent().getPackageName().equals(top().getPackageName())) {
                        System.out.println("== intent " + n.intent);
                    } else {
                        open(n.intent, n.requestCode);
                    }
                    shadowOf(Looper.getMainLooper()).idle();
                }
                sweep(true);
                Thread.sleep(50);
            } while (System.currentTimeMillis() < end);
        }

        /** the window gives each SurfaceView on screen its surface, once, as a camera's preview waits for (VideoView plays without one here) */
        private void surfaces(View v) {
            if (v instanceof SurfaceView && !(v instanceof VideoView) && v.isShown() && surfaces.add(v))
                for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf((SurfaceView) v).getFakeSurfaceHolder().getCallbacks())) {
                    c.surfaceCreated(((SurfaceView) v).getHolder());
                    c.surfaceChanged(((SurfaceView) v).getHolder(), PixelFormat.OPAQUE, v.getWidth(), v.getHeight());
                }
            if (v instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) surfaces(((ViewGroup) v).getChildAt(i));
        }

        /** "name@N" names the Nth match */
        private static String name(String spec) {
            return spec.matches(".*@\\d+") ? spec.substring(0, spec.lastIndexOf('@')) : spec;
        }

        /** the view with the id name of "name[@N]" */
        private View byId(String spec) {
            int id = top().getResources().getIdentifier(name(spec), "id", top().getPackageName());
            return find(x -> x.getId() == id, spec);
        }

        /** the view showing just that text of "text[@N]", else one whose text holds it; one the screen shows first,
         *  else one out of sight, scrolled into it as a user would */
        private View byText(String spec) {
            Predicate<View> shows = x -> x instanceof TextView && !(x instanceof EditText) && ((TextView) x).getText().toString().equals(name(spec));
            Predicate<View> holds = x -> x instanceof TextView && !(x instanceof EditText) && ((TextView) x).getText().toString().contains(name(spec));
            Predicate<View> seen = x -> x.getGlobalVisibleRect(new Rect());
            View v = null;
            for (Predicate<View> p : Arrays.asList(shows.and(seen), holds.and(seen), shows, holds)) if (v == null) v = find(p, spec);
            if (v != null && !seen.test(v)) v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            return v;
        }

        private View find(Predicate<View> match, String spec) {
            int[] left = {spec.matches(".*@\\d+") ? Integer.parseInt(spec.substring(spec.lastIndexOf('@') + 1)) : 0};
            View[] hit = new View[1];
            // the window on top first: a popup or dialog, then the activity
            List<View> roots = windows();
            for (int i = roots.size() - 1; i >= 0 && hit[0] == null; i--) search(roots.get(i), match, left, hit);
            return hit[0];
        }

        /** the windows a finger can reach, bottom first: the top activity, its dialogs and popup windows, overlays */
        private List<View> windows() {
            List<View> roots = new ArrayList<>();
            for (View w : allWindows()) {
                Context c = w.getContext(); // a dialog or popup belongs to the activity of its context
                while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
                for (Screen s : stack) if (s.c.get().getWindow().getDecorView() == w) c = s.c.get();
                if (w.isShown() && (!(c instanceof Activity) || c == top())) roots.add(w);
            }
            // the window manager stacks an activity's window under its dialogs and popups, and overlays above them all
            roots.sort(Comparator.comparingInt(w -> {
                int type = ((WindowManager.LayoutParams) w.getLayoutParams()).type;
                return type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? 0 : type < WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW ? 1 : 2;
            }));
            return roots;
        }

        @SuppressWarnings("unchecked")
        private static List<View> allWindows() {
            try {
                Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
                Field views = global.getClass().getDeclaredField("mViews");
                views.setAccessible(true);
                return new ArrayList<>((List<View>) views.get(global));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }

        private static void search(View v, Predicate<View> match, int[] left, View[] hit) {
            if (hit[0] != null || v.getVisibility() != View.VISIBLE) return;
            if (match.test(v) && left[0]-- == 0) { hit[0] = v; return; }
            if (v instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) search(((ViewGroup) v).getChildAt(i), match, left, hit);
        }

        /** a finger down at a point of a window, held there for the given ms, then drawn by dx,dy and lifted */
        private static void touch(View window, float x, float y, float dx, float dy, long hold) {
            long t = SystemClock.uptimeMillis();
            for (int i = 0; i <= 10; i++) {
                if (i > 0 && i < 10 && dx == 0 && dy == 0) continue;
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
                MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x + dx * i / 10, y + dy * i / 10, 0);
                window.dispatchTouchEvent(e);
                e.recycle();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i == 0 ? hold : i < 10 ? 16 : 50));
            }
        }

        /** where the window manager puts a window on the screen, by its gravity and offsets */
        private static Rect frame(View w) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
            Rect to = new Rect();
            Gravity.apply(Gravity.getAbsoluteGravity(lp.gravity, View.LAYOUT_DIRECTION_LTR), w.getWidth(), w.getHeight(),
                    new Rect(0, 0, w.getResources().getDisplayMetrics().widthPixels, w.getResources().getDisplayMetrics().heightPixels), lp.x, lp.y, to);
            return to;
        }

        /** prints the toast shown since the last one printed */
        private void toast() {
            if (org.robolectric.shadows.ShadowToast.shownToastCount() > toasts) {
                toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
                System.out.println("== toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        }

        private void show() {
            Activity a = top();
            StringBuilder back = new StringBuilder();
            for (Screen s : stack) back.insert(0, " > " + s.c.get().getClass().getSimpleName());
            System.out.println("== screen " + a.getClass().getName() + " (back stack:" + back.substring(2) + ")");
            dump(a.getWindow().getDecorView(), "");
            List<View> windows = windows();
            for (View w : windows)
                if (w != a.getWindow().getDecorView()) {
                    System.out.println("== window " + w.getClass().getSimpleName());
                    dump(w, "");
                }
            if (ask != null) System.out.println(ask.hasExtra(NAMES) ? "== permission dialog " + Arrays.toString(ask.getStringArrayExtra(NAMES)) : "== overlay permission screen");
            toast();
            try {
                View root = a.getWindow().getDecorView();
                Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                // the screens that show through the top one, then the top one with its dialogs and popups where the window manager puts them
                for (Iterator<Screen> it = stack.descendingIterator(); it.hasNext(); ) {
                    Screen s = it.next();
                    if (s != stack.peek() && !s.stopped) s.c.get().getWindow().getDecorView().draw(canvas);
                }
                for (View w : windows) {
                    WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
                    if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor((int) (lp.dimAmount * 255) << 24);
                    Rect to = frame(w);
                    canvas.save();
                    canvas.translate(to.left, to.top);
                    w.draw(canvas);
                    canvas.restore();
                }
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
            if (!v.isEnabled() && (!id.isEmpty() || !text.isEmpty())) text += " (disabled)";
            if (v instanceof ProgressBar && !((ProgressBar) v).isIndeterminate()) text += " " + ((ProgressBar) v).getProgress() + "/" + ((ProgressBar) v).getMax();
            if (!id.isEmpty() || !text.isEmpty() || v instanceof ViewGroup)
                System.out.println(indent + (v.getClass().isAnonymousClass() ? v.getClass().getSuperclass() : v.getClass()).getSimpleName() + id + text);
            if (v instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }

        /** a file's bytes, or a URL's as a media player streams them; null when there are none */
        private static byte[] read(String source) {
            try (InputStream in = source.startsWith("/") ? new FileInputStream(source) : new URL(source).openStream()) {
                return in.readAllBytes();
            } catch (Exception e) {
                return null;
            }
        }

        /** {length ms, width, height} of an MP4 (its mvhd box and first sized tkhd box) or a WAV file; null for other bytes */
        static int[] media(byte[] b) {
            if (b == null || b.length < 44) return null;
            ByteBuffer bb = ByteBuffer.wrap(b);
            if (bb.getInt(0) == 0x52494646) // RIFF: the samples' bytes over the byte rate
                return new int[]{(int) ((b.length - 44) * 1000L / bb.order(ByteOrder.LITTLE_ENDIAN).getInt(28)), 0, 0};
            int[] m = null;
            for (int i = 4; i + 32 < b.length; i++) {
                String box = new String(b, i, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
                if (m == null && box.equals("mvhd")) {
                    boolean v1 = b[i + 4] == 1;
                    long scale = bb.getInt(i + (v1 ? 24 : 16)), length = v1 ? bb.getLong(i + 28) : bb.getInt(i + 20) & 0xffffffffL;
                    m = new int[]{(int) (length * 1000 / Math.max(1, scale)), 0, 0};
                } else if (m != null && m[1] == 0 && box.equals("tkhd") && i - 4 + bb.getInt(i - 4) <= b.length) {
                    int end = i - 4 + bb.getInt(i - 4); // width and height end the box, in 16.16 fixed point
                    m[1] = bb.getInt(end - 8) >>> 16;
                    m[2] = bb.getInt(end - 4) >>> 16;
                }
            }
            return m;
        }
    }

    /** The device's media store ("media" authority): the pictures and videos of -Dgallery=DIR, kept in DCIM, in SQLite as MediaStore keeps them. */
    public static class Gallery extends ContentProvider {
        private static SQLiteDatabase db;

        static void fill(String dir) throws Exception {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, width INTEGER, height INTEGER,"
                    + " date_modified INTEGER, _size INTEGER, duration INTEGER)");
            File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File[] files = dir.isEmpty() ? null : new File(dir).listFiles();
            for (File f : files == null ? new File[0] : files) {
                String ext = f.getName().substring(f.getName().lastIndexOf('.') + 1).toLowerCase();
                String mime = ext.matches("jpe?g") ? "image/jpeg" : ext.matches("png|gif|webp") ? "image/" + ext : ext.equals("mp4") ? "video/mp4" : null;
                if (mime == null) continue;
                dcim.mkdirs();
                File copy = new File(dcim, f.getName());
                Files.copy(f.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                copy.setLastModified(f.lastModified());
                ContentValues v = new ContentValues();
                v.put("_data", copy.getPath());
                v.put("mime_type", mime);
                v.put("date_modified", copy.lastModified() / 1000);
                v.put("_size", copy.length());
                if (mime.startsWith("image")) {
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(copy.getPath(), o);
                    v.put("width", o.outWidth);
                    v.put("height", o.outHeight);
                } else {
                    int[] m = App.media(Files.readAllBytes(copy.toPath()));
                    if (m == null) continue;
                    v.put("duration", m[0]);
                    v.put("width", m[1]);
                    v.put("height", m[2]);
                }
                db.insert("files", null, v);
                System.out.println("gallery: " + copy);
            }
            Robolectric.setupContentProvider(Gallery.class, "media");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /** MediaStore's Images and Video tables, with the caller's columns, selection and order */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<String> all = new ArrayList<>();
            all.add(uri.getPathSegments().contains("video") ? "video/%" : "image/%");
            if (args != null) all.addAll(Arrays.asList(args));
            return db.query("files", projection, "mime_type LIKE ?" + (selection == null ? "" : " AND (" + selection + ")"),
                    all.toArray(new String[0]), null, null, sort);
        }

        // the pickers only read the store
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * The device's camera: a back and a front camera recording 720p, and MediaRecorder writing an MP4 whose header
     * gives the time between start and stop and the size it was set to, turned as its orientation hint asks.
     */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        private long began;
        private int degrees;

        static void cameras() {
            for (int id = 0; id < 2; id++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                info.facing = id;
                info.orientation = id == 0 ? 90 : 270;
                ShadowCamera.addCameraInfo(id, info);
                ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_720P, ShadowCamcorderProfile.createProfile(30,
                        CamcorderProfile.QUALITY_720P, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                        8_000_000, 30, 1280, 720, MediaRecorder.AudioEncoder.AAC, 128_000, 48_000, 1));
            }
        }

        @Implementation
        protected void setOrientationHint(int degrees) {
            this.degrees = degrees;
        }

        @Implementation
        @Override
        protected void start() {
            super.start();
            began = SystemClock.uptimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try {
                // the size a player shows, turned by the orientation hint
                boolean turned = degrees % 180 != 0;
                Files.write(new File(getOutputPath()).toPath(), mp4((int) (SystemClock.uptimeMillis() - began),
                        turned ? getVideoHeight() : getVideoWidth(), turned ? getVideoWidth() : getVideoHeight()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /** ftyp, then moov with the movie's length (mvhd, in ms) and its video track's size (trak, tkhd), as a camera closes a file */
        static byte[] mp4(int ms, int width, int height) {
            ByteBuffer b = ByteBuffer.allocate(240);
            b.putInt(24).put(ascii("ftypisom")).putInt(0x200).put(ascii("isommp41")).putInt(216).put(ascii("moov"));
            b.putInt(108).put(ascii("mvhd")).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(ms).putInt(0x10000).putShort((short) 0x100);
            b.position(b.position() + 10).putInt(0x10000).position(b.position() + 12).putInt(0x10000).position(b.position() + 12).putInt(0x40000000);
            b.position(b.position() + 24).putInt(2).putInt(100).put(ascii("trak")).putInt(92).put(ascii("tkhd")).putInt(3).putInt(0).putInt(0).putInt(1);
            b.putInt(0).putInt(ms).position(b.position() + 16).putInt(0x10000).position(b.position() + 12).putInt(0x10000).position(b.position() + 12);
            return b.putInt(0x40000000).putInt(width << 16).putInt(height << 16).array();
        }

        private static byte[] ascii(String s) {
            return s.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        }
    }

    /**
     * The device's video decoder (MediaMetadataRetriever): a video's length and size come from its MP4 header and its
     * frame is a plain picture of that size (240x240 where the header gives none).
     */
    @Implements(MediaMetadataRetriever.class)
    public static class Decoder extends ShadowMediaMetadataRetriever {
        private int[] media;

        @Override
        public void setDataSource(DataSource source) {
            super.setDataSource(source);
            media = App.media(App.read(ReflectionHelpers.getField(source, "dataSource")));
            if (media != null && media[1] == 0) media = new int[]{media[0], 240, 240};
        }

        /** a file descriptor (as Glide opens a video) reads the file it was opened on */
        @Implementation
        @Override
        protected void setDataSource(FileDescriptor fd, long offset, long length) {
            try {
                setDataSource(Files.readSymbolicLink(new File("/proc/self/fd/" + ReflectionHelpers.getField(fd, "fd")).toPath()).toString());
            } catch (IOException e) {
                super.setDataSource(fd, offset, length);
            }
        }

        @Implementation
        @Override
        protected String extractMetadata(int key) {
            int i = Arrays.asList(MediaMetadataRetriever.METADATA_KEY_DURATION, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).indexOf(key);
            return media == null || i < 0 ? super.extractMetadata(key) : String.valueOf(media[i]);
        }

        /** any frame is the video's plain picture (Glide asks for one when no scaled frame comes) */
        @Implementation
        @Override
        protected Bitmap getFrameAtTime(long us, int option) {
            return media == null ? null : frame(media[1], media[2]);
        }

        private static Bitmap frame(int width, int height) {
            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            b.eraseColor(0xff5b8db8);
            return b;
        }
    }
}
