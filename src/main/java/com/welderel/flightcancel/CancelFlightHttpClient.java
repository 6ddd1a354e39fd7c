/*
 * Makes the cancellation HTTP calls. Each method checks pnr and app, formats them into a URL from
 * ServerEnvironments, and sends the request with retry on and silent set. The parsed response or
 * the error then goes to the listener, along with the same pnr and app. If a check fails, an error
 * is reported at once on the caller's thread and nothing is sent. Cancellation is a POST with an
 * empty object body, while digest and penalties are GETs parsed into their response types.
 * setListener should come first, because the error paths call the listener directly.
 */
package com.welderel.flightcancel;

import com.utils.common.ServerEnvironments;
import com.utils.common.utils.Pair2;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.welderel.common.utils.StringUtils;
import com.welderel.flightcancel.model.CancelReservationPenaltiesResponse;
import com.welderel.flightcancel.model.FetchDigestResponse;
import com.welderel.tripsapi.adaptor.BaseSegmentAdaptor;
import com.welderel.tripsapi.adaptor.LocGmtDateAdaptor;
import com.welderel.tripsapi.scheme.BaseSegmentsList;
import com.welderel.tripsapi.scheme.LocGmtDate;

import okhttp3.ResponseBody;

public class CancelFlightHttpClient implements CancelFlightDataSource {
	/**
	 * One receiver shared by all three request types; each setListener call replaces it.
	 */
	private CancelFlightCallback listener;

	@Override
	public void setListener(CancelFlightCallback listener) {
		this.listener = listener;
	}

	@Override
	public void cancelReservation(final String pnr, final String app) {
        // If either id fails isNotBlank, a generic error with code 0 and an "Unexpected error"
        // title goes straight to the listener, and no request is made.
        if (!StringUtils.isNotBlank(pnr) || !StringUtils.isNotBlank(app)) {
            HappyBaseError error = new HappyBaseError(0, "Something went wrong. Please try again.");
            error.setErrorTitle("Unexpected error");
            listener.onCancelResult(error, pnr, app);
        } else {
            // The cancellation URL template gets pnr and then app as its format arguments.
            String endPoint = String.format(ServerEnvironments.getInstance().getCancellationUrl(), pnr, app);

            OkBodyRequest request = new OkBodyRequest();
            // Sends an empty Object as the POST body. The response is parsed only as a plain
            // Object and then ignored.
            request.setUrl(endPoint).retry(true).setSilent(true).method(HappyDownloadHelper.RequestMethod.POST)
                    .body(new Object())
                    .configure(true, null, null, null)
                    .build()
                    .setJsonCallback(new ObjectCallback() {
                        @Override
                        public void onObject(Object data) {
                            // Success is signalled only by a null error; nothing from the response
                            // body is passed on.
                            if (listener != null)
                                listener.onCancelResult(null, pnr, app);
                        }

                        @Override
                        public void onError(Throwable throwable, HappyBaseError happyError,
                                            String errorMsg, ResponseBody errorBody) {
                            listener.onCancelResult(happyError, pnr, app);
                        }

                    }, Object.class);
        }
    }

	@Override
	public void fetchDigest(final String pnr, final String app) {
        if (!StringUtils.isNotBlank(pnr) || !StringUtils.isNotBlank(app)) {
            // Same input check as cancelReservation; the digest argument is null on this path.
            HappyBaseError error = new HappyBaseError(0, "Something went wrong. Please try again.");
            error.setErrorTitle("Unexpected error");
            listener.onDigestResult(null, error, pnr, app);
        } else {
            // The digest uses the alternate cancellation URL template, with the same pnr and app
            // arguments.
            String endPoint = String.format(ServerEnvironments.getInstance().getCancellationAltUrl(), pnr, app);

            OkBodyRequest request = new OkBodyRequest();
            // Registers the class and adaptor pairs from createAdaptors, so the LocGmtDate and
            // BaseSegmentsList types inside the digest get their own parsing; no other request
            // here registers them.
            request.setUrl(endPoint).retry(true).setNetworkInterceptors(createAdaptors()).setSilent(true).method(HappyDownloadHelper.RequestMethod.GET)
                    .configure(true, null, null, null)
                    .build()
                    .setJsonCallback(new ObjectCallback() {
                        @Override
                        public void onObject(Object data) {
                            // FetchDigestResponse is given as the target class below, so a
                            // successful parse yields that type and the cast holds.
                            deliverDigest((FetchDigestResponse) data);
                        }

                        @Override
                        public void onError(Throwable throwable, HappyBaseError happyError, String errorMsg, ResponseBody errorBody) {
                            listener.onDigestResult(null, happyError, pnr, app);
                        }

                        public void deliverDigest(FetchDigestResponse digest) {
                            // Delivery is skipped when no listener is set.
                            if (listener != null) {
                                listener.onDigestResult(digest, null, pnr, app);
                            }
                        }
                    }, FetchDigestResponse.class);
        }
    }

	@Override
	public void fetchCancelPenalties(final String pnr, final String app) {
        if (!StringUtils.isNotBlank(pnr) || !StringUtils.isNotBlank(app)) {
            // Same input check again; the penalties argument is null on this path.
            HappyBaseError error = new HappyBaseError(0, "Something went wrong. Please try again.");
            error.setErrorTitle("Unexpected error");
            listener.onPenaltiesResult(null, error, pnr, app);
        } else {
            // Penalties use their own URL template with pnr and app, as a plain GET without the
            // adaptors.
            String endPoint = String.format(ServerEnvironments.getInstance().getPenaltiesUrl(), pnr, app);

            OkBodyRequest request = new OkBodyRequest();
            request.setUrl(endPoint).retry(true).setSilent(true).method(HappyDownloadHelper.RequestMethod.GET)
                    .configure(true, null, null, null)
                    .build()
                    .setJsonCallback(new ObjectCallback() {
                        @Override
                        public void onObject(Object data) {
                            // The target class below is CancelReservationPenaltiesResponse, so a
                            // successful parse matches this cast.
                            deliverPenalties((CancelReservationPenaltiesResponse) data);
                        }

                        @Override
                        public void onError(Throwable throwable, HappyBaseError happyError,
                                            String errorMsg, ResponseBody errorBody) {
                            listener.onPenaltiesResult(null, happyError, pnr, app);
                        }

                        public void deliverPenalties(CancelReservationPenaltiesResponse penalties) {
                            if (listener != null) {
                                listener.onPenaltiesResult(penalties, null, pnr, app);
                            }
                        }

                    }, CancelReservationPenaltiesResponse.class);
        }
    }

	/**
	 * Builds two pairs, LocGmtDate with LocGmtDateAdaptor and BaseSegmentsList with
	 * BaseSegmentAdaptor, in a new array each call.
	 */
	private Pair2[] createAdaptors() {
        Pair2[] interceptors = new Pair2[2];
        interceptors[0] = new Pair2(LocGmtDate.class, new LocGmtDateAdaptor());
        interceptors[1] = new Pair2(BaseSegmentsList.class, new BaseSegmentAdaptor());
        return interceptors;
    }

}
