/*
 * Two values that mark whether a time falls before or after noon.
 */
package com.welderel.rail.ui.views.rail_time_picker;

public enum AmPmValue
{
    AM, PM
}
