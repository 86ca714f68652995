// Stand-in for the maker's JSON helper (com.galvavik core SDK, not available); hands on to Gson.
package com.galvavik.core.util;

import com.google.gson.Gson;

public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
