/*
 * Shows one card post: an image pager with a segmented progress bar, an author and optional
 * share-partner header, praise and follow buttons, a paged comment panel with replies, an
 * owner-only delete sheet and a share sheet. initView reads the serialized item and login info and
 * wires the views; each network action goes through ApiClient and updates cardItem or the comment
 * adapter only on code 0, otherwise toasting the message. The paging offset and reply target are
 * fields shared by the comment listeners, loadComments and postComment. The share sheet opens from
 * the view model's state LiveData, so viewModel must be set before initObserver.
 */
package com.garvaren.ui.activity.card;

import app.activityresult.ShareDispatcher;
import app.binding.MainContentBinding;
import app.base.BaseActivity;
import app.http.ApiClient;
import app.share.AuthParams;
import app.util.AppHelper;
import app.util.KeyboardHeightWatcher;
import app.util.StatusBarUtil;
import app.util.UserPrefs;
import app.viewmodel.UserCardViewModel;

import app.share.ShareCallback;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.adapter.CommentAdapter;
import app.ui.adapter.RecommendCommentAdapter;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.garvaren.domain.LoginResultInfo;
import com.garvaren.domain.RecommendCommentInfo;
import com.garvaren.domain.bean.ReportType;
import com.garvaren.domain.resp.CardItemListInfo;
import com.garvaren.manager.AppNavigator;
import com.garvaren.manager.ImageLoader;
import com.garvaren.mvvm.viewModel.base.BindingConfig;
import com.garvaren.ui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.http.ApiResponse;
import app.http.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.dialog.ClickHelper;

import toast.ToastUtil;

public class CardImageListActivity extends BaseActivity<MainContentBinding> {

