/*
 * Publishes a user's card post, either as a set of pictures or as one video, from media passed in
 * the launching intent. Pictures go up one request each, and once every URL of the current attempt
 * is back, publishImages posts them together. A video first fetches temporary credentials in
 * requestStsToken; uploadVideo then sends the video and its cover through the VOD client. The
 * client's callbacks reach the main thread through uploadHandler before publishVideo posts the
 * content. The uploading flag is set in onSubmitClicked and cleared when a send fails or its
 * publish request returns; it blocks a second submit or new media while a send runs.
 */
package com.garvaren.ui.activity.card;

import app.util.CardPaths;
import app.util.ShareImageBuilder;
import app.util.StatusBarUtil;
import app.util.UserPrefs;
import app.binding.SearchPanelBinding;
import app.ui.adapter.MediaPickAdapter;
import app.viewmodel.UserCardViewModel;
import app.base.BaseActivity;
import app.http.ApiClient;
import app.http.ApiResponse;
import app.http.ResponseCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.garvaren.domain.event.DownloadResultEvent;
import core.AppContext;
import toast.ToastUtil;
import files.FileUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.common.utils.StringUtil;
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.garvaren.domain.LoginResultInfo;
import com.garvaren.manager.AppNavigator;
import com.garvaren.mvvm.viewModel.base.BindingConfig;
import com.garvaren.ui.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("SetTextI18n")
public class CardDynamicUploadActivity extends BaseActivity<SearchPanelBinding> {
    private UserCardViewModel viewModel;
    /**
     * Read in initView; its uid fills the user segment of the request paths built here.
     */
    private LoginResultInfo loginInfo;
    //视频上传
    private VODSVideoUploadClient uploadClient;
    private MediaPickAdapter adapter;
    /**
     * Temporary credentials filled by requestStsToken; uploadVideo refuses to start while any of
     * the four is still empty.
     */
    private String accessKeyId = "";
    private String accessKeySecret = "";
    private String securityToken = "";
    private String expiration = "";
    /**
     * Passed as-is to the session builder; nothing in this class assigns it.
     */
    private String requestId = null;
    /**
     * videoPath is the real path of the first media and is the file that gets uploaded, while
     * availablePath only supplies the file name used as the video title.
     */
    private String videoPath;
    private String availablePath;
    /**
     * Upload percentage shown as "n%": 0 at the start of an attempt, 0 to 100 from SDK progress,
     * 100 on success and -1 on failure.
     */
    private long progress = 0;
    /**
     * Extra fields from the launching intent, copied key by key into the extParams JSON object of
     * an image post.
     */
    private HashMap<String, Object> extParams;

