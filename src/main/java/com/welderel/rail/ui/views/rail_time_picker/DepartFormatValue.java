/*
 * Two values that say whether a chosen time is an arrival deadline or a departure start.
 */
package com.welderel.rail.ui.views.rail_time_picker;

public enum DepartFormatValue
{
    ArriveBy, DepartAfter
}
