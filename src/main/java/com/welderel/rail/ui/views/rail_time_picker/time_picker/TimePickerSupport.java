/*
 * Static switch whose isSupported always returns true for the time picker.
 */
package com.welderel.rail.ui.views.rail_time_picker.time_picker;

public abstract class TimePickerSupport
{
    public static boolean isSupported()
    {
        return true;
    }
}
