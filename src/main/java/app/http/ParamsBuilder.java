/*
 * Collects request parameters into one HashMap through chained put calls; a repeated key keeps the
 * last value, and getParams returns that live map.
 */
package app.http;

import java.util.HashMap;
import java.util.Map;

public class ParamsBuilder {
    private final Map<String, Object> params = new HashMap<>();

    public ParamsBuilder put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