    /**
     * Assigned in createViewModelConfig; supplies the state LiveData that opens the share sheet
     * and the share fields read by createShareParams.
     */
    private UserCardViewModel viewModel;
    /**
     * Current user's login record, read once in initView; its uid decides follow and more-button
     * visibility and goes into the unpraise and follow URLs.
     */
    private LoginResultInfo loginInfo;
    /**
     * The post being shown, deserialized from the "item" extra; praise state, praise count,
     * relation and comment count are updated on it in place after successful calls, so later
     * toggles read the new state.
     */
    private CardItemListInfo cardItem;
    /**
     * Only changes the delete entry's label in the operation sheet; defaults to true when the
     * extra is absent.
     */
    private boolean isDongTai;
    /**
     * Share sheet built in handleDialogRequest; null until the view model first posts the matching
     * state, which is why onSaveClick and the cancel branch of onShareItemClick check it.
     */
    private Dialog moreDialog;
    private ImagePagerAdapter imagePagerAdapter;
    private RecommendCommentAdapter commentAdapter;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout commentLayout;
    /**
     * Offset of the next top-level comment page; reset to 0 by refresh and by opening the panel,
     * advanced by PAGE_SIZE after each successful load.
     */
    private int startIndex = 0;
    /**
     * Sent as recordNum; a page shorter than this turns load-more off.
     */
    private final int PAGE_SIZE = 20;
    /**
     * Reply target: -1, -1 and 0 mean a new top-level comment. replyPosition is the parent row in
     * the adapter, replySubPosition the reply within it (-1 when answering the parent itself),
     * replyCommentId the id sent as commentId.
     */
    private int replyPosition = -1;
    private int replySubPosition = -1;
    private long replyCommentId;
    private TextView commentTitleView;
    private TextView commentCountView;
    private View sendView;
    private EditText commentInput;
    private LinearLayout bottomEditLayout;
    /**
     * Main-thread handler whose only posted task is the delayed keyboard-listener registration,
     * cleared in onDestroy.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {

        // Read before anything else because the uid comparisons below dereference it.
        loginInfo = UserPrefs.getLoginInfo();

        StatusBarUtil.setTransparent(this, null);
        StatusBarUtil.setLightStatusBar(this, true);

        //是否是动态  false是素材
        isDongTai = getIntent().getBooleanExtra("isDongTai", true);

        // Required: the next line dereferences it, so starting this screen without an "item" extra
        // throws a NullPointerException.
        cardItem = (CardItemListInfo) getIntent().getSerializableExtra("item");

        ImageLoader.loadCircleImage(this, cardItem.getAvatar(), getBinding().ivLeft);

        // Concatenating with "" selects the CharSequence overload; TextView.setText(int) would
        // treat the count as a string resource id.
        getBinding().tvFive.setText("" + cardItem.getPraisesCount());

        getBinding().vItemEleven.setBackgroundResource(cardItem.isHasPraised() ? R.drawable.icon_video_praised : R.drawable.icon_video_praise);

        // The follow button shows only when relation is 0 or 1 and the post is not the viewer's
        // own; toggleFollow hides it after a successful follow.
        if ((cardItem.getRelation() == 0 || cardItem.getRelation() == 1) && (loginInfo.uid != cardItem.getUid())) {
            getBinding().vItemFour.setVisibility(View.VISIBLE);
        } else {
            getBinding().vItemFour.setVisibility(View.GONE);
        }

        getBinding().tvFour.setText(cardItem.getNickName());
        getBinding().elExpand.setContent(cardItem.getText());

        // split drops trailing empty strings, so "a.jpg,b.jpg," gives two pages and a URL string
        // without commas gives one page; a null content URL would throw here.
        String urls = cardItem.getContentUrl();
        String[] imageUrls = urls.split(",");
        imagePagerAdapter = new ImagePagerAdapter(this, imageUrls);
        getBinding().viewPager.setAdapter(imagePagerAdapter);
        getBinding().viewPager.addOnPageChangeListener(new PageChangeListener());

        // Builds one indicator segment per image, equal-width through layout weight 1, with the
        // first selected to match page 0; updateIndicator restyles them by child index, so
        // llBottom's children must stay one-to-one with pages.
        for (int i = 0; i < imageUrls.length; i++) {
            View view = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, SizeUtils.dp2px(2.5f), 1);
            params.leftMargin = SizeUtils.dp2px(5);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.shap_item_card_indicator_selected);
            } else {
                view.setBackgroundResource(R.drawable.shap_item_card_indicator_un_selected);
            }
            getBinding().llBottom.addView(view, params);
        }

        getBinding().vItemEight.setOnClickListener(v -> onBackClicked(v));

        // These views belong to the comment panel and are looked up by id rather than through the
        // binding.
        commentTitleView = findViewById(R.id.tv_comment_title);
        commentCountView = findViewById(R.id.tv_comment_no);
        sendView = findViewById(R.id.v_send);
        View commentActionView = findViewById(R.id.v_blank);
        commentInput = findViewById(R.id.et_chat_context);
        commentLayout = findViewById(R.id.ll_comment);
        bottomEditLayout = findViewById(R.id.ll_bottom_edit);

        ((TextView) findViewById(R.id.tv_comment_no)).setText(cardItem.commentsCount + "");

        // Opening the comment panel always reloads the first page; the panel itself becomes
        // visible only when that load succeeds in loadComments.
        findViewById(R.id.v_comment).setOnClickListener(v -> onCommentClick(v));

        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Swaps the send button between its empty and non-empty drawables; only the exact
                // empty string counts as empty, so whitespace-only text shows the active state.
                if (commentInput.getText().toString().equals("")) {
                    sendView.setBackgroundResource(R.drawable.recommend_btn_send_1);
                } else {
                    sendView.setBackgroundResource(R.drawable.recommend_btn_send_2);
                }
            }
        });

        RecyclerView recyclerView = findViewById(R.id.rc_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout = findViewById(R.id.rcCommentList);
        // Pull-to-refresh resets paging and re-enables load-more, which a previous short page may
        // have disabled; load-more just requests the page at the current startIndex.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新时startIndex重置为0
                startIndex = 0;
                CardImageListActivity.this.refreshLayout.setEnableLoadMore(true);
                loadComments();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadComments();
            }
        });

        // Adapter callbacks carry the parent row index and, for replies, a sub-index that is -1
        // when the parent itself was tapped.
        commentAdapter = new RecommendCommentAdapter(this, new CommentAdapter.CommentActionListener() {
            @Override
            public void onPraiseClick(int position, int subPosition) {
                praiseComment(position, subPosition);
            }

            @Override
            public void onShowMoreClick(int position, RecommendCommentInfo commentInfo, CommentAdapter adapter) {
                // Both the show-more and sub-item-more taps fetch the next batch of replies for
                // that parent, using the paging fields stored on the comment.
                loadReplies(commentInfo.getId() + "", position);
            }

            @Override
            public void onSubItemMoreClick(int position, RecommendCommentInfo commentInfo, CommentAdapter adapter) {
                loadReplies(commentInfo.getId() + "", position);
            }

            @Override
            public void onResetShowMore(int position, CommentAdapter adapter) {
                commentAdapter.resetShowMore(position, false);
            }

            // A reply tap while the keyboard is open acts as a dismiss, keeping the current target
            // if text is already typed; otherwise it records the target that postComment will use
            // and opens the keyboard on the input.
            @Override
            public void onReplyClick(int position, int subPosition, RecommendCommentInfo item) {

                //首先判断是否显示键盘
                if (AppHelper.isSoftKeyboardShown(CardImageListActivity.this)) {
                    resetCommentState();
                } else {
                    replyPosition = position;
                    replySubPosition = subPosition;
                    replyCommentId = item.getId();
                    // The hint names the person being answered, e.g. "对Ann说:" for a comment by
                    // Ann.
                    commentInput.setHint("对" + item.getNickname() + "说:");

                    AppHelper.showSoftInputFor(CardImageListActivity.this, commentInput);
                    commentInput.requestFocus();
                }
            }
        });

        recyclerView.setAdapter(commentAdapter);
        commentActionView.setOnClickListener(v -> onCommentBoxClick(v));
        findViewById(R.id.v_close_comment).setOnClickListener(v -> onCloseCommentClick(v));
        commentLayout.setOnClickListener(v -> onCommentLayoutClick(v));
        sendView.setOnClickListener(v -> onSendCommentClick(v));

        // The header is shown only for posts carrying share info; without it the header is hidden
        // and none of the partner views below are touched.
        if (cardItem.getShareInfo() != null) {
            getBinding().rlHeader.setVisibility(View.VISIBLE);
            ImageLoader.loadCircleImage(this, cardItem.getShareInfo().getAvatar(), getBinding().ivRight);
            // Span bounds for "和" + nickname + "的回忆": with a 3-character nickname the yellow span
            // covers indices 1 to 4 (the nickname) and the white span 4 to 6. A zero-length
            // EXCLUSIVE_EXCLUSIVE span makes setSpan throw, hence the length check before the
            // yellow span.
            int myNameLength = cardItem.getShareInfo().getNickname().length();
            int friendNameLength = myNameLength + 1;
            int endPosition = friendNameLength +2;
            SpannableStringBuilder builder = new SpannableStringBuilder("和" + cardItem.getShareInfo().getNickname() + "的回忆");
            ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#FFEF88"));
            ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
            if (myNameLength != 0) builder.setSpan(yellowSpan, 1, friendNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(whiteSpan, friendNameLength, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getBinding().tvTwo.setText(builder);

            // relationType -1 hides the closeness footer; any other value shows the level text and
            // a badge.
            if (cardItem.getShareInfo().getRelationType() == -1) {
                getBinding().rlFooter.setVisibility(View.GONE);
            } else {
                getBinding().tvOne.setText("Lv" + cardItem.getShareInfo().getClosenessGrade());

                // Four specific relation codes each get their own badge drawable; every other
                // value falls through to friend_level_common.
                int resId = cardItem.getShareInfo().getRelationType() == 21 ? R.drawable.friend_level_lover : cardItem.getShareInfo().getRelationType() == 15 ?
                        R.drawable.friend_level_guimi : cardItem.getShareInfo().getRelationType() == 10 ? R.drawable.friend_level_sidang :
                        cardItem.getShareInfo().getRelationType() == 7 ? R.drawable.friend_level_jiyou : R.drawable.friend_level_common;


                getBinding().vItemSix.setBackgroundResource(resId);
            }

            // The share info's uid is a String, so the login uid is converted before comparing;
            // when the partner is the viewer, tvThree and vItemFive are hidden.
            if (cardItem.getShareInfo().getUid().equals("" + loginInfo.uid)) {
                getBinding().tvThree.setVisibility(View.GONE);
                getBinding().vItemFive.setVisibility(View.GONE);
            }

            getBinding().tvThree.setOnClickListener(v -> onShareClick(v));
        } else {
            getBinding().rlHeader.setVisibility(View.GONE);
        }

        getBinding().vItemTen.setOnClickListener(v -> onSaveClick(v));
        // The more button, which opens the delete and report sheet, is shown only on the viewer's
        // own posts.
        getBinding().vItemSeven.setVisibility((loginInfo.uid == cardItem.getUid()) ? View.VISIBLE : View.GONE);
        getBinding().vItemSeven.setOnClickListener(v -> onMoreClick(v));
    }

    @Override
    protected void initObserver() {
        // Every value the view model posts is passed to handleDialogRequest, which reacts only to
        // 12 and ignores the rest.
        viewModel.getStateLiveData().observe(this, this::handleDialogRequest);
    }

    @SuppressLint("NonConstantResourceId")
    private void handleDialogRequest(Integer stateCode) {
        // save_local and iv_image are hidden in this sheet, so the iv_image branch of
        // onShareItemClick cannot be tapped from it.
        if (stateCode == 12) {
            moreDialog = ClickHelper.showShareDialog(CardImageListActivity.this, v -> {
                onShareItemClick(v);
            });
            moreDialog.getWindow().findViewById(R.id.save_local).setVisibility(View.GONE);
            moreDialog.getWindow().findViewById(R.id.iv_image).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Follow and praise listeners are set here rather than in initView; both act on the shared
        // cardItem.
        getBinding().vItemFour.setOnClickListener(view -> toggleFollow(view));
        getBinding().vItemEleven.setOnClickListener(view -> togglePraise(view));
    }

    @Override
    protected BindingConfig createViewModelConfig() {
        viewModel = getViewModel(UserCardViewModel.class);
        // viewModel is assigned here and read by initObserver, the click handlers and
        // createShareParams, so this must run before them.
        return new BindingConfig(R.layout.activity_card_image_list, 4, viewModel);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareDispatcher.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Removing everything from mainHandler drops a registration still pending from onResume, so it
     * cannot run against a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清理所有回调
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips when the binding is not ready, since registerKeyboardListener reads its root view;
        // otherwise each resume queues a registration 1500 ms later on the main looper.
        if (getBinding() == null) return;
        // 延迟注册键盘监听
        mainHandler.postDelayed(this::registerKeyboardListener, 1500);
    }

    private void registerKeyboardListener() {
        KeyboardHeightWatcher.attach(getBinding().getRoot(), new KeyboardHeightWatcher.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                // The cast requires bottomEditLayout to sit in a RelativeLayout; showing the
                // keyboard drops its bottom margin to zero.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomEditLayout.getLayoutParams();
                lp.bottomMargin = SizeUtils.dp2px(0);
                bottomEditLayout.setLayoutParams(lp);
            }

            @Override
            public void onKeyboardHide(int lastKeyboardHeight) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomEditLayout.getLayoutParams();
                // On hide, the edit bar's bottom margin is set from the last keyboard height minus
                // SizeUtils.dp2px(35.0f). On show, it is reset to SizeUtils.dp2px(0).
                lp.bottomMargin = (lastKeyboardHeight - SizeUtils.dp2px(35.0f));
                bottomEditLayout.setLayoutParams(lp);
            }
        });
    }

    /**
     * Only page selection matters here; the new index is forwarded to updateIndicator.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            updateIndicator(position);
        }
    }

    /**
     * Pages are plain ImageViews created on demand; each page's view is also its key object, which
     * is why isViewFromObject compares identity.
     */
    class ImagePagerAdapter extends PagerAdapter {
        Context context;
        String[] imageUrls;