    /**
     * URLs for the current image attempt. onSubmitClicked replaces it with a fresh list each time,
     * and the callbacks compare lists by identity, so results from an earlier attempt cannot
     * trigger a publish.
     */
    private ArrayList<String> uploadedUrls = new ArrayList<>();
    private boolean uploading;
    /**
     * Bound to the main looper so upload SDK callbacks hand results to view code. what 100 is
     * failure, 111 is success with videoId and imageUrl in the data Bundle, and 112 is a new
     * progress value already stored in progress.
     */
    Handler uploadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    hideProgressViews();
                    uploading = false;
                    ToastUtil.show("上传失败，请稍后再试");
                    break;
                case 111:
                    Bundle b = msg.getData();
                    String videoId = b.getString("videoId");
                    String imageUrl = b.getString("imageUrl");
                    publishVideo(videoId, imageUrl);
                    break;
                case 112:
                    updateProgressText();
                    break;
            }
        }
    };

    /**
     * Needs at least two entries, meaning one picked item plus the empty entry appended in
     * initView. A cover frame is written only when the first item is not an image, and uploadVideo
     * later requires that file to exist.
     */
    private void prepareCover() {
        if (adapter.getMedia().size() >= 2) {
            String path = this.adapter.getMedia().get(0).getRealPath();
            if (!ShareImageBuilder.isImage(path)) {
                saveCoverImage(path);
            }
        }
    }

    private void hideProgressViews() {
        getBinding().progressBar.setVisibility(View.GONE);
        getBinding().textViewRef.setVisibility(View.GONE);
    }

    /**
     * With refresh false, the stored credentials start a new upload via uploadVideo. With true,
     * they go to the running client after onSTSTokenExpried. Values are read by name from the text
     * of the response JSON object.
     */
    private void requestStsToken(boolean refresh) {
        HashMap<String, Object> map = new HashMap<>();
        ApiClient.get2(String.format("/v2/dy/metaverse/dynamicspace/users/%s/token", loginInfo.getUid()), map)
                .subscribe(new ResponseCallback() {
                    @Override
                    public void onResult(int code, String msg, ApiResponse api) {
                        if (code == 0) {
                            JSONObject data = api.getJsonObject();
                            if (data == null) {
                                uploading = false;
                                ToastUtil.show("数据格式异常");
                                return;
                            }
                            String json = data.toString();
                            accessKeyId = api.getField(json, "accessKeyId");
                            accessKeySecret = api.getField(json, "accessKeySecret");
                            expiration = api.getField(json, "expiration");
                            securityToken = api.getField(json, "securityToken");
                            if (refresh) {
                                uploadClient.refreshSTSToken(accessKeyId, accessKeySecret, securityToken, expiration);
                            } else {
                                uploadVideo();
                            }
                            Log.d("xxxxxxxxxxxxxxxx", "s");
                        } else {
                            // A non-zero code ends the attempt, hides progress and shows the
                            // server message.
                            uploading = false;
                            hideProgressViews();
                            ToastUtil.show(msg);
                        }
                    }
                });
    }

    @Override
    protected void initObserver() {
        viewModel.getStateLiveData().observe(this, CardDynamicUploadActivity::handleStateChanged);
    }

    private void onCloseClicked(View v) {
        finish();
    }

    /**
     * The first item picks the branch: an image starts one upload request per picture, and
     * anything else is treated as a single video. Any exception thrown while starting is only
     * printed.
     */
    private void onSubmitClicked(View view) {
        try {
            if (adapter.getItemCount() == 0) {
                ToastUtil.show("上传数量不可为0");
                return;
            }
            if (uploading) {
                ToastUtil.show("动态上传中");
                return;
            }
            // Set before any request starts, so taps during the async work are rejected by the
            // check above.
            uploading = true;
            uploadedUrls = new ArrayList<>();
            ArrayList<LocalMedia> medias = adapter.getMedia();
            if (ShareImageBuilder.isImage(medias.get(0).getRealPath())) {
                // Leaves out the last item when the limit isn't reached, which for a list built in
                // initView is the empty LocalMedia appended there. For example, 3 pictures plus
                // that entry gives count 3; at the limit all items are sent.
                final int count = adapter.isLimitReached() ? adapter.getItemCount() : adapter.getItemCount() - 1;
                for (int i = 0; i < count; i++) {
                    final int total = count;
                    // Captured per loop pass, so each callback adds to the list that was current
                    // when its request began.
                    final ArrayList<String> attemptUrls = uploadedUrls;
                    String url = "/v2/image/uploadMsgPic/" + loginInfo.uid + "?platform=9";
                    Map<String, Object> params = new HashMap<>();
                    params.put("imageType", 12);
                    ArrayList<File> files = new ArrayList<>();
                    files.add(new File(this.adapter.getMedia().get(i).getRealPath()));
                    ApiClient.uploadFiles(url, params, "image", files)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ResponseCallback() {
                                @Override
                                public void onResult(int code, String msg, ApiResponse api) {
                                    if (code == 0) {
                                        String url = api.getString("str");
                                        if (url != null) {
                                            attemptUrls.add(url);
                                            // Publishes only while this list is still the current
                                            // attempt's list and holds one URL per sent picture;
                                            // with total 3, the third success calls publishImages.
                                            // URLs are stored in completion order, not pick order.
                                            if (attemptUrls == uploadedUrls && attemptUrls.size() == total) {
                                                publishImages();
                                            }
                                        } else {
                                            // A missing URL or an error code clears uploading so
                                            // the user may submit again. With one request failed,
                                            // this list can reach at most total - 1 URLs, so this
                                            // attempt never publishes.
                                            uploading = false;
                                            ToastUtil.show("上传失败");
                                        }
                                    } else {
                                        uploading = false;
                                        ToastUtil.show(msg);
                                    }
                                }
                            });
                }
            } else {

                // Both paths come from the first media; the progress views appear at 0% until SDK
                // progress arrives.
                availablePath = adapter.getMedia().get(0).getAvailablePath();
                videoPath = this.adapter.getMedia().get(0).getRealPath();
                showProgress();
                // The upload itself starts from the token callback, since the credentials must
                // exist first.
                requestStsToken(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleStateChanged(Integer status) {
    }

    private void onAddMediaClicked(View v) {
        if (uploading) {
            return;
        }
        // k counts the adapter's media list, including the appended empty entry when it is
        // present.
        int k = adapter.getMedia().size();
        // Nine items at the limit shows the maximum notice. More than one item below the limit
        // means pictures are already picked, and that blocks the same-style picker. Otherwise the
        // picker opens with false as its flag.
        if (k == 9 && adapter.isLimitReached()) {
            ToastUtils.showShort("最多选择9张图片");
        } else if (k > 1 && !adapter.isLimitReached()) {
            ToastUtils.showShort("您已经选择了图片，不能拍同款了哦~");
        } else {
            AppNavigator.openCardTakeSameStyle(this, false);
        }

    }

    /**
     * Called from uploadHandler on success with the SDK's video id and cover URL. Posts them with
     * the caption and the first media's duration as fileType 1. uploading is cleared and progress
     * hidden whatever the response code.
     */
    private void publishVideo(String videoId, String imageUrl) {
        String url = String.format("/v2/dy/metaverse/dynamicspace/users/%s/contents", loginInfo.uid);
        long duration = this.adapter.getMedia().get(0).getDuration();
        HashMap<String, Object> params = new HashMap<>();
        params.put("category", 7);
        //视频id
        params.put("videoId", videoId);
        params.put("thumbUrl", imageUrl);
        params.put("text", getBinding().etSearch.getText().toString());
        params.put("fileType", 1);
        //视频时长
        params.put("playDuration", duration);
        ApiClient.post(url, params)
                .subscribe(new ResponseCallback() {
                    @Override
                    public void onResult(int code, String msg, ApiResponse api) {
                        uploading = false;
                        hideProgressViews();
                        if (code == 0) {
                            finish();
                            ToastUtil.show("上传成功");
                            finish();
                        } else {
                            ToastUtil.show(msg);
                        }
                    }
                });
    }

    /**
     * Runs only after requestStsToken has stored credentials. The video file and the cover written
     * by saveCoverImage must both exist, and all four credential strings must be non-empty, or the
     * attempt ends with a toast.
     */
    private void uploadVideo() {
        Log.d("xxxxxxxmAbsolutePath=", videoPath);
        if (!new File(videoPath).exists() || !new File(CardPaths.coverImagePath).exists()) {
            hideProgressViews();
            uploading = false;
            ToastUtil.show("视频路径出错");
        } else if (StringUtil.isEmpty(accessKeyId) || StringUtil.isEmpty(accessKeySecret) ||
                StringUtil.isEmpty(securityToken) || StringUtil.isEmpty(expiration)) {
            hideProgressViews();
            uploading = false;
            ToastUtil.show("缺少上传参数");
        } else {
            try {
                // Allows up to 2 retries, with 15 000 ms connection and socket timeouts.
                VodHttpClientConfig vodHttpClientConfig = new VodHttpClientConfig.Builder()
                        .setMaxRetryCount(2)
                        .setConnectionTimeout(15 * 1000)
                        .setSocketTimeout(15 * 1000)
                        .build();
                SvideoInfo svideoInfo = new SvideoInfo();
                // 视频标题
                String title = new File(availablePath).getName();
                svideoInfo.setTitle(title);
                // 自定义视频分类ID
                svideoInfo.setCateId(1);
                // 自定义上传域名
                String userData = "{\"Type\":\"" + "oss" + "\",\"Domain\":\"" + "oss-accelerate.aliyuncs.com" + "\"}";
                svideoInfo.setUserData(userData);
                // Sends the video together with the cover image, in parts of 1048576 bytes (1
                // MiB), with transcoding requested.
                VodSessionCreateInfo info = new VodSessionCreateInfo.Builder()
                        .setImagePath(CardPaths.coverImagePath)
                        .setVideoPath(videoPath)
                        .setAccessKeyId(accessKeyId)
                        .setAccessKeySecret(accessKeySecret)
                        .setSecurityToken(securityToken)
                        .setRequestID(requestId)
                        .setExpriedTime(expiration)
                        //是否转码
                        .setIsTranscode(true)
                        .setSvideoInfo(svideoInfo)
                        .setPartSize(1048576)
                        .setVodHttpClientConfig(vodHttpClientConfig)
                        .build();
                /**
                 * 开始上传
                 * @pram uploadInfo 上传信息
                 * @pram uploadListener 上传结果的监听者
                 */
                uploadClient.uploadWithVideoAndImg(info, new VODSVideoUploadCallback() {
                    @Override
                    public void onUploadSucceed(String videoId, String imageUrl) {
                        Log.d("vvvvvvvvvvvvvvvvvv", "onUploadSucceedvideoId:" + videoId + "imageUrl" + imageUrl);
                        progress = 100;
                        // The ids travel in the message Bundle; case 111 reads them back and calls
                        // publishVideo.
                        Message message = Message.obtain();
                        message.what = 111;
                        Bundle bundle = new Bundle();
                        bundle.putString("imageUrl", imageUrl);
                        bundle.putString("videoId", videoId);
                        message.setData(bundle);
                        uploadHandler.sendMessage(message);
                    }

                    @Override
                    public void onUploadFailed(String code, String message) {
                        Log.d("vvvvvvvvvvvvvvvvvv", "onUploadFailedcode" + code + "message" + message);
                        // -1 marks the failure; case 100 hides the progress views rather than
                        // showing this value.
                        progress = -1;
                        uploadHandler.sendEmptyMessage(100);
                    }

                    @Override
                    public void onUploadProgress(long uploadedSize, long totalSize) {
                        // Integer percent, truncated: 3 of 12 bytes gives 25, and 999 of 1000
                        // gives 99.
                        long p = uploadedSize * 100 / totalSize;
                        Log.d("vvvvvvvvvvvvvvvvvv", "onUploadProgress - " + p + "%");
                        CardDynamicUploadActivity.this.progress = p;
                        uploadHandler.sendEmptyMessage(112);
                    }

                    @Override
                    public void onSTSTokenExpried() {
                        // Renewal goes back through requestStsToken with refresh true, which hands
                        // the new values to refreshSTSToken instead of starting another upload.
                        Log.d("vvvvvvvvvvvvvvvvvv", "onSTSTokenExpried");
                        //刷新凭证
                        requestStsToken(true);
                    }

                    @Override
                    public void onUploadRetry(String code, String message) {
                        Log.d("vvvvvvvvvvvvvvvvvv", "onUploadRetrycode" + code + "message" + message);
                    }

                    @Override
                    public void onUploadRetryResume() {
                        Log.d("vvvvvvvvvvvvvvvvvv", "onUploadRetryResume");
                    }
                });
            } catch (Exception e) {
                Log.d("vvvvvvvvvvvvvvvvvv", e.getMessage());
                // A failure while building or starting the session ends the attempt the same way
                // an SDK failure does.
                uploadHandler.sendEmptyMessage(100);
            }

        }
    }

    /**
     * The old cover is cleared first, so until Glide delivers the new bitmap, uploadVideo finds no
     * cover and stops. The frame is written as JPEG at quality 80 to CardPaths.coverImagePath; a
     * write error is only printed.
     */
    private void saveCoverImage(String path) {
        CardPaths.clearCoverImage();
        Glide.with(this)
                .asBitmap()
                .load(path).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                CardPaths.ensureCoverDir();
                try {
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(CardPaths.coverImagePath));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    bos.flush();
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Resets progress so a new attempt starts its label at 0%.
     */
    private void showProgress() {
        getBinding().progressBar.setVisibility(View.VISIBLE);
        getBinding().textViewRef.setVisibility(View.VISIBLE);
        this.progress = 0;
        updateProgressText();
    }

    private void updateProgressText() {
        // For example, progress 42 shows as 42%.
        this.getBinding().textViewRef.setText(progress + "%");
    }

    @Override
    protected void initListener() {
        super.initListener();
        getBinding().lineHorizontal.setOnClickListener(this::onCloseClicked);
        getBinding().tvSuffixTips.setOnClickListener(view -> onSubmitClicked(view));
    }

    /**
     * viewModel is assigned inside the argument here, and initObserver uses it, so that call
     * depends on this one having run.
     */
    @Override
    protected BindingConfig createViewModelConfig() {
        // 3 为绑定变量 id
        return new BindingConfig(R.layout.activity_card_dynamic_upload, 3, viewModel = getViewModel(UserCardViewModel.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        uploadClient.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        uploadClient.pause();
    }

    @Override
    protected void initData() {
        // The concrete client is kept to turn reporting off. init is called before the region and
        // progress-record settings are applied.
        VODSVideoUploadClientImpl clientImpl = new VODSVideoUploadClientImpl(getApplicationContext());
        uploadClient = clientImpl;
        clientImpl.setReportEnabled(false);
        uploadClient.init();
        uploadClient.setRegion("cn-beijing");
        uploadClient.setRecordUploadProgressEnabled(true);
    }

    @Override
    protected void initView() {
        // Loaded before any request is built, since the request paths use its uid.
        loginInfo = UserPrefs.getLoginInfo();
        StatusBarUtil.setStatusBarView(this, null);
        StatusBarUtil.setLightMode(this, true);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
        RecyclerView mRecyclerView = getBinding().rvSearchResults;
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        ((GridLayoutManager) mLayoutManager).setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The callback given to the adapter re-runs prepareCover when the adapter invokes it, so
        // the cover follows the current first item.
        adapter = new MediaPickAdapter(this, () -> {
            prepareCover();
        });
        mRecyclerView.setAdapter(adapter);
        // An empty LocalMedia is appended after the picked media; the count in onSubmitClicked
        // leaves it out when the limit isn't reached.
        ArrayList<LocalMedia> images = getIntent().getParcelableArrayListExtra("photoList");
        LocalMedia placeMedia = new LocalMedia();
        images.add(placeMedia);
        this.adapter.setMedia(images);
        prepareCover();
        progress = 0;
        this.extParams = (HashMap<String, Object>) getIntent().getSerializableExtra("extParams");
        // Caption counter shown as length/100, so a 5-character caption shows 5/100; it is
        // refreshed after every text change.
        getBinding().footerText.setText(getBinding().etSearch.getText().toString().length() + "/100");
        getBinding().etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getBinding().footerText.setText(getBinding().etSearch.getText().toString().length() + "/100");
            }
        });
        getBinding().rlSearch.setOnClickListener(view -> onAddMediaClicked(view));
    }

    /** A downloaded picture (download/digitalPicture) is ready: the picked media and the cover are shown again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadResult(DownloadResultEvent event) {
        // The cover is rebuilt as well, in case the first item is now a video.
        adapter.notifyDataSetChanged();
        prepareCover();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releasing the client and dropping queued handler messages keeps late upload results from
        // reaching a destroyed screen.
        uploadClient.release();
        uploadHandler.removeCallbacksAndMessages(null);
        // Deletes the download/digitalPicture folder under the app's external files directory, if
        // it exists.
        File file = new File(AppContext.get().getExternalFilesDir(null).getPath() + "/download/digitalPicture");
        if (file.exists()) {
            FileUtils.deleteDir(file, true);
        }
    }

    /**
     * Joins the URLs with commas and drops the trailing one: [a, b] gives "a,b," and then "a,b".
     * The post is fileType 2 with the caption and extParams as a JSON object, and prompt 1 is
     * added when the adapter is at its limit. Exceptions are only printed.
     */
    private void publishImages() {
        try {
            StringBuilder contentUrl = new StringBuilder();
            for (String url : uploadedUrls) {
                contentUrl.append(url).append(",");
            }
            String curl = contentUrl.toString();
            String url = (curl.subSequence(0, curl.length() - 1)).toString();
            Map<String, Object> params = new HashMap<>();
            params.put("category", 7);
            params.put("contentUrl", url);
            params.put("fileType", 2);
            JSONObject executeParams = new JSONObject();
            for (Map.Entry<String, Object> entry :
                    extParams.entrySet()) {
                executeParams.put(entry.getKey(), entry.getValue());
            }
            params.put("extParams", executeParams);
            if (adapter.isLimitReached()) {
                params.put("prompt", "1");
            }

            params.put("text", getBinding().etSearch.getText().toString());
            ApiClient.post(String.format("/v2/dy/metaverse/dynamicspace/users/%s/contents", loginInfo.uid), params)
                    .subscribe(new ResponseCallback() {
                        @Override
                        public void onResult(int code, String msg, ApiResponse api) {
                            // uploading is cleared on either result, so after a failure the screen
                            // accepts a new submit.
                            if (code == 0) {
                                finish();
                                ToastUtil.show("上传成功");
                                uploading = false;
                            } else {
                                uploading = false;
                                ToastUtil.show(msg);
                            }
                        }
                    });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
