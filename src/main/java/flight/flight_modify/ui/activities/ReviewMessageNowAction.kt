/*
 * Handles the review page's message-now button. It logs the tap and sets the shared
 * message-clicked flag so the exit dialog is skipped later. It sends the selected flights and the
 * PNR through the review view model, then opens chat.
 */
package flight.flight_modify.ui.activities

import androidx.compose.runtime.MutableState

import flight.flight_modify.ui.screens.review_screen.FlightReviewItemView
import flight.flight_modify.ui.screens.review_screen.ReviewViewModel

import java.util.HashMap

class ReviewMessageNowAction(
    private val activity: ModifiedFlightsActivity,
    private val isMessageClicked: MutableState<Boolean>,
    private val reviewScreenViewModel: ReviewViewModel
) : (HashMap<Int, FlightReviewItemView>) -> Boolean? {
    override operator fun invoke(it: HashMap<Int, FlightReviewItemView>): Boolean? {
        activity.trackEvent("Modify Flight Message Now Clicked", HashMap())
        isMessageClicked.value = true
        // If findPnr returns null for the journey views, an empty string is sent as the PNR.
        reviewScreenViewModel.sendConversationMessagePhase2(
            activity.getResultScreenViewModel().getSelectedFlights(),
            activity.getModifyViewModel().findPnr(activity.getModifyViewModel().getJourneyViews()) ?: ""
        )
        // This callback's result is whatever openChat returns.
        return activity.openChat()
    }
}
