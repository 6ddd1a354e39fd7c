/*
 * Opens the flight request screen with the Bundle given at construction, clearing activities above
 * any existing instance.
 */
package com.welderel.utils.variant.navigationtargets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welderel.ui.NavigationHelper;
import com.welderel.ui.NavigationOperator;

public class FlightRequestNavigationTarget implements NavigationOperator {
    private Bundle arguments;

    public FlightRequestNavigationTarget(Bundle args) {
        // Kept by reference and passed on unchanged, null included, to startScreen.
        this.arguments = args;
    }

    @Override
    public void navigate(Context context) {
        NavigationHelper.startScreen(context, "NAV_FLIGHT_REQUEST", Intent.FLAG_ACTIVITY_CLEAR_TOP, arguments);
    }
}
