/*
 * Stores a Date as its epoch milliseconds and reads it back as java.sql.Date or java.util.Date,
 * according to the class given to the constructor; Gson calls serialize and deserialize for the
 * registered type.
 */
package com.welderel.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Writes a Date as its epoch milliseconds and reads it back, so stored dates do not depend on
 * the device's locale or time zone.
 */
public class DateTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
    /**
     * Only an exact java.sql.Date.class gives sql dates; any other subclass comes back as a plain
     * java.util.Date.
     */
    private final Class<? extends Date> dateType;

    public DateTypeAdapter(Class<? extends Date> dateType) {
        this.dateType = dateType;
    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        // new Date(1500) is written as the number 1500, with no time zone or format involved.
        return new JsonPrimitive(src.getTime());
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // A number, or a string of digits such as "1500", gives 1500. Anything else throws a
            // runtime exception, which is rethrown as Gson's JsonParseException with the bad
            // element in the message.
            long time = json.getAsLong();
            return dateType == java.sql.Date.class ? new java.sql.Date(time) : new Date(time);
        } catch (RuntimeException e) {
            throw new JsonParseException("not a date: " + json, e);
        }
    }
}
