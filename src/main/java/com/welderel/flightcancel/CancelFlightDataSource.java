/*
 * Starts the three cancellation requests for a reservation named by pnr and app. Results go to the
 * listener set through setListener.
 */
package com.welderel.flightcancel;

public interface CancelFlightDataSource {
	void setListener(CancelFlightCallback listener);

	void cancelReservation(String pnr, String app);

	void fetchDigest(String pnr, String app);

	void fetchCancelPenalties(String pnr, String app);
}
