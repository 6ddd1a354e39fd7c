/*
 * Lobby entry for hotels with fixed icon, title, accessibility text and order 0; it never reports
 * itself available, and its visibility follows the arrangement's hotel setting in arranger mode or
 * the app's hotel setting otherwise.
 */
package com.welderel.newsearch.model;

import android.view.View;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.welderel.telnetia.model.Arrangee;

public class HotelLobbyItem implements LobbyItem {
    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_lobby_hotels;
    }

    @Override
    public boolean isAvailable() {
        // Always false whatever the settings, unlike the car and flight entries.
        return false;
    }

    @Override
    public int getVisibility() {
        if (Arrangee.isArrangerMode()) {
            return Arrangee.getCurrentArrange().getHotelBookingEnabled() ?
                    View.VISIBLE : View.GONE;
        }
        return SettingsManager.getInstance(AppContext.getApplication()).isHotelBookingEnabled() ?
                View.VISIBLE : View.GONE;
    }

    @Override
    public int getTitleRes() {
        return R.string.hotels;
    }

    @Override
    public String getContentDescription() {
        return AppContext.getString(R.string.accessibility_book_hotel);
    }
}
