// Stand-in for the Tencent push SDK's listener (com.tencent.qcloud.tim.push, not served).
package com.tencent.qcloud.tim.push;

public abstract class TIMPushListener {
    public void onRecvPushMessage(TIMPushMessage message) {
    }

    public void onNotificationClicked(String ext) {
    }
}
