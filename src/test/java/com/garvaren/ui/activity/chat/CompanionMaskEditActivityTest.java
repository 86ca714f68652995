package com.garvaren.ui.activity.chat;

import static host.CompanionPage.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import app.binding.PaymentBinding;
import app.dialog.GDCommonConfirmDialog;
import app.viewmodel.CharacterCardViewModel;
import app.viewmodel.CompanionMaskViewModel;
import com.garvaren.domain.LoginResultInfo;
import com.garvaren.domain.resp.CompanionMask;
import com.garvaren.domain.resp.CompanionMaskHomeResult;
import com.garvaren.manager.AppNavigator;
import host.Backend;
import host.CompanionPage;
import host.ServerTest;
import java.util.List;
import java.util.stream.Collectors;
import kotlin.jvm.functions.Function0;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Masks set from the companion's profile: created, edited and deleted, as the About tab lists them; only for members. */
@RunWith(RobolectricTestRunner.class)
public class CompanionMaskEditActivityTest extends ServerTest {
    /** The edit screen as the About tab opens it, filled in and saved; whether it closed. */
    private static boolean save(Activity from, long maskId, String nickname) throws InterruptedException {
        if (maskId == 0) AppNavigator.openCompanionMaskEdit(from, 900001L);
        else AppNavigator.openCompanionMaskEditWithId(from, 900001L, maskId);
        Intent intent = CompanionPage.started(CompanionMaskEditActivity.class);
        CompanionMaskEditActivity screen = Robolectric.buildActivity(CompanionMaskEditActivity.class, intent).setup().get();
        PaymentBinding b = field(screen, "_binding");
        if (maskId != 0) Backend.waitFor("the mask", () -> b.etNickname.getText().length() > 0);
        b.etNickname.setText(nickname);
        b.etIdentity.setText(nickname + "是你的同学");
        b.tvGenderMale.performClick();
        CompanionMaskViewModel vm = field(screen, "viewModel");
        b.tvConfirm.performClick();
        Backend.waitFor("the answer", () -> screen.isFinishing() || Boolean.FALSE.equals(vm.getSaveResultLiveData().getValue()));
        return screen.isFinishing();
    }

    private static List<String> masks(CharacterCardViewModel vm) throws InterruptedException {
        vm.getMaskHome().setValue(null);
        vm.loadUserInfo();
        Backend.waitFor("the masks", () -> vm.getMaskHome().getValue() != null);
        CompanionMaskHomeResult home = vm.getMaskHome().getValue();
        return home.getMasks().stream().map(CompanionMask::getNickname).collect(Collectors.toList());
    }

    @Test
    public void aMemberCreatesEditsAndDeletesMasks() throws Exception {
        LoginResultInfo me = backend.signIn("13800000012", "十二");
        CompanionPage p = CompanionPage.open();
        AppNavigator.openCompanionHome(p.activity, p.page.companion);
        LoveCompanionHomeActivity home = Robolectric.buildActivity(LoveCompanionHomeActivity.class, CompanionPage.started(LoveCompanionHomeActivity.class)).setup().get();
        CharacterCardViewModel vm = field(home, "viewModel");

        // not a member yet: the server refuses and the screen stays open
        assertTrue(!save(home, 0, "阿哲"));
        assertTrue(ShadowToast.showedToast("开通会员后可设置身份"));
        backend.server.wallet.of(me.uid).vipUntil = System.currentTimeMillis() + 86_400_000L;
        assertTrue(save(home, 0, "阿哲"));
        assertTrue(save(home, 0, "小周"));
        assertEquals(List.of("阿哲", "小周"), masks(vm));
        assertTrue(vm.getMaskHome().getValue().getMember());

        long first = vm.getMaskHome().getValue().getMasks().get(0).getId();
        assertTrue(save(home, first, "阿哲哥"));
        assertEquals(List.of("阿哲哥", "小周"), masks(vm));
        assertEquals(1, vm.getMaskHome().getValue().getMasks().get(0).getGender());

        AppNavigator.openCompanionMaskEditWithId(home, 900001L, first);
        CompanionMaskEditActivity screen = Robolectric.buildActivity(CompanionMaskEditActivity.class,
                CompanionPage.started(CompanionMaskEditActivity.class)).setup().get();
        ((PaymentBinding) field(screen, "_binding")).vDelete.performClick();
        ((Function0<?>) field((GDCommonConfirmDialog) ShadowDialog.getLatestDialog(), "onConfirm")).invoke();
        Backend.waitFor("the delete", screen::isFinishing);
        assertEquals(List.of("小周"), masks(vm));
    }
}
