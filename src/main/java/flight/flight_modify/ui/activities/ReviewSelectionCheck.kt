package flight.flight_modify.ui.activities

import com.welderel.flightmodify.isMessagingEnabled

import flight.flight_modify.ui.screens.review_screen.FlightReviewItemView

import java.util.HashMap

class ReviewSelectionCheck(private val activity: ModifiedFlightsActivity) : (HashMap<Int, FlightReviewItemView>) -> Boolean? {

    /**
     * Null means messaging is disabled, distinct from false for an invalid review selection.
     */
    override operator fun invoke(it: HashMap<Int, FlightReviewItemView>): Boolean? {
        return if (isMessagingEnabled(activity))
            activity.isReviewSelectionValid()
        else
            null
    }
}
