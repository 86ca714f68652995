package com.garvaren.ui.activity.juvenile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvaren.manager.AppNavigator;
import com.garvaren.ui.activity.charge.MallActivity;
import com.garvaren.ui.activity.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.UserPrefs;
import host.Backend;
import host.DeviceTest;

/** Teen mode: on with a password typed twice, the mall stays blocked, off only with the right password. */
@RunWith(RobolectricTestRunner.class)
public class JuvenileModeTest extends DeviceTest {

    @Before
    public void setUp() throws Exception {
        backend.signIn("13800000117", "Teen");
    }

    @Test
    public void onWithAPasswordBlocksTheMallAndOffOnlyWithThatPassword() {
        device.start(SettingActivity.class.getName());
        device.tap("rl_juvenile");
        device.settle(300);
        device.type("et_content", "1357");
        device.type("et_content", "2468");
        device.settle(200);
        assertEquals("两次输入密码不一致，请重新输入！", device.toastOnScreen());
        device.type("et_content", "1357");
        device.settle(300);
        assertTrue(UserPrefs.isJuvenileEnabled());
        AppNavigator.openMallTab(device.top(), 1);
        device.settle(300);
        assertEquals("青少年模式已开启,该功能暂不可用！", device.toastOnScreen());
        assertFalse(device.has(MallActivity.class));

        device.tap("rl_juvenile");
        device.settle(300);
        device.type("et_content", "0000");
        device.settle(200);
        assertEquals("密码错误，请重新输入！", device.toastOnScreen());
        assertTrue(UserPrefs.isJuvenileEnabled());
        device.type("et_content", "1357");
        device.settle(300);
        assertFalse(UserPrefs.isJuvenileEnabled());
        assertTrue(device.top() instanceof SettingActivity);
    }
}
