/*
 * Callback pair for booking rules: a request id on success, or an error string on failure.
 */
package hotel.network.bookingrules;

public interface BookingRulesListener
{
	void onBookingRulesSuccess(long requestId);

	void onBookingRulesFailure(String error);
}
