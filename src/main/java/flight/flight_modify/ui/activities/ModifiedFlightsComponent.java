/*
 * Declares the single injection method that Hilt_ModifiedFlightsActivity.inject calls on the
 * generated component.
 */
package flight.flight_modify.ui.activities;

public interface ModifiedFlightsComponent {
	void injectInto(flight.flight_modify.ui.activities.ModifiedFlightsActivity activity);
}
