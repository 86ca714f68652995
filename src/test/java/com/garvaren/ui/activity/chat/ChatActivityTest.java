package com.garvaren.ui.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.manager.im.ImUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Backend;
import host.Device;

/** IM chat between two users of one server, and the phone chat's red packet paid in coins. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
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
        assertTrue(text, device.waitFor(5000, () -> input.getText().length() == 0 && device.screen().contains('"' + text + '"')));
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
        device.close();

        backend.signIn("13800000113", "Bob");
        openChat(String.valueOf(alice.uid), "Alice", 0);
        assertTrue(device.waitForText(5000, "Hi Bob"));
        send("Hi Alice");
        device.close();

        backend.signIn("13800000013", "Alice");
        openChat(String.valueOf(bob.uid), "Bob", 0);
        assertTrue(device.waitForText(5000, "Hi Alice"));
        assertTrue(device.screen().contains("\"Hi Bob\""));
    }

    private void sendRedPacket(String amount, String note) {
        device.tap("v_add_box");
        device.settle(400);
        device.tap("红包");
        device.settle(300);
        device.type("et_amount", amount);
        device.type("et_note", note);
        device.tap("tv_send");
        assertTrue(note, device.waitFor(5000, () -> !device.screen().contains("et_amount") && device.screen().contains('"' + note + '"')));
    }

    @Test
    public void aRedPacketInThePhoneChatIsPaidInCoinsOnceAndNotBeyondTheBalance() throws Exception {
        LoginResultInfo me = backend.signIn("13800000013", "Alice");
        openChat("900001", "林夏", 3);
        sendRedPacket("200", "奶茶钱");
        device.tap("奶茶钱");
        assertTrue(device.waitFor(5000, () -> backend.server.wallet.of(me.uid).coins == 300));
        assertTrue(device.waitFor(5000, () -> !((View) device.find("奶茶钱").getParent()).hasOnClickListeners()));

        sendRedPacket("150.5", "电影票");
        sendRedPacket("200", "晚饭");
        device.tap("电影票");
        assertTrue(device.waitFor(5000, () -> backend.server.wallet.of(me.uid).coins == 149));
        device.tap("晚饭");
        assertTrue(device.waitForText(5000, "not enough gold coins"));
        assertEquals(149, backend.server.wallet.of(me.uid).coins);
    }
}