        public ImagePagerAdapter(Context context, String[] imageUrls) {
            this.context = context;
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Glide loads the URL at this index into the page, cropped to fill it.
            Glide.with(context).load(imageUrls[position]).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view created in instantiateItem once the pager releases that page.
            container.removeView((View) object);
        }
    }

    /**
     * Fills segments progressively: every segment up to and including the current page is
     * selected. With four images and position 2, segments 0 to 2 are selected and segment 3 is
     * not.
     */
    private void updateIndicator(int position) {
        for (int i = 0; i < getBinding().llBottom.getChildCount(); i++) {
            if (i <= position) {
                getBinding().llBottom.getChildAt(i).setBackgroundResource(R.drawable.shap_item_card_indicator_selected);
            } else {
                getBinding().llBottom.getChildAt(i).setBackgroundResource(R.drawable.shap_item_card_indicator_un_selected);
            }
        }
    }

    private void onShareItemClick(View view) {
        // Repeated taps within AppHelper's fast-click window are dropped.
        if (AppHelper.isFastClick()) {
            return;
        }
        int id = view.getId();
        // rl_root and tv_cancel only close the sheet; each of the four share ids passes its own
        // platform code to shareTo.
        if (id == R.id.rl_root || id == R.id.tv_cancel) {
            if (moreDialog != null && moreDialog.isShowing()) {
                moreDialog.dismiss();
            }
        } else if (id == R.id.iv_image) {
            viewModel.generateShareImageAsync();
        } else if (id == R.id.share_wx) {
            shareTo(2);
        } else if (id == R.id.share_wxf) {
            shareTo(22);
        } else if (id == R.id.share_qq) {
            shareTo(1);
        } else if (id == R.id.share_qzone) {
            shareTo(11);
        }
    }

