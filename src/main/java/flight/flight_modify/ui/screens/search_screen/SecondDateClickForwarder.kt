/*
 * Function object that passes each call straight to the wrapped onDateClick lambda.
 */
package flight.flight_modify.ui.screens.search_screen

internal class SecondDateClickForwarder(private val onDateClick: () -> Unit) : () -> Unit {
    override fun invoke() { onDateClick() }
}
