/*
 * Passes a date chosen in the accessibility date dialog to FlightSearchFragment as the departure
 * date, then asks for focus on its departure date row after 1000 ms.
 */
package flight.dorrovik.ui;

import com.utils.common.utils.AccessibilityUtils;

class DepartureDatePickedListener implements AccessibilityUtils.DateSetListener {
    final FlightSearchFragment owner;

    DepartureDatePickedListener(final FlightSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        owner.onDatePicked(true, year, month, day);
        AccessibilityUtils.requestFocusDelayed(owner.departureDateContainer, 1000);
    }
}
