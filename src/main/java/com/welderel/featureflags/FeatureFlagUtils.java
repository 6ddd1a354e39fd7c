/*
 * Converts LaunchDarkly LDValue flag values into plain Java values: booleans with a fallback or
 * null, and maps whose boolean, string and number entries become Boolean, String and Double.
 */
package com.welderel.featureflags;

import androidx.annotation.Keep;

import com.launchdarkly.sdk.LDValue;
import com.launchdarkly.sdk.LDValueType;

import java.util.HashMap;
import java.util.Map;

@Keep
public class FeatureFlagUtils {

    /**
     * A null value, or any type other than boolean (a string "true" included), is not treated as a
     * boolean.
     */
    public static boolean isBoolean(LDValue value) {
        return value != null && LDValueType.BOOLEAN.equals(value.getType());
    }

    public static boolean booleanVal(LDValue value, boolean defaultValue) {
        return isBoolean(value) ? value.booleanValue() : defaultValue;
    }

    public static Boolean booleanValue(LDValue value) {
        return isBoolean(value) ? value.booleanValue() : null;
    }

    /**
     * Returns null for a null value, a null type, and any type other than boolean, string or
     * number, such as arrays, objects or JSON null.
     */
    public static Object mapKnownType(LDValue ldValue) {
        if (ldValue == null) {
            return null;
        }

        LDValueType type = ldValue.getType();
        if (type == null) {
            return null;
        }

        switch (type) {
            case BOOLEAN:
                return ldValue.booleanValue();
            case STRING:
                return ldValue.stringValue();
            case NUMBER:
                // Every number comes back as a Double, so a flag value of 3 is returned as 3.0.
                return ldValue.doubleValue();
            default:
                return null;
        }
    }

    public static Map<String, Object> mapOfKnownTypes(Map<String, LDValue> stringLDValueMap) {
        Map<String, Object> values = new HashMap<>();

        if (stringLDValueMap != null) {
            for (Map.Entry<String, LDValue> value : stringLDValueMap.entrySet()) {
                // A key whose value can't be mapped is still kept, with a null value; a null input
                // map gives an empty map.
                values.put(value.getKey(), mapKnownType(value.getValue()));
            }
        }

        return values;
    }
}