    private void praiseComment(int position, int subPosition) {
        // subPosition -1 targets the parent comment, otherwise the reply at that index in its
        // commentInfo list. The current praised flag picks DELETE (unpraise, with the viewer's uid
        // in the path) or POST (praise).
        RecommendCommentInfo commentInfo = commentAdapter.getComment(position);
        boolean commentIsPraised = commentInfo.isHasPraised();
        boolean isPraised = subPosition != -1 ? commentInfo.getCommentInfo().get(subPosition).isHasPraised() : commentIsPraised;
        String commentId = (subPosition != -1 ? commentInfo.getCommentInfo().get(subPosition).getId() : commentInfo.getId()) + "";
        if (isPraised) {
            ApiClient
                    .delete(String.format("/v2/dy/metaverse/dynamicspace/comments/%s/praises/%s", commentId, loginInfo.getUid() + ""), new HashMap<>())
                    .enqueue(new ResponseCallback() {
                        @Override
                        public void onResult(int code, String msg, ApiResponse obj) {
                            // On success the count is changed locally instead of reloading; a
                            // decrement is clamped at 0, so a count of 0 stays 0.
                            if (code == 0) {
                                if (subPosition == -1) {
                                    int praiseCount = commentAdapter.getComment(position).getPraiseCount() - 1;
                                    praiseCount = praiseCount < 0 ? 0 : praiseCount;
                                    commentAdapter.getComment(position).setPraiseCount(praiseCount);
                                    commentAdapter.getComment(position).setHasPraised(false);
                                } else {
                                    int praiseCount = commentAdapter.getComment(position).getCommentInfo().get(subPosition).getPraiseCount() - 1;
                                    praiseCount = praiseCount < 0 ? 0 : praiseCount;
                                    commentAdapter.getComment(position).getCommentInfo().get(subPosition).setPraiseCount(praiseCount);
                                    commentAdapter.getComment(position).getCommentInfo().get(subPosition).setHasPraised(false);
                                }
                                // The whole parent row is rebound, which also redraws a changed
                                // reply inside it.
                                commentAdapter.notifyItemChanged(position);
                            } else {
                                ToastUtil.show(msg);
                            }
                        }
                    });
        } else {
            ApiClient
                    .post(String.format("/v2/dy/metaverse/dynamicspace/comments/%s/praises", commentId), new HashMap<>())
                    .enqueue(new ResponseCallback() {
                        @Override
                        public void onResult(int code, String msg, ApiResponse obj) {
                            if (code == 0) {
                                if (subPosition == -1) {
                                    int praiseCount = commentAdapter.getComment(position).getPraiseCount() + 1;
                                    commentAdapter.getComment(position).setPraiseCount(praiseCount);
                                    commentAdapter.getComment(position).setHasPraised(true);
                                } else {
                                    int praiseCount = commentAdapter.getComment(position).getCommentInfo().get(subPosition).getPraiseCount() + 1;
                                    commentAdapter.getComment(position).getCommentInfo().get(subPosition).setPraiseCount(praiseCount);
                                    commentAdapter.getComment(position).getCommentInfo().get(subPosition).setHasPraised(true);
                                }
                                commentAdapter.notifyItemChanged(position);
                            } else {
                                ToastUtil.show(msg);
                            }
                        }
                    });
        }
    }

