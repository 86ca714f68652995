/*
 * Runs a vertically paged feed of short videos that shares one VideoView, plus a slide-up comment
 * panel for whichever video is playing. initViews wires up the views, builds the pager and player,
 * creates the local ProxyServer and starts the feed load. If the launching intent carries a
 * streamId, that content is placed at the front of the list. On each page selection, playVideoAt
 * moves the single player into that page's container, gives it a proxy URL and starts it, and
 * pages near the end of the list trigger another feed request. The comment, reply, praise and
 * follow calls all act on currentVideo, which is the video last played. The reply fields carry a
 * pending reply target from the reply tap to the send button.
 */
package com.garvaren.ui.fragment;

import app.util.AppHelper;
import app.util.KeyboardHeightWatcher;
import app.util.UserPrefs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.garvaren.domain.LoginResultInfo;
import com.garvaren.domain.RecommendCommentInfo;
import com.garvaren.ui.R;
import com.garvaren.ui.view.HchVerticalViewPager;
import com.garvaren.ui.view.video.TikTokController;
import com.garvaren.ui.view.video.TiktokBean;
import com.garvaren.ui.view.video.VideoPagerAdapter;
import com.garvaren.ui.view.video.VideoPagerAdapter.ViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.ui.adapter.CommentAdapter;
import app.ui.adapter.CommentAdapter.CommentActionListener;
import app.ui.adapter.RecommendCommentAdapter;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.analytics.AnalyticsEventBuilder;
import app.analytics.EventTracker;
import app.analytics.EventType;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import toast.ToastUtil;

import va.ProxyServer;
import va.ProxyUtil;

import app.http.ApiClient;

import xyz.doikki.videoplayer.player.VideoView;

import app.http.ApiResponse;
import app.http.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// 热门推荐页面
@SuppressLint("SetTextI18n")
public class RecommendFragment extends Fragment {
    // 视频列表 UI
    protected VideoView player;
    /**
     * Inflated in onCreateView with no parent. Every findViewById in initViews goes through it, so
     * initViews can only run after onCreateView has returned.
     */
    private View rootView;
    private SmartRefreshLayout contentRefreshLayout;
    private HchVerticalViewPager viewPager;
    private VideoPagerAdapter videoAdapter;
    /**
     * Index of the page whose holder currently contains the player. It starts at 0 and is set at
     * the end of playVideoAt. onPageSelected skips playback when the new page equals it, and the
     * proxy receives it on every scroll state change.
     */
    private int currentPosition;
    private ViewHolder currentHolder;// 当前播放项的holder

    // 评论 UI
    private EditText commentInput;
    private LinearLayout commentPanel;
    private TextView commentTitle;
    private SmartRefreshLayout commentRefreshLayout;
    private RecommendCommentAdapter commentAdapter;
    /**
     * The text watcher switches its background between two drawables, depending on whether the
     * input is empty.
     */
    private View sendButton;
    private LinearLayout bottomEditLayout;
    private TikTokController controller;
    /**
     * Created in initViews before any video can play. playVideoAt routes each content URL through
     * it, and the pager listener reports position and scroll direction to it.
     */
    private ProxyServer proxyServer;

    // 数据状态
    private LoginResultInfo userInfo;
    /**
     * Null until playVideoAt runs for the first time. Loading comments, posting, praising and
     * following all read it. onSendClick is the only place that checks it for null.
     */
    private TiktokBean currentVideo;
    /**
     * Advanced by pageSize after each successful comment page and reset to 0 by a refresh or by
     * opening the panel. A value of 0 makes the next response replace the list instead of
     * appending to it.
     */
    private int startIndex = 0;      // 评论起始位置
    private final int pageSize = 20;        // 每页评论数量
    /**
     * Together with replyPosition and replyCommentIndex, this holds the pending reply target.
     * onReplyClick sets all three, and a successful post, a panel close or a reset of an empty
     * input clears them.
     */
    private long replyCommentId;        // 回复的评论 ID（0 表示直接评论视频）
    private int replyPosition = -1;          // 回复项在列表的位置
    private int replyCommentIndex = -1;      // 回复项下楼中楼位置，没有则为-1
    /**
     * Runs the delayed keyboard registration. onDestroy removes every pending callback so that
     * none runs after the fragment is gone.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set to true when a feed request starts and back to false in its callback, on success or
     * failure. Only onPageSelected checks it, so a pull-to-refresh can still overlap a request
     * already in flight.
     */
    boolean isLoading = false;     // 防止重复加载

