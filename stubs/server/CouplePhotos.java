/*
 * Stands in for the couple-photo ("bribeTia") part of the app's backend server: the templates and
 * companion images a user picks from, the photos made of them (paid in coins, the first one free)
 * and each user's album, in memory.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import server.BackendServer.Answer;
import server.BackendServer.Request;

/**
 * A photo is made at once: the template's background with the user's photo on the left half and the
 * companion's image on the right, stored with Uploads and served by URL.
 */
public class CouplePhotos {
    static final int PRICE = 60;
    static final int MEMBER_PRICE = 40;
    private static final Color[] TEMPLATES = {new Color(0xF6C2D9), new Color(0xBFD9F2)};

    private final Accounts accounts;
    private final Wallet wallet;
    private final Companions companions;
    private final Uploads uploads;
    private final List<String> templateUrls = new ArrayList<>();
    /** companion uid and its image URL, in the order their ids (from 1) give. */
    private final List<String[]> companionImages = new ArrayList<>();
    private final List<JsonObject> albums = new ArrayList<>();

    CouplePhotos(Accounts accounts, Wallet wallet, Companions companions, Uploads uploads) {
        this.accounts = accounts;
        this.wallet = wallet;
        this.companions = companions;
        this.uploads = uploads;
    }

    void register(BackendServer server) {
        server.route(Companions.AC + "/couplePhoto/create", accounts.signedIn(this::create));
        server.route(Companions.AC + "/{uid}/{companion}/bribeTia/home", accounts.signedIn(this::home));
        server.route(Companions.AC + "/{uid}/{companion}/bribeTia/albums", accounts.signedIn(this::albums));
        for (Color c : TEMPLATES) {
            templateUrls.add(uploads.store(png(solid(c)), "template"));
        }
        for (String uid : new String[] {"900001", "900002", "900003"}) {
            for (int i = 0; i < 2; i++) {
                Color c = new Color(Math.abs((uid + i).hashCode()) & 0xFFFFFF);
                companionImages.add(new String[] {uid, uploads.store(png(solid(c)), "companion")});
            }
        }
    }

    private static BufferedImage solid(Color c) {
        BufferedImage img = new BufferedImage(96, 128, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        return img;
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private BufferedImage image(String url) {
        byte[] bytes = uploads.bytes(url);
        try {
            return bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
    }

    private List<JsonObject> albumsOf(long uid, String companion) {
        return Companions.owned(albums, "uid", uid, "companionUid", companion);
    }

    private synchronized Answer home(Request r, Accounts.User user) {
        Companions.Companion c = companions.find(r.arg(1));
        if (c == null) {
            return Answer.error(Accounts.ERR_PARAM, "no such companion");
        }
        List<JsonObject> mine = albumsOf(user.uid, c.uid);
        JsonObject data = new JsonObject();
        data.addProperty("uid", user.uid);
        data.addProperty("companionUid", Long.parseLong(c.uid));
        data.addProperty("companionName", c.name);
        data.addProperty("price", wallet.of(user.uid).isVip() ? MEMBER_PRICE : PRICE);
        data.addProperty("originalPrice", PRICE);
        data.addProperty("memberPrice", MEMBER_PRICE);
        data.addProperty("costType", 1);
        data.addProperty("firstFree", mine.isEmpty());
        data.addProperty("member", wallet.of(user.uid).isVip());
        data.addProperty("lastUserPhotoUrl", mine.isEmpty() ? "" : mine.get(0).get("userImageUrl").getAsString());
        JsonArray templates = new JsonArray();
        for (int i = 0; i < templateUrls.size(); i++) {
            JsonObject t = new JsonObject();
            t.addProperty("id", i + 1);
            t.addProperty("templateImageUrl", templateUrls.get(i));
            t.addProperty("displayOrder", i);
            templates.add(t);
        }
        data.add("templates", templates);
        JsonArray images = new JsonArray();
        for (int i = 0; i < companionImages.size(); i++) {
            if (companionImages.get(i)[0].equals(c.uid)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", i + 1);
                o.addProperty("companionUid", Long.parseLong(c.uid));
                o.addProperty("companionName", c.name);
                o.addProperty("cardName", c.name + (images.size() + 1));
                o.addProperty("imageUrl", companionImages.get(i)[1]);
                o.addProperty("thumbUrl", companionImages.get(i)[1]);
                images.add(o);
            }
        }
        data.add("companionImages", images);
        return Answer.ok(data);
    }

    private synchronized Answer create(Request r, Accounts.User user) {
        Companions.Companion c = companions.find(r.param("companionUid"));
        int template = Companions.parseInt(r.param("templateId"), 0);
        int imageId = Companions.parseInt(r.param("companionImageId"), 0);
        BufferedImage userImage = image(String.valueOf(r.param("userImageUrl")));
        if (c == null || template < 1 || template > templateUrls.size() || imageId < 1
                || imageId > companionImages.size() || !companionImages.get(imageId - 1)[0].equals(c.uid)) {
            return Answer.error(Accounts.ERR_PARAM, "请选择模板和恋陪形象");
        }
        if (userImage == null) {
            return Answer.error(Accounts.ERR_PARAM, "请先上传你的照片");
        }
        boolean free = albumsOf(user.uid, c.uid).isEmpty();
        int amount = free ? 0 : wallet.of(user.uid).isVip() ? MEMBER_PRICE : PRICE;
        Answer refused = wallet.debit(user.uid, amount, "合照");
        if (refused != null) {
            return refused;
        }
        BufferedImage result = solid(TEMPLATES[template - 1]);
        Graphics2D g = result.createGraphics();
        g.drawImage(userImage, 8, 16, 40, 96, null);
        g.drawImage(image(companionImages.get(imageId - 1)[1]), 48, 16, 40, 96, null);
        g.dispose();
        JsonObject a = new JsonObject();
        a.addProperty("id", albums.size() + 1);
        a.addProperty("uid", user.uid);
        a.addProperty("taskToken", "couple-" + (albums.size() + 1));
        a.addProperty("companionUid", Long.parseLong(c.uid));
        a.addProperty("companionName", c.name);
        a.addProperty("templateId", template);
        a.addProperty("templateImageUrl", templateUrls.get(template - 1));
        a.addProperty("userImageUrl", r.param("userImageUrl"));
        a.addProperty("companionImageUrl", companionImages.get(imageId - 1)[1]);
        a.addProperty("resultImageUrl", uploads.store(png(result), "couple"));
        a.addProperty("status", 2);
        a.addProperty("statusText", "已完成");
        a.addProperty("processing", false);
        a.addProperty("costType", 1);
        a.addProperty("amount", amount);
        a.addProperty("createTimestamp", System.currentTimeMillis());
        a.addProperty("modifyTimestamp", System.currentTimeMillis());
        albums.add(0, a);
        JsonObject data = new JsonObject();
        data.addProperty("albumId", a.get("id").getAsInt());
        data.addProperty("taskToken", a.get("taskToken").getAsString());
        data.addProperty("processing", false);
        data.addProperty("amount", amount);
        data.addProperty("costType", 1);
        return Answer.ok(data);
    }

    private synchronized Answer albums(Request r, Accounts.User user) {
        JsonArray list = new JsonArray();
        albumsOf(user.uid, r.arg(1)).forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("entities", list);
        return Answer.ok(data);
    }
}
