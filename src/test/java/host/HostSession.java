package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of a phone, under Robolectric: the Application of the manifest is created by Robolectric,
 * the MAIN/LAUNCHER activity is started, then plain commands are read from standard input until its end,
 * the main looper running between them. Activities that the app starts are created in turn; a finished
 * one gives way to the one below it. Started by {@link Start}; not a test (surefire does not pick it up).
 *
 * Commands: show | tap ID-NAME-or-TEXT | type ID-NAME TEXT | back | start CLASS | screenshot FILE.png | wait MS
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostSession {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Application app;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the device's part: any media the app opens plays for two seconds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // frames come every 16 ms of the clock, so an endless animation can't hold the looper
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new IllegalStateException("the manifest has no MAIN/LAUNCHER activity");
        start(launch);
        settle(200);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] w = line.split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "show": show(); break;
                    case "tap": tap(line.substring(4).trim()); break;
                    case "type": type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "back": back(); break;
                    case "start": start(new Intent().setComponent(new ComponentName(app, w[1]))); break;
                    case "screenshot": screenshot(w[1]); break;
                    case "wait": settle(Long.parseLong(w[1])); break;
                    default: System.out.println("unknown command: " + w[0]);
                }
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            settle(100);
        }
    }

    private void start(Intent intent) {
        if (!stack.isEmpty()) {
            stack.peek().pause();
            // an activity that started the next one and finished itself goes at once
            if (stack.peek().get().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                done.stop().destroy();
                System.out.println("finished " + done.get().getClass().getName());
            }
        }
        Class<? extends Activity> cls = activityClass(intent);
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        System.out.println("started " + cls.getName());
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        ComponentName c = intent.getComponent();
        if (c == null) c = intent.resolveActivity(app.getPackageManager());
        if (c == null) throw new IllegalArgumentException("no activity for " + intent);
        try {
            return (Class<? extends Activity>) Class.forName(c.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no class " + c.getClassName());
        }
    }

    /** Runs the main looper for the given time, starting the activities the app asks for and dropping finished ones. */
    private void settle(long millis) {
        long step = 50;
        for (long t = 0; t <= millis; t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            // real time passes too, so that answers of the app's background work (HTTP, IM) arrive
            try {
                Thread.sleep(step);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                try {
                    start(next);
                } catch (RuntimeException e) {
                    System.out.println("could not start " + next + ": " + e);
                }
            }
            // a finished activity under the top one goes too (it was paused when the next came)
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                if (c != stack.peek() && c.get().isFinishing()) {
                    stack.remove(c);
                    c.stop().destroy();
                    System.out.println("finished " + c.get().getClass().getName());
                }
            }
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                done.pause().stop().destroy();
                System.out.println("finished " + done.get().getClass().getName());
                if (!stack.isEmpty()) stack.peek().restart().resume();
            }
        }
    }

    private List<View> roots() throws ReflectiveOperationException {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> result = new ArrayList<>();
        for (Object v : (List<?>) views.get(instance)) if (((View) v).isShown()) result.add((View) v);
        return result;
    }

    private void show() throws ReflectiveOperationException {
        if (!stack.isEmpty()) System.out.println("activity " + stack.peek().get().getClass().getName());
        for (View root : roots()) {
            System.out.println("window " + root.getClass().getSimpleName());
            print(root, 1);
        }
    }

    private void print(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String id = idName(v);
        if (!id.isEmpty() || !text.isEmpty())
            System.out.println("  ".repeat(depth) + (id.isEmpty() ? "-" : id) + " " + v.getClass().getSimpleName() + text);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), depth + 1);
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID) return "";
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private View find(String key) throws ReflectiveOperationException {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), key);
            if (found != null) return found;
        }
        throw new IllegalArgumentException("no visible view " + key);
    }

    private View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (key.equals(idName(v)) || (v instanceof TextView && key.contentEquals(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), key);
                if (found != null) return found;
            }
        return null;
    }

    private void tap(String key) throws ReflectiveOperationException {
        View v = find(key);
        // a view with no listener of its own passes the tap on to the nearest clickable parent, as a touch would
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private void type(String key, String text) throws ReflectiveOperationException {
        View v = find(key);
        if (!(v instanceof EditText)) throw new IllegalArgumentException(key + " is not a text field");
        v.requestFocus();
        ((EditText) v).setText(text);
    }

    private void back() throws ReflectiveOperationException {
        List<View> roots = roots();
        View top = roots.isEmpty() ? null : roots.get(roots.size() - 1);
        if (top != null && !stack.isEmpty() && top != stack.peek().get().getWindow().getDecorView()) {
            top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else if (!stack.isEmpty()) {
            stack.peek().get().onBackPressed();
        }
    }

    private void screenshot(String file) throws Exception {
        List<View> roots = roots();
        if (roots.isEmpty()) throw new IllegalStateException("nothing shown");
        View base = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
