/*
 * Callback object that starts the activity's airport search with the argument true.
 */
package flight.flight_modify.ui.activities

internal class SearchFlightsAirportSearchPrimary(
    private val activity: ModifiedFlightsActivity,
) : () -> Unit {
    override fun invoke() {
        activity.launchAirportSearch(true)
    }
}
