package com.garvaren.ui.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.ui.activity.charge.VipCardActivity;
import com.garvaren.manager.im.ImUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Backend;
import host.DeviceTest;

/**
 * IM chat between two users of one server, the phone chat's red packet paid in coins, the popups that the
 * server's custom messages open through the app's receiver, and the alternate one-to-one companion chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest extends DeviceTest {

    @Before
    public void setUp() throws Exception {
        // as utilcode's init provider does at a phone's start (here each test has a new app), so its
        // foreground tracking, which the comment popup checks, follows this app's activities
        com.blankj.utilcode.util.Utils.init(device.app);
    }

    /** Opens the chat as the friend list does (AppNavigator.openChat puts the user in the intent). */
    private void openChat(String uid, String name, int type) {
        device.start(new Intent(device.app, ChatActivity.class)
                .putExtra("user", new ImUser(uid, null, "", name, null, 0L, 0, null, type, null)));
        device.settle(500);
    }

    private void send(String text) {
        device.type("et_content", text);
        device.tap("v_send");
        TextView input = (TextView) device.find("et_content");
        assertTrue(text, device.waitFor(10000, () -> input.getText().length() == 0 && device.screen().contains('"' + text + '"')));
    }

    @Test
    public void twoUsersTextEachOtherAndReopeningShowsTheHistory() throws Exception {
        LoginResultInfo bob = backend.signIn("13800000113", "Bob");
        LoginResultInfo alice = backend.signIn("13800000013", "Alice");
        openChat(String.valueOf(bob.uid), "Bob", 0);
        send("Hi Bob");
        device.tap("v_send");
        device.settle(100);
        assertEquals("请输入内容!", device.toastOnScreen());
        // the brackets button puts "()" in place of a selection, one made backwards too
        device.type("et_content", "abcd");
        EditText input = (EditText) device.find("et_content");
        Selection.setSelection(input.getText(), 3, 1);
        device.tap("bt_bracket");
        assertEquals("a()d", input.getText().toString());
        device.close();

        backend.signIn("13800000113", "Bob");
        openChat(String.valueOf(alice.uid), "Alice", 0);
        assertTrue(device.waitForText(10000, "Hi Bob"));
        send("Hi Alice");
        device.close();

        backend.signIn("13800000013", "Alice");
        openChat(String.valueOf(bob.uid), "Bob", 0);
        assertTrue(device.waitForText(10000, "Hi Alice"));
        assertTrue(device.screen().contains("\"Hi Bob\""));
        device.close();

        // with the server gone, a history that cannot load says why
        backend.stop();
        openChat(String.valueOf(bob.uid), "Bob", 0);
        assertTrue(device.waitFor(10000, () -> String.valueOf(device.toastOnScreen()).contains("ConnectException")));
    }

    @Test
    public void aPictureSentInTheChatReachesTheOtherUsersHistory() throws Exception {
        LoginResultInfo bob = backend.signIn("13800000113", "Bob");
        LoginResultInfo alice = backend.signIn("13800000013", "Alice");
        openChat(String.valueOf(bob.uid), "Bob", 0);
        assertFalse(device.screen().contains("iv_pic"));
        // the picker lists the phone's gallery; a tap on a picture picks it
        device.tap("v_add_pic");
        device.settle(300);
        device.tap("bl_select_pic");
        assertTrue(device.waitFor(10000, () -> device.screen().contains("ivPicture")));
        device.tap("ivPicture");
        assertTrue(device.waitFor(10000, () -> device.screen().contains("iv_pic")));
        device.close();

        backend.signIn("13800000113", "Bob");
        openChat(String.valueOf(alice.uid), "Alice", 0);
        assertTrue(device.waitFor(10000, () -> device.screen().contains("iv_pic")));
    }

    private void sendRedPacket(String amount, String note) {
        device.tap("v_add_box");
        device.settle(400);
        device.tap("红包");
        device.settle(300);
        device.type("et_amount", amount);
        device.type("et_note", note);
        device.tap("tv_send");
        assertTrue(note, device.waitFor(10000, () -> !device.screen().contains("et_amount") && device.screen().contains('"' + note + '"')));
    }

    @Test
    public void aRedPacketInThePhoneChatIsPaidInCoinsOnceAndNotBeyondTheBalance() throws Exception {
        LoginResultInfo me = backend.signIn("13800000013", "Alice");
        openChat("900001", "林夏", 3);
        sendRedPacket("200", "奶茶钱");
        device.tap("奶茶钱");
        assertTrue(device.waitFor(10000, () -> backend.server.wallet.of(me.uid).coins == 300));
        assertTrue(device.waitFor(10000, () -> !((View) device.find("奶茶钱").getParent()).hasOnClickListeners()));

        sendRedPacket("150.5", "电影票");
        sendRedPacket("200", "晚饭");
        device.tap("电影票");
        assertTrue(device.waitFor(10000, () -> backend.server.wallet.of(me.uid).coins == 149));
        device.tap("晚饭");
        assertTrue(device.waitForText(10000, "not enough gold coins"));
        assertEquals(149, backend.server.wallet.of(me.uid).coins);
    }

    @Test
    public void theUsersTransferWaitsForTheCompanionAndTheCompanionsTransferAndRedPacketPayTheUser() throws Exception {
        LoginResultInfo me = backend.signIn("13800000013", "Alice");
        openChat("900001", "林夏", 3);
        device.tap("v_add_box");
        device.settle(400);
        device.tap("转账");
        device.settle(300);
        device.type("et_amount", "88");
        device.type("et_note", "房租");
        device.tap("tv_send");
        assertTrue(device.waitFor(10000, () -> !device.screen().contains("et_amount") && device.screen().contains("\"￥88\"")));
        // the sender's own transfer is the companion's to take
        device.tap("￥88");
        device.settle(1000);
        assertEquals(500, backend.server.wallet.of(me.uid).coins);

        backend.server.im.notify("900001", me.uid, 501, 3, "transfer", "{\"amount\":\"30\",\"remark\":\"还你\",\"status\":0}");
        assertTrue(device.waitForText(10000, "￥30"));
        device.tap("￥30");
        assertTrue(device.waitFor(10000, () -> backend.server.wallet.of(me.uid).coins == 530));
        backend.server.im.notify("900001", me.uid, 501, 3, "redPacket", "{\"amount\":\"66\",\"remark\":\"节日快乐\",\"status\":0}");
        assertTrue(device.waitForText(10000, "节日快乐"));
        device.tap("节日快乐");
        assertTrue(device.waitFor(10000, () -> backend.server.wallet.of(me.uid).coins == 596));
    }

    private void popup(LoginResultInfo me, int type, int subType, String value, String dialog) {
        backend.server.im.notify("900001", me.uid, type, subType, value);
        assertTrue(type + "/" + subType, device.waitFor(10000, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.getClass().getSimpleName().equals(dialog);
        }));
        ShadowDialog.getLatestDialog().dismiss();
        device.settle(100);
    }

    @Test
    public void eachPopupOpensFromItsCustomMessage() throws Exception {
        LoginResultInfo me = backend.signIn("13800000013", "Alice");
        openChat("900002", "沈言", 3);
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
        // the activity page: its link goes to the dispatcher
        backend.server.im.notify("900001", me.uid, 500, 13, "guda://membercard");
        assertTrue(device.waitFor(10000, () -> device.has(VipCardActivity.class)));
    }

    @Test
    public void theCompanionAnswersInTheOneToOneChatAndAnEmptyTextIsRefused() throws Exception {
        backend.signIn("13800000013", "Alice");
        device.start(new Intent(device.app, LoveCompanionsChatActivity.class)
                .putExtra("user", new ImUser("900001", null, "", "林夏", null, 0L, 0, null, 3, null)));
        device.settle(500);
        device.tap("v_send");
        device.settle(100);
        assertEquals("请输入内容!", device.toastOnScreen());
        device.type("et_content", "你在练琴吗？");
        device.tap("v_send");
        assertTrue(device.waitForText(10000, "嗯，我在练琴。"));
        assertTrue(device.screen().contains("\"你在练琴吗？\""));
    }
}
