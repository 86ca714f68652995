/*
 * Plays one card's video and lets the viewer praise it, follow its author, share it, delete or
 * report it, and read or write paged comments with nested replies. initView reads the card from
 * the launching intent, then wires the player, the percentage seek bar, the comment list and the
 * optional share-info header. Clicks either call ApiClient directly or go through
 * UserCardViewModel, whose state values come back through onPraiseStateChanged. The card object,
 * the reply target fields and the comment page offset are shared by several callbacks and updated
 * in place by server responses. The lifecycle methods pause, resume and release the player and
 * attach the keyboard listener after a delay.
 */
package com.garvaren.ui.activity.card;

import app.util.AppHelper;
import app.util.KeyboardHeightWatcher;
import app.util.StatusBarUtil;
import app.util.UserPrefs;

import app.share.ShareCallback;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activityresult.ShareDispatcher;
import app.base.BaseActivity;
import app.binding.VideoPageBinding;
import app.http.ApiClient;
import app.share.AuthParams;
import app.ui.adapter.CommentAdapter;
import app.ui.adapter.RecommendCommentAdapter;
import videocache.ProxyCacheManager;
import app.viewmodel.UserCardViewModel;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.domain.RecommendCommentInfo;
import com.garvaren.domain.bean.ReportType;
import com.garvaren.domain.resp.CardItemListInfo;
import com.garvaren.manager.AppNavigator;
import com.garvaren.manager.ImageLoader;
import com.garvaren.mvvm.viewModel.base.BindingConfig;
import com.garvaren.ui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.dialog.ClickHelper;

import toast.ToastUtil;

import common.StringUtil2;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.http.ApiResponse;
import app.http.ResponseCallback;

import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.player.VideoView;

public class CardVideoActivity extends BaseActivity<VideoPageBinding> {

    /**
     * Card being shown, read from the "item" intent extra in initView. Follow, praise and comment
     * responses update its relation, praise count and comment count in place.
     */
    private CardItemListInfo item;
    private BaseVideoController videoController = null;
    /**
     * Share dialog opened by onPraiseStateChanged for state 12. onShareClick, onShareDynamicClick
     * and dismissDialog all act on this same reference.
     */
    private Dialog dialog2;
    /**
     * Picks which of the two delete labels showMoreDialog shows. It comes from the "isDongTai"
     * extra and defaults to true when the extra is absent.
     */
    private boolean isDynamic;
    /**
     * Last seek bar progress set by the user's finger. onStopTrackingTouch turns it into a
     * playback position.
     */
    private int seekPosition = 0;
    /**
     * Offset of the next top-level comment page. It is reset to 0 for a fresh load and grows by
     * pageSize after each successful load.
     */
    private int pageStart = 0;
    private final int pageSize = 20;
    private SmartRefreshLayout refreshLayout;
    private RecommendCommentAdapter commentAdapter;
    private LoginResultInfo loginInfo;
    private TextView  commentCount, commentTitle;
    private View sendButton;
    private EditText commentEditText;
    private LinearLayout bottomEditLayout, commentLayout;
    /**
     * Id of the comment being replied to. The value 0 means a top-level comment, and sendComment
     * leaves the "commentId" parameter out in that case.
     */
    private long replyCommentId;
    /**
     * Adapter row of the comment being replied to, or -1 for none. sendComment uses it to decide
     * between prepending a top-level comment and adding a sub-comment.
     */
    private int parentPosition = -1;
    /**
     * Index of the reply inside the parent comment's reply list, or -1 when the reply target is
     * the parent itself. It is used only to fill in the referred nickname.
     */
    private int childPosition = -1;
    private VideoView videoView;
    /**
     * Main-thread handler used for the delayed keyboard listener attach. onDestroy clears it so no
     * pending attach runs after the activity is gone.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UserCardViewModel viewModel;

    @Override
    protected void initListener() {
        // The follow mask is the only view wired here. The other listeners are set in initView.
        getBinding().vMaskBottom.setOnClickListener(this::onFollowClick);
    }

    /**
     * Handles every button of the share dialog. Fast repeated taps are dropped, and each platform
     * button passes its own type code to shareTo.
     */
    private void onShareClick(View view) {
        if (AppHelper.isFastClick()) {
            return;
        }

        int viewId = view.getId();

        if (viewId == R.id.share_wx) {
            shareTo(2);

        } else if (viewId == R.id.share_wxf) {
            shareTo(22);

        } else if (viewId == R.id.share_qq) {
            shareTo(1);

        } else if (viewId == R.id.share_qzone) {
            shareTo(11);

        } else if (viewId == R.id.rl_root || viewId == R.id.tv_cancel) {
            if (this.dialog2 != null && this.dialog2.isShowing()) {
                this.dialog2.dismiss();
            }

        } else if (viewId == R.id.iv_image) {
            // The image button is hidden when the dialog opens in onPraiseStateChanged, so this
            // branch is reached only if that view becomes visible.
            viewModel.generateShareImageAsync();
        }
    }

