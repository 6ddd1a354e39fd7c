/*
 * Declares three constants, Modify, Alternate and Disable, with no behavior.
 */
package com.welderel.flightmodify;

public enum ModifyButtonStatus {
    Modify,
    Alternate,
    Disable
}
