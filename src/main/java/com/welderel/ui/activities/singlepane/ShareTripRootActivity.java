/*
 * Assembles the share fragment's arguments in a fixed order: defaults for title, up navigation and
 * options menu, then the launching extras, then applyExtras. It then adds the fragment from
 * createShareFragment to the content frame.
 */
package com.welderel.ui.activities.singlepane;

import android.os.Bundle;

import com.galletix.cwttogo.R;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.welderel.ui.fragments.sharetrip.ShareTripFragment;

/**
 * Shares a trip. Subclasses choose the fragment and the extras handed to it.
 */
public class ShareTripRootActivity extends SinglePaneItineraryActivity {

    /**
     * Adds a subclass's own extras to the fragment's arguments, which already hold the launching extras.
     */
    protected void applyExtras(Bundle toBundle) {
    }

    /**
     * A subclass may return a ShareTripFragment subclass, and it receives the same arguments.
     */
    public ShareTripFragment createShareFragment() {
        return new ShareTripFragment();
    }

    @Override
    protected void addContentFragment() {
        Bundle arguments = new Bundle();
        arguments.putString("actionbar_title_key", getString(R.string.share_trip));
        arguments.putBoolean("actionbar_home_as_up_enabled", true);
        arguments.putBoolean("has_options_menu_key", true);
        // The extras are merged after the defaults, so an extra with the same key, such as
        // actionbar_title_key, replaces the default.
        if (getIntent().getExtras() != null) {
            arguments.putAll(getIntent().getExtras());
        }
        // Runs last, so a subclass's values win over both the defaults and the launching extras.
        applyExtras(arguments);
        ShareTripFragment fragment = createShareFragment();
        fragment.setArguments(arguments);
        fragmentTag = fragment.getTagName();
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment, fragmentTag).commit();
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.trips.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.shareTripRoot.toString();
    }
}
