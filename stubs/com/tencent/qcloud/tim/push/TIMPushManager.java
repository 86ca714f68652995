// Stand-in for the Tencent push SDK (com.tencent.qcloud.tim.push, not served): there is no push
// service here, so listeners are kept but no message ever arrives; a tap on a notification is
// handed to them when the device reports one (the host's `push` command, tests).
package com.tencent.qcloud.tim.push;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMPushManager {
    private static final TIMPushManager INSTANCE = new TIMPushManager();
    private final List<TIMPushListener> listeners = new CopyOnWriteArrayList<>();

    private TIMPushManager() {
    }

    public static TIMPushManager getInstance() {
        return INSTANCE;
    }

    public void addPushListener(TIMPushListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The user tapped a notification that carried this extra. */
    public void tapNotification(String ext) {
        for (TIMPushListener listener : listeners) {
            listener.onNotificationClicked(ext);
        }
    }
}
