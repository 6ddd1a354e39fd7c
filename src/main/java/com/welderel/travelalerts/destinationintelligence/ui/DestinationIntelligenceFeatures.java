/*
 * Feature switch for destination intelligence; isEnabled returns true unconditionally.
 */
package com.welderel.travelalerts.destinationintelligence.ui;

public abstract class DestinationIntelligenceFeatures {
    public static boolean isEnabled() {
        return true;
    }
}