    /**
     * Routes taps from the operation sheet by view id.
     */
    private void onMoreDialogItemClick(Dialog dialog, View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dialog.dismiss();
        } else if (id == R.id.btn_two) {
            // The report screen gets the post id narrowed to int and the post's content URL.
            AppNavigator.openReport(this, null, (int) cardItem.getId(), cardItem.getContentUrl(), ReportType.DEFAULT);
            dialog.dismiss();
        } else if (id == R.id.tv_delete_dongtai) {
            // Deletes the post; success closes the sheet and this screen, failure leaves the sheet
            // open and shows the message.
            String url = String.format("/v2/dy/metaverse/dynamicspace/contents/%s/delete", cardItem.getId() + "");
            HashMap<String, Object> map = new HashMap<>();
            ApiClient.delete(url, map).enqueue(new ResponseCallback() {
                @Override
                public void onResult(int code, String msg, ApiResponse obj) {
                    if (code == 0) {
                        ToastUtil.show("删除成功！");
                        dialog.dismiss();
                        finish();
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            });
        }
    }

    private void shareTo(int platform) {
        try {
            // Share params come from the view model and dismissMoreDialog is handed to the
            // callback; any exception from the dispatch is printed and swallowed.
            ShareDispatcher.shareContent(platform, 100003, this, createShareParams(), new ShareCallback(this, this::dismissMoreDialog));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called back through ShareCallback; moreDialog is set by then because shareTo is reached only
     * from that sheet's click handler.
     */
    private void dismissMoreDialog() {
        moreDialog.dismiss();
    }


    @SuppressLint("SetTextI18n")
    private void showOperationDialog() {
        // Bottom sheet built fresh on each tap; its delete label depends on isDongTai and all
        // three rows share onMoreDialogItemClick.
        Dialog dialog = new Dialog(this, R.style.dialog);
        View root = LayoutInflater.from(this).inflate(R.layout.card_dong_tai_dialog, null);

        TextView tvDeleteTitle = (TextView) root.findViewById(R.id.tv_delete_dongtai);
        if (isDongTai) tvDeleteTitle.setText("删除动态");
        else tvDeleteTitle.setText("删除素材");

        View tvReport = (TextView) root.findViewById(R.id.btn_two);
        View btnCancel = (TextView) root.findViewById(R.id.btn_cancel);
        View.OnClickListener listener = view -> onMoreDialogItemClick(dialog, view);
        tvDeleteTitle.setOnClickListener(listener);
        tvReport.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);
        dialog.setOnDismissListener(CardImageListActivity::onDialogDismissed);
        dialog.setContentView(root);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, giving a full-width sheet
        // anchored at the bottom.
        dialog.getWindow().setLayout(-1, -2);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.animationStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private static void onDialogDismissed(DialogInterface dialog) {
    }

    private void onBackClicked(View v) {
        if (AppHelper.isFastClick()) {
            return;
        }

        finish();
    }

    private void onMoreClick(View v) {
        showOperationDialog();
    }

    /**
     * Opens the share partner's card, finishes every CardActivity on the stack whose view model
     * reports isSelf() false, then closes this screen; the uid is parsed with Long.parseLong, so a
     * non-numeric value throws.
     */
    private void onShareClick(View v) {
        AppNavigator.openCard(this, Long.parseLong(cardItem.getShareInfo().getUid()));
        for (int i = 0; i < BaseActivity.activityStack.size(); i++) {
            if (BaseActivity.activityStack.get(i) instanceof CardActivity) {
                if (!(((CardActivity) BaseActivity.activityStack.get(i)).getCardViewModel().isSelf())) {
                    BaseActivity.activityStack.get(i).finish();
                }
            }
        }
        finish();
    }

    private void onCommentClick(View v) {
        // Opening the panel always restarts from the first page and passes the post author's uid
        // to the adapter.
        commentTitleView.setText(cardItem.commentsCount + "条评论");
        startIndex = 0;
        refreshLayout.setEnableLoadMore(true);
        commentAdapter.setUserId(cardItem.getUid());
        loadComments();
    }

    private void onCommentBoxClick(View v) {
        // Tapping the input area while the keyboard is open dismisses it; otherwise it clears the
        // reply target and hides the panel.
        if (AppHelper.isSoftKeyboardShown(this)) {
            resetCommentState();
        } else {
            replyCommentId = 0;
            replyPosition = -1;
            replySubPosition = -1;
            commentInput.setHint("说点什么...");
            commentLayout.setVisibility(View.GONE);
        }
    }

    private void onSaveClick(View v) {
        // Does nothing while the share sheet is showing; otherwise calls shareDynamic with the
        // post id and file type.
        if (moreDialog != null && moreDialog.isShowing()) {
            return;
        }
        viewModel.shareDynamic(cardItem.getId(), cardItem.getFileType());
    }

    private void onCloseCommentClick(View v) {
        // Unlike resetCommentState, this clears the reply target even when text is typed, then
        // hides the panel.
        AppHelper.hideKeyboard(this);
        replyCommentId = 0;
        replyPosition = -1;
        replySubPosition = -1;
        commentInput.setHint("说点什么...");
        commentLayout.setVisibility(View.GONE);
    }

    private void onCommentLayoutClick(View v) {
        resetCommentState();
    }

    private void onSendCommentClick(View v) {
        // Only the exact empty string is refused; replyCommentId 0 makes postComment send a
        // top-level comment.
        if (commentInput.getText().toString().equals("")) {
            ToastUtil.show("评论内容不能为空！");
        } else {
            postComment(replyCommentId);
        }
    }

    private void loadComments() {
        String url = String.format("/v2/dy/metaverse/dynamicspace/contents/%s/comments", cardItem.getId() + "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("startIndex", startIndex);
        map.put("recordNum", PAGE_SIZE);
        ApiClient.get2(url, map).enqueue(new ResponseCallback() {
            @Override
            public void onResult(int code, String msg, ApiResponse obj) {
                if (code == 0) {
                    // The first page replaces the list; on later pages rows whose id is already
                    // shown are dropped before appending, so a comment added locally by
                    // postComment or shifted by server offsets is not shown twice.
                    ArrayList<RecommendCommentInfo> comments = obj.getList(RecommendCommentInfo.class, "entities");
                    ArrayList<RecommendCommentInfo> targetComments = new ArrayList<>();
                    if (startIndex == 0) {
                        targetComments = comments;
                    } else {
                        ArrayList<RecommendCommentInfo> oldComments = commentAdapter.getComments();
                        for (RecommendCommentInfo item : comments) {
                            boolean find = false;
                            for (RecommendCommentInfo oldItem : oldComments) {
                                if (item.getId() == oldItem.getId()) {
                                    find = true;
                                    break;
                                }
                            }
                            if (!find) {
                                targetComments.add(item);
                            }
                        }
                    }
                    if (startIndex == 0) {
                        commentAdapter.setComments(targetComments);
                    } else {
                        commentAdapter.addComments(targetComments);
                    }
                    // The offset advances by a full page even when duplicates were dropped.
                    // Load-more stays on only after a full page: 20 rows gives startIndex 20 and
                    // more loading, 7 rows disables it.
                    startIndex = startIndex + PAGE_SIZE;
                    refreshLayout.setEnableLoadMore(comments.size() == PAGE_SIZE);
                    commentLayout.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.show(msg);
                }
                // Both spinners are finished on success and on failure, so the layout does not
                // stay busy after an error.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Reply paging lives on each parent comment: its startIndex and recordNum are sent, and its
     * startIndex grows by the number of replies received.
     */
    private void loadReplies(String commentId, int position) {
        String url = String.format("/v2/dy/metaverse/dynamicspace/contents/%s/comments/%s", cardItem.getId() + "", commentId + "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("startIndex", commentAdapter.getComment(position).getStartIndex());
        map.put("recordNum", commentAdapter.getComment(position).getRecordNum());
        ApiClient.get2(url, map).enqueue(new ResponseCallback() {
            @Override
            public void onResult(int code, String msg, ApiResponse obj) {
                if (code == 0) {
                    ArrayList<RecommendCommentInfo> comments = obj.getList(RecommendCommentInfo.class, "entities");
                    // An empty result leaves the comment unchanged. hasMore is true only when a
                    // full batch came back; the first batch replaces the shown replies and later
                    // ones are merged.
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
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * commentId 0 means a top-level comment and the key is omitted; otherwise it is sent as the
     * comment being answered.
     */
    private void postComment(long commentId) {
        String url = String.format("/v2/dy/metaverse/dynamicspace/contents/%s/comments", cardItem.getId() + "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("text", commentInput.getText().toString());
        if (commentId != 0) {
            map.put("commentId", commentId);
        }
        ApiClient.post(url, map).enqueue(new ResponseCallback() {
            @Override
            public void onResult(int code, String msg, ApiResponse obj) {
                if (code == 0) {
                    commentInput.setText("");
                    commentInput.setHint("说点什么...");
                    // The returned entity is shown at once, with the viewer's nickname and avatar
                    // filled in locally.
                    ArrayList<RecommendCommentInfo> entities = obj.getList(RecommendCommentInfo.class, "entities");
                    if (entities.size() > 0) {
                        RecommendCommentInfo item = entities.get(0);
                        item.setNickname(loginInfo.nickname);
                        item.setAvatar(loginInfo.avatar);
                        // replyPosition -1 puts the new comment at the top of the list; otherwise
                        // it goes under that parent, and when a specific reply was answered its
                        // author becomes the refer nickname. The lookup is wrapped so a stale
                        // index only loses that name.
                        if (replyPosition == -1) {
                            commentAdapter.prependComment(item);
                        } else {
                            if (replySubPosition != -1) {
                                try {
                                    RecommendCommentInfo subItem = commentAdapter.getComment(replyPosition).getCommentInfo().get(replySubPosition);
                                    item.setReferNickname(subItem.getNickname());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            commentAdapter.addSubComment(replyPosition, item);
                        }
                    }
                    // The reply target is cleared and the count bumped by one in both the counter
                    // and the panel title, for replies as well as top-level comments.
                    replyCommentId = 0;
                    replyPosition = -1;
                    replySubPosition = -1;
                    cardItem.commentsCount = cardItem.commentsCount + 1;
                    commentCountView.setText(cardItem.commentsCount + "");
                    commentTitleView.setText(cardItem.commentsCount + "条评论");
                    AppHelper.hideKeyboard(CardImageListActivity.this);
                    ToastUtil.show("评论成功");
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    private void togglePraise(View view) {
        // Reads the praised state at tap time; the icon and count change only after the server
        // confirms, and an unpraise never takes the count below 0.
        boolean isPraised = cardItem.isHasPraised();
        long id = cardItem.getId();
        HashMap<String, Object> map = new HashMap<String, Object>();
        String url = String.format("/v2/dy/metaverse/dynamicspace/contents/%s/praises", id + "");
        if (isPraised) {
            ApiClient.delete(url, map).enqueue(new ResponseCallback() {
                @Override
                public void onResult(int code, String msg, ApiResponse obj) {
                    if (code == 0) {
                        cardItem.setHasPraised(false);
                        int praiseCount = cardItem.getPraisesCount() - 1;
                        praiseCount = praiseCount >= 0 ? praiseCount : 0;
                        cardItem.setPraisesCount(praiseCount);
                        getBinding().vItemEleven.setBackgroundResource(R.drawable.icon_video_praise);
                        getBinding().tvFive.setText(cardItem.getPraisesCount() + "");
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            });
        } else {
            ApiClient.post(url, map)
                    .enqueue(new ResponseCallback() {
                        @Override
                        public void onResult(int code, String msg, ApiResponse obj) {
                            if (code == 0) {
                                cardItem.setHasPraised(true);
                                int praiseCount = cardItem.getPraisesCount() + 1;
                                cardItem.setPraisesCount(praiseCount);
                                getBinding().vItemEleven.setBackgroundResource(R.drawable.icon_video_praised);
                                getBinding().tvFive.setText(praiseCount + "");
                            } else {
                                ToastUtil.show(msg);
                            }
                        }
                    });
        }
    }

    private void toggleFollow(View view) {
        // Following oneself is refused before any request.
        if (cardItem.getUid() == loginInfo.uid) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("targetUid", cardItem.getUid());
        String url = String.format("/v2/du/metaverse/following/%s/following", loginInfo.uid + "");
        ApiClient.post(url, map).enqueue(new ResponseCallback() {
            @Override
            public void onResult(int code, String msg, ApiResponse obj) {
                if (code == 0) {
                    // The new relation comes from the response's "str" field, with 1 stored as 2;
                    // the follow button is hidden whatever the value.
                    int relation = obj.getInt("str");
                    relation = (relation == 1) ? 2 : relation;
                    cardItem.setRelation(relation);
                    getBinding().vItemFour.setVisibility(View.GONE);
                    ToastUtil.show("关注成功");
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * Clears the reply target only when nothing is typed, so a half-written reply keeps pointing
     * at its comment; the keyboard is hidden either way.
     */
    private void resetCommentState() {
        if (commentInput.getText().toString().equals("")) {
            replyCommentId = 0;
            replyPosition = -1;
            replySubPosition = -1;
            commentInput.setHint("说点什么...");
        }
        AppHelper.hideKeyboard(this);
    }

    /**
     * Copies the view model's share fields into an AuthParams: shareUrl to sign, shareTitle to
     * appKey, shareContent to appId and shareIcon to nonce.
     */
    private AuthParams createShareParams() {
        AuthParams params = new AuthParams();
        params.sign = viewModel.shareUrl;
        params.appKey = viewModel.shareTitle;
        params.appId = viewModel.shareContent;
        params.nonce = viewModel.shareIcon;
        return params;
    }
}
