/*
 * Opens the car booking screen with the caller's arguments, first tagging them so the booking
 * search flow starts on the car search screen.
 */
package com.welderel.utils.variant.navigationtargets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welderel.ui.NavigationHelper;
import com.welderel.ui.NavigationOperator;

public class CarBookingNavigationTarget implements NavigationOperator {

    private Bundle arguments;

    public CarBookingNavigationTarget(Bundle arguments) {
        this.arguments = arguments;
        // Writes into the caller's own Bundle, since it is kept by reference, so the caller sees
        // this key too; a null Bundle throws here.
        this.arguments.putString("INTENT_FLAG_BOOKING_SEARCH_FLOW", "CAR_SEARCH_SCREEN");
    }

    @Override
    public void navigate(Context context) {
        NavigationHelper.startScreen(context, "NAV_CAR_BOOKING_CWT", Intent.FLAG_ACTIVITY_CLEAR_TOP, arguments);
    }

}
