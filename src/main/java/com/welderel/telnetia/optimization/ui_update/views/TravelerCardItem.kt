/*
 * Wraps one arrangee with its optional upcoming trip and its card type, and opens the screens
 * reached from that card. Each open method first makes the arrangee current through
 * Arrangee.setCurrentArrange, then builds a Bundle and starts a named screen in a new task.
 * isMonitoredForA11y copies the arrangee's monitored state at construction and is then changed on
 * its own. starIconRes instead reads the arrangee on every access.
 */
package com.welderel.telnetia.optimization.ui_update.views

import android.content.Intent
import android.os.Bundle
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.utils.ExtrasHelper
import com.welderel.telnetia.model.Arrangee
import com.welderel.telnetia.optimization.ui_update.views.entitties.PagedQuery
import com.welderel.tripsapi.UserContext
import com.welderel.tripsapi.model.logic.ArrangeeTrips
import com.welderel.tripsapi.scheme.Trip
import com.welderel.ui.NavigationHelper
import com.welderel.utils.NewAirPlatformHelper
import hotel.utils.HotelUtils

data class TravelerCardItem(
    val arrangee: Arrangee,
    var upcomingTrip: Trip? = null,
    var bookRowUpcoming: PagedQuery? = null,
    val bookRowViewTrips: PagedQuery? = null,
    val bookRowNewTrip: PagedQuery? = null,
    var performMonitored: Boolean = false,
    var typeCardItem: TypeCardItem,
    var isMonitoredForA11y: Boolean = arrangee.isMonitored()
)
{

    /**
     * Read live from arrangee, so it can differ from isMonitoredForA11y.
     */
    val starIconRes: Int get() = if (arrangee.isMonitored()) R.drawable.ic_star_orange else R.drawable.ic_star_white

    private fun buildArrangeeBundle(arrangee: Arrangee): Bundle {
        val arrangeeBundle = Bundle()
        HotelUtils.putArrangeeExtras(arrangeeBundle, arrangee)
        return arrangeeBundle
    }

    /**
     * Resets NewAirPlatformHelper's override before starting the lobby, with the arrangee's extras
     * filled in by HotelUtils.
     */
    fun openBookTripLobby()
    {
        Arrangee.setCurrentArrange(arrangee)
        NewAirPlatformHelper.resetOverride()
        val arrangeeBundle = buildArrangeeBundle(arrangee)

        NavigationHelper.startScreenInNewTaskWithExtras(
            "BOOK_TRIP_LOBBY",
            Intent.FLAG_ACTIVITY_NEW_TASK,
            arrangeeBundle
        )
    }

    /**
     * upcomingTrip can be null here, which gives a null title. The adapter offers this action only
     * when upcomingTrip is set.
     */
    fun openUpcomingTripDailyPlan()
    {
        Arrangee.setCurrentArrange(arrangee)
        val bundle = Bundle()
        val tripsInfo = ArrangeeTrips.createTripInfo(
            AppContext.getContext(),
            arrangee,
            upcomingTrip
        )
        ExtrasHelper.getExternalizable(bundle, "USER_CONTEXT_KEY", tripsInfo.userContext)
        bundle.putString("actionbar_title_key", upcomingTrip?.name)
        // The subtitle comes from getFullName, unlike openTravelerTrips, which formats first and
        // last name with "%s %s".
        bundle.putString("actionbar_subtitle_key", arrangee.getFullName())
        bundle.putBoolean("actionbar_home_as_up_enabled", true)
        bundle.putBoolean(
            "DAILY_PLAN_IS_UPCOMING_FLAG",
            true
        )
        NavigationHelper.startScreenInNewTaskWithExtras(
            "NAV_TRIPS_DAILY_ACTIVITY",
            Intent.FLAG_ACTIVITY_NEW_TASK,
            bundle
        )
    }

    fun openTravelerTrips()
    {
        Arrangee.setCurrentArrange(arrangee)
        val bundle = Bundle()
        // A fresh UserContext carrying the traveler's id and GUID identifies whose trips to list.
        val me: UserContext = UserContext()
        me.setUserId(arrangee.travelerId)
        me.setTravelerGuid(arrangee.travelerGuid)
        bundle.putString(
            "actionbar_title_key",
            AppContext.getString(R.string.traveler_arranger_trips)
        )
        bundle.putString(
            "actionbar_subtitle_key",
            String.format("%s %s", arrangee.firstName, arrangee.lastName)
        )
        ExtrasHelper.getExternalizable(bundle, "USER_CONTEXT_KEY", me)
        NavigationHelper.startScreenInNewTaskWithExtras(
            "NAV_TRIPS_ACTIVITY",
            Intent.FLAG_ACTIVITY_NEW_TASK,
            bundle
        )
    }

}
