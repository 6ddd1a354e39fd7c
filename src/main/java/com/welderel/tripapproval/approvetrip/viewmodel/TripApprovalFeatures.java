/*
 * Fixed switch for showing the trip approval module; isEnabled always returns true.
 */
package com.welderel.tripapproval.approvetrip.viewmodel;

public abstract class TripApprovalFeatures {
    private static final boolean SHOW_MODULE = true;

    public static boolean isEnabled() {
        return SHOW_MODULE;
    }
}
