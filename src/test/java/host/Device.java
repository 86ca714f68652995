package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone under Robolectric, driven as a finger and an eye would: activities the app starts are created in
 * turn and a finished one gives way to the one below it; taps, swipes and typing go to the views on screen;
 * the screen reads back as text (each visible view's id name, class and text, and the toast on screen).
 * {@link HostSession} reads its commands from standard input; tests drive it directly.
 */
public class Device {
    /** How long a toast stays on screen, as Toast.LENGTH_LONG. */
    private static final long TOAST_MS = 3500;

    public final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final StringBuilder log = new StringBuilder();
    private int toastsSeen;
    private long toastShownAt = Long.MIN_VALUE;
    private long lastTap;

    public Device() {
        // the device's part: any media the app opens plays for two seconds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // a file that is no picture decodes to none
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        // frames come every 16 ms of the clock, so an endless animation can't hold the looper
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // the phone's gallery: a few pictures in its media store, for the apps' pickers
        Gallery.install();
        toastsSeen = ShadowToast.shownToastCount();
    }

    private void say(String line) {
        System.out.println(line);
        log.append(line).append('\n');
    }

    /** What the device has said so far (activities started and finished). */
    public String log() {
        return log.toString();
    }

    /** Starts the manifest's MAIN/LAUNCHER activity, as the phone's launcher does. */
    public Activity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new IllegalStateException("the manifest has no MAIN/LAUNCHER activity");
        return start(launch);
    }

    /** Starts an activity by class name, as `am start` does. */
    public Activity start(String className) {
        return start(new Intent().setComponent(new ComponentName(app, className)));
    }

    public Activity start(Intent intent) {
        if (!stack.isEmpty()) {
            stack.peek().pause();
            // an activity that started the next one and finished itself goes at once
            if (stack.peek().get().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                done.stop().destroy();
                say("finished " + done.get().getClass().getName());
            }
        }
        Class<? extends Activity> cls = activityClass(intent);
        ActivityController<? extends Activity> running = singleTask(cls);
        if (running != null) {
            // a singleTask activity already open comes back to the top with the new intent
            boolean below = stack.peek() != running;
            while (stack.peek() != running) {
                ActivityController<? extends Activity> done = stack.pop();
                done.get().finish();
                done.pause().stop().destroy();
                say("finished " + done.get().getClass().getName());
            }
            running.newIntent(intent);
            (below ? running.restart() : running).resume();
            reportTop();
            say("brought back " + cls.getName());
            return running.get();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.push(controller);
        controller.setup();
        reportTop();
        say("started " + cls.getName());
        return controller.get();
    }

    /** The open instance of a singleTask activity of this class, or null. */
    private ActivityController<? extends Activity> singleTask(Class<? extends Activity> cls) {
        try {
            if (app.getPackageManager().getActivityInfo(new ComponentName(app, cls), 0).launchMode
                    != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) return null;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
        for (ActivityController<? extends Activity> c : stack)
            if (c.get().getClass() == cls && !c.get().isFinishing()) return c;
        return null;
    }

    /** The device reports the top activity as its task's top, as ActivityManager does. */
    private void reportTop() {
        if (stack.isEmpty()) return;
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = stack.peek().get().getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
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

    /**
     * The permission dialog: the user allows what the app asks for. The answer goes back as the system's
     * does, as the result of the request that opened the dialog (an activity asking twice at once has its
     * second request refused by Activity itself).
     */
    private void allow(Intent request) {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(app).grantPermissions(names);
        shadowOf(top()).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
        say("allowed " + String.join(", ", names));
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Whether an activity of this class is open (on the stack and not finishing). */
    public boolean has(Class<? extends Activity> cls) {
        for (ActivityController<? extends Activity> c : stack)
            if (cls.isInstance(c.get()) && !c.get().isFinishing()) return true;
        return false;
    }

    /** Runs the main looper for the given time, starting the activities the app asks for and dropping finished ones. */
    public void settle(long millis) {
        long step = 50;
        for (long t = 0; t <= millis; t += step) {
            step();
        }
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // the screen is drawn, as a phone draws each frame: views that move on while drawn (a pager's
        // scroll, in computeScroll) go on to their end
        for (View root : roots()) root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
        // real time passes too, so that answers of the app's background work (HTTP, IM) arrive
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                allow(next);
                continue;
            }
            try {
                start(next);
            } catch (RuntimeException e) {
                say("could not start " + next + ": " + e);
            }
        }
        // a finished activity under the top one goes too (it was paused when the next came)
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c != stack.peek() && c.get().isFinishing()) {
                stack.remove(c);
                c.stop().destroy();
                say("finished " + c.get().getClass().getName());
            }
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            done.pause().stop().destroy();
            say("finished " + done.get().getClass().getName());
            if (!stack.isEmpty()) {
                stack.peek().restart().resume();
                reportTop();
            }
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            toastShownAt = SystemClock.uptimeMillis();
        }
    }

    /** Runs the looper until the condition holds or the time is up; false when it never held. */
    public boolean waitFor(long millis, BooleanSupplier done) {
        for (long t = 0; t <= millis && !done.getAsBoolean(); t += 50) {
            step();
        }
        return done.getAsBoolean();
    }

    /** Runs the looper until the screen shows the text (a view's or the toast's) or the time is up. */
    public boolean waitForText(long millis, String text) {
        return waitFor(millis, () -> screen().contains("\"" + text + "\""));
    }

    /** Closes every activity, as leaving the app does (the app keeps its activities in a static stack). */
    public void close() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.pop();
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
    }

    private List<View> roots() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> result = new ArrayList<>();
            for (Object v : (List<?>) views.get(instance)) if (((View) v).isShown() && onTop((View) v)) result.add((View) v);
            // an activity's own window lies under its dialogs, even one shown before it was added
            result.sort(java.util.Comparator.comparing(v -> !(v.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    && ((android.view.WindowManager.LayoutParams) v.getLayoutParams()).type == android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION)));
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether a window is in sight: not one of an activity under the top one, nor of a finished one (nor its dialogs). */
    private boolean onTop(View root) {
        Activity owner = null;
        for (ActivityController<? extends Activity> c : stack)
            if (c.get().getWindow().getDecorView() == root) owner = c.get();
        for (Context c = root.getContext(); owner == null && c instanceof android.content.ContextWrapper;
                c = ((android.content.ContextWrapper) c).getBaseContext())
            if (c instanceof Activity) owner = (Activity) c;
        return owner == null || (owner == inSight() && !owner.isDestroyed());
    }

    /** The activity on screen: the top one that is not finishing (a finishing one is already gone from sight). */
    private Activity inSight() {
        for (ActivityController<? extends Activity> c : stack)
            if (!c.get().isFinishing()) return c.get();
        return top();
    }

    /** The screen as text: the top activity, each visible window with its views, and the toast on screen. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        if (!stack.isEmpty()) out.append("activity ").append(stack.peek().get().getClass().getName()).append('\n');
        for (View root : roots()) {
            out.append("window ").append(root.getClass().getSimpleName()).append('\n');
            print(root, 1, out);
        }
        String toast = toastOnScreen();
        if (toast != null) out.append("toast \"").append(toast).append("\"\n");
        return out.toString();
    }

    /** The text of the toast on screen, or null when none shows. */
    public String toastOnScreen() {
        if (ShadowToast.shownToastCount() == 0 || SystemClock.uptimeMillis() - toastShownAt > TOAST_MS) return null;
        String text = ShadowToast.getTextOfLatestToast();
        Toast toast = ShadowToast.getLatestToast();
        if ((text == null || text.isEmpty()) && toast != null && toast.getView() != null) {
            StringBuilder words = new StringBuilder();
            for (TextView t : textViews(toast.getView())) words.append(words.length() > 0 ? " " : "").append(t.getText());
            text = words.toString();
        }
        return text;
    }

    private static List<TextView> textViews(View v) {
        List<TextView> out = new ArrayList<>();
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(textViews(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    private void print(View v, int depth, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (v instanceof WebView) {
            String url = shadowOf((WebView) v).getLastLoadedUrl();
            text = " \"" + url + "\"";
            for (String[] link : links(url))
                out.append("  ".repeat(depth + 1)).append("link \"").append(link[1]).append("\" ").append(link[0]).append('\n');
        }
        String id = idName(v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (!id.isEmpty() || !text.isEmpty())
            out.append("  ".repeat(depth)).append(id.isEmpty() ? "-" : id).append(' ')
                    .append(v.getClass().getSimpleName()).append(text).append(" @").append(at[0]).append(',').append(at[1])
                    .append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append('\n');
        if (v instanceof ViewRootForTest)
            for (SemanticsNode n : composeNodes(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), new ArrayList<>()))
                out.append("  ".repeat(depth + 1)).append("- compose \"").append(composeText(n)).append("\"\n");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), depth + 1, out);
    }

    /**
     * What a person can't use on the screen: each control (a clickable view with an id) or text in sight that is
     * 0 px, off its window or cut off (out of a scrolling list's part in sight aside), a control that a touch at
     * its centre doesn't reach or that has no word, picture or shape, and a text drawn in its background's colour
     * or not drawn at all, as read off the drawn window.
     */
    public List<String> faults() {
        List<String> out = new ArrayList<>();
        List<View> roots = roots();
        // each window is read as it shows, drawn over those under it
        if (!roots.isEmpty()) draw(roots, (root, at, screen) -> faults(root, root, Bitmap.createBitmap(screen, at[0], at[1],
                Math.min(root.getWidth(), screen.getWidth() - at[0]), Math.min(root.getHeight(), screen.getHeight() - at[1])), out));
        return out;
    }

    private static void faults(View root, View v, Bitmap drawn, List<String> out) {
        // a list's pull-to-refresh header and footer lie out of sight till pulled
        if (v.getVisibility() != View.VISIBLE || !onShownPage(v) || v instanceof com.scwang.smart.refresh.layout.api.RefreshComponent) return;
        boolean control = v.isClickable() && !idName(v).isEmpty();
        CharSequence words = v instanceof TextView ? ((TextView) v).getText() : "";
        if (control || words.length() > 0) {
            String name = (idName(v).isEmpty() ? "-" : idName(v)) + " " + v.getClass().getSimpleName() + (words.length() > 0 ? " \"" + words + "\"" : "");
            android.graphics.Rect at = windowRect(v), seen = new android.graphics.Rect();
            boolean inSight = v.getGlobalVisibleRect(seen);
            boolean scrolled = scrolled(v);
            View taker;
            if (v.getWidth() <= 0 || v.getHeight() <= 0) out.add(name + " is 0 px");
            else if (!inSight && !scrolled) out.add(name + " is off the screen at " + at.toShortString());
            else if (inSight && !scrolled && seen.width() * seen.height() < v.getWidth() * v.getHeight()) out.add(name + " is cut off: " + seen.toShortString() + " of " + at.toShortString());
            else if (inSight && control && !within(taker = touched(root, at.centerX(), at.centerY()), v))
                out.add(name + " is not reached by a touch: " + (taker == null ? "nothing" : idName(taker)) + " takes it");
            // (a picture view's picture is the code's to load, as an avatar from its address)
            else if (control && !(v instanceof android.widget.ImageView) && !shows(v)) out.add(name + " has no word, picture or shape");
            else if (inSight && words.length() > 0 && !(words instanceof android.text.Spanned
                    && ((android.text.Spanned) words).getSpans(0, words.length(), android.text.style.ForegroundColorSpan.class).length > 0)) {
                // a text coloured by spans is not held to one colour
                String look = textLook((TextView) v, seen, drawn);
                if (look != null) out.add(name + " " + look);
            }
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) faults(root, ((ViewGroup) v).getChildAt(i), drawn, out);
    }

    /** Whether v, or a view in sight within it, shows a word, a picture or a ground. */
    private static boolean shows(View v) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v.getBackground() != null || (v instanceof TextView && ((TextView) v).getText().length() > 0)
                || (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    private static android.graphics.Rect windowRect(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** Whether v lies in a list, pager or scrolling view, which shows a part of it at a time. */
    private static boolean scrolled(View v) {
        for (android.view.ViewParent p = v.getParent(); p instanceof View; p = p.getParent())
            if (p instanceof android.widget.ScrollView || p instanceof android.widget.HorizontalScrollView || p instanceof android.widget.AbsListView
                    || (p instanceof RecyclerView && !(((View) p).getParent() instanceof androidx.viewpager2.widget.ViewPager2)) || p instanceof androidx.core.widget.NestedScrollView || p instanceof androidx.viewpager.widget.ViewPager) return true;
        return false;
    }

    /** The view that takes a touch at (x, y) of the window: the last drawn clickable one there. */
    private static View touched(View v, int x, int y) {
        if (v.getVisibility() != View.VISIBLE || !windowRect(v).contains(x, y)) return null;
        if (v instanceof ViewGroup)
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View t = touched(((ViewGroup) v).getChildAt(i), x, y);
                if (t != null) return t;
            }
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    /** Whether t is v, or within it, or holds it (a clickable row around it). */
    private static boolean within(View t, View v) {
        if (t == null) return false;
        for (View a = t; a != null; a = a.getParent() instanceof View ? (View) a.getParent() : null) if (a == v) return true;
        for (View a = v; a != null; a = a.getParent() instanceof View ? (View) a.getParent() : null) if (a == t) return true;
        return false;
    }

    /** Why a text can't be read where it is drawn (its colour is its background's, or none of it shows), or null. */
    private static String textLook(TextView v, android.graphics.Rect seen, Bitmap drawn) {
        java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();
        int top = Math.max(0, seen.top), bottom = Math.min(drawn.getHeight(), seen.bottom);
        int left = Math.max(0, seen.left), right = Math.min(drawn.getWidth(), seen.right);
        for (int y = top; y < bottom; y++)
            for (int x = left; x < right; x++) counts.merge(drawn.getPixel(x, y), 1, Integer::sum);
        if (counts.isEmpty()) return null;
        int ground = java.util.Collections.max(counts.entrySet(), java.util.Map.Entry.comparingByValue()).getKey();
        // the text's colour as drawn over its ground (it may be partly transparent)
        int text = v.getCurrentTextColor();
        float a = android.graphics.Color.alpha(text) / 255f;
        int colour = android.graphics.Color.rgb(Math.round(android.graphics.Color.red(text) * a + android.graphics.Color.red(ground) * (1 - a)),
                Math.round(android.graphics.Color.green(text) * a + android.graphics.Color.green(ground) * (1 - a)),
                Math.round(android.graphics.Color.blue(text) * a + android.graphics.Color.blue(ground) * (1 - a)));
        if (distance(ground, colour) < 60) return "is drawn in its background's colour " + Integer.toHexString(ground);
        for (int y = top; y < bottom; y++)
            for (int x = left; x < right; x++) if (distance(drawn.getPixel(x, y), colour) < 60) return null;
        return "does not show (its colour " + Integer.toHexString(colour) + " is nowhere in it)";
    }

    private static int distance(int a, int b) {
        return Math.abs(android.graphics.Color.red(a) - android.graphics.Color.red(b)) + Math.abs(android.graphics.Color.green(a) - android.graphics.Color.green(b))
                + Math.abs(android.graphics.Color.blue(a) - android.graphics.Color.blue(b));
    }

    /** The Compose nodes under node that show a text or a description, in drawing order. */
    private static List<SemanticsNode> composeNodes(SemanticsNode node, List<SemanticsNode> out) {
        if (!composeText(node).isEmpty()) out.add(node);
        for (SemanticsNode child : node.getChildren()) composeNodes(child, out);
        return out;
    }

    private static String composeText(SemanticsNode node) {
        StringBuilder text = new StringBuilder();
        List<?> words = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (words == null) words = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getContentDescription(), () -> null);
        if (words != null) for (Object w : words) text.append(text.length() > 0 ? " " : "").append(w);
        return text.toString();
    }

    /** A tap on the Compose node showing this text, the top window first; whether there was one. */
    private boolean tapCompose(String key) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<View> hosts = new ArrayList<>();
            composeHosts(roots.get(i), hosts);
            for (View host : hosts)
                for (SemanticsNode n : composeNodes(((ViewRootForTest) host).getSemanticsOwner().getUnmergedRootSemanticsNode(), new ArrayList<>()))
                    if (key.equals(composeText(n))) {
                        int[] at = new int[2];
                        host.getLocationInWindow(at);
                        Rect r = n.getBoundsInWindow();
                        int x = (int) ((r.getLeft() + r.getRight()) / 2), y = (int) ((r.getTop() + r.getBottom()) / 2);
                        touch(host.getRootView(), x, x, y, y, 1);
                        return true;
                    }
        }
        return false;
    }

    private static void composeHosts(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof ViewRootForTest) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) composeHosts(((ViewGroup) v).getChildAt(i), out);
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) return "";
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The visible view with this id name or text, the top window first; "PARENT/KEY" looks within the view PARENT. */
    public View find(String key) {
        List<View> roots = roots();
        int slash = key.indexOf('/');
        for (int i = roots.size() - 1; i >= 0; i--) {
            View parent = slash > 0 ? find(roots.get(i), key.substring(0, slash)) : null;
            View found = parent != null ? find(parent, key.substring(slash + 1)) : find(roots.get(i), key);
            if (found != null) return found;
        }
        throw new IllegalArgumentException("no visible view " + key);
    }

    /**
     * The links of the page a web view shows, as [href, text]: the device's part of the web engine, which
     * reads pages of the app's server alone (no other host is reached here).
     */
    private static List<String[]> links(String url) {
        List<String[]> out = new ArrayList<>();
        String server = System.getProperty("app.server.url");
        if (url == null || server == null || !url.startsWith(server)) return out;
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            String page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("<a href=\"([^\"]*)\">([^<]*)</a>").matcher(page);
            while (m.find()) out.add(new String[] {m.group(1), m.group(2)});
        } catch (java.io.IOException e) {
            // a page that can't be had shows no links
        }
        return out;
    }

    /** A finger on a page's link: the web view hands it to its client, as a WebView does, or follows it. */
    private boolean tapLink(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof WebView) {
            WebView web = (WebView) v;
            for (String[] link : links(shadowOf(web).getLastLoadedUrl())) {
                if (!link[1].equals(text)) continue;
                android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
                if (client == null || !client.shouldOverrideUrlLoading(web, link[0])) web.loadUrl(link[0]);
                return true;
            }
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (tapLink(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * The view with this id name or text under v: one in sight first, then one on the shown page of its pager
     * (placed below the screen), else any.
     */
    private View find(View v, String key) {
        for (int pass = 0; pass < 3; pass++) {
            View found = find(v, key, pass);
            if (found != null) return found;
        }
        return null;
    }

    private View find(View v, String key, int pass) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if ((key.equals(idName(v)) || (v instanceof TextView && key.contentEquals(((TextView) v).getText())))
                && (pass == 2 || (pass == 0 ? v.getGlobalVisibleRect(new android.graphics.Rect()) : onShownPage(v)))) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), key, pass);
                if (found != null) return found;
            }
        return null;
    }

    /** Whether each page that holds v (a child of a pager's list) is at least half in sight. */
    private static boolean onShownPage(View v) {
        android.graphics.Rect seen = new android.graphics.Rect();
        for (View a = v; a.getParent() instanceof View; a = (View) a.getParent())
            if (a.getParent() instanceof RecyclerView && (!a.getGlobalVisibleRect(seen) || seen.height() * 2 < a.getHeight())) return false;
        return true;
    }

    /**
     * A finger's tap. A clickable view is clicked; on any other the finger touches its centre, so the
     * clickable child under it takes the touch; where none does, the nearest clickable parent gets the click.
     * Taps are 450 ms apart at least, as a person's are (the app drops a second tap within 400 ms).
     */
    public void tap(String key) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (find(roots.get(i), key) != null) break;
            if (tapLink(roots.get(i), key)) return;
        }
        View v = null;
        try {
            v = find(key);
        } catch (IllegalArgumentException e) {
            if (!tapCompose(key)) throw e;
            return;
        }
        long wait = lastTap + 450 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastTap = System.currentTimeMillis();
        if (!v.isClickable() && v.getWidth() > 0 && v.getHeight() > 0) {
            int[] at = centre(v);
            if (touch(v.getRootView(), at[0], at[0], at[1], at[1], 1)) return;
        }
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static int[] centre(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new int[] {at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2};
    }

    /** A finger from (x0,y0) to (x1,y1) on the window of root in the given number of moves; whether it was taken. */
    private boolean touch(View root, int x0, int x1, int y0, int y1, int moves) {
        long down = SystemClock.uptimeMillis();
        boolean taken = root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= moves && moves > 1; i++) {
            float x = x0 + (x1 - x0) * i / (float) moves, y = y0 + (y1 - y0) * i / (float) moves;
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10L, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + moves * 10L, MotionEvent.ACTION_UP, x1, y1, 0));
        return taken;
    }

    /** A finger dragged across the view towards up, down, left or right, so pagers page and pull-to-refresh runs. */
    public void swipe(String key, String direction) {
        View v = find(key);
        int[] c = centre(v);
        int dx = v.getWidth() * 2 / 5, dy = v.getHeight() * 2 / 5;
        switch (direction) {
            case "up": touch(v.getRootView(), c[0], c[0], c[1] + dy, c[1] - dy, 20); break;
            case "down": touch(v.getRootView(), c[0], c[0], c[1] - dy, c[1] + dy, 20); break;
            case "left": touch(v.getRootView(), c[0] + dx, c[0] - dx, c[1], c[1], 20); break;
            case "right": touch(v.getRootView(), c[0] - dx, c[0] + dx, c[1], c[1], 20); break;
            default: throw new IllegalArgumentException("swipe up, down, left or right");
        }
    }

    /** A scene event of the Unity stand-in, by number with up to two arguments, as the engine sends it. */
    public void unity(String... eventAndArgs) {
        if (!(top() instanceof com.unity3d.player.UnityPlayerActivity))
            throw new IllegalStateException("the top activity is no Unity player");
        String[] args = java.util.Arrays.copyOfRange(eventAndArgs, 1, eventAndArgs.length);
        ((com.unity3d.player.UnityPlayerActivity) top()).sendEvent(Integer.parseInt(eventAndArgs[0]), args);
    }

    public void type(String key, String text) {
        View v = find(key);
        if (!(v instanceof EditText)) throw new IllegalArgumentException(key + " is not a text field");
        v.requestFocus();
        ((EditText) v).setText(text);
    }

    /**
     * Presses back as a phone does: KEYCODE_BACK down and up to the top window (a dialog's, else the top activity's),
     * which hands it to the activity's or dialog's onKeyDown/onKeyUp; a window just added takes keys once it is shown.
     */
    public void back() {
        waitFor(2000, () -> topWindow() != null && topWindow().isAttachedToWindow());
        View top = topWindow();
        if (top == null) return;
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private View topWindow() {
        List<View> roots = roots();
        if (!roots.isEmpty()) return roots.get(roots.size() - 1);
        return stack.isEmpty() ? null : stack.peek().get().getWindow().getDecorView();
    }

    public void screenshot(String file) throws Exception {
        List<View> roots = roots();
        if (roots.isEmpty()) throw new IllegalStateException("nothing shown");
        Bitmap bitmap = draw(roots, (root, at, screen) -> { });
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("saved " + file);
    }

    private interface Drawn {
        void window(View root, int[] at, Bitmap screen);
    }

    /** The windows drawn in turn, each over those under it, as the screen shows them; each, once drawn, goes to then. */
    private static Bitmap draw(List<View> roots, Drawn then) {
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
            then.window(root, at, bitmap);
        }
        return bitmap;
    }
}
