/*
 * Fills a single AnalyticsEvent through chained calls, each returning the same builder. create()
 * must come first because it makes the event and stamps the current time; the other factories
 * delegate to it. build() returns the wrapped instance itself, so calls made on the builder after
 * build() still change an event that was already handed out.
 */
package app.analytics;

public class AnalyticsEventBuilder {
    /**
     * Set only by create(); a builder made with new has no event, so its first with or put call
     * throws NullPointerException.
     */
    private AnalyticsEvent event;

    public static AnalyticsEventBuilder create() {
        AnalyticsEventBuilder builder = new AnalyticsEventBuilder();
        builder.event = new AnalyticsEvent();
        // The time is fixed when the builder is created, not at build() or when the tracker queues
        // the event.
        builder.event.setTimestamp(System.currentTimeMillis());
        return builder;
    }

    public AnalyticsEventBuilder putParam(String key, Object value) {
        // A repeated key replaces the earlier value, since the params map is a HashMap.
        event.getParams().put(key, value);
        return this;
    }

    /**
     * No copy is made, so two build() calls on one builder return the same shared event.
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

    /*
     * The same steps under the names other callers use: module/category/setEvent/setPath set the
     * category, page/setPage/setDesc the page, action/element/button/setElement/setParams the
     * action, result/status/setStatus/eventType/setType the type, param/addParam a parameter.
     */

    public static AnalyticsEventBuilder builder() {
        // Both alternate factories delegate to create(), so each call yields a fresh event with
        // its own timestamp.
        return create();
    }

    public static AnalyticsEventBuilder newBuilder() {
        return create();
    }

    public AnalyticsEventBuilder module(String category) {
        return withCategory(category);
    }

    public AnalyticsEventBuilder category(String category) {
        return withCategory(category);
    }

    public AnalyticsEventBuilder setEvent(String category) {
        return withCategory(category);
    }

    public AnalyticsEventBuilder setPath(String category) {
        return withCategory(category);
    }

    public AnalyticsEventBuilder page(String page) {
        return withPage(page);
    }

    public AnalyticsEventBuilder setPage(String page) {
        return withPage(page);
    }

    public AnalyticsEventBuilder setDesc(String page) {
        return withPage(page);
    }

    public AnalyticsEventBuilder action(String action) {
        return withAction(action);
    }

    public AnalyticsEventBuilder element(String action) {
        return withAction(action);
    }

    public AnalyticsEventBuilder button(String action) {
        return withAction(action);
    }

    public AnalyticsEventBuilder setElement(String action) {
        return withAction(action);
    }

    public AnalyticsEventBuilder setParams(String action) {
        return withAction(action);
    }

    public AnalyticsEventBuilder result(EventType type) {
        return withType(type);
    }

    public AnalyticsEventBuilder status(EventType type) {
        return withType(type);
    }

    public AnalyticsEventBuilder setStatus(EventType type) {
        return withType(type);
    }

    public AnalyticsEventBuilder eventType(EventType type) {
        return withType(type);
    }

    public AnalyticsEventBuilder setType(EventType type) {
        return withType(type);
    }

    public AnalyticsEventBuilder param(String key, Object value) {
        return putParam(key, value);
    }

    public AnalyticsEventBuilder addParam(String key, Object value) {
        return putParam(key, value);
    }
}
