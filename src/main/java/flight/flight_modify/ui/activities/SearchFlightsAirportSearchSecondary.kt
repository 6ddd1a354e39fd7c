/*
 * Callback object that starts the activity's airport search with the argument false.
 */
package flight.flight_modify.ui.activities

internal class SearchFlightsAirportSearchSecondary(
    private val activity: ModifiedFlightsActivity,
) : () -> Unit {
    override fun invoke() {
        activity.launchAirportSearch(false)
    }
}
