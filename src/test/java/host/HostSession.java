package host;

import android.content.ComponentName;
import android.content.Intent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of a phone, under Robolectric: the Application of the manifest is created by Robolectric,
 * the MAIN/LAUNCHER activity is started, then plain commands are read from standard input until its end,
 * the main looper running between them (see {@link Device}), on a phone of 360 by 740 dp. Started by
 * {@link Start}; not a test (surefire does not pick it up).
 *
 * Commands: show | tap ID-NAME-or-TEXT | swipe ID-NAME up|down|left|right | type ID-NAME TEXT | back
 * | start CLASS | screenshot FILE.png | wait MS | unity EVENT [ARG [ARG]] | push EXTRA
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class HostSession {

    @Test
    public void run() throws Exception {
        Device device = new Device();
        device.launch();
        device.settle(200);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] w = line.split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "show": System.out.print(device.screen()); break;
                    case "tap": device.tap(line.substring(4).trim()); break;
                    case "swipe": device.swipe(w[1], w[2]); break;
                    case "type": device.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "back": device.back(); break;
                    case "start": {
                        // string extras as KEY=VALUE after the class, as am start's --es KEY VALUE
                        String[] a = line.substring(5).trim().split("\\s+");
                        Intent intent = new Intent().setComponent(new ComponentName(device.app, a[0]));
                        for (int i = 1; i < a.length; i++) intent.putExtra(a[i].substring(0, a[i].indexOf('=')), a[i].substring(a[i].indexOf('=') + 1));
                        device.start(intent);
                        break;
                    }
                    case "screenshot": device.screenshot(w[1]); break;
                    case "wait": device.settle(Long.parseLong(w[1])); break;
                    case "push": com.tencent.qcloud.tim.push.TIMPushManager.getInstance().tapNotification(w[1]); break;
                    case "unity": device.unity(line.substring(5).trim().split("\\s+", 3)); break;
                    default: System.out.println("unknown command: " + w[0]);
                }
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            device.settle(100);
        }
    }
}
