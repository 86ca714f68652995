/*
 * Stands in for the AI companion behind the app's chat (a language model on the real backend): a
 * plain reply computed from the user's words.
 */
package server;

/**
 * The companion turns the user's words to its own side ("我" and "你" swap): a question is
 * answered by saying it back as a statement, anything else is said back and asked about.
 */
final class CompanionReply {
    private static final String END_MARKS = "?？!！。.,，~～…";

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

    private static String swapPersons(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            out.append(c == '我' ? '你' : c == '你' ? '我' : c);
        }
        return out.toString();
    }
}
