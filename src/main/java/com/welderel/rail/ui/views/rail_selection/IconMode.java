/*
 * Three icon modes, None, Radio and Check, as bare constants.
 */
package com.welderel.rail.ui.views.rail_selection;

public enum IconMode {
    None,
    Radio,
    Check
}
