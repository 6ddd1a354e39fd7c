/*
 * Callback object that asks the hosting activity to open its date picker.
 */
package flight.flight_modify.ui.activities

internal class SearchFlightsDatePicker(
    private val activity: ModifiedFlightsActivity,
) : () -> Unit {
    override fun invoke() {
        activity.launchDatePicker()
    }
}
