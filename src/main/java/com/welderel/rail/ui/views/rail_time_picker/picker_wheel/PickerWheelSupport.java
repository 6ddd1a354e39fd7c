/*
 * Static switch whose isSupported check always reports the picker wheel as available.
 */
package com.welderel.rail.ui.views.rail_time_picker.picker_wheel;

public abstract class PickerWheelSupport
{
    public static boolean isSupported()
    {
        return true;
    }
}
