/*
 * Static isEnabled check that returns true unconditionally.
 */
package com.welderel.rail.ui.views.rail_age_picker;

public abstract class AgePickerGate {
    static public boolean isEnabled() {
        return true;
    }
}
