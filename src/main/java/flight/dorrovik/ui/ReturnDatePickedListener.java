/*
 * Passes a date chosen in the accessibility date dialog to FlightSearchFragment as the return
 * date, then asks for focus on its return date row after 1000 ms.
 */
package flight.dorrovik.ui;

import com.utils.common.utils.AccessibilityUtils;

class ReturnDatePickedListener implements AccessibilityUtils.DateSetListener {
    final FlightSearchFragment owner;

    ReturnDatePickedListener(final FlightSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        owner.onDatePicked(false, year, month, day);
        AccessibilityUtils.requestFocusDelayed(owner.returnDateContainer, 1000);
    }
}
