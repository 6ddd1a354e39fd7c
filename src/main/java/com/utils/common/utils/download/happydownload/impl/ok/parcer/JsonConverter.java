/*
 * Holds two Gson instances. One turns a request object into a JSON request body, and the other
 * reads a response body into an instance of the class chosen at construction. Each Gson is built
 * from an optional array of pairs, where the first element is a Type and the second is a type
 * adapter registered for it.
 */
package com.utils.common.utils.download.happydownload.impl.ok.parcer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.utils.common.utils.Pair2;
import com.utils.common.utils.log.AppLog;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class JsonConverter {

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private final Gson requestGson;
    private final Gson responseGson;
    /**
     * Raw class handed to fromJson, so parseResponse returns an instance of it or null.
     */
    private final Class targetType;


    public JsonConverter(Class targetObjectType, Pair2[] targetTypeDeserializers, Pair2[] targetTypeSerializers, boolean disableHtmlEscaping) {

        this.targetType = targetObjectType;
        this.requestGson = createGson(targetTypeDeserializers, disableHtmlEscaping);
        // Only the request Gson honours disableHtmlEscaping; the response Gson is built with the
        // flag false.
        this.responseGson = createGson(targetTypeSerializers, false);
    }


    /**
     * A null or empty array yields a plain Gson, or one with HTML escaping off. Otherwise every
     * pair is registered before the escaping flag is applied.
     */
    private Gson createGson(Pair2[] types, boolean disableHtmlEscaping) {
        if (types == null || types.length <= 0) {
            if (disableHtmlEscaping) {
                return new GsonBuilder().disableHtmlEscaping().create();
            }
            return new Gson();
        }
        GsonBuilder builder = new GsonBuilder();
        for (int i = 0; i < types.length; i++) {
            Pair2 typeObj = types[i];
            // getFirst must be a java.lang.reflect.Type, or the cast throws ClassCastException.
            // getSecond must be an object GsonBuilder accepts as an adapter, or
            // registerTypeAdapter throws IllegalArgumentException.
            builder.registerTypeAdapter((Type) typeObj.getFirst(), typeObj.getSecond());
        }
        if (disableHtmlEscaping) {
            builder.disableHtmlEscaping();
        }

        return builder.create() ;
    }




    public RequestBody toRequestBody(Object requestObject) {

        // A null requestObject serializes to the JSON text null.
        final String jsonAsString = requestGson.toJson(requestObject);
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug("@@ HappyDownload JsonParser convertToRequestBody", jsonAsString);
        }

        return RequestBody.create(JSON_MEDIA_TYPE, jsonAsString);
    }


    /**
     * The body is closed in every case, so the caller must not read it again. Parse errors are
     * logged by message only and turned into a null result, so null does not tell empty input
     * apart from bad JSON.
     */
    public Object parseResponse(ResponseBody responseBody) {

        Object to = null;

        JsonReader jr = new JsonReader(responseBody.charStream());

        try {
            to = responseGson.fromJson(jr, targetType);
        } catch (Exception e) {
            AppLog.debug("JSON PARCER ERROR", e.getMessage());

        } finally {
            responseBody.close();
        }

        return to;
    }
}
