/*
 * Injection hook that Hilt_TimePickerCompose calls once to fill a TimePickerCompose's members.
 */
package com.welderel.rail.ui.views.rail_time_picker.time_picker;

public interface TimePickerComposeInjector
{
    void inject(TimePickerCompose timePicker);
}
