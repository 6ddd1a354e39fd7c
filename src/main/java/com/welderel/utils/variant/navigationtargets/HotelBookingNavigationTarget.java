package com.welderel.utils.variant.navigationtargets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welderel.ui.NavigationManager;
import com.welderel.ui.NavigationTarget;

public class HotelBookingNavigationTarget implements NavigationTarget {

    private Bundle arguments;

    /**
     * The reference is kept without a copy, so whatever the caller's bundle holds at navigate time
     * is what gets sent.
     */
    public HotelBookingNavigationTarget(Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    public void navigate(Context context) {
        NavigationManager.navigateTo(context, "HOTEL_BOOKING_CWT", Intent.FLAG_ACTIVITY_CLEAR_TOP, arguments);
    }
}
