/*
 * Mutable holder for one text string, used by Session to pass a token.
 */
package session;

public class Payload {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
