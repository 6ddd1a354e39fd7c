/*
 * Lobby entry for train booking with a fixed title, icon, localized content description and order
 * 0; visibility depends on arranger mode, a settings flag and a remote feature flag.
 */
package com.welderel.newsearch.model;

import android.view.View;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.welderel.config.LaunchDarklyFeatureFlagManager;
import com.welderel.telnetia.model.Arrangee;

import java.util.Objects;

public class TrainSearchOption implements LobbyItem {

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public int getTitleRes() {
        return R.string.trains;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_lobby_trains;
    }

    @Override
    public String getContentDescription() {
        return AppContext.getString(R.string.accessibility_book_train);
    }

    @Override
    public boolean isAvailable() {
        // Uses the same top GUID comparison as the rebook option.
        return Objects.equals(SettingsManager.getInstance(AppContext.getApplication()).getTopGuid(), "14:BD4D");
    }

    @Override
    public int getVisibility() {
        // In arranger mode, the current arrangee's train-booking flag alone decides. Otherwise
        // both the flight-alert setting and the feature flag named here must be true, with true
        // passed as the flag's default value.
        if (Arrangee.isArrangerMode()) {
            return Arrangee.getCurrentArrange().getTrainBookingEnabled() ? View.VISIBLE : View.GONE;
        } else return SettingsManager.getInstance(AppContext.getApplication()).isFlightAlertAvailable() && LaunchDarklyFeatureFlagManager.getInstance().boolVariation(
                "android-rail-booking-fr", true) ? View.VISIBLE : View.GONE;
    }
}
