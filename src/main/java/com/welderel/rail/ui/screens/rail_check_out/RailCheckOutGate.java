/*
 * Static isEnabled check that returns true with no condition.
 */
package com.welderel.rail.ui.screens.rail_check_out;

public abstract class RailCheckOutGate {
    static public boolean isEnabled() {
        return true;
    }
}
