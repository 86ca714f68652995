package com.garvaren.ui.activity.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garvaren.domain.bean.ReportType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Backend;
import host.DeviceTest;

/** Feedback and comment reports: no reason is refused on the screen and on the server; a reason and text are sent. */
@RunWith(RobolectricTestRunner.class)
public class ReportFeedbackTest extends DeviceTest {

    @Before
    public void setUp() throws Exception {
        backend.signIn("13800000017", "Setter");
    }

    private void report(ReportType type) {
        device.start(new Intent(device.app, ReportActivity.class).putExtra("contentId", 42L).putExtra("reportType", type));
        device.tap("btn_report");
        device.settle(200);
        assertEquals("Tex report no content", device.toastOnScreen());
        device.tap("rlv_ad");
        device.type("edv_input", "总是弹出广告");
        device.tap("btn_report");
        assertTrue(device.waitFor(5000, () -> "举报成功".equals(device.toastOnScreen())));
        device.settle(200);
        assertTrue(!device.has(ReportActivity.class));
    }

    @Test
    public void feedbackNeedsAReason() {
        report(ReportType.DEFAULT);
    }

    @Test
    public void commentReportNeedsAReason() {
        report(ReportType.COMMENT);
    }
}
