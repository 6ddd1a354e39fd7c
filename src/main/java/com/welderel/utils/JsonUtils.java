package com.welderel.utils;

import org.json.JSONObject;

/**
 * Null-tolerant field readers: a missing key and a JSON null are treated alike.
 */
public abstract class JsonUtils {
    /**
     * Get the value of a boolean field. Returns false if the field is missing or null.
     */
    public static boolean getBoolean(final JSONObject json, final String key) {
        boolean value = false;
        if (!json.isNull(key)) {
            // optBoolean also accepts the strings "true" and "false", ignoring case. Anything else
            // gives false.
            value = json.optBoolean(key, false);
        }
        return value;
    }

    public static Double getDouble(final JSONObject json, final String key) {
        // null if the field is missing or null, 0 if it is not a number
        Double value = null;
        if (!json.isNull(key)) {
            value = json.optDouble(key, 0);
        }
        return value;
    }

    public static Integer getInteger(final JSONObject json, final String key) {
        // null if the field is missing or null, 0 if it is not a number
        Integer value = null;
        if (!json.isNull(key)) {
            // Numeric values are truncated. For example, 3.9 or "3.9" gives 3.
            value = json.optInt(key, 0);
        }
        return value;
    }

    public static Long getLong(final JSONObject json, final String key) {
        // null if the field is missing or null, 0L if it is not a number
        Long value = null;
        if (!json.isNull(key)) {
            value = Long.valueOf(json.optLong(key, 0L));
        }
        return value;
    }

    /**
     * Get the value of a string field. Returns null if the field is missing or null.
     */
    public static String getString(final JSONObject json, final String key) {
        String value = null;
        if (!json.isNull(key)) {
            // Non-string values come back in text form. For example, 5 gives "5" and true gives
            // "true".
            value = json.optString(key, "");
        }
        return value;
    }

    /**
     * Unlike getString, this returns null for values that are not text, such as numbers or
     * booleans.
     */
    public static String getStringOrNull(final JSONObject json, final String key) {
        if (json.isNull(key)) {
            return null;
        }

        final Object opt = json.opt(key);
        if (opt instanceof String) {
            return (String) opt;
        } else if (opt instanceof CharSequence) {
            return String.valueOf(opt);
        } else {
            return null;
        }
    }
}
