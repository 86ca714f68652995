/*
 * Stands in for the diary part of the app's backend server (aiagent/notes): the notes each AI
 * companion writes about its days with the user, kept in memory, with their cover pictures and
 * the pages of the long ones.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import server.BackendServer.Answer;
import server.BackendServer.Request;

/**
 * A companion writes one note for each day the user talked to it, from what the user said that
 * day (the note of today grows as the talk goes on). A day with more than PAGE_AFTER things said
 * is written as a page, which the note gives as its "html" URL. A note is new until the user has
 * seen the list or opened it.
 */
public class Diary {
    static final String NOTES = "/v2/aiagent/notes";
    static final int PAGE_AFTER = 3;

    static class Note {
        long id;
        long owner;
        String companionUid;
        LocalDate day;
        List<String> said = new ArrayList<>();
        long createDate;
        /** The place of its latest saying among all the user said: the later, the newer the note. */
        int last;
        boolean seen;
    }

    private final Accounts accounts;
    private final Im im;
    private final Companions companions;
    private final List<Note> notes = new ArrayList<>();
    /** uid -> how many of the things it said are in its notes already. */
    private final Map<Long, Integer> written = new HashMap<>();
    private String baseUrl;

    Diary(Accounts accounts, Im im, Companions companions) {
        this.accounts = accounts;
        this.im = im;
        this.companions = companions;
    }

    void register(BackendServer server) {
        baseUrl = server.baseUrl();
        server.route(NOTES, accounts.signedIn(this::list));
        server.route(NOTES + "/companion/latest", accounts.signedIn(this::latest));
        server.route(NOTES + "/{id}", accounts.signedIn(this::note));
        server.rawRoute("/h5/notes/{name}", this::file);
    }

    /** Writes the notes of the user's days with its companions up to now; gives them newest first. */
    private List<Note> write(long uid) {
        List<String[]> all = im.saidToCompanions(String.valueOf(uid));
        for (int i = written.getOrDefault(uid, 0); i < all.size(); i++) {
            String[] said = all.get(i);
            if (companions.find(said[0]) == null) {
                continue; // the oracle and customer service keep no diary
            }
            long time = Long.parseLong(said[2]);
            LocalDate day = Instant.ofEpochSecond(time).atZone(ZoneId.systemDefault()).toLocalDate();
            Note note = null;
            for (Note n : notes) {
                if (n.owner == uid && n.companionUid.equals(said[0]) && n.day.equals(day)) {
                    note = n;
                }
            }
            if (note == null) {
                note = new Note();
                note.id = notes.size() + 1;
                note.owner = uid;
                note.companionUid = said[0];
                note.day = day;
                notes.add(note);
            }
            note.said.add(said[1]);
            note.createDate = time * 1000;
            note.last = i;
            note.seen = false;
        }
        written.put(uid, all.size());
        List<Note> mine = new ArrayList<>();
        for (Note n : notes) {
            if (n.owner == uid) {
                mine.add(n);
            }
        }
        mine.sort((a, b) -> Integer.compare(b.last, a.last));
        return mine;
    }

    private String name(Note n) {
        Companions.Companion c = companions.find(n.companionUid);
        return c == null ? n.companionUid : c.name;
    }

    private String text(Note n) {
        StringBuilder s = new StringBuilder("今天你和我说了" + n.said.size() + "句话。");
        for (String said : n.said) {
            s.append("\n你说：「").append(said).append("」我记下了。");
        }
        return s.toString();
    }

    private JsonObject json(Note n) {
        JsonObject o = new JsonObject();
        o.addProperty("noteId", String.valueOf(n.id));
        o.addProperty("agentName", name(n));
        o.addProperty("image", baseUrl + "/h5/notes/" + n.id + ".png");
        o.addProperty("content", text(n) + "<img src=\"" + baseUrl + "/h5/notes/" + n.id + ".png\">" + "—— " + name(n));
        o.addProperty("createDate", n.createDate);
        o.addProperty("html", n.said.size() > PAGE_AFTER ? baseUrl + "/h5/notes/" + n.id + ".html" : "");
        return o;
    }

    private synchronized Answer list(Request r, Accounts.User user) {
        List<Note> mine = write(user.uid);
        int from = Math.max(0, parseInt(r.param("startIndex"), 0));
        int count = Math.max(1, parseInt(r.param("recordNum"), 20));
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + count); i++) {
            list.add(json(mine.get(i)));
            mine.get(i).seen = true;
        }
        JsonObject data = new JsonObject();
        data.add("notes", list);
        data.addProperty("total", mine.size());
        return Answer.ok(data);
    }

    /** The newest note the user has not seen yet, as the companion page's notice. */
    private synchronized Answer latest(Request r, Accounts.User user) {
        JsonObject data = new JsonObject();
        Note newest = null;
        for (Note n : write(user.uid)) {
            if (!n.seen && newest == null) {
                newest = n;
            }
        }
        data.addProperty("hasNew", newest != null);
        if (newest != null) {
            JsonObject note = json(newest);
            note.addProperty("type", 1);
            note.addProperty("agentAvatar", "");
            note.addProperty("notice", name(newest) + "写了新的日记");
            data.add("note", note);
        }
        return Answer.ok(data);
    }

    private synchronized Answer note(Request r, Accounts.User user) {
        for (Note n : write(user.uid)) {
            if (String.valueOf(n.id).equals(r.arg(0))) {
                n.seen = true;
                return Answer.ok(json(n));
            }
        }
        return Answer.error(Accounts.ERR_PARAM, "没有这篇日记");
    }

    /** {id}.png: the note's cover, a colour of its companion's; {id}.html: the page of a long note. */
    private synchronized byte[] file(Request r) {
        String name = r.arg(0);
        Note note = null;
        for (Note n : notes) {
            if (name.startsWith(n.id + ".")) {
                note = n;
            }
        }
        if (note == null) {
            return null;
        }
        if (name.endsWith(".html")) {
            String body = text(note).replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>");
            return ("<html><head><meta charset=\"utf-8\"><title>" + name(note) + "的日记</title></head><body><h3>"
                    + note.day + "</h3><p>" + body + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        }
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((note.companionUid.hashCode() % 12) / 12f, 0.35f, 0.95f);
        for (int y = 0; y < 180; y++) {
            for (int x = 0; x < 320; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    /** The covers of the notes the companion wrote for the user, oldest first: {note id, URL, time in ms}. */
    synchronized List<String[]> pictures(long uid, String companionUid) {
        List<String[]> out = new ArrayList<>();
        for (Note n : write(uid)) {
            if (n.companionUid.equals(companionUid)) {
                out.add(0, new String[] {String.valueOf(n.id), baseUrl + "/h5/notes/" + n.id + ".png", String.valueOf(n.createDate)});
            }
        }
        return out;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
