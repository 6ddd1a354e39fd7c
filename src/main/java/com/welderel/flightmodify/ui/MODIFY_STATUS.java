/*
 * Declares three constants with no fields or behavior.
 */
package com.welderel.flightmodify.ui;

public enum MODIFY_STATUS {
    Modify_ENABLE,
    Modify_Checked_IN,
    Modify_UnAvailable
}
