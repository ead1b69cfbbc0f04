package com.quararen.json;

import com.google.gson.Gson;

/**
 * JSON to objects with Gson; text that is not JSON of the class gives a JsonSyntaxException.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }
}
