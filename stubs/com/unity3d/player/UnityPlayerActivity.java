// Stand-in for the Unity export's player activity (com.unity3d.player, not available here). It
// hosts no engine: the content is a plain frame (outerView) holding an empty scene area, the
// container the app puts its fragments in, and the loading image. Like the app's Unity scene, it
// calls the activity's onEventCalled(int) by name once the scene is up: first "scene started",
// then, a second later, "hot update ready". Any other scene event is sent by number with sendEvent, as the engine
// would (the host's `unity` command and tests use it).
package com.unity3d.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Method;

public class UnityPlayerActivity extends AppCompatActivity {
    /** Scene event: the scene has started. */
    private static final int EVENT_SCENE_STARTED = 1003;
    /** Scene event: the scene's hot update is ready. */
    private static final int EVENT_HOT_UPDATE_READY = 1009;
    private static final long HOT_UPDATE_CHECK_MS = 1000;

    protected OuterView outerView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean sceneStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outerView = new OuterView(this);
        setContentView(outerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!sceneStarted) {
            sceneStarted = true;
            handler.post(() -> sendEvent(EVENT_SCENE_STARTED));
            // the engine checks its hot update after the scene is up, which takes it a while
            handler.postDelayed(() -> sendEvent(EVENT_HOT_UPDATE_READY), HOT_UPDATE_CHECK_MS);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** A scene event with up to two string arguments, to the activity's onEventCalled of that form. */
    public void sendEvent(int eventId, String... args) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Class<?>[] types = new Class<?>[args.length + 1];
        Object[] values = new Object[args.length + 1];
        types[0] = int.class;
        values[0] = eventId;
        for (int i = 0; i < args.length; i++) {
            types[i + 1] = String.class;
            values[i + 1] = args[i];
        }
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod("onEventCalled", types);
                method.setAccessible(true);
                method.invoke(this, values);
                return;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (ReflectiveOperationException e) {
                Log.e("UnityPlayerActivity", "scene event " + eventId + " failed", e);
                return;
            }
        }
    }

    /** The player's root: the scene area, the fragment container and the loading image. */
    public static class OuterView extends RelativeLayout {
        public final FrameLayout fragmentContainer;

        public OuterView(android.content.Context context) {
            super(context);
            View scene = new View(context);
            scene.setBackgroundColor(Color.BLACK);
            addView(scene, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fragmentContainer = new FrameLayout(context);
            fragmentContainer.setId(R.id.fragment_container);
            addView(fragmentContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView loading = new ImageView(context);
            loading.setId(R.id.iv_loading);
            loading.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(loading, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
