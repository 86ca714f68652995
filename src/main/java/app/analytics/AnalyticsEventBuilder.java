package app.analytics;

public class AnalyticsEventBuilder {
    private AnalyticsEvent event;

    /**
     * The timestamp is wall-clock milliseconds taken at creation, not when built or tracked.
     */
    public static AnalyticsEventBuilder create() {
        AnalyticsEventBuilder builder = new AnalyticsEventBuilder();
        builder.event = new AnalyticsEvent();
        builder.event.setTimestamp(System.currentTimeMillis());
        return builder;
    }

    public AnalyticsEventBuilder putParam(String key, Object value) {
        event.getParams().put(key, value);
        return this;
    }

    /**
     * Returns the same instance every call, so later builder calls change an event already handed
     * out.
     */
    public AnalyticsEvent build() {
        return event;
    }

    public AnalyticsEventBuilder withAction(String action) {
        event.setAction(action);
        return this;
    }

    public AnalyticsEventBuilder withCategory(String category) {
        event.setCategory(category);
        return this;
    }

    public AnalyticsEventBuilder withPage(String page) {
        event.setPage(page);
        return this;
    }

    public AnalyticsEventBuilder withType(EventType type) {
        event.setType(type);
        return this;
    }
}
