/*
 * A time picker handler that discards the minutes value it receives.
 */
package flight.flight_modify.ui.screens.search_screen

internal object TimePickerCallback : (Int) -> Unit {
    override fun invoke(minutes: Int) {}
}
