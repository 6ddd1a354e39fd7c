/*
 * Static helpers for filling report property maps, turning a millisecond span into whole seconds
 * and booleans into "Yes"/"No" text.
 */
package com.welderel.utils.variant.variants.reporting;

import java.util.Map;

public abstract class ReportingHelper {
    public static long  secondsBetween(long startTime, long endTime) {
        // Rounds to the nearest second: 1500 ms gives 1.5f, then 2; an end before the start gives
        // zero or a negative count.
        return Math.round((endTime - startTime) / 1000f);
    }

    public static void putYesNo(Map m, String key, boolean val) {
        m.put(key, toYesNo(val));
    }

    public static void putIfNotNull(Map m, String key, Object val) {
        if(val != null) {
            m.put(key, val);
        }
    }

    public static String boxedToYesNo(Boolean val) {
        // A null Boolean counts as false.
        return (val != null && val.booleanValue()) ? "Yes" : "No";
    }

    public static String toYesNo(boolean val) {
        return val ? "Yes" : "No";
    }
}