    /**
     * 创建实例
     */
    public static Fragment newInstance() {
        return new RecommendFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without the container; the returned view is what the fragment
        // framework attaches.
        rootView = View.inflate(getActivity(), R.layout.fragment_recommend, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the proxy and player, then removes pending posts so the delayed keyboard
        // registration cannot run after destruction. Finally it calls ProxyUtil.stopAll with the
        // context.
        proxyServer.release();
        player.release();
        mainHandler.removeCallbacksAndMessages(null);
        ProxyUtil.stopAll(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume does not restart playback. After a pause, the video starts again only through
        // playCurrentVideo or a page change.
        player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard listener is attached 1.5 seconds after each resume, and every resume posts
        // another registration.
        mainHandler.postDelayed(this::registerKeyboardListener, 1500);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * 初始化所有视图和数据
     */
    protected void initViews() {
        userInfo = UserPrefs.getLoginInfo();

        //视频流
        contentRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.rcRefreshLayout);
        commentInput = (EditText) rootView.findViewById(R.id.et_chat_context);
        sendButton = rootView.findViewById(R.id.v_send);
        bottomEditLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom_edit);
        contentRefreshLayout.setPrimaryColorsId(R.color.black);

        initViewPager();
        initPlayer();
        // Load-more starts disabled. updateRefreshState then switches refresh and load-more on or
        // off for each position.
        contentRefreshLayout.setEnableLoadMore(false);
        contentRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down reloads the first feed page and replaces the list. It restarts item
                // 0 only if a video has already been played.
                requestVideos(true, false, null);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });

        //视频代理初始化
        proxyServer = ProxyServer.create(getContext());

        //数据初始化
        loadStreamContents();
        // Selects page 0 before any data has arrived, so the pager opens at the top once the
        // adapter is filled.
        viewPager.setCurrentItem(0);