    private void onFollowClick(View view) {
        // No request is sent when the card belongs to the logged-in user.
        if (item.getUid() == loginInfo.uid) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("targetUid", item.getUid());

        ApiClient.post(String.format("/v2/du/metaverse/following/%s/following", loginInfo.uid), params)
                .subscribe(new ResponseCallback() {
                    @Override
                    public void onResponse(int code, String message, ApiResponse res) {
                        // On success the server's "str" integer becomes the card's relation, with
                        // 1 rewritten to 2. initView shows the follow mask only for relation 0 or
                        // 1, so the stored value keeps the mask hidden if the view is set up
                        // again.
                        if (code == 0) {
                            int isFriend = res.getInt("str");
                            if (isFriend == 1) {
                                isFriend = 2;
                            }

                            item.setRelation(isFriend);
                            CardVideoActivity.this.getBinding().vMaskBottom.setVisibility(View.GONE);
                            ToastUtil.show("关注成功");

                        } else {
                            ToastUtil.show(message);
                        }
                    }
                });
    }

    /**
     * Reacts to state values posted by the view model. State 3 marks the card praised and adds one
     * to its count. State 4 unmarks it and subtracts one, never going below 0: a count of 0 stays
     * 0. State 12 opens the share dialog.
     */
    private void onPraiseStateChanged(Integer state) {
        if (state == 3) {
            getBinding().ivMore.setImageResource(R.drawable.icon_video_praised);
            item.setHasPraised(true);
            item.setPraisesCount(item.getPraisesCount() + 1);
            getBinding().tvTag.setText(item.getPraisesCount() + "");

        } else if (state == 4) {
            getBinding().ivMore.setImageResource(R.drawable.icon_video_praise);
            item.setHasPraised(false);
            int cnt = item.getPraisesCount() - 1;
            if (cnt < 0) {
                cnt = 0;
            }

            item.setPraisesCount(cnt);
            getBinding().tvTag.setText(item.getPraisesCount() + "");

        } else if (state == 12) {
            String url = viewModel.shareUrl;
            // Clicks in the share dialog are routed to onShareClick. The save and image buttons
            // are hidden right after it opens.
            dialog2 = ClickHelper.showShareDialog(this, this::onShareClick);
            dialog2.getWindow().findViewById(R.id.save_local).setVisibility(View.GONE);
            dialog2.getWindow().findViewById(R.id.iv_image).setVisibility(View.GONE);
        }
    }

    private void onBackClick(View view) {
        if (AppHelper.isFastClick()) {
            return;
        }

        finish();
    }

    /**
     * Asks for the opposite of the current praise state. The icon and count change only when the
     * view model answers with state 3 or 4.
     */
    private void onPraiseClick(View view) {
        if (AppHelper.isFastClick()) {
            return;
        }

        viewModel.togglePraise(!item.isHasPraised(), item.getId());
    }

    /**
     * Opens the comment panel from the first page. It resets the offset, re-enables load-more and
     * tells the adapter the card owner's uid before loading.
     */
    private void onCommentClick(View view) {
        commentTitle.setText(item.commentsCount + "条评论");

        pageStart = 0;
        refreshLayout.setEnableLoadMore(true);

        commentAdapter.setUserId(item.getUid());
        loadComments();
    }

