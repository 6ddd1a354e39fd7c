package flight.flight_modify.ui.activities

import com.welderel.flightmodify.isMessagingEnabled

import flight.flight_modify.ui.screens.review_screen.ReviewFlightItem

import java.util.HashMap

class ReviewSelectionCheck(private val activity: ModifiedFlightsActivity) : (HashMap<Int, ReviewFlightItem>) -> Boolean? {

    /**
     * Null means messaging is disabled, distinct from false for an invalid review selection.
     */
    override operator fun invoke(it: HashMap<Int, ReviewFlightItem>): Boolean? {
        return if (isMessagingEnabled(activity))
            activity.isReviewSelectionValid()
        else
            null
    }
}
