package com.welderel.flightmodify.ui;

/**
 * Represents the current step in the modify flight flow.
 */
public enum ModifyStep {
    /**
     * The first of the two steps; its ordinal 0 comes before TRIP_DETAILS.
     */
    READY_TO_MODIFY,

    TRIP_DETAILS
}
