/*
 * Wraps the activity's missing-info dialog as a no-argument callback for the details screen.
 */
package flight.flight_modify.ui.activities

class ShowMissingInfoAction(private val activity: ModifiedFlightsActivity) : () -> Unit {

    override operator fun invoke() {
        activity.showMissingInfoDialog()
    }
}
