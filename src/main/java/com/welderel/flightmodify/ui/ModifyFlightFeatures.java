/*
 * isEnabled returns a constant true, so callers always see the feature enabled.
 */
package com.welderel.flightmodify.ui;

public abstract class ModifyFlightFeatures {
    public static boolean isEnabled() {
        return true;
    }
}
