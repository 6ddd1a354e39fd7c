/*
 * Lobby entry for rebooking with a fixed title, icon, empty content description and order 0;
 * availability is tied to the stored top GUID and visibility to the rebook state.
 */
package com.welderel.newsearch.model;

import android.view.View;

import com.common.JoinTripFacade;
import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.welderel.telnetia.model.Arrangee;

import java.util.Objects;

/**
 * A model to manage rebook search option
 * Returns {@link View#VISIBLE} if rebook option should be shown in the search screen
 *
 */
public class RebookSearchOption implements LobbyItem {
    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public int getTitleRes() {
        return R.string.rebook_from_p;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_rebook_icon;
    }

    @Override
    public String getContentDescription() {
        return "";
    }

    @Override
    public boolean isAvailable() {
        // True only when the settings' top GUID equals this exact constant string.
        return Objects.equals(SettingsManager.getInstance(AppContext.getApplication()).getTopGuid(), "14:BD4D");
    }

    @Override
    public int getVisibility() {

        // Shown only when rebook is enabled, trips exist and no arrangee is currently selected; if
        // any check fails, the entry is hidden.
        if (JoinTripFacade.INSTANCE.isRebookEnabled() && JoinTripFacade.INSTANCE.hasTrips() &&  Arrangee.getCurrentArrange() == null){
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }
}
