/*
 * Starts the destination intelligence screen in a new task with an empty argument Bundle, then
 * turns off the activity transition animation.
 */
package com.welderel.utils.variant.navigationtargets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welderel.ui.NavigationHelper;
import com.welderel.ui.NavigationOperator;

public class DestinationIntelligenceNavigationTarget implements NavigationOperator {
    @Override
    public void navigate(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a non-Activity context such as the
        // application context.
        NavigationHelper.startScreen(context, "NAV_DESTINATION_INTELLIGENCE", Intent.FLAG_ACTIVITY_NEW_TASK, new Bundle());
        NavigationHelper.disableActivityTransition(context);
    }
}
