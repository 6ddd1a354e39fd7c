package flight.flight_modify.ui.activities

import com.welderel.flightmodify.isMessagingEnabled

import flight.flight_modify.ui.screens.review_screen.FlightReviewItemView

import java.util.HashMap

class ReviewSelectionCheck(private val activity: ModifiedFlightsActivity) : (HashMap<Int, FlightReviewItemView>) -> Boolean? {

    /**
     * The review page's call button: calls the travel counselor while messaging is offered; null
     * means messaging is disabled and nothing is called.
     */
    override operator fun invoke(it: HashMap<Int, FlightReviewItemView>): Boolean? {
        return if (isMessagingEnabled(activity))
            activity.callTravelCounselor()
        else
            null
    }
}
