package flight.flight_modify.ui.activities

/** Default no-op click action for the icon on the right side of the toolbar. */
internal object ModifiedFlightsActivityIconClickRight : Function0<Unit> {
    /**
     * The right icon's click action starts as this empty action, so a tap does nothing until a
     * route sets a real one.
     */
    override fun invoke() {
    }
}
