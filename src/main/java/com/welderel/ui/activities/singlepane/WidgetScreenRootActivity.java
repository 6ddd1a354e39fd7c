/*
 * Shows the widget screen by adding one WidgetFragment to the content frame. Its arguments carry
 * the service widget title and the home-as-up flag. The class reports the home-menu module and the
 * widget-screen view names for analytics.
 */
package com.welderel.ui.activities.singlepane;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galletix.cwttogo.R;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.welderel.ui.fragments.widget.WidgetFragment;

/**
 * Manages the Widgets opening in Root Activity
 */
public class WidgetScreenRootActivity extends SinglePaneItineraryActivity
{
    @Override
    protected void initContentFragment()
    {
        // The title is read from resources each time the content fragment is built, so it follows
        // the current locale.
        Bundle fragArgs = new Bundle();
        fragArgs.putString("actionbar_title_key", getString(R.string.service_widget));
        fragArgs.putBoolean("actionbar_home_as_up_enabled", true);

        Fragment fragment = new WidgetFragment();
        fragment.setArguments(fragArgs);
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        // Uses add rather than replace, so each call puts another fragment into content_frame
        // instead of swapping out the one there.
        fragmentManager.add(R.id.content_frame, fragment);
        fragmentManager.commit();
    }

    @Override
    public String getBIModuleName()
    {
        return ReportingConstants.modules.homeMenu.toString();
    }

    @Override
    public String getBIViewName()
    {
        return ReportingConstants.views.widgetScreenRoot.toString();
    }
}
