package com.garvaren.ui.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.domain.resp.CardUserInfo;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Backend;
import host.DeviceTest;

/** The user's own data: profile, invite code, the agent's name, and the growth level they add up to. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends DeviceTest {
    private LoginResultInfo me;

    @Before
    public void setUp() throws Exception {
        me = backend.signIn("13800000017", "Setter");
    }

    private CardUserInfo info() throws Exception {
        return Backend.call(false, "/v2/du/metaverse/users/" + me.uid + "/info", new HashMap<>()).parse(CardUserInfo.class);
    }

    @Test
    public void profileEditRefusesAnEmptyNicknameAndSavesNameAndBio() throws Exception {
        device.start(new Intent(device.app, EditInfoActivity.class).putExtra("cardUserInfo", info()));
        device.type("et_name", "");
        device.tap("v_submit");
        device.settle(200);
        assertEquals("昵称不可为空", device.toastOnScreen());
        device.type("et_name", "星星");
        device.type("et_introduce", "喜欢看星星");
        device.tap("v_submit");
        assertTrue(device.waitFor(5000, () -> !device.has(EditInfoActivity.class)));
        assertEquals("星星", info().getNickname());
        assertEquals("喜欢看星星", info().getIntroduction());
    }

    @Test
    public void inviteCodeMustBeAnotherUsersAndRenamingTheAgentCountsForGrowth() throws Exception {
        String code = info().getMyInvitationCode();
        backend.signIn("13800000117", "Inviter");
        device.start(EditInvitationCodeActivity.class.getName());
        // the field takes the focus half a second after the screen opens
        device.settle(600);
        device.type("et_content", code + "X");
        device.tap("v_finish");
        assertTrue(device.waitFor(5000, () -> "invalid invitation code".equals(device.toastOnScreen())));
        device.type("et_content", code);
        device.tap("v_finish");
        assertTrue(device.waitFor(5000, () -> !device.has(EditInvitationCodeActivity.class)));

        device.start(new Intent(device.app, EditTolanActivity.class).putExtra("agentName", "Tolan1"));
        device.type("et_content", "小星");
        device.tap("v_finish");
        assertTrue(device.waitFor(5000, () -> !device.has(EditTolanActivity.class)));

        device.start(GrowthValueActivity.class.getName());
        assertTrue(device.waitForText(5000, "50"));
        assertTrue(device.screen(), device.screen().contains("tv_growth_value MaterialTextView \"50\""));
        assertTrue(device.screen().contains("tv_growth_total MaterialTextView \"100\""));
        // the task list: the nickname, the invite code and the agent's name are done
        assertTrue(device.waitForText(3000, "给TA取名"));
        assertEquals(3, device.screen().split("\"已完成\"", -1).length - 1);
    }
}
