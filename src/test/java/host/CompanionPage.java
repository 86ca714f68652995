package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.garvaren.ui.activity.home.HomeTabActivity;
import com.garvaren.ui.fragment.LoveCompanionFragment;
import com.garvaren.ui.fragment.LoveCompanionsFragment;
import java.lang.reflect.Field;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/** For tests: the home tab opened on the server's first companion, and the page's private state read as the screen holds it. */
public class CompanionPage {
    public final HomeTabActivity activity;
    public final LoveCompanionFragment page;

    private CompanionPage(HomeTabActivity activity, LoveCompanionFragment page) {
        this.activity = activity;
        this.page = page;
    }

    /** Frames every 16 ms and two-second media, as on the device; call before Backend.start. */
    public static void deviceClock() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    public static CompanionPage open() throws InterruptedException {
        HomeTabActivity activity = Robolectric.buildActivity(HomeTabActivity.class,
                HomeTabActivity.Companion.buildIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        LoveCompanionFragment[] page = {null};
        Backend.waitFor("a companion page", () -> (page[0] = LoveCompanionsFragment.findCompanionChildFragment(activity)) != null);
        return new CompanionPage(activity, page[0]);
    }

    /** The uid of the companion whose page the activity shows, or null. */
    public static String shownUid(android.app.Activity activity) {
        LoveCompanionFragment page = LoveCompanionsFragment.findCompanionChildFragment(activity);
        return page == null || page.getCompanion() == null ? null : page.getCompanion().getUid();
    }

    /** The intent of the next activity of this class that the app starts (waiting for it), or fails. */
    public static Intent started(Class<?> cls) throws InterruptedException {
        Intent[] next = {null};
        Backend.waitFor("the start of " + cls.getSimpleName(), () -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) next[0] = i;
            return next[0] != null;
        });
        return next[0];
    }

    /** The value of a private field of the object, as the class (or a superclass) declares it. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no field " + name);
    }
}
