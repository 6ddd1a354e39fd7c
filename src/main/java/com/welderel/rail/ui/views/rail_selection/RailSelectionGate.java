/*
 * Static isEnabled switch that returns true every time.
 */
package com.welderel.rail.ui.views.rail_selection;

public abstract class RailSelectionGate {
    static public boolean isEnabled() {
        return true;
    }
}
