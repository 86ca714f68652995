// The host's BroadcastReceiver: a receiver an activity registers gets that activity in onReceive, as on a phone.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import java.util.concurrent.atomic.AtomicBoolean;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.util.ReflectionHelpers;

@Implements(BroadcastReceiver.class)
public class ReceiverShadow extends ShadowBroadcastReceiver {
    @RealObject private BroadcastReceiver real;

    /** Robolectric hands on the sender's context; a phone, the outer context of the one that registered the receiver (an activity's is the activity: Start and surefire give each activity its own). */
    @Override
    public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver == real) context = ReflectionHelpers.callInstanceMethod(w.context, "getOuterContext");
        }
        super.onReceive(context, intent, abort);
    }
}
