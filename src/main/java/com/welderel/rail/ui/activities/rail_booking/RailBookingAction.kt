/*
 * Each kind of bottom sheet content is one case of a sealed type, so a `when` over it can cover
 * every case. Cases that carry nothing are singleton objects. The rest are data classes that hold
 * the screen's input. The two seat cases also carry an onSave callback, which the sheet uses to
 * hand the edited selection back. RailBookingViewModel.openSheet publishes one of them as the
 * current sheet content.
 */
package com.welderel.rail.ui.activities.rail_booking

import com.welderel.rail.data.entities.search.RailStation
import com.welderel.rail.data.entities.search_results.response.Item
import com.welderel.rail.data.entities.search_results.response.Ticket
import com.welderel.rail.data.entities.seat_preferences.response.Interchanges
import com.welderel.rail.data.entities.seat_preferences.response.SeatSelectionItem

/** Content shown in the rail booking bottom sheet. */
sealed class RailBookingAction {
    object Dismiss : RailBookingAction()
    object Back : RailBookingAction()
    object Retry : RailBookingAction()
    object Cdr : RailBookingAction()
    object TravelerInformation : RailBookingAction()
    object TicketCollection : RailBookingAction()
    data class CollectStations(val stations: List<RailStation>) : RailBookingAction()
    data class SeatPreferences(
        val seatOptions: Pair<String, List<SeatSelectionItem>>,
        val onSave: (List<SeatSelectionItem>) -> Unit,
    ) : RailBookingAction()
    data class CollectStationsViewAllScreen(val data: List<String?>) : RailBookingAction()
    data class PassengerRightsScreen(val data: Interchanges, val isReturn: Boolean) :
        RailBookingAction()

    data class StopsScreen(val item: Item) : RailBookingAction()
    data class PermittedTicket(val item: Ticket, val isReturn: Boolean) : RailBookingAction()
    data class TicketConditionsScreen(
        val ticketsPair: Pair<Ticket?, Ticket?>,
        val forceFirstTab: Boolean
    ) : RailBookingAction()

    /**
     * onSave is a constructor property, so data-class equality also compares the callback. Two
     * instances with equal data but different lambdas are therefore unequal, and the same holds
     * for SeatPreferences.
     */
    data class SeatsPrefScreen(
        val data: Pair<Any?, Any?>,
        val onSave: (Pair<Any?, Any?>) -> Unit,
    ) :
        RailBookingAction()
}
