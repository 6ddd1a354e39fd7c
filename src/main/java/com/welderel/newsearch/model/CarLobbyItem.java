/*
 * Lobby entry for car rental: fixed icon, title and accessibility text, order 0, availability tied
 * to the stored top GUID, and visibility taken from either the current arrangement's car setting
 * or the app settings.
 */
package com.welderel.newsearch.model;

import android.view.View;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.welderel.config.LaunchDarklyFeatureFlagManager;
import com.welderel.telnetia.model.Arrangee;

import java.util.Objects;

public class CarLobbyItem implements LobbyItem {
    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_lobby_cars;
    }

    @Override
    public boolean isAvailable() {
        // True only when the stored top GUID equals one fixed value; a null GUID gives false,
        // since Objects.equals handles null.
        final SettingsManager settings = SettingsManager.getInstance( AppContext.getApplication() );
        final String topGuid = settings.getTopGuid();
        return Objects.equals( topGuid, "14:BD4D" );
    }

    @Override
    public int getVisibility() {
        // In arranger mode only the current arrangement's car-booking setting counts; the global
        // settings and the feature flag are not consulted.
        if (Arrangee.isArrangerMode()) {
            return Arrangee.getCurrentArrange().getCarBookingEnabled() ?
                    View.VISIBLE : View.GONE;
        }
        // Needs both car booking enabled and the "android-car-booking" flag. The flag falls back to
        // true when no value is available.
        return SettingsManager.getInstance(AppContext.getApplication()).isCarBookingEnabled(AppContext.getApplication()) &&
                LaunchDarklyFeatureFlagManager.getInstance().boolVariation("android-car-booking", true) ?
                View.VISIBLE : View.GONE;
    }

    @Override
    public int getTitleRes() {
        return R.string.car_rental;
    }

    @Override
    public String getContentDescription() {
        return AppContext.getString(R.string.accessibility_book_car);
    }
}
