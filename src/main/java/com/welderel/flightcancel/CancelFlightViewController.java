/*
 * Sits between a UI callback and a CancelFlightDataSource, and implements both. It registers
 * itself as the service's listener and answers digest and penalties requests from an in-memory
 * cache when it can. Each non-null response that comes back is stored, and every result is passed
 * on to its own listener. A successful cancellation removes both cached entries for that
 * reservation, so the next fetches go to the service again. Static helpers decide whether a flight
 * is cancellable and whether the current user may cancel.
 */
package com.welderel.flightcancel;

import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.galletix.model.users.telnetia.pojo.User;
import com.galletix.schemas.itinerary.Flight;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.welderel.flightcancel.model.CancelReservationPenaltiesResponse;
import com.welderel.flightcancel.model.FetchDigestResponse;
import com.welderel.ui.ItemListBuilder;
import com.welderel.ui.itembase.FlightTimes;

import java.util.HashMap;

public class CancelFlightViewController implements CancelFlightCallback, CancelFlightDataSource {
	/**
	 * A creator value, compared ignoring case, that makes a flight cancellable even when its PNR
	 * is not available.
	 */
	public static String webCreator = "WEB";
	CancelFlightCallback listener;
	CancelFlightDataSource service;
	/**
	 * Keys come from buildCacheKey, and each value is the FetchDigestResponse or
	 * CancelReservationPenaltiesResponse for that reservation and type.
	 */
	HashMap cache;

	public CancelFlightViewController(CancelFlightCallback listener, CancelFlightDataSource service) {
		this.listener = listener;
		this.service = service;
		service.setListener(this);
		cache = new HashMap();
	}

	/**
	 * Plain concatenation: pnr "AB12", app "7" and fetchDigest give "AB127fetchDigest". A null pnr
	 * or app throws a NullPointerException from concat.
	 */
	private String buildCacheKey(String pnr, String appLocator, requestTypes type) {
		return pnr.concat(appLocator).concat(type.toString());
	}

	public static boolean isCancellable(Flight flight) {
		// Only a flight that arrives now or later can qualify; it then needs an available PNR or a
		// web creator.
		if (flight != null && FlightTimes.arrivalTime(flight).getTime() >= System.currentTimeMillis()) {
			return (ItemListBuilder.isPnrAvailable(flight.getPNR()) || webCreator.equalsIgnoreCase(flight.getCreator()));
		}
		return false;

	}

	public static boolean canCancel() {

		return hasCancelPermission();

	}

	private static boolean hasCancelPermission() {
		// Returns false when there is no user, no permissions object or no flight permissions.
		User user = TelneTiaController.getInstance().getUser();
		if (user != null && user.permissions != null && user.permissions.flight != null) {
			return user.permissions.flight.isCancel();
		}
		return false;
	}

	@Override
	public void onCancelResult(HappyBaseError error, final String pnr, final String app) {
		// Cache entries are removed only on success, and only when both ids are present, since
		// buildCacheKey can't concatenate a null.
		if (error == null && pnr != null && app != null) {
			cache.remove(buildCacheKey(pnr, app, requestTypes.fetchDigest));
			cache.remove(buildCacheKey(pnr, app, requestTypes.cancelRequestPenalties));
		}
		listener.onCancelResult(error, pnr, app);

	}

	@Override
	public void fetchCancelPenalties(final String pnr, final String app) {
		final String key = buildCacheKey(pnr, app, requestTypes.cancelRequestPenalties);
		// A cached hit goes straight to the listener, skipping onPenaltiesResult, so the entry is
		// not stored again.
		if (cache.get(key) != null && cache.get(key) instanceof CancelReservationPenaltiesResponse) {
			listener.onPenaltiesResult((CancelReservationPenaltiesResponse) cache.get(key), null, pnr, app);
		} else {
			service.fetchCancelPenalties(pnr, app);
		}

	}

	/**
	 * Empty by design. The service's listener was fixed to this controller in the constructor, and
	 * results reach the callback given there.
	 */
	@Override
	public void setListener(CancelFlightCallback listener) {
	}

	@Override
	public void cancelReservation(String pnr, String app) {
		service.cancelReservation(pnr, app);
	}

	@Override
	public void fetchDigest(String pnr, String app) {
		final String key = buildCacheKey(pnr, app, requestTypes.fetchDigest);
		if (cache.get(key) != null && cache.get(key) instanceof FetchDigestResponse) {
			// Unlike penalties, a cached digest goes through onDigestResult, which puts the same
			// object back under the same key before passing it on.
			onDigestResult((FetchDigestResponse) cache.get(key), null, pnr, app);
		} else {
			service.fetchDigest(pnr, app);
		}
	}

	@Override
	public void onDigestResult(FetchDigestResponse digest, HappyBaseError error, final String pnr, final String app) {
		// A failed fetch caches nothing, so the next fetchDigest for that reservation asks the
		// service again.
		if (digest != null) {
			final String key = buildCacheKey(pnr, app, requestTypes.fetchDigest);
			cache.put(key, digest);
		}
		listener.onDigestResult(digest, error, pnr, app);
	}

	@Override
	public void onPenaltiesResult(CancelReservationPenaltiesResponse penalties, HappyBaseError error, final String pnr, final String app) {
		// Same rule as the digest: only a non-null response is cached, and errors are forwarded
		// unchanged.
		if (penalties != null) {
			final String key = buildCacheKey(pnr, app, requestTypes.cancelRequestPenalties);
			cache.put(key, penalties);
		}
		listener.onPenaltiesResult(penalties, error, pnr, app);
	}

	private enum requestTypes {
		fetchDigest, cancelRequest, cancelRequestPenalties
	}
}
