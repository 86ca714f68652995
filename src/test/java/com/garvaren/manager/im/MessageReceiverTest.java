package com.garvaren.manager.im;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.ui.activity.chat.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Backend;
import host.Device;

/** The custom messages the server sends (types 500/501) open their popups through the app's receiver. */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {
    private Backend backend;
    private Device device;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        device = new Device();
    }

    @After
    public void tearDown() {
        device.close();
        backend.stop();
    }

    private void popup(LoginResultInfo me, int type, int subType, String value, String dialog) {
        backend.server.im.notify("900001", me.uid, type, subType, value);
        assertTrue(type + "/" + subType, device.waitFor(8000, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.getClass().getSimpleName().equals(dialog);
        }));
        ShadowDialog.getLatestDialog().dismiss();
        device.settle(100);
    }

    @Test
    public void eachPopupOpensFromItsCustomMessage() throws Exception {
        LoginResultInfo me = backend.signIn("13800000013", "Alice");
        device.start(new Intent(device.app, ChatActivity.class)
                .putExtra("user", new ImUser("900002", null, "", "沈夜", null, 0L, 0, null, 3, null)));
        device.settle(500);
        popup(me, 500, 6, "{\"id\":3,\"name\":\"初遇\",\"content\":\"今天在楼梯间遇见你\"}", "HeartbeatDiaryDialog2");
        popup(me, 500, 8, "{\"title\":\"邀请卡\",\"text\":\"好友接受了邀请\"}", "InviteCardDialog");
        popup(me, 500, 11, "{\"id\":7,\"companionUid\":900001,\"companionName\":\"林夏\",\"cardName\":\"夏夜\"}", "CharacterCardDialog");
        popup(me, 500, 15, "{\"avatar\":\"\",\"message\":\"日记解锁了新地点\",\"extraMessage\":\"海边\",\"redirectUrl\":\"guda://diary/5\"}", "DiaryMapDialog");
        popup(me, 500, 22, "今天已经使用两小时了", "ConfirmDialog");
        popup(me, 500, 27, "{\"dollId\":12,\"companionUid\":900001,\"companionName\":\"林夏\"}", "CompanionDollGiftDialog");
        popup(me, 500, 29, "{\"companionUid\":\"900001\"}", "NoEnergyDialog");
        popup(me, 501, 4, "你好呀", "HeartbeatDiaryDialog");
        popup(me, 501, 5, "{\"replierUid\":\"2\",\"receiverUid\":\"1\",\"companionUid\":\"900001\",\"originalCommentId\":1,"
                + "\"replyCommentId\":2,\"replyContent\":\"同感\",\"replierNickname\":\"Bob\",\"replierAvatar\":\"\",\"title\":\"回复了你\"}",
                "CommentNoticeDialog");
    }
}