        // 初始化评论输入框监听
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 根据输入内容切换发送按钮样式
                if (commentInput.getText().toString().equals("")) {
                    // 空输入状态
                    sendButton.setBackgroundResource(R.drawable.recommend_btn_send_1);
                } else {
                    // 可发送状态
                    sendButton.setBackgroundResource(R.drawable.recommend_btn_send_2);
                }
            }
        });
        commentTitle = (TextView) rootView.findViewById(R.id.tv_comment_title);
        // 初始化评论列表
        RecyclerView commentRecyclerView = (RecyclerView) rootView.findViewById(R.id.rc_list);
        LinearLayoutManager commentLayoutManager = new LinearLayoutManager(getContext());
        commentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecyclerView.setLayoutManager(commentLayoutManager);
        // 评论下拉刷新/上拉加载
        commentRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.rcCommentList);
        commentRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 刷新评论列表
                startIndex = 0;
                commentRefreshLayout.setEnableLoadMore(true);
                loadComments();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // 加载更多评论

                loadComments();
            }
        });
        // 设置评论适配器
        commentAdapter = new RecommendCommentAdapter(getContext(), new CommentActionListener() {
            @Override
            public void onPraiseClick(int position, int subItemPosition) {
                // 点赞/取消点赞评论
                togglePraiseComment(position, subItemPosition);
            }

            @Override
            public void onShowMoreClick(int position, RecommendCommentInfo item, CommentAdapter adapter) {
                // 加载更多回复
                loadReplies("" + item.getId(), position);
            }

            @Override
            public void onSubItemMoreClick(int position, RecommendCommentInfo item, CommentAdapter adapter) {
                // 加载更多回复
                loadReplies("" + item.getId(), position);
            }

            @Override
            public void onResetShowMore(int position, CommentAdapter adapter) {
                // 重置加载更多状态
                commentAdapter.resetShowMore(position, false);
            }

            @Override
            public void onReplyClick(int position, int subItemPosition, RecommendCommentInfo item) {
                // 处理回复操作（弹出输入框）
                if (getActivity() != null) {
                    // A reply tap while the keyboard is open only dismisses the keyboard. A second
                    // tap is needed to start the reply.
                    if (AppHelper.isSoftKeyboardShown(getActivity())) {
                        resetCommentInput();
                    } else {
                        // Both indices are stored so postComment can add the reply under the same
                        // top-level row. When a nested reply was tapped, postComment can also copy
                        // that reply author's nickname as the referred name.
                        replyPosition = position;
                        replyCommentIndex = subItemPosition;
                        replyCommentId = item.getId();
                        commentInput.setHint("对" + item.getNickname() + "说:");
                        if (getActivity() != null) {
                            // Shows the soft keyboard for the input and focuses it, so the user
                            // can type the reply straight away.
                            AppHelper.showSoftInputFor(getActivity(), commentInput);
                            commentInput.requestFocus();
                        }
                    }
                }
            }
        });
        commentRecyclerView.setAdapter(commentAdapter);

        // 评论面板事件
        View blankView = rootView.findViewById(R.id.v_blank);
        commentPanel = (LinearLayout) rootView.findViewById(R.id.ll_comment);
        // A tap on the blank area above the panel goes through onBlankClick, which either
        // dismisses the keyboard or closes the panel.
        blankView.setOnClickListener(v -> {
            onBlankClick(v);
        });

        rootView.findViewById(R.id.v_close_comment).setOnClickListener(this::onCloseCommentClick);
        commentPanel.setOnClickListener(this::onCommentPanelClick);
        // Send, close and panel-body taps are all handled by the event methods further down.
        sendButton.setOnClickListener(this::onSendClick);
    }

    /**
     * 初始化垂直ViewPager
     */
    private void initViewPager() {
        videoAdapter = new VideoPagerAdapter();
        viewPager = (HchVerticalViewPager) rootView.findViewById(R.id.vvp);
        // With ViewPager, this keeps four pages on each side of the current one attached.
        // playVideoAt only searches attached children, so the selected page must be one of them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(videoAdapter);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Scroll direction sent to the proxy. It changes only when onPageScrolled reports a
            // position different from the page where the drag began.
            private boolean isScrollingUp;
            private int lastPosition; // 记录上一次的位置

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Records the page where the drag began, so onPageScrolled can compare later
                    // positions against it.
                    lastPosition = viewPager.getCurrentItem();
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Idle is reported on its own. Both dragging and settling are reported as
                    // dragging.
                    proxyServer.onPageIdle(currentPosition, isScrollingUp);
                } else {
                    proxyServer.onPageDragging(currentPosition, isScrollingUp);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Example: a drag starting on page 3 toward page 2 reports position 2, and 2 < 3
                // sets isScrollingUp to true. A drag from page 3 toward page 4 reports position 3,
                // which returns here and keeps the previous direction.
                if (position == lastPosition) {
                    // 如果 position 没有改变，直接返回
                    return;
                }
                isScrollingUp = position < lastPosition; // 根据位置变化设置滑动方向
            }

            @Override
            public void onPageSelected(final int position) {
                super.onPageSelected(position);
                // 加载更多逻辑
                if (position >= videoAdapter.getCount() - 3 || videoAdapter.getCount() < 3) {
                    if (!isLoading) {
                        requestVideos(false, false, null);
                    }
                }
                updateRefreshState(position);
                // Stops the same video from being restarted. Because currentPosition starts at 0,
                // the first playback of item 0 comes from requestVideos or playCurrentVideo, not
                // from here.
                if (position == currentPosition) {
                    return;
                }
                playVideoAt(position);
            }
        });
    }

    /**
     * 刷新状态根据当前位置
     */
    private void updateRefreshState(int position) {
        if (position == 0) {
            // 首项：禁用上拉，启用下拉
            contentRefreshLayout.setEnableRefresh(true);
            contentRefreshLayout.setEnableLoadMore(false);
        } else if (position + 1 == videoAdapter.getCount()) {
            // 末项：禁用下拉，启用上拉
            contentRefreshLayout.setEnableRefresh(false);
            contentRefreshLayout.setEnableLoadMore(true);
        } else {
            // 中间项：禁用双向刷新
            contentRefreshLayout.setEnableRefresh(false);
            contentRefreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * 加载视频
     */
    private void requestVideos(boolean refresh, boolean first, ArrayList<TiktokBean> firstList) {
        // refresh replaces the adapter data and false appends to it. first marks the streamId
        // path, and firstList holds any videos to put in front of the feed.
        isLoading = true;
        Map<String, Object> params = new HashMap<>();
        String url = String.format("/v2/contents?type=home", userInfo.getUserId());
        ApiClient.get2(url, params).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int statusCode, String statusMessage, ApiResponse response) {
                // A status code of 0 means success. Any other code only shows a toast, but the
                // refresh state is still finished below.
                if (statusCode == 0) {
                    ArrayList<TiktokBean> videoList = response.getList(TiktokBean.class, "entities");
                    if (refresh) {
                        // An empty refresh result leaves the current list and playback as they
                        // were.
                        if (videoList.size() > 0) {
                            // The feed is appended onto firstList itself, so the streamId content
                            // stays first. Example: firstList [A] and feed [B, C] give [A, B, C].
                            if (firstList != null && firstList.size() > 0) {
                                firstList.addAll(videoList);
                                videoList = firstList;
                            }
                            videoAdapter.setData(videoList);
                            // On the streamId path, item 0 is played further down instead, after
                            // the loading flags have been cleared.
                            if (!first && currentVideo != null) {
                                playVideoAt(0);
                            }
                        }
                    } else {
                        if (videoList.size() > 0) {
                            videoAdapter.addData(videoList);
                        }
                    }
                    // Recomputed because the item count has changed. Example: if a request grows
                    // 10 items to 20 while page 9 is current, page 9 is no longer last, so
                    // load-more is turned off.
                    updateRefreshState(viewPager.getCurrentItem());
                } else {
                    ToastUtil.show(statusMessage);
                }
                // Both finish calls run on success and failure, because either gesture may have
                // started this request.
                contentRefreshLayout.finishLoadMore();
                contentRefreshLayout.finishRefresh();
                isLoading = false;
                // Playback of item 0 starts here on the streamId path. A plain refresh restarts
                // it above only once a video has already been played.
                if (first) {
                    // Skips playback while the pager has no attached page views; playVideoAt would
                    // have nothing to search.
                    if (viewPager.getChildCount() != 0) {
                        playVideoAt(0);
                    }
                }
            }
        });
    }

    /**
     * 初始化视频播放器
     */
    private void initPlayer() {
        // Leaves player and controller unset when the fragment has no context.
        if (getContext() == null) return;
        player = new VideoView(getContext());
        player.setLooping(true);
        player.setScreenScaleType(5);
        controller = new TikTokController(getContext());
        // The controller is attached once here. playVideoAt later adds each page's control view to
        // it.
        player.setVideoController(controller);
    }

    /**
     * 播放指定位置视频
     */
    @SuppressLint("SetTextI18n")
    private void playVideoAt(final int position) {
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View itemView = viewPager.getChildAt(i);
            final ViewHolder holder = (ViewHolder) itemView.getTag();
            if (holder.position != position) {
                continue;
            }
            currentHolder = holder;
            currentVideo = videoAdapter.getItem(position);
            // The listeners are bound again on every play so that they capture this holder. The
            // actions they start still read currentVideo.
            holder.followButton.setOnClickListener(v -> {
                followAuthor(holder, v);
            });
            holder.praiseIcon.setOnClickListener(v -> {
                togglePraiseVideo(holder, v);
            });
            holder.commentCount.setText("" + currentVideo.commentsCount);
            holder.commentIcon.setOnClickListener(v -> {
                onCommentIconClick(v);
            });
            // Refers to the same item as currentVideo. A view event is logged with its uid and id
            // before playback starts.
            TiktokBean videoInfo = videoAdapter.getItems().get(position);
            EventTracker.getInstance().track(AnalyticsEventBuilder.create()
                    .withCategory("ViewVideo")
                    .withPage("PublicArea")
                    .withAction("View")
                    .withType(EventType.Click)
                    .putParam("uid", videoInfo.uid)
                    .putParam("id", videoInfo.id)
                    .build());
            // The player is released and detached from its previous page before being re-added,
            // because a View can have only one parent.
            player.release();
            AppHelper.removeFromParent(player);
            // The player gets the proxy's URL rather than the raw content URL.
            String proxyUrl = proxyServer.getProxyUrl(videoAdapter.getItems().get(position).contentUrl);
            player.setUrl(proxyUrl);
            controller.addControlComponent(holder.controllerView, true); // 重新添加控制视图
            // Inserted at index 0, so the player is the first child of the page's player
            // container.
            holder.playerContainer.addView(player, 0);
            player.start();
            // Set only once playback has started, so a later onPageSelected for this page returns
            // early.
            currentPosition = position;
            break;
        }
    }

    /**
     * 播放当前位置的视频
     */
    public void playCurrentVideo() {
        // Does nothing before initViewPager has created the pager; otherwise it plays whatever
        // page is currently selected.
        if (viewPager != null) {
            playVideoAt(viewPager.getCurrentItem());
        }
    }

    public void pausePlayer() {
        player.pause();
    }

    /**
     * 加载流媒体内容（视频列表）
     * @apiNote GET /v2/dy/metaverse/dynamicspace/contents?contentIds={contentId}
     */
    public void loadStreamContents() {
        long contentId = 0;
        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            // A value of 0, or no extra at all, means there is no specific content, and the plain
            // feed is loaded.
            contentId = intent.getLongExtra("streamId", 0);
        }
        if (contentId != 0) {
            Map<String, Object> params = new HashMap<>();
            params.put("contentIds", contentId);
            ApiClient.get2("/v2/dy/metaverse/dynamicspace/contents", params).enqueue(new ResponseCallback() {
                @Override
                public void onResponse(int statusCode, String statusMessage, ApiResponse response) {
                    // If this request fails, videoList stays null. requestVideos then loads only
                    // the feed, but still plays item 0 because first is true.
                    ArrayList<TiktokBean> videoList = null;
                    if (statusCode == 0) {
                        videoList = response.getList(TiktokBean.class, "entities");
                    }
                    requestVideos(true, true, videoList);
                }
            });
        } else {
            requestVideos(true, false, null);
        }
    }

    /**
     * 重置回复状态并隐藏评论面板
     */
    public void hideCommentPanel() {
        replyCommentId = 0;
        replyPosition = -1;
        replyCommentIndex = -1;
        commentInput.setHint("说点什么...");
        commentPanel.setVisibility(View.GONE);
    }

    /**
     * 加载评论列表
     * @apiNote GET /v2/dy/metaverse/dynamicspace/contents/{contentId}/comments
     */
    private void loadComments() {
        String url = String.format("/v2/dy/metaverse/dynamicspace/contents/%s/comments", currentVideo.id + "");
        Map<String, Object> params = new HashMap<>();
        params.put("startIndex", startIndex);
        params.put("recordNum", pageSize);

        ApiClient.get2(url, params).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int statusCode, String statusMessage, ApiResponse response) {
                if (statusCode == 0) {
                    ArrayList<RecommendCommentInfo> commentList = response.getList(RecommendCommentInfo.class, "entities");
                    ArrayList<RecommendCommentInfo> mergeList = new ArrayList<>();//用来存放去重后的数据
                    // Pages after the first are filtered by id against the comments already in the
                    // adapter. Example: if the adapter holds ids 1–20 and the response has 20–39,
                    // only 21–39 are appended.
                    if (startIndex == 0) {
                        //刷新不处理
                        mergeList = commentList;
                    } else {
                        //获取在拉出刷新评论界面就已经存在的评论
                        ArrayList<RecommendCommentInfo> commentInfos = commentAdapter.getComments();
                        //遍历第二次刷新获取的评论是否和存在的评论一致
                        for (RecommendCommentInfo comm1 : commentList) {
                            boolean isTrue = false;
                            for (RecommendCommentInfo comm2 : commentInfos) {
                                if (comm1.getId() == comm2.getId()) {
                                    isTrue = true;
                                    break;
                                }
                            }
                            if (!isTrue) {
                                mergeList.add(comm1);
                            }
                        }
                    }
                    if (startIndex == 0) {
                        commentAdapter.setComments(mergeList);
                    } else {
                        commentAdapter.addComments(mergeList);
                    }

                    // Advances by the full page size even when some entries were removed as
                    // duplicates.
                    startIndex += pageSize;
                    // Example: a full page of 20 keeps load-more on, while a page of 7 turns it
                    // off.
                    commentRefreshLayout.setEnableLoadMore(commentList.size() == pageSize);
                    commentPanel.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.show(statusMessage);
                }
                commentRefreshLayout.finishLoadMore();
                commentRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 加载评论回复
     * @apiNote GET /v2/dy/metaverse/dynamicspace/contents/{contentId}/comments/{commentId}
     */
    private void loadReplies(String commentId, final int position) {
        String url = String.format("/v2/dy/metaverse/dynamicspace/contents/%s/comments/%s", currentVideo.id + "", commentId);

        Map<String, Object> params = new HashMap<>();
        params.put("startIndex", commentAdapter.getComment(position).getStartIndex());
        params.put("recordNum", commentAdapter.getComment(position).getRecordNum());
        ApiClient.get2(url, params).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int statusCode, String statusMessage, ApiResponse response) {
                if (statusCode == 0) {
                    ArrayList<RecommendCommentInfo> replyList = response.getList(RecommendCommentInfo.class, "entities");
                    // An empty result leaves hasMore and the stored offset unchanged.
                    if (replyList.size() > 0) {
                        commentAdapter.getComment(position).setHasMore(replyList.size() == commentAdapter.getComment(position).getRecordNum());

                        // The first batch replaces the nested list, and later batches are merged
                        // into it. Example: with recordNum 5 and startIndex 0, receiving 5 replies
                        // sets startIndex to 5 and hasMore to true.
                        if (commentAdapter.getComment(position).getStartIndex() == 0) {
                            commentAdapter.getComment(position).setStartIndex(commentAdapter.getComment(position).getStartIndex() + replyList.size());
                            commentAdapter.setSubComments(position, replyList);
                        } else {
                            commentAdapter.getComment(position).setStartIndex(commentAdapter.getComment(position).getStartIndex() + replyList.size());
                            commentAdapter.mergeSubComments(position, replyList);
                        }
                    }
                } else {
                    ToastUtil.show(statusMessage);
                }
            }
        });
    }

    /**
     * 关注作者
     * @apiNote POST /v2/du/metaverse/following/{uid}/following
     */
    private void followAuthor(final ViewHolder holder, View v) {
        Map<String, Object> params = new HashMap<>();
        params.put("targetUid", currentVideo.uid);
        ApiClient.post(String.format("/v2/du/metaverse/following/%s/following", userInfo.uid), params).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int statusCode, String statusMessage, ApiResponse response) {
                if (statusCode == 0) {
                    int status = response.getInt("str");
                    // The returned value 1 is stored as 2; any other value is stored unchanged.
                    status = status == 1 ? 2 : status;
                    currentVideo.following = status;
                    holder.followButton.setVisibility(View.GONE);
                    ToastUtil.show("关注成功");
                    // The button is hidden right away, and the adapter is refreshed so other bound
                    // pages show the new following value.
                    videoAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(statusMessage);
                }
            }
        });
    }

    /**
     * 切换视频点赞状态
     * @apiNote POST|DELETE /v2/dy/metaverse/dynamicspace/contents/{contentId}/praises
     */
    private void togglePraiseVideo(final ViewHolder holder, View v) {
        final boolean hasPraise = currentVideo.hasPraised;
        final int contentId = currentVideo.id;
        final TiktokBean video = currentVideo;
        Map<String, Object> params = new HashMap<>();
        String url = String.format("/v2/dy/metaverse/dynamicspace/contents/%s/praises", contentId + "");
        // The current praise flag decides the HTTP method: DELETE removes the praise and POST adds
        // it.
        if (hasPraise) {
            ApiClient.delete(url, params).enqueue(new ResponseCallback() {
                @Override
                public void onResponse(int statusCode, String statusMessage, ApiResponse response) {
                    if (statusCode == 0) {
                        video.hasPraised = false;
                        video.praisesCount-=1;
                        // Keeps the count from going below 0 when a praise is removed.
                        if(video.praisesCount<0){
                            video.praisesCount=0;
                        }
                        holder.praiseIcon.setBackgroundResource(R.drawable.icon_video_praise);
                        holder.praiseCount.setText("" + video.praisesCount);
                        videoAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.show(statusMessage);
                    }
                }
            });
        } else {
            ApiClient.post(url, params).enqueue(new ResponseCallback() {
                @Override
                public void onResponse(int statusCode, String statusMessage, ApiResponse response) {
                    if (statusCode == 0) {
                        video.hasPraised = true;
                        video.praisesCount+=1;
                        holder.praiseIcon.setBackgroundResource(R.drawable.icon_video_praised);
                        holder.praiseCount.setText("" + video.praisesCount);
                        videoAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.show(statusMessage);
                    }
                }
            });
        }
    }

    /**
     * 发布评论
     * @apiNote POST /v2/dy/metaverse/dynamicspace/contents/{contentId}/comments
     */
    private void postComment(long replyId) {
        String url = String.format("/v2/dy/metaverse/dynamicspace/contents/%s/comments", currentVideo.id + "");
        Map<String, Object> params = new HashMap<>();
        params.put("text", commentInput.getText().toString());
        if (replyId != 0) {
            params.put("commentId", replyId);
        }

        ApiClient.post(url, params).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int statusCode, String statusMessage, ApiResponse response) {
                if (statusCode == 0) {
                    commentInput.setText("");
                    commentInput.setHint("说点什么...");
                    // The created comment is read from entities and gets the local user's nickname
                    // and avatar before being displayed.
                    ArrayList<RecommendCommentInfo> list = response.getList(RecommendCommentInfo.class, "entities");

                    if (list.size() > 0) {
                        RecommendCommentInfo info = list.get(0);
                        info.setNickname(userInfo.nickname);
                        info.setAvatar(userInfo.avatar);
                        // -1 means a top-level comment, which is prepended. Otherwise the reply
                        // goes under the row stored in replyPosition.
                        if (replyPosition == -1) {
                            commentAdapter.prependComment(info);
                        } else {
                            if (replyCommentIndex != -1) {
                                // If the nested lookup throws, the exception is printed and the
                                // reply is still added, just without a referred nickname.
                                try {
                                    info.setReferNickname(commentAdapter.getComment(replyPosition).getCommentInfo().get(replyCommentIndex).getNickname());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            commentAdapter.addSubComment(replyPosition, info);
                        }

                    }

                    // 重置状态
                    replyCommentId = 0;
                    replyPosition = -1;
                    replyCommentIndex = -1;
                    currentVideo.commentsCount += 1;
                    // currentHolder is set only by playVideoAt, so the visible counter is updated
                    // only after some video has been played.
                    if (currentHolder != null) {
                        currentHolder.commentCount.setText("" + currentVideo.commentsCount);
                    }
                    commentTitle.setText(currentVideo.commentsCount + "条评论");
                    if (getActivity() != null) {
                        AppHelper.hideKeyboard(getActivity());
                    }
                    ToastUtil.show("评论成功");
                } else {
                    ToastUtil.show(statusMessage);
                }
            }
        });
    }

    /**
     * 点赞/取消点赞评论
     * @apiNote POST|DELETE /v2/dy/metaverse/dynamicspace/comments/{commentId}/praises
     */
    private void togglePraiseComment(int position, final int subItemPosition) {
        RecommendCommentInfo item = commentAdapter.getComment(position);
        boolean hasPraised = item.isHasPraised();//所置顶组的点赞
        if (subItemPosition != -1) {
            //下楼中楼的点赞
            hasPraised = item.getCommentInfo().get(subItemPosition).isHasPraised();
        }
        final int finalPosition = position;
        RecommendCommentInfo target = subItemPosition != -1 ? item.getCommentInfo().get(subItemPosition) : item;
        if (hasPraised) {
            // Removing a praise puts the user's uid in the path, while adding one does not.
            String url = String.format("/v2/dy/metaverse/dynamicspace/comments/%s/praises/%s", target.getId() + "", userInfo.getUid() + "");
            ApiClient.delete(url, new HashMap<>()).enqueue(new ResponseCallback() {
                @Override
                public void onResponse(int statusCode, String statusMessage, ApiResponse response) {
                    if (statusCode == 0) {
                        if (subItemPosition == -1) {
                            // Keeps the count at 0 or above when a praise is removed.
                            int praisp_count = commentAdapter.getComment(finalPosition).getPraiseCount() - 1;
                            if (praisp_count < 0) {
                                praisp_count = 0;
                            }
                            commentAdapter.getComment(finalPosition).setPraiseCount(praisp_count);
                            commentAdapter.getComment(finalPosition).setHasPraised(false);
                        } else {
                            int praisp_count = commentAdapter.getComment(finalPosition).getCommentInfo().get(subItemPosition).getPraiseCount() - 1;
                            if (praisp_count < 0) {
                                praisp_count = 0;
                            }
                            commentAdapter.getComment(finalPosition).getCommentInfo().get(subItemPosition).setPraiseCount(praisp_count);
                            commentAdapter.getComment(finalPosition).getCommentInfo().get(subItemPosition).setHasPraised(false);
                        }
                        // A single row change covers both cases, because nested replies live
                        // inside the top-level comment at finalPosition.
                        commentAdapter.notifyItemChanged(finalPosition);
                    } else {
                        ToastUtil.show(statusMessage);
                    }
                }
            });
        } else {
            String url = String.format("/v2/dy/metaverse/dynamicspace/comments/%s/praises", target.getId() + "");
            ApiClient.post(url, new HashMap<>()).enqueue(new ResponseCallback() {
                @Override
                public void onResponse(int statusCode, String statusMessage, ApiResponse response) {
                    if (statusCode == 0) {
                        if (subItemPosition == -1) {
                            int praisp_count = commentAdapter.getComment(finalPosition).getPraiseCount() + 1;
                            commentAdapter.getComment(finalPosition).setPraiseCount(praisp_count);
                            commentAdapter.getComment(finalPosition).setHasPraised(true);
                        } else {
                            int praisp_count = commentAdapter.getComment(finalPosition).getCommentInfo().get(subItemPosition).getPraiseCount() + 1;
                            commentAdapter.getComment(finalPosition).getCommentInfo().get(subItemPosition).setPraiseCount(praisp_count);
                            commentAdapter.getComment(finalPosition).getCommentInfo().get(subItemPosition).setHasPraised(true);
                        }
                        commentAdapter.notifyItemChanged(finalPosition);
                    } else {
                        ToastUtil.show(statusMessage);
                    }
                }
            });
        }
    }

    /**
     * 重置评论输入框状态
     */
    private void resetCommentInput() {
        if (getActivity() != null) {
            if (commentInput.getText().toString().equals("")) {
                replyCommentId = 0;
                replyPosition = -1;
                replyCommentIndex = -1;
                commentInput.setHint("说点什么...");
            }
            AppHelper.hideKeyboard(getActivity());
        }
    }

    /**
     * 注册键盘监听（键盘弹出/收起时调整布局）
     */
    private void registerKeyboardListener() {
        KeyboardHeightWatcher.attach(rootView, new KeyboardHeightWatcher.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomEditLayout.getLayoutParams();
                // While the keyboard is shown, the input bar's bottom margin is set to 0.
                layoutParams.bottomMargin = SizeUtils.dp2px(0f);
                bottomEditLayout.setLayoutParams(layoutParams);
            }

            @Override
            public void onKeyboardHide(int keyboardHeight) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomEditLayout.getLayoutParams();
                // Example: if the reported height is 300 px and 35 dp converts to 105 px, the
                // margin becomes 195 px.
                layoutParams.bottomMargin = keyboardHeight - SizeUtils.dp2px(35f);
                bottomEditLayout.setLayoutParams(layoutParams);
            }
        });
    }

    // ===================== 事件处理 =====================

    /**
     * 点击评论面板空白区域
     */
    private void onBlankClick(View v) {
        // With the keyboard open, the first tap only dismisses it. A tap after that closes the
        // panel and clears the reply target.
        if (getActivity() != null && AppHelper.isSoftKeyboardShown(getActivity())) {
            resetCommentInput();
            return;
        }
        replyCommentId = 0;
        replyPosition = -1;
        replyCommentIndex = -1;
        commentInput.setHint("说点什么...");
        commentPanel.setVisibility(View.GONE);
    }

    /**
     * 关闭评论面板
     */
    private void onCloseCommentClick(View v) {
        if (getActivity() != null) {
            // Unlike hideCommentPanel, this also hides the keyboard before resetting the reply
            // target and closing the panel.
            AppHelper.hideKeyboard(getActivity());
        }
        replyCommentId = 0;
        replyPosition = -1;
        replyCommentIndex = -1;
        commentInput.setHint("说点什么...");
        commentPanel.setVisibility(View.GONE);
    }

    /**
     * 点击评论面板区域
     */
    private void onCommentPanelClick(View v) {
        // A tap inside the panel dismisses the keyboard, and clears the reply target only when
        // nothing has been typed.
        resetCommentInput();
    }

    /**
     * 发送评论/回复
     */
    private void onSendClick(View v) {
        // The empty check runs before the currentVideo check, so empty input shows a toast even
        // when no video is loaded.
        if (commentInput.getText().toString().equals("")) {
            ToastUtil.show("评论内容不能为空！");
            return;
        }
        if (currentVideo == null) return;
        postComment(replyCommentId);
    }

    /**
     * 点击评论图标显示评论面板
     */
    private void onCommentIconClick(View v) {
        // Resets paging and passes the author's uid to the adapter, then loads the first page; the
        // panel opens only if that load succeeds.
        commentTitle.setText(currentVideo.commentsCount + "条评论");
        startIndex = 0;
        commentRefreshLayout.setEnableLoadMore(true);
        commentAdapter.setUserId(currentVideo.uid);
        loadComments();
    }

    /**
     * 检查评论面板是否可见
     */
    public boolean isCommentPanelVisible() {
        // Visibility changes only in loadComments on success and in the three close paths.
        return commentPanel.getVisibility() == View.VISIBLE;
    }
}
