/*
 * Holds one analytics record as a mutable bean with identity fields (uid, device, session),
 * descriptive fields (category, page, action, type), a millisecond timestamp and a free-form
 * parameter map. Builders fill in the descriptive part, and the tracker stamps identity just
 * before serializing it to JSON.
 */
package app.analytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsEvent {
    private Long uid;
    private String deviceId;
    private String sessionId;
    private String action;
    private String category;
    private EventType type;
    private Long timestamp;
    private String page;
    /**
     * Created eagerly so callers can add entries through getParams() without a null check; there
     * is no setter, so this map object stays with the event for its whole life.
     */
    private Map<String, Object> params = new HashMap<>();

    public String getAction() {
        return this.action;
    }

    public String getCategory() {
        return this.category;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getPage() {
        return this.page;
    }

    public Map<String, Object> getParams() {
        return this.params;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public EventType getType() {
        return this.type;
    }

    public Long getUid() {
        return this.uid;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(EventType type) {
        this.type = type;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
