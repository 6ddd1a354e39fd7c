/*
 * Lobby entry for flights with fixed icon, title, accessibility text and order 0; availability
 * depends on the stored top GUID, and visibility on the arrangement's flight setting in arranger
 * mode or the app's flight setting otherwise.
 */
package com.welderel.newsearch.model;

import android.view.View;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.welderel.telnetia.model.Arrangee;

import java.util.Objects;

public class FlightLobbyItem implements LobbyItem {
    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_lobby_flights;
    }

    @Override
    public boolean isAvailable() {
        final SettingsManager settings = SettingsManager.getInstance( AppContext.getApplication() );
        final String topGuid = settings.getTopGuid();
        // True only for one fixed GUID value; a null GUID yields false.
        return Objects.equals( topGuid, "14:BD4D" );
    }

    @Override
    public int getVisibility() {
        if (Arrangee.isArrangerMode()) {
            // In arranger mode the global flight setting is not consulted.
            return Arrangee.getCurrentArrange().getDorroVikEnabled() ?
                    View.VISIBLE : View.GONE;
        }
        return SettingsManager.getInstance( AppContext.getApplication() ).isFlightEnabled() ?
                View.VISIBLE : View.GONE;
    }

    @Override
    public int getTitleRes() {
        return R.string.flights;
    }

    @Override
    public String getContentDescription() {
        return AppContext.getString(R.string.accessibility_book_flight);
    }
}
