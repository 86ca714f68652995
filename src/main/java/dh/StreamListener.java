/*
 * Callback pair for a stream opening, with a timestamp and headers, and closing.
 */
package dh;

import java.util.Map;

public interface StreamListener extends BaseListener {
    void streamOpened(String timestamp, Map<String, String> headers);

    void streamClosed();
}
