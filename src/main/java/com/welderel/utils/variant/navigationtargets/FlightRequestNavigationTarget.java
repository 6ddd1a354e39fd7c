package com.welderel.utils.variant.navigationtargets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welderel.ui.NavigationManager;
import com.welderel.ui.NavigationTarget;

public class FlightRequestNavigationTarget implements NavigationTarget {
    private Bundle arguments;

    /**
     * The bundle is kept as given, so later changes by the caller reach navigateTo. A null bundle
     * is passed on as null.
     */
    public FlightRequestNavigationTarget(Bundle args) {
        this.arguments = args;
    }

    @Override
    public void navigate(Context context) {
        NavigationManager.navigateTo(context, "NAV_FLIGHT_REQUEST", Intent.FLAG_ACTIVITY_CLEAR_TOP, arguments);
    }
}
