package app.dialog;

import static host.CompanionPage.field;
import static org.junit.Assert.assertEquals;

import app.binding.CompanionCommentDialogBinding;
import app.binding.LoveCompanionFragmentBinding;
import app.viewmodel.InteractionViewModel;
import battery.charge.CompanionCommentViewModel;
import com.garvaren.domain.LoginResultInfo;
import com.garvaren.domain.bean.CommentNoticeBean;
import com.garvaren.domain.resp.CompanionCommentEntity;
import com.garvaren.domain.resp.LatestInteraction;
import com.garvaren.ui.activity.InteractionListActivity;
import host.Backend;
import host.CompanionPage;
import host.ServerTest;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Comments on a companion: posted from the dialog, answered and liked by another user, who may not delete them; the author's interactions and notice. */
@RunWith(RobolectricTestRunner.class)
public class CompanionCommentDialogTest extends ServerTest {
    private static void await(CompanionCommentViewModel vm, int code) throws InterruptedException {
        Backend.waitFor("result " + code, () -> Integer.valueOf(code).equals(vm.getResultCode().getValue()));
    }

    @Test
    public void commentsRepliesLikesAndTheAuthorsInteractions() throws Exception {
        LoginResultInfo author = backend.signIn("13800000012", "十二");
        CompanionPage p = CompanionPage.open();
        ((LoveCompanionFragmentBinding) field(p.page, "binding")).nameText.performClick();
        CompanionCommentDialog dialog = field(p.page, "commentDialog");
        CompanionCommentViewModel vm = field(dialog, "viewModel");
        CompanionCommentDialogBinding b = field(dialog, "binding");
        b.divider.performClick();
        assertEquals("Say something", ShadowToast.getTextOfLatestToast());
        for (String text : new String[] {"林夏的琴声真好听", "每晚都来听"}) {
            b.inputView.setText(text);
            b.divider.performClick();
            Backend.waitFor("the comment", () -> vm.getCommentList().size() > 0 && text.equals(vm.getCommentList().get(0).getContent()));
        }
        assertEquals(2, vm.getCommentList().size());
        // the feed loaded anew gives the page the server's count
        LoveCompanionFragmentBinding again = field(CompanionPage.open().page, "binding");
        Backend.waitFor("the count", () -> "2".equals(again.nameText.getText().toString()));

        backend.signIn("13800000112", "一一二");
        vm.loadComments(true);
        try {
            Backend.waitFor("the list", () -> vm.getComments().getValue() != null && vm.getComments().getValue().size() == 2);
        } catch (AssertionError e) {
            throw new AssertionError("code " + vm.getResultCode().getValue() + " " + vm.getToastMessage().getValue() + " " + vm.getComments().getValue());
        }
        CompanionCommentEntity first = vm.getComments().getValue().get(1);
        vm.setTargetComment(first);
        vm.postReply("我也喜欢");
        await(vm, 1003);
        vm.toggleLike(first, null);
        Backend.waitFor("the like", first::getLiked);
        assertEquals(1, first.getLikeCount());
        vm.deleteComment(first, null);
        await(vm, 1008);
        assertEquals("只能删除自己的评论", ShadowToast.getTextOfLatestToast());

        backend.signIn("13800000012", "十二");
        InteractionListActivity notices = Robolectric.buildActivity(InteractionListActivity.class).setup().get();
        InteractionViewModel ivm = field(notices, "viewModel");
        Backend.waitFor("the interactions", () -> ivm.getInteractionsLive().getValue() != null);
        List<LatestInteraction> got = (List<LatestInteraction>) (List<?>) ivm.getInteractionsLive().getValue();
        assertEquals("一一二", got.get(0).getReplierNickname());
        assertEquals("我也喜欢", got.get(0).getReplyContent());
        ivm.markAllRead();
        Backend.waitFor("all read", () -> {
            try {
                return Backend.call(false, "/v2/ds/aicompanion/comment/interaction/list", new HashMap<>()).getInt("unreadCount") == 0;
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });

        vm.locateComment(new CommentNoticeBean("", String.valueOf(author.uid), "900001", got.get(0).getOriginalCommentId(),
                got.get(0).getReplyCommentId(), "我也喜欢", "一一二", "", ""));
        Backend.waitFor("the located comment", () -> vm.getCommentList().size() > 0 && vm.getCommentList().get(0).getTopReplies() != null
                && vm.getCommentList().get(0).getTopReplies().size() == 1);
        vm.deleteComment(vm.getCommentList().get(0), null);
        Backend.waitFor("the delete", () -> vm.getCommentList().stream().noneMatch(c -> c.getContent().equals("林夏的琴声真好听")));
        HashMap<String, Object> on = new HashMap<>();
        on.put("companionUid", "900001");
        assertEquals(1, Backend.call(false, "/v2/ds/aicompanion/comment/list", on).getInt("totalCount"));
    }
}
