package app.dialog;

import static host.CompanionPage.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import androidx.compose.runtime.MutableState;
import app.viewmodel.CompanionViewModel;
import com.garvaren.domain.LoginResultInfo;
import com.garvaren.domain.resp.BribeTiaAlbum;
import com.garvaren.domain.resp.BribeTiaHomeResp;
import host.Backend;
import host.CompanionPage;
import host.ServerTest;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The group-photo tool: the user's photo uploaded, couple photos made (the first free, then paid in coins) and kept in the album. */
@RunWith(RobolectricTestRunner.class)
public class BribeTiaDialogTest extends ServerTest {
    @Test
    public void photosAreMadeFromTheUploadAndKeptInTheAlbum() throws Exception {
        LoginResultInfo me = backend.signIn("13800000012", "十二");
        CompanionPage p = CompanionPage.open();
        p.page.submitTalkText(null);
        Backend.waitFor("the photo dialog", () -> field(p.page, "dialogHelper") != null);
        BribeTiaDialog dialog = field(p.page, "dialogHelper");
        BribeTiaHomeResp home = field(dialog, "homeData");
        assertTrue(home.getFirstFree());
        assertEquals(2, home.getCompanionImages().size());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(new int[] {Color.RED, Color.RED, Color.RED, Color.RED}, 2, 2, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CompanionViewModel vm = field(p.page, "viewModel");
        vm.uploadDigitalImage(photo.getPath());
        MutableState<String> url = field(dialog, "userPhotoUrl$delegate");
        Backend.waitFor("the upload", () -> url.getValue() != null);
        assertTrue(url.getValue().startsWith(backend.server.baseUrl() + "/files/"));

        Function3<Integer, Integer, String, ?> start = field(dialog, "onStartPhoto");
        start.invoke(1, home.getCompanionImages().get(0).getId(), url.getValue());
        Backend.waitFor("the free photo", () -> vm.getBribeTiaCreateLive().getValue() != null || field(vm, "bribeTiaCreating").equals(false));
        Thread.sleep(450);
        start.invoke(2, home.getCompanionImages().get(1).getId(), url.getValue());
        Backend.waitFor("the paid photo", () -> backend.server.wallet.of(me.uid).coins == 440);

        ((Function0<?>) field(dialog, "onOpenAlbum")).invoke();
        BribeTiaAlbumDialog album = field(p.page, "albumAdapter");
        MutableState<List<BribeTiaAlbum>> albums = field(album, "albums$delegate");
        Backend.waitFor("the album", () -> albums.getValue().size() == 2);
        assertEquals(2, albums.getValue().get(0).getTemplateId());
        assertEquals(0, albums.getValue().get(1).getAmount());
        assertTrue(albums.getValue().get(0).getResultImageUrl().startsWith(backend.server.baseUrl() + "/files/couple-"));
    }
}
