/*
 * A picker callback that does nothing with the selected index.
 */
package flight.flight_modify.ui.screens.search_screen

internal object MockPickerCallback : (Int) -> Unit {
    override fun invoke(index: Int) {}
}
