package app.dialog;

import static host.CompanionPage.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.lifecycle.MutableLiveData;
import com.garvaren.domain.LoginResultInfo;
import com.garvaren.domain.resp.HeartBearRecordItem;
import com.garvaren.ui.R;
import com.garvaren.ui.activity.charge.ChargeDialogActivity;
import com.garvaren.ui.activity.chat.HeartbeatRecordActivity;
import host.Backend;
import host.CompanionPage;
import host.ServerTest;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The heartbeat tool: a command paid in coins leaves a note on the record screen; without the coins the charge screen opens. */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatInstructionDialogTest extends ServerTest {
    /** Opens the tool's dialog with the command picked and taps its "see" button. */
    private static HeartbeatInstructionDialog run(CompanionPage p, long command) throws InterruptedException {
        p.page.showChatDialog(command, null);
        HeartbeatInstructionDialog dialog = field(p.page, "giftAdapter");
        Backend.waitFor("the commands", () -> field(dialog, "heartbeatInstruction") != null);
        dialog.findViewById(R.id.bl_see_result).performClick();
        return dialog;
    }

    @Test
    public void aCommandIsPaidAndItsNoteListed() throws Exception {
        LoginResultInfo me = backend.signIn("13800000012", "十二");
        CompanionPage p = CompanionPage.open();
        HeartbeatInstructionDialog dialog = run(p, 2);
        Backend.waitFor("the command paid", () -> backend.server.wallet.of(me.uid).coins == 470);
        Backend.waitFor("the dialog closed", () -> !dialog.isShowing());

        HeartbeatInstructionDialog again = run(p, 1);
        Backend.waitFor("the second command paid", () -> backend.server.wallet.of(me.uid).coins == 450);
        again.findViewById(R.id.ll_record).performClick();
        Intent records = CompanionPage.started(HeartbeatRecordActivity.class);
        HeartbeatRecordActivity screen = Robolectric.buildActivity(HeartbeatRecordActivity.class, records).setup().get();
        MutableLiveData<List<HeartBearRecordItem>> notes = field(field(screen, "viewModel"), "heartbeatRecordsLive");
        Backend.waitFor("the notes", () -> notes.getValue() != null && notes.getValue().size() == 2);
        assertEquals("偷看手机", notes.getValue().get(0).getName());
        assertTrue(notes.getValue().get(1).getContent().startsWith("林夏想了想"));

        // with no coins left nothing is taken and the charge screen opens
        backend.server.wallet.debit(me.uid, 450, "spent");
        run(p, 3);
        CompanionPage.started(ChargeDialogActivity.class);
        assertEquals(0, backend.server.wallet.of(me.uid).coins);
    }
}
