/*
 * Navigates to the screen registered as BOOK_TRIP_LOBBY with no arguments, asking that any
 * activities above an existing instance of it be cleared.
 */
package com.welderel.utils.variant.navigationtargets;

import android.content.Context;
import android.content.Intent;

import com.welderel.ui.NavigationHelper;
import com.welderel.ui.NavigationOperator;

public class BookTripLobbyNavigationTarget implements NavigationOperator {

    @Override
    public void navigate(Context context) {
        NavigationHelper.startScreen(context, "BOOK_TRIP_LOBBY", Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
    }

}
