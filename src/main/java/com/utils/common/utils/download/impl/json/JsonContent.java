/*
 * Holds an arbitrary object and turns it into JSON text on demand, using the Gson given at
 * construction or a freshly built one when none was given; null content yields null text.
 */
package com.utils.common.utils.download.impl.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonContent implements JsonSource {

    protected final Gson gson;
    private Object content;

    public JsonContent() {
        this(null);
    }

    public JsonContent(Gson gson) {
        this.gson = gson;
    }

    @Override
    public String toJsonString() {
        final Object bindValue = getContent();
        return bindValue == null ? null : getGson().toJson(bindValue);
    }

    protected Gson getGson() {
        // With no Gson supplied, a new non-HTML-escaping instance is built on every call, so
        // characters such as '<' and '&' stay literal.
        return gson == null ? new GsonBuilder().disableHtmlEscaping().create() : gson;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
