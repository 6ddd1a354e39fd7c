/*
 * Opens the hotel booking screen with the Bundle given at construction, clearing activities above
 * any existing instance.
 */
package com.welderel.utils.variant.navigationtargets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welderel.ui.NavigationHelper;
import com.welderel.ui.NavigationOperator;

public class HotelBookingNavigationTarget implements NavigationOperator {

    private Bundle arguments;

    public HotelBookingNavigationTarget(Bundle arguments) {
        // Kept by reference and passed on unchanged, null included, to startScreen on each
        // navigate call.
        this.arguments = arguments;
    }

    @Override
    public void navigate(Context context) {
        NavigationHelper.startScreen(context, "HOTEL_BOOKING_CWT", Intent.FLAG_ACTIVITY_CLEAR_TOP, arguments);
    }
}