    /**
     * When the keyboard is up, a tap on the blank area only hides it and keeps any typed reply.
     * Otherwise it clears the reply target and hides the whole comment panel.
     */
    private void onBlankClick(View view) {
        if (AppHelper.isSoftKeyboardShown(this)) {
            resetReplyState();

        } else {
            replyCommentId = 0;
            parentPosition = -1;
            childPosition = -1;
            commentEditText.setHint("说点什么...");
            commentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Always clears the reply target, restores the default hint and hides both the keyboard and
     * the comment panel, even if text is typed.
     */
    private void onCloseCommentClick(View view) {
        AppHelper.hideKeyboard(this);
        replyCommentId = 0;
        parentPosition = -1;
        childPosition = -1;
        commentEditText.setHint("说点什么...");
        commentLayout.setVisibility(View.GONE);
    }

    private void onCommentLayoutClick(View view) {
        resetReplyState();
    }

    /**
     * Empty text only shows a toast. Otherwise the comment is sent to the current reply target,
     * which is 0 for a top-level comment.
     */
    private void onSendClick(View view) {
        if (commentEditText.getText().toString().equals("")) {
            ToastUtil.show("评论内容不能为空！");

        } else {
            sendComment(replyCommentId);
        }
    }

    private void onShareUserClick(View view) {
        // The share info uid must be numeric text for Long.parseLong. After the target card opens,
        // every CardActivity in the stack that is not showing the user's own card is finished.
        AppNavigator.openCard(this, Long.parseLong(item.getShareInfo().getUid()));

        for (int i=0; i<activityStack.size(); i++) {
            if (activityStack.get(i) instanceof CardActivity) {
                if (!((CardActivity) activityStack.get(i)).getCardViewModel().isSelf()) {
                    activityStack.get(i).finish();
                }
            }
        }

        this.finish();
    }

    /**
     * Does nothing while the share dialog is already showing. Otherwise it asks the view model to
     * prepare sharing, and the dialog itself opens when state 12 arrives.
     */
    private void onShareDynamicClick(View view) {
        if (dialog2 != null && dialog2.isShowing()) {
            return;
        }

        viewModel.shareDynamic(item.getId(), item.getFileType());
    }

    private void onMoreClick(View view) {
        showMoreDialog();
    }

    /**
     * Moves the bottom input bar as the keyboard appears and disappears. On show the bottom margin
     * becomes 0dp. On hide it becomes the reported height minus 35dp.
     */
    private void addKeyboardListener() {
        KeyboardHeightWatcher.attach(getBinding().getRoot(), new KeyboardHeightWatcher.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardShow(int height) {
                RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) bottomEditLayout.getLayoutParams());
                params.bottomMargin = com.blankj.utilcode.util.SizeUtils.dp2px(0.0F);
                bottomEditLayout.setLayoutParams(params);
            }

            @Override
            public void onKeyboardHide(int height) {
                RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) bottomEditLayout.getLayoutParams());
                params.bottomMargin = height - com.blankj.utilcode.util.SizeUtils.dp2px(35.0F);
                bottomEditLayout.setLayoutParams(params);
            }
        });
    }

    private void dismissDialog() {
        dialog2.dismiss();
    }

    /**
     * Handles the three buttons of the more dialog. Delete calls the server and closes this screen
     * only on success. The second button opens the report screen. Cancel only dismisses.
     */
    private void onDialogButtonClick(Dialog dialog, View view) {
        int viewId = view.getId();

        if (viewId == R.id.tv_delete_dongtai) {
            ApiClient.delete(String.format("/v2/dy/metaverse/dynamicspace/contents/%s/delete", "" + item.getId()), new HashMap<>())
                    .subscribe(new ResponseCallback() {
                        @Override
                        public void onResponse(int code, String message, ApiResponse res) {
                            if (code == 0) {
                                ToastUtil.show("删除成功！");
                                dialog.dismiss();
                                CardVideoActivity.this.finish();

                            } else {
                                ToastUtil.show(message);
                            }
                        }
                    });

        } else if (viewId == R.id.btn_two) {
            // The card id is cast from long to int for the report screen. The content url is
            // passed along with it.
            AppNavigator.openReport(this, null, (int) item.getId(), item.getContentUrl(), ReportType.DEFAULT);
            dialog.dismiss();

        } else if (viewId == R.id.btn_cancel) {
            dialog.dismiss();
        }
    }

    private static void onDialogDismissed(DialogInterface dialog) {

    }

    /**
     * Toggles the praise on a top-level comment when childPosition is -1, or on one of its replies
     * otherwise. The current praised flag decides between DELETE, to withdraw, and POST, to add.
     * Only a successful response changes the stored count and flag. The whole parent row is then
     * redrawn, because replies are drawn inside it.
     */
    private void togglePraiseComment(final int position, final int childPosition) {
        RecommendCommentInfo item = commentAdapter.getComment(position);
        boolean praised = item.isHasPraised();

        if (childPosition != -1) {
            praised = item.getCommentInfo().get(childPosition).isHasPraised();
        }
        // The id of the reply is used when childPosition is set, otherwise the id of the top-level
        // comment.
        String commentId = (childPosition != -1 ? item.getCommentInfo().get(childPosition).getId() : item.getId()) + "";

        if (praised) {
            ApiClient.delete(String.format("/v2/dy/metaverse/dynamicspace/comments/%s/praises/%s", commentId, (loginInfo.getUid()+"")), new HashMap<>())
                    .subscribe(new ResponseCallback() {
                        @Override
                        public void onResponse(int code, String message, ApiResponse res) {
                            if (code == 0) {
                                if (childPosition == -1) {
                                    // The count never drops below 0. For example, a count of 0
                                    // with a leftover praise stays 0 after withdrawal.
                                    int cnt = commentAdapter.getComment(position).getPraiseCount() - 1;
                                    if (cnt < 0) {
                                        cnt = 0;
                                    }

                                    commentAdapter.getComment(position).setPraiseCount(cnt);
                                    commentAdapter.getComment(position).setHasPraised(false);

                                } else {
                                    int cnt = commentAdapter.getComment(position).getCommentInfo().get(childPosition).getPraiseCount() - 1;
                                    if (cnt < 0) {
                                        cnt = 0;
                                    }

                                    commentAdapter.getComment(position).getCommentInfo().get(childPosition).setPraiseCount(cnt);
                                    commentAdapter.getComment(position).getCommentInfo().get(childPosition).setHasPraised(false);
                                }

                                commentAdapter.notifyItemChanged(position);

                            } else {
                                ToastUtil.show(message);
                            }
                        }
                    });

        } else {
            ApiClient.post(String.format("/v2/dy/metaverse/dynamicspace/comments/%s/praises", commentId), new HashMap<>())
                    .subscribe(new ResponseCallback() {
                        @Override
                        public void onResponse(int code, String message, ApiResponse res) {
                            if (code == 0) {
                                if (childPosition == -1) {
                                    int cnt = commentAdapter.getComment(position).getPraiseCount() + 1;
                                    commentAdapter.getComment(position).setPraiseCount(cnt);
                                    commentAdapter.getComment(position).setHasPraised(true);

                                } else {
                                    int cnt = commentAdapter.getComment(position).getCommentInfo().get(childPosition).getPraiseCount() + 1;
                                    commentAdapter.getComment(position).getCommentInfo().get(childPosition).setPraiseCount(cnt);
                                    commentAdapter.getComment(position).getCommentInfo().get(childPosition).setHasPraised(true);
                                }

                                commentAdapter.notifyItemChanged(position);

                            } else {
                                ToastUtil.show(message);
                            }
                        }
                    });
        }
    }

    /**
     * Posts the typed text as a new comment on this card. A non-zero commentId makes it a reply.
     * On success the first returned entity gets the user's own nickname and avatar. It is then
     * placed at the top of the list or under parentPosition, the reply target is cleared, and both
     * comment counters go up by one.
     */
    private void sendComment(long commentId) {
        String url = String.format("/v2/dy/metaverse/dynamicspace/contents/%s/comments", (item.getId()+""));
        HashMap<String, Object> params = new HashMap<>();
        params.put("text", commentEditText.getText().toString());

        if (commentId != 0) {
            params.put("commentId", commentId);//回复评论ID
        }

        ApiClient.post(url, params).subscribe(new ResponseCallback() {
            @Override
            public void onResponse(int code, String message, ApiResponse res) {
                if (code == 0) {
                    commentEditText.setText("");
                    commentEditText.setHint("说点什么...");

                    ArrayList<RecommendCommentInfo> comments = res.getList(RecommendCommentInfo.class, "entities");
                    // An empty entity list still counts as success. The counters are raised even
                    // though no row is added.
                    if (comments.size() > 0) {
                        RecommendCommentInfo rcomments = comments.get(0);
                        rcomments.setNickname(loginInfo.nickname);
                        rcomments.setAvatar(loginInfo.avatar);

                        if (parentPosition == -1) {
                            commentAdapter.prependComment(rcomments);

                        } else {
                            // A reply to a reply shows whom it refers to. A failed lookup is only
                            // logged, and the comment is still added without that nickname.
                            if (childPosition != -1) {
                                try {
                                    rcomments.setReferNickname(commentAdapter.getComment(parentPosition).getCommentInfo().get(childPosition).getNickname());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            commentAdapter.addSubComment(parentPosition, rcomments);
                        }
                    }

                    // The reply target is cleared after each successful send, so the next comment
                    // is top-level unless a new reply is chosen.
                    replyCommentId = 0;
                    parentPosition = -1;
                    childPosition = -1;

                    item.commentsCount = item.commentsCount + 1;
                    commentCount.setText(item.commentsCount + "");
                    commentTitle.setText(item.commentsCount + "条评论");
                    AppHelper.hideKeyboard(CardVideoActivity.this);
                    ToastUtil.show("评论成功");

                } else {
                    ToastUtil.show(message);
                }
            }
        });
    }

    /**
     * Sends the share parameters to the platform picked by type. The callback closes dialog2
     * through dismissDialog. Any exception while starting the share is printed and ignored.
     */
    private void shareTo(int type) {
        try {
            ShareDispatcher.shareContent(type, 100003, this, buildShareParams(), new ShareCallback(this, () -> CardVideoActivity.this.dismissDialog()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a bottom sheet that fills the screen width for delete, report and cancel. All three
     * buttons share one listener that also closes over this dialog, so onDialogButtonClick can
     * dismiss it.
     */
    private void showMoreDialog() {
        Dialog dialog = new Dialog(this, R.style.dialog);
        View childView = LayoutInflater.from(this).inflate(R.layout.card_dong_tai_dialog, null);
        TextView deleteDongTai = (TextView) childView.findViewById(R.id.tv_delete_dongtai);

        if (isDynamic) {
            deleteDongTai.setText("删除动态");

        } else {
            deleteDongTai.setText("删除素材");
        }

        TextView btnTwo = (TextView) childView.findViewById(R.id.btn_two);
        TextView btnCancel = (TextView) childView.findViewById(R.id.btn_cancel);
        View.OnClickListener listener = (View v) -> onDialogButtonClick(dialog, v);

        deleteDongTai.setOnClickListener(listener);
        btnTwo.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);

        dialog.setOnDismissListener((DialogInterface dialog3) -> onDialogDismissed(dialog3));
        dialog.setContentView(childView);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.animationStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    protected void initObserver() {
        // Every state posted by the view model goes to onPraiseStateChanged while this activity is
        // at least started.
        viewModel.getStateLiveData().observe(this, (Integer state) -> onPraiseStateChanged(state));
    }

    @Override
    protected BindingConfig createViewModelConfig() {
        // viewModel is assigned only here. initObserver, the click handlers and buildShareParams
        // all read it, so they rely on this having run first.
        viewModel = getViewModel(UserCardViewModel.class);
        BindingConfig bindingConfig = new BindingConfig(R.layout.activity_card_video, 7, viewModel);

        return bindingConfig;
    }

    /**
     * Sets up the whole screen from the card in the intent. The card extra must be present,
     * because its fields are read right away without a null check.
     */
    @Override
    protected void initView() {
        StatusBarUtil.adjustForStatusBar(this, null);
        loginInfo = UserPrefs.getLoginInfo();

        item = (CardItemListInfo) getIntent().getSerializableExtra("item");
        ImageLoader.loadCircleImage(this, item.getAvatar(), getBinding().ivCover);

        // The follow mask shows only for relation 0 or 1, and only when the card belongs to
        // someone else.
        if (item.getRelation() == 0 || item.getRelation() == 1) {
            if (loginInfo.uid != item.getUid()) {
                getBinding().vMaskBottom.setVisibility(View.VISIBLE);

            } else {
                getBinding().vMaskBottom.setVisibility(View.GONE);
            }

        } else {
            getBinding().vMaskBottom.setVisibility(View.GONE);
        }

        isDynamic = getIntent().getBooleanExtra("isDongTai", true);

        getBinding().tvAuthor.setText(item.getNickName());

        // An empty description hides the expandable text with INVISIBLE rather than GONE, so its
        // space is kept.
        if (StringUtil2.isNullOrEmpty(item.getText())) {
            getBinding().expandLayout.setVisibility(View.INVISIBLE);

        } else {
            getBinding().expandLayout.setContent(item.getText());
        }

        final String videoUrl = item.getContentUrl();

        videoView = getBinding().videoPlayer;
        // Playback goes through the local proxy cache URL, not the raw content URL.
        videoView.setUrl(ProxyCacheManager.getProxy(this).getProxyUrl(videoUrl));

        videoController = new BaseVideoController(this) {
            @Override
            public boolean showNetWarning() {
                return false;
            }

            @Override
            protected int getLayoutId() {
                return 0;
            }

            @Override
            protected void onPlayStateChanged(int playState) {
                super.onPlayStateChanged(playState);
                // Progress updates are started only when the player reports state 2.
                if (playState == 2) {
                    videoController.startProgress();
                }
            }

            @Override
            protected void setProgress(int duration, int position) {
                super.setProgress(duration, position);

                Log.i("tag", duration + "---setProgress--->>" + position);

                // The seek bar shows progress as a percentage. For example, position 50000 of
                // duration 200000 gives 25. A duration of 0 is skipped to avoid dividing by zero.
                if (duration != 0) {
                    CardVideoActivity.this.getBinding().seekBar.setProgress(position * 100 / duration);
                }
            }
        };

        videoView.setVideoController(videoController);
        videoView.start();
        // btnSend is wired as the back button. It closes the screen through onBackClick.
        getBinding().btnSend.setOnClickListener(v -> onBackClick(v));

        String desc = item.getTitle();
        if (!TextUtils.isEmpty(desc)) {
            getBinding().tvTime.setText(desc);
        }

        getBinding().tvTag.setText(item.getPraisesCount() + "");
        getBinding().ivMore.setImageResource(item.isHasPraised() ? R.drawable.icon_video_praised : R.drawable.icon_video_praise);

        getBinding().ivMore.setOnClickListener(v -> onPraiseClick(v));
        getBinding().seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only changes made by the user are recorded. Changes from setProgress in the
                // controller pass through without updating seekPosition.
                if (fromUser) {
                    seekPosition = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // the seek bar shows the position as a percentage of the duration
                long position = videoView.getDuration() * seekPosition / 100;
                // For example, with duration 200000 and seekPosition 25 the target is 50000. While
                // playing, the player seeks directly. Otherwise it starts playback and asks to
                // skip to that position once playing.
                if (videoView.isPlaying()) {
                    videoView.seekTo(position);
                } else {
                    videoView.start();
                    videoView.skipPositionWhenPlay((int) position);
                }
            }
        });

        commentTitle = (TextView) findViewById(R.id.tv_comment_title);
        commentCount = (TextView) findViewById(R.id.tv_comment_no);
        sendButton = findViewById(R.id.v_send);

        View blankView = findViewById(R.id.v_blank);
        commentEditText = (EditText) findViewById(R.id.et_chat_context);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        bottomEditLayout = (LinearLayout) findViewById(R.id.ll_bottom_edit);

        // This looks up the same view as commentCount and shows the card's starting comment total.
        TextView commentCount2 = (TextView) findViewById(R.id.tv_comment_no);
        commentCount2.setText(item.commentsCount + "");
        findViewById(R.id.v_comment).setOnClickListener(v2 -> onCommentClick(v2));

        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button background switches between two drawables depending on whether
                // the input is empty.
                if (commentEditText.getText().toString().equals("")) {
                    sendButton.setBackgroundResource(R.drawable.recommend_btn_send_1);

                } else {
                    sendButton.setBackgroundResource(R.drawable.recommend_btn_send_2);
                }
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rc_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout = findViewById(R.id.rcCommentList);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadComments();
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                pageStart = 0;
                refreshLayout.setEnableLoadMore(true);
                loadComments();
            }
        });

        commentAdapter = new RecommendCommentAdapter(this, new CommentAdapter.CommentActionListener() {
            @Override
            public void onReplyClick(int postion, int childPosition, RecommendCommentInfo item) {
                // With the keyboard up, tapping reply only closes it. Otherwise the tapped comment
                // becomes the reply target and the keyboard opens on the input with a hint naming
                // that comment's author.
                if (AppHelper.isSoftKeyboardShown(CardVideoActivity.this)) {
                    resetReplyState();

                } else {
                    parentPosition = postion;
                    CardVideoActivity.this.childPosition = childPosition;
                    replyCommentId = item.getId();
                    commentEditText.setHint("对" + item.getNickname() + "说:");
                    AppHelper.showSoftInputFor(CardVideoActivity.this, commentEditText);
                    commentEditText.requestFocus();
                }
            }

            @Override
            public void onPraiseClick(int position, int childPosition) {
                togglePraiseComment(position, childPosition);
            }

            @Override
            public void onShowMoreClick(int postion, RecommendCommentInfo item, CommentAdapter adapter) {
                // Both "show more" actions load further replies for the comment at that row, using
                // the paging state stored on that comment.
                loadMoreReplies("" + item.getId(), postion);
            }

            @Override
            public void onResetShowMore(int posision, CommentAdapter adapter) {
                commentAdapter.resetShowMore(posision, false);
            }

            @Override
            public void onSubItemMoreClick(int postion, RecommendCommentInfo item, CommentAdapter adapter) {
                loadMoreReplies("" + item.getId(), postion);
            }
        });

        recyclerView.setAdapter(commentAdapter);

        blankView.setOnClickListener(v3 -> onBlankClick(v3));
        findViewById(R.id.v_close_comment).setOnClickListener(v -> onCloseCommentClick(v) );
        commentLayout.setOnClickListener(v -> onCommentLayoutClick(v) );
        sendButton.setOnClickListener(v -> onSendClick(v) );

        // The header is built only when the card has share info. It shows the other user's avatar
        // and a caption in which the nickname gets one color span and the next two characters get
        // another.
        if (item.getShareInfo() != null) {
            getBinding().rlPlayer.setVisibility(View.VISIBLE);
            ImageLoader.loadCircleImage(this, item.getShareInfo().getAvatar(), getBinding().ivPlayIcon);

            int len1 = item.getShareInfo().getNickname().length();
            String sumComment = "和" + item.getShareInfo().getNickname() + "的回忆";
            SpannableStringBuilder sb = new SpannableStringBuilder(sumComment);
            ForegroundColorSpan cs1 = new ForegroundColorSpan(Color.parseColor("#FFEF88"));
            ForegroundColorSpan cs2 = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));

            // For a nickname of length 4 the spans cover [1,5) and [5,7). An empty nickname skips
            // the first span, because SpannableStringBuilder rejects a zero-length
            // SPAN_EXCLUSIVE_EXCLUSIVE span.
            if (len1 != 0) {
                sb.setSpan(cs1, 1, 1 + len1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            sb.setSpan(cs2, 1 + len1, 3 + len1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            getBinding().tvCommentCount.setText(sb);

            // Relation type -1 hides the level header. Otherwise the closeness grade is shown and
            // the badge is chosen: 21 gives friend_level_lover, 15 gives friend_level_guimi, 10
            // gives friend_level_sidang, 7 gives friend_level_jiyou, and any other value gives
            // friend_level_common.
            if (item.getShareInfo().getRelationType() == -1) {
                getBinding().rlHeader.setVisibility(View.GONE);

            } else {
                getBinding().tvLikeCount.setText("Lv" + item.getShareInfo().getClosenessGrade());

                int res = R.drawable.friend_level_common;
                if (item.getShareInfo().getRelationType() == 21) {
                    res = R.drawable.friend_level_lover;
                } else if (item.getShareInfo().getRelationType() == 15) {
                    res = R.drawable.friend_level_guimi;
                } else if (item.getShareInfo().getRelationType() == 10) {
                    res = R.drawable.friend_level_sidang;
                } else if (item.getShareInfo().getRelationType() == 7) {
                    res = R.drawable.friend_level_jiyou;
                }

                getBinding().vShadow.setBackgroundResource(res);
            }

            // The share uid is compared as text with the logged-in uid. When they match, the entry
            // to that user's card is hidden.
            if (item.getShareInfo().getUid().equals(loginInfo.uid + "")) {
                getBinding().tvShareCount.setVisibility(View.GONE);
                getBinding().vTouch.setVisibility(View.GONE);
            }

            getBinding().tvShareCount.setOnClickListener(v4 -> onShareUserClick(v4) );

        } else {
            getBinding().rlPlayer.setVisibility(View.GONE);
        }

        getBinding().vDot.setOnClickListener(v5 -> onShareDynamicClick(v5) );
        // The more button, which leads to delete, is visible only when the card belongs to the
        // logged-in user.
        getBinding().vCover2.setVisibility((loginInfo.uid != item.getUid()) ? View.GONE : View.VISIBLE);
        getBinding().vCover2.setOnClickListener(v6 -> onMoreClick(v6) );
    }

    /**
     * Loads one page of top-level comments from pageStart. The first page replaces the list. Later
     * pages drop entries whose id is already shown and append the rest. Load-more stays enabled
     * only after a full page. For example, 20 results move pageStart to 20 and keep load-more on,
     * then 7 results move it to 40 and turn load-more off.
     */
    private void loadComments() {
        String url = String.format("/v2/dy/metaverse/dynamicspace/contents/%s/comments", (item.getId()+""));
        HashMap<String, Object> params = new HashMap<>();
        params.put("startIndex", pageStart);
        params.put("recordNum", pageSize);

        ApiClient.get2(url, params).subscribe(new ResponseCallback() {
            @Override
            public void onResponse(int code, String message, ApiResponse res) {
                if (code == 0) {
                    ArrayList<RecommendCommentInfo> comments = res.getList(RecommendCommentInfo.class, "entities");
                    ArrayList<RecommendCommentInfo> result = new ArrayList<>();

                    if (pageStart == 0) {
                        result = comments;

                    } else {
                        ArrayList<RecommendCommentInfo> oldComments = commentAdapter.getComments();

                        for (RecommendCommentInfo item : comments) {
                            boolean flag = false;

                            for (RecommendCommentInfo item2 : oldComments) {
                                if (item.getId() == item2.getId()) {
                                    flag = true;
                                    break;
                                }
                            }

                            if (!flag) {
                                result.add(item);
                            }
                        }
                    }

                    if (pageStart == 0) {
                        commentAdapter.setComments(result);

                    } else {
                        commentAdapter.addComments(result);
                    }

                    // The offset advances by pageSize even when duplicates were dropped, because
                    // it counts server records, not rows shown.
                    pageStart += pageSize;
                    refreshLayout.setEnableLoadMore(comments.size() == pageSize);
                    commentLayout.setVisibility(View.VISIBLE);

                } else {
                    ToastUtil.show(message);
                }

                // Both spinners are stopped on success and failure alike, so neither stays stuck.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Copies the view model's share url, title, content and icon into the sign, appKey, appId and
     * nonce fields that shareTo passes to ShareDispatcher.
     */
    private AuthParams buildShareParams() {
        AuthParams ap = new AuthParams();
        ap.sign = viewModel.shareUrl;
        ap.appKey = viewModel.shareTitle;
        ap.appId = viewModel.shareContent;
        ap.nonce = viewModel.shareIcon;
        return ap;
    }

    /**
     * Loads further replies of one comment, using the startIndex and recordNum stored on that
     * comment. Each batch advances startIndex by its size, and hasMore is true only for a full
     * batch. For example, with recordNum 5, a first batch of 5 replaces the replies and sets
     * startIndex to 5. A later batch of 3 is merged and sets it to 8 with no more left.
     */
    private void loadMoreReplies(String commentid, int position) {
        String url = String.format("/v2/dy/metaverse/dynamicspace/contents/%s/comments/%s", (item.getId()+""), commentid);
        HashMap<String, Object> params = new HashMap<>();
        params.put("startIndex", commentAdapter.getComment(position).getStartIndex());
        params.put("recordNum", commentAdapter.getComment(position).getRecordNum());

        ApiClient.get2(url, params).subscribe(new ResponseCallback() {
            @Override
            public void onResponse(int code, String message, ApiResponse res) {
                if (code == 0) {
                    ArrayList<RecommendCommentInfo> comments = res.getList(RecommendCommentInfo.class, "entities");

                    // An empty batch leaves startIndex, hasMore and the shown replies unchanged.
                    if (comments.size() > 0) {
                        commentAdapter.getComment(position).setHasMore(comments.size() == commentAdapter.getComment(position).getRecordNum());

                        if (commentAdapter.getComment(position).getStartIndex() == 0) {
                            commentAdapter.getComment(position).setStartIndex(commentAdapter.getComment(position).getStartIndex() + comments.size());
                            commentAdapter.setSubComments(position, comments);

                        } else {
                            commentAdapter.getComment(position).setStartIndex(commentAdapter.getComment(position).getStartIndex() + comments.size());
                            commentAdapter.mergeSubComments(position, comments);
                        }
                    }

                } else {
                    ToastUtil.show(message);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so a share started from shareTo can finish its callback.
        ShareDispatcher.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the reply target only when nothing is typed, so a half-written reply keeps its
     * target. The keyboard is hidden in both cases.
     */
    private void resetReplyState() {
        if (commentEditText.getText().toString().equals("")) {
            replyCommentId = 0;
            parentPosition = -1;
            childPosition = -1;
            commentEditText.setHint("说点什么...");
        }

        AppHelper.hideKeyboard(this);
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press, it returns true and the activity stays open.
        if (getBinding().videoPlayer.onBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending keyboard-listener attach before the player is released.
        mainHandler.removeCallbacksAndMessages(null);
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
        // The keyboard listener is attached 1500 ms after each resume, on the main thread.
        mainHandler.postDelayed(CardVideoActivity.this::addKeyboardListener, 1500);
    }
}
