/*
 * Thin helpers that convert between objects and JSON with Gson, building a new Gson on each call,
 * and wrap a parameter map as an OkHttp JSON request body.
 */
package app.core;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonUtils {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * T is inferred at the call site, so a wrong Type fails only when the caller uses the result.
     */
    public static <T> T fromJson(String json, Type type) {
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    public static <T> String toJson(T t) {
        Gson gson = new Gson();
        return gson.toJson(t);
    }

    public static <T> String toJsonList(List<T> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    public static <T> List<T> fromJsonList(String json, Class<T[]> clazz) {
        Gson gson = new Gson();
        T[] array = gson.fromJson(json, clazz);
        // Gson returns null for null or empty input, so callers get an empty list here rather than
        // null.
        if (array == null) {
            return new ArrayList<>();
        }
        // Copied into an ArrayList so the returned list can grow, unlike the fixed-size
        // Arrays.asList view.
        return new ArrayList<>(Arrays.asList(array));
    }

    public static RequestBody buildRequestBody(Map<String, Object> params) {
        return RequestBody.create(MEDIA_TYPE_JSON, toJson(params));
    }
}
