package com.quararen.base.config;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads the server's JSON answers with Gson. An answer whose code is not 200 is read without its
 * data (which then often has another shape, e.g. "" or []), so its code and message always arrive.
 */
public class KdAudioJsonFactor extends Converter.Factory {
    private final Gson gson;

    public KdAudioJsonFactor(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) {
                try {
                    JsonElement tree = JsonParser.parseReader(body.charStream());
                    if (tree.isJsonObject()) {
                        JsonObject answer = tree.getAsJsonObject();
                        JsonElement code = answer.get("code");
                        if (code != null && code.isJsonPrimitive() && code.getAsInt() != 200) {
                            answer.remove("data");
                        }
                    }
                    return adapter.fromJsonTree(tree);
                } finally {
                    body.close();
                }
            }
        };
    }
}
