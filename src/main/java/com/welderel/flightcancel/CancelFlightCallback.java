/*
 * Receives the results of the three flight-cancellation requests. Each call carries an error or,
 * for digest and penalties, a response, along with the pnr and app that name the reservation.
 */
package com.welderel.flightcancel;

import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.welderel.flightcancel.model.CancelReservationPenaltiesResponse;
import com.welderel.flightcancel.model.FetchDigestResponse;

public interface CancelFlightCallback {

	void onCancelResult(HappyBaseError error, String pnr, String app);

	void onDigestResult(FetchDigestResponse digest, HappyBaseError error, String pnr, String app);

	void onPenaltiesResult(CancelReservationPenaltiesResponse penalties, HappyBaseError error, String pnr, String app);

}
