/*
 * Static switch with only isEnabled, which always returns true.
 */
package com.welderel.rail.ui.screens.rail_seat_preferences;

public abstract class RailSeatPreferencesGate {
    static public boolean isEnabled() {
        return true;
    }
}
