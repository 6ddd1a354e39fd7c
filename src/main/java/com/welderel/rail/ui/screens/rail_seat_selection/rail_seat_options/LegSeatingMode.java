/*
 * Three leg seating modes as bare constants, without fields or behaviour.
 */
package com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options;

public enum LegSeatingMode {
    NoPreferences,
    MultiPreferences,
    OnePreferences
}
