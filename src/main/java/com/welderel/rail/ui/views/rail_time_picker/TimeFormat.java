/*
 * Chooses between a 24-hour clock and an AM/PM clock for showing times.
 */
package com.welderel.rail.ui.views.rail_time_picker;

public enum TimeFormat
{
    HOUR_24, AM_PM
}
