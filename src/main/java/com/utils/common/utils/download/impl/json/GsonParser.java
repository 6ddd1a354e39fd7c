/*
 * Wraps a supplied Gson so JSON read from a Reader is bound to a given class through fromJson.
 */
package com.utils.common.utils.download.impl.json;

import com.google.gson.Gson;

import java.io.Reader;

public class GsonParser {

    private final Gson gson;

    public GsonParser(Gson gson) {
        this.gson = gson;
    }

    public Object parse(Reader reader, Class cls) {
        return gson.fromJson(reader, cls);
    }
}
