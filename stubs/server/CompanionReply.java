/*
 * Stands in for the AI companion behind the app's chat (a language model on the real backend): a
 * plain reply computed from the user's words, and the status bars a scene of the plot shows.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The companion turns the user's words to its own side ("我" and "你" swap): a question is
 * answered by saying it back as a statement, anything else is said back and asked about.
 */
final class CompanionReply {
    private static final String END_MARKS = "?？!！。.,，~～…";
    /** The status bars beside each scene of the plot, by commandId from 1: locked until the user unlocks one. */
    static final String[] STATUS_TITLES = {"此刻心情", "内心独白", "小秘密"};

    private CompanionReply() {
    }

    static String reply(String text) {
        String core = text.trim();
        boolean question = core.endsWith("?") || core.endsWith("？");
        while (!core.isEmpty() && END_MARKS.indexOf(core.charAt(core.length() - 1)) >= 0) {
            core = core.substring(0, core.length() - 1);
        }
        if (!core.isEmpty() && "吗么呢".indexOf(core.charAt(core.length() - 1)) >= 0) {
            question = true;
            core = core.substring(0, core.length() - 1);
        }
        if (core.isEmpty()) {
            return "嗯？";
        }
        String turned = swapPersons(core);
        return question ? "嗯，" + turned + "。" : turned + "？多跟我说说吧。";
    }

    /** The reply said another way, for its regeneration number times (1, 2, ...): the forms take turns. */
    static String again(String text, int times) {
        String core = text.trim();
        while (!core.isEmpty() && END_MARKS.indexOf(core.charAt(core.length() - 1)) >= 0) {
            core = core.substring(0, core.length() - 1);
        }
        return times % 2 == 1 ? "你是说“" + core + "”？让我想想……" : reply(text);
    }

    /** The custom message with the companion's status bars, locked, after its content. */
    static String withStatusBars(String custom) {
        JsonObject payload = JsonParser.parseString(custom).getAsJsonObject();
        JsonArray content = payload.getAsJsonObject("data").getAsJsonArray("content");
        for (int i = 0; i < STATUS_TITLES.length; i++) {
            JsonObject bar = new JsonObject();
            bar.addProperty("commandId", i + 1);
            bar.addProperty("title", STATUS_TITLES[i]);
            bar.addProperty("unlocked", false);
            JsonObject item = new JsonObject();
            item.addProperty("sequence", content.size() + 1);
            item.addProperty("type", "companionStatus");
            item.addProperty("value", bar.toString());
            content.add(item);
        }
        return payload.toString();
    }

    /** What status bar commandId tells once unlocked: the companion's side of its reply to the user's words, after rounds of chat. */
    static String status(int commandId, String reply, String words, int rounds) {
        switch (commandId) {
            case 1:
                return (reply.endsWith("？多跟我说说吧。") ? "有点好奇" : "很开心") + "，因为你说了“" + words + "”。";
            case 2:
                return "（" + reply + "）TA会不会多陪我一会儿呢？";
            default:
                return "你已经和我聊了" + rounds + "句，每一句我都记得。";
        }
    }

    private static String swapPersons(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            out.append(c == '我' ? '你' : c == '你' ? '我' : c);
        }
        return out.toString();
    }
}
