package com.garvaren.ui.activity.card;

import host.DeviceTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvaren.ui.GuDaApp;
import com.garvaren.domain.RecommendCommentInfo;
import com.garvaren.domain.resp.CardItemListInfo;
import com.garvaren.ui.R;
import com.garvaren.ui.activity.loading.ReportActivity;
import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import host.Backend;

/** A post: published with a picture or a video (the same-style templates open while none is chosen), then commented, praised, reported and deleted on its screen. */
@RunWith(RobolectricTestRunner.class)
public class PostTest extends DeviceTest {
    private long uid;

    @Before
    public void setUp() throws Exception {
        uid = backend.signIn("13800000014", "卡卡").uid;
    }

    public static List<CardItemListInfo> posts(long uid, int category) throws InterruptedException {
        String path = "/v2/dy/metaverse/dynamicspace/users/" + uid + "/contents?category=" + category;
        return Backend.call(false, path, new HashMap<>()).getList(CardItemListInfo.class, "entities");
    }

    /** Publishes a post of pictures through the server, as the publish screen does. */
    public static CardItemListInfo publish(long uid, String text) throws InterruptedException {
        Map<String, Object> p = new HashMap<>();
        p.put("category", 7);
        p.put("fileType", 2);
        p.put("contentUrl", "http://127.0.0.1/files/a.png,http://127.0.0.1/files/b.png");
        p.put("text", text);
        return Backend.call(true, "/v2/dy/metaverse/dynamicspace/users/" + uid + "/contents", p).parse(CardItemListInfo.class);
    }

