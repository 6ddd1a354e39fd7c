/*
 * Static isEnabled check that returns true without any condition.
 */
package com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options;

public abstract class RailSeatOptionsGate {
    static public boolean isEnabled() {
        return true;
    }
}
