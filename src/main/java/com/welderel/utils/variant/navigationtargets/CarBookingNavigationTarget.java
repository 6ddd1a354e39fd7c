package com.welderel.utils.variant.navigationtargets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welderel.ui.NavigationManager;
import com.welderel.ui.NavigationTarget;

public class CarBookingNavigationTarget implements NavigationTarget {

    private Bundle arguments;

    public CarBookingNavigationTarget(Bundle arguments) {
        this.arguments = arguments;
        // This writes into the caller's own bundle, so the caller sees the added key. A null
        // bundle throws here, before any navigation.
        this.arguments.putString("INTENT_FLAG_BOOKING_SEARCH_FLOW", "CAR_SEARCH_SCREEN");
    }

    @Override
    public void navigate(Context context) {
        NavigationManager.navigateTo(context, "NAV_CAR_BOOKING_CWT", Intent.FLAG_ACTIVITY_CLEAR_TOP, arguments);
    }

}
