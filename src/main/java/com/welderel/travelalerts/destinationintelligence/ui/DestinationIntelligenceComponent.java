/*
 * Injection entry point: injectActivity fills the activity's members, and
 * Hilt_DestinationIntelligenceActivity casts its component to this type.
 */
package com.welderel.travelalerts.destinationintelligence.ui;

public interface DestinationIntelligenceComponent {
    void injectActivity(DestinationIntelligenceActivity destinationIntelligenceActivity);
}
