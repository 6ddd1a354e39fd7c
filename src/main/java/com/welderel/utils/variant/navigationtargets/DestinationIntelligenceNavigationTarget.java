package com.welderel.utils.variant.navigationtargets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welderel.ui.NavigationManager;
import com.welderel.ui.NavigationTarget;

public class DestinationIntelligenceNavigationTarget implements NavigationTarget {
    @Override
    public void navigate(Context context) {
        // Sends an empty bundle rather than null. It follows the web view targets with NEW_TASK
        // and afterNavigation.
        NavigationManager.navigateTo(context, "NAV_DESTINATION_INTELLIGENCE", Intent.FLAG_ACTIVITY_NEW_TASK, new Bundle());
        NavigationManager.afterNavigation(context);
    }
}