    /** A picture in the phone's storage, as the picker hands it on. */
    private LocalMedia picture(String name) throws Exception {
        File picture = new File(device.app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setRealPath(picture.getPath());
        media.setPath(picture.getPath());
        return media;
    }

    @Test
    public void aPublishedPictureIsUploadedAndListedWithItsText() throws Exception {
        // nothing picked yet: the add tile opens the picker over the phone's gallery, after the app's notice
        startPublishScreen();
        device.settle(500);
        device.tap("iv_img");
        device.settle(500);
        device.tap("button1");
        assertTrue(device.waitFor(10000, () -> device.screen().contains("btnCheck")));
        device.tap("btnCheck");
        device.settle(300);
        device.tap("ps_tv_complete");
        assertTrue(device.waitFor(5000, () -> device.top() instanceof CardDynamicUploadActivity));
        device.type("et_content", "海边的一天");
        device.tap("tv_publish");
        assertTrue(device.waitForText(8000, "上传成功"));

        List<CardItemListInfo> mine = posts(uid, 7);
        assertEquals(1, mine.size());
        assertEquals("海边的一天", mine.get(0).getText());
        assertTrue(mine.get(0).getContentUrl().contains("/files/"));
    }

    private void startPublishScreen(LocalMedia... picked) {
        device.start(new Intent(device.app, CardDynamicUploadActivity.class)
                .putParcelableArrayListExtra("photoList", new ArrayList<>(List.of(picked)))
                .putExtra("extParams", new HashMap<String, Object>()));
    }

    @Test
    public void aPublishedVideoGoesUpWithTheCoverOfItsFirstFrameAndIsListed() throws Exception {
        File video = new File(device.app.getCacheDir(), "trip.mp4");
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // the phone's video decoder: a descriptor is known by the file it reads, whose first frame
        // (Glide's default frame time, -1) the picked video holds
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                Field number = FileDescriptor.class.getDeclaredField("fd");
                number.setAccessible(true);
                return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + number.getInt(fd))).toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        ShadowMediaMetadataRetriever.addFrame(video.getCanonicalPath(), -1L, Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888));
        LocalMedia media = new LocalMedia();
        media.setRealPath(video.getPath());
        media.setPath(video.getPath());
        media.setMimeType("video/mp4");
        media.setDuration(3000);
        startPublishScreen(media);
        device.type("et_content", "旅行");
        device.tap("tv_publish");
        assertTrue(device.waitForText(8000, "上传成功"));
        CardItemListInfo post = posts(uid, 7).get(0);
        assertEquals("旅行", post.getText());
        assertEquals(1, post.getFileType());
        // the VOD upload kept the video and its cover under the video id
        File cover = new File(new File(new File(device.app.getFilesDir(), "vod"), post.getContentUrl()), "cover.jpg");
        assertTrue(cover.exists());
        assertEquals(Uri.fromFile(cover).toString(), post.getThumbUrl());
    }

    @Test
    public void theSameStyleTemplatesOpenFromThePublishScreenOnlyBeforeAPictureIsChosen() throws Exception {
        startPublishScreen();
        device.tap("rl_same_style");
        assertTrue(device.waitForText(5000, "雪山合影"));
        assertTrue(device.screen().contains("\"海边日落\"") && device.screen().contains("\"樱花街角\""));
        device.back();
        device.settle(300);
        assertFalse(device.has(CardTakeSameStyleActivity.class));

        startPublishScreen(picture("beach.png"));
        device.tap("rl_same_style");
        assertTrue(device.waitForText(2000, "您已经选择了图片，不能拍同款了哦~"));
        assertFalse(device.has(CardTakeSameStyleActivity.class));
    }

    @Test
    public void theAuthorOfAnotherUsersPostIsFollowedAndThePostSharedFromItsScreen() throws Exception {
        long other = backend.signIn("13800000015", "别人").uid;
        CardItemListInfo post = publish(other, "他的一条");
        backend.signIn("13800000014", "卡卡");
        device.start(new Intent(device.app, CardImageListActivity.class).putExtra("item", post).putExtra("isDongTai", true));
        device.settle(500);
        device.tap("v_follow");
        assertTrue(device.waitForText(3000, "关注成功"));
        assertFalse(device.screen().contains("v_follow"));
        // the author is told of the follow
        String path = "/v2/ds/metaverse/users/" + other + "/interactions";
        assertEquals(String.valueOf(uid), Backend.call(false, path, new HashMap<>()).getJsonObject()
                .getJSONArray("entities").getJSONObject(0).getString("fromUid"));
        // the share takes the server's page of the post to the platform (QQ is not installed)
        ((GuDaApp) device.app).updateDeviceState(false);
        String[][] platforms = {{"share_qq", "No install qq"}, {"share_qzone", "No install qq"}, {"share_wxf", "Platform wx verson low tip"}};
        for (String[] platform : platforms) {
            device.settle(500);
            device.tap("v_share");
            assertTrue(device.waitFor(3000, () -> device.screen().contains(platform[0])));
            // a second tap within 400 ms is dropped as the code's fast click
            device.settle(500);
            device.tap(platform[0]);
            assertTrue(platform[0], device.waitFor(3000, () -> platform[1].equals(device.toastOnScreen())));
        }
    }

    @Test
    public void aPostIsCommentedPraisedReportedAndDeletedOnItsScreen() throws Exception {
        CardItemListInfo post = publish(uid, "第一条");
        device.start(new Intent(device.app, CardImageListActivity.class).putExtra("item", post).putExtra("isDongTai", true));
        device.settle(500);
        device.tap("v_comment");
        device.tap("v_send");
        assertTrue(device.waitForText(3000, "评论内容不能为空！"));
        device.type("et_chat_context", "真好看");
        device.tap("v_send");
        assertTrue(device.waitForText(5000, "评论成功"));
        RecyclerView comments = device.top().findViewById(R.id.rc_list);
        // the comment's row is on screen
        assertTrue(device.waitFor(1000, () -> comments.getChildCount() == 1));
        assertEquals(1, posts(uid, 7).get(0).commentsCount);

        device.tap("v_zan_no");
        assertTrue(device.waitFor(3000, () -> ((TextView) device.find("tv_zan_no")).getText().toString().equals("1")));
        assertEquals(1, posts(uid, 6).size());

        // a reply to the comment, praised on its row, is praised itself and not the comment it answers
        String path = "/v2/dy/metaverse/dynamicspace/contents/" + post.getId() + "/comments";
        long comment = Backend.call(false, path, new HashMap<>()).getList(RecommendCommentInfo.class, "entities").get(0).getId();
        Map<String, Object> reply = new HashMap<>();
        reply.put("text", "谢谢");
        reply.put("commentId", comment);
        Backend.call(true, path, reply);
        device.tap("v_comment");
        assertTrue(device.waitForText(5000, "展开1条回复"));
        device.tap("tv_show_more_str");
        assertTrue(device.waitForText(5000, "谢谢"));
        device.tap("v_zan_sub");
        assertTrue(device.waitFor(3000, () -> ((TextView) device.find("tv_praise_num_sub")).getText().toString().equals("1")));
        assertEquals(1, Backend.call(false, path + "/" + comment, new HashMap<>()).getList(RecommendCommentInfo.class, "entities").get(0).getPraiseCount());
        assertEquals(0, Backend.call(false, path, new HashMap<>()).getList(RecommendCommentInfo.class, "entities").get(0).getPraiseCount());

        // reported from the more menu: the server keeps the report on the post
        device.tap("v_more");
        device.tap("btn_two");
        assertTrue(device.waitFor(3000, () -> device.has(ReportActivity.class)));
        device.tap("rlv_sex");
        device.type("edv_input", "图片不合适");
        device.tap("btn_report");
        assertTrue(device.waitFor(5000, () -> "举报成功".equals(device.toastOnScreen())));
        Field kept = server.Profiles.class.getDeclaredField("feedback");
        kept.setAccessible(true);
        JsonObject report = ((List<JsonObject>) kept.get(backend.server.profiles)).get(0);
        assertEquals(String.valueOf(post.getId()), report.get("contentId").getAsString());
        assertEquals(post.getContentUrl(), report.get("contentUrl").getAsString());
        assertTrue(report.get("feedContent").getAsString().endsWith("图片不合适"));

        device.settle(500);
        device.tap("v_more");
        device.tap("tv_delete_dongtai");
        assertTrue(device.waitForText(3000, "删除成功！"));
        assertEquals(0, posts(uid, 7).size());
    }
}
