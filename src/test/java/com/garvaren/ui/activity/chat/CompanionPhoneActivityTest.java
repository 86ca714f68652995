package com.garvaren.ui.activity.chat;

import static host.CompanionPage.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.garvaren.ui.R;
import com.garvaren.ui.activity.html.NewHtmlActivity;
import app.binding.LockScreenBinding;
import app.binding.LoveCompanionFragmentBinding;
import host.Backend;
import host.CompanionPage;
import host.DeviceTest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The companion's small phone: locked by the day of the first chat, a wrong code is refused; a finger on a slot of either page opens its page. */
@RunWith(RobolectricTestRunner.class)
public class CompanionPhoneActivityTest extends DeviceTest {
    private static void type(LockScreenBinding lock, String digits) {
        for (char d : digits.toCharArray()) {
            for (int i = 0; i < lock.gridLayout.getChildCount(); i++) {
                TextView key = (TextView) lock.gridLayout.getChildAt(i);
                if (key.getText().toString().equals(String.valueOf(d))) key.performClick();
            }
        }
    }

    @Test
    public void onlyTheDayOfTheFirstChatUnlocksThePhone() throws Exception {
        backend.signIn("13800000012", "十二");
        CompanionPage page = CompanionPage.open();
        Thread.sleep(450); // the page drops a tap within 400 ms of the last
        ((LoveCompanionFragmentBinding) field(page.page, "binding")).closeImageView.performClick();
        CompanionPhoneActivity phone = (CompanionPhoneActivity) device.start(CompanionPage.started(CompanionPhoneActivity.class));
        Object lockPage = phone.getSupportFragmentManager().findFragmentByTag("companion_phone_lock");
        Backend.waitFor("the phone's home", () -> field(lockPage, "home") != null);
        LockScreenBinding lock = field(lockPage, "binding");
        assertEquals("密码是我们第一次说话的日子", lock.tvLabel4.getText().toString());

        lock.getRoot().performClick();
        type(lock, "0000");
        assertEquals("密码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
        assertNull(phone.getSupportFragmentManager().findFragmentByTag("companion_phone_main"));
        type(lock, LocalDate.now().format(DateTimeFormatter.ofPattern("MMdd")));
        Backend.waitFor("the phone open", () -> phone.getSupportFragmentManager().findFragmentByTag("companion_phone_main") != null);

        // a finger on the first page's heart-voice slot opens the companion's heart voices
        assertTrue(device.waitForText(5000, "心声"));
        device.tap("心声");
        assertEquals(String.valueOf(page.page.companion.getUid()), CompanionPage.started(HeartVoiceListActivity.class).getStringExtra("agent_uid"));
        // a swipe turns to the second page, whose browser slot (an H5 slot) opens the companion's page of the server
        device.settle(500);
        device.swipe("view_pager", "left");
        device.settle(1000);
        assertEquals(1, ((ViewPager2) phone.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(device.waitForText(5000, "浏览器"));
        // the mail slot is not open yet and says so
        device.tap("邮件");
        assertEquals("敬请期待", device.toastOnScreen());
        device.tap("浏览器");
        assertFalse(phone.isFinishing());
        assertEquals(backend.server.pages.url("browser-" + page.page.companion.getUid()),
                CompanionPage.started(NewHtmlActivity.class).getStringExtra("url"));
    }
}
