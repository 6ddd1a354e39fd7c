package com.welderel.utils.variant.navigationtargets;

import android.content.Context;
import android.content.Intent;

import com.welderel.ui.NavigationManager;
import com.welderel.ui.NavigationTarget;

public class BookTripLobbyNavigationTarget implements NavigationTarget {

    @Override
    public void navigate(Context context) {
        // CLEAR_TOP brings an existing lobby forward and closes the screens above it. No extras
        // are sent.
        NavigationManager.navigateTo(context, "BOOK_TRIP_LOBBY", Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
    }

}
