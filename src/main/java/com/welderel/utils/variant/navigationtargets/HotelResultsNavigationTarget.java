package com.welderel.utils.variant.navigationtargets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welderel.ui.NavigationManager;
import com.welderel.ui.NavigationTarget;

public class HotelResultsNavigationTarget implements NavigationTarget {

    private Bundle arguments;

    /**
     * The same bundle object is handed to navigateTo, so edits the caller makes after construction
     * still apply.
     */
    public HotelResultsNavigationTarget(Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    public void navigate(Context context) {
        NavigationManager.navigateTo(context, "HOTEL_RESULTS", Intent.FLAG_ACTIVITY_CLEAR_TOP, arguments);
    }

}
