package app.http;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One server answer: the raw text in body, and the envelope {"statuscode":int,"message":str,"data":…}
 * read from it. The typed getters read the "data" object with Gson.
 */
public class ApiResponse {
    private static final Gson GSON = new Gson();

    /** The raw response text; null when nothing was received. */
    public final String body;
    public int statuscode = -1;
    public String message = "";
    /** The "data" object of the envelope; empty when the answer has none. */
    public JSONObject data = new JSONObject();

    public ApiResponse(String body) {
        this.body = body;
        if (body == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            statuscode = json.optInt("statuscode", -1);
            message = json.optString("message", "");
            JSONObject obj = json.optJSONObject("data");
            if (obj != null) {
                data = obj;
            }
        } catch (JSONException e) {
            message = "bad response";
        }
    }

    /** The whole "data" object as a bean. */
    public <T> T parse(Class<T> cls) {
        return fromJson(cls, data.toString());
    }

    /** A JSON text (e.g. a nested object from getString) as a bean; null for empty or bad text. */
    public <T> T fromJson(Class<T> cls, String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** data[key] as a list of beans; empty when the key is missing or not an array. */
    public <T> ArrayList<T> getList(Class<T> cls, String key) {
        ArrayList<T> list = new ArrayList<>();
        JSONArray array = data.optJSONArray(key);
        if (array == null) {
            return list;
        }
        JsonArray items = JsonParser.parseString(array.toString()).getAsJsonArray();
        for (JsonElement item : items) {
            list.add(GSON.fromJson(item, cls));
        }
        return list;
    }

    /** data[key] as text; an object or array gives its JSON text, a missing key "". */
    public String getString(String key) {
        return data.optString(key, "");
    }

    public int getInt(String key) {
        return data.optInt(key);
    }

    public boolean getBoolean(String key) {
        return data.optBoolean(key);
    }

    public JSONObject getJsonObject() {
        return data;
    }

    public JSONArray getJsonArray(String key, JSONObject json) {
        return json == null ? null : json.optJSONArray(key);
    }

    /** One field of a JSON text, as text; "" when missing or when the text is not JSON. */
    public String getField(String json, String key) {
        try {
            return new JSONObject(json).optString(key, "");
        } catch (JSONException | NullPointerException e) {
            return "";
        }
    }
}
