/*
 * Keeps the state of a flight search-and-book flow in LiveData holders and runs the network calls
 * that fill them: traveler info, the flight search, a price alert, the reservation, traveler
 * updates and the final booking selections. Each call builds its request and sends it through
 * OkBodyRequest, or, where a mock check exists and StubHelper reports online with the matching
 * mock flag not disabled, loads it through StubHelper. Its callback then posts a
 * ReactiveResponseWrapper carrying a finished status, the value and any error info. Later steps
 * read earlier results: on the older platform the search copies the traveler info, and booking
 * selections need the reserved booking's id and the search's flowId. The getters seed an empty
 * wrapper on first access, and runSearch depends on that.
 */
package flight.dorrovik.oneway;

import dorrovik.pojo.AirportPlaces;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import beldezo.BookingUserSelections;
import beldezo.creditcard.AbstractCreditCard;
import beldezo.creditcard.PaymentControllerCreditCard;
import beldezo.creditcard.address.FlightPaymentMissingAddressState.MissingAddressOption;

import com.google.gson.GsonBuilder;
import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.galletix.model.users.telnetia.pojo.User;
import com.galletix.utils.AppContext;
import com.utils.common.app.MockFlags;
import com.utils.common.app.SettingsManager;
import com.utils.common.ServerEnvironments;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper;
import com.utils.common.utils.download.happydownload.base.HappyDownloadRequest;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.StringUtils;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.utils.NewAirPlatformHelper;

import flight.dorrovik.apigateway.DorroVikBookModel;
import flight.dorrovik.apigateway.DorroVikBundle;
import flight.dorrovik.apigateway.DorroVikExtTravelerInfoResponse;
import flight.dorrovik.apigateway.DorroVikSearchContext;
import flight.dorrovik.apigateway.DorroVikSearchRequest;
import flight.dorrovik.apigateway.DorroVikSearchResponse;
import flight.dorrovik.apigateway.ExtTravelerAddress;
import flight.dorrovik.apigateway.ExtTravelerInfo;
import flight.dorrovik.apigateway.TravelerInfoHelper;
import flight.dorrovik.controller.DorroVikGsonFactory;
import flight.dorrovik.controller.BookingRequests;
import flight.dorrovik.controller.ExtTravelerInfoHolder;
import flight.dorrovik.network.FlightBookingPriceAlertRequest;
import flight.dorrovik.network.FlightBookingPriceAlertResponse;
import flight.dorrovik.pojo.FlightBookingPriceAlertPredictedChange;
import flight.dorrovik.pojo.FlightRequest;
import flight.dorrovik.ui.DorroVikHubUtils;
import flight.dorrovik.ui.FlightBookingHelper;

import hotel.pojo.reasoncode.ReasonCode;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import welderel.mocks.StubHelper;

public class FlightBookingViewModel {

	private static final String TAG = "flight.dorrovik.oneway.w";

	/**
	 * Search outcome. runSearch changes the status of the current wrapper in place, so a wrapper
	 * must exist before a search starts.
	 */
	private final MutableLiveData<ReactiveResponseWrapper<DorroVikSearchResponse>> searchResult = new MutableLiveData<>();
	/**
	 * Traveler info outcome. buildSearchRequest, bookWithPayment and getTravelerInfo read its
	 * value.
	 */
	private final MutableLiveData<ReactiveResponseWrapper<DorroVikExtTravelerInfoResponse>> travelerInfoResult = new MutableLiveData<>();
    private final MutableLiveData<ReactiveResponseWrapper<FlightBookingPriceAlertResponse>> priceAlertResult = new MutableLiveData<>();
    /**
     * Booking outcome shared by the reserve, traveler update and selection calls. On error each of
     * them keeps the last model and changes only the status and error info.
     */
    private final MutableLiveData<ReactiveResponseWrapper<DorroVikBookModel>> bookingResult = new MutableLiveData<>();
	/**
	 * Chosen payment state; bookWithPayment passes its flights to buildBookingSelections. It is
	 * set with setValue, so it must be set on the main thread.
	 */
	private final MutableLiveData<DorroVikSearchState> paymentOption = new MutableLiveData<>();
	private AbstractCreditCard creditCard;
	private MissingAddressOption missingAddressState;

	/**
	 * Created empty here. getPendingParams hands out this same instance, so callers fill it in
	 * place.
	 */
	private HashMap pendingParams = new HashMap<>();
    /**
     * Stays null until setAlertParams is called.
     */
    private HashMap alertParams;

	/**
	 * Publishes a price alert only if the response carries a predicted change that is marked
	 * significant and has a price. Anything else, including a failed call passed in as null,
	 * becomes a FINISHED_ERROR wrapper with a null value. Example: a change whose getIsSignificant
	 * is false is posted as FINISHED_ERROR, not as a success holding that change.
	 */
	private void postPriceAlert(FlightBookingPriceAlertResponse response) {
		final FlightBookingPriceAlertPredictedChange pricePredictChange;
		// The assignment inside the condition reads the predicted change once, and the short
		// circuit stops at the first null so the later checks never dereference it.
		if(response != null
				&& (pricePredictChange = response.getPricePredictChange()) != null
				&& pricePredictChange.getIsSignificant()
				&& pricePredictChange.getPrice() != null) {

		} else {
			response = null;
		}

		final ReactiveResponseWrapper.STATUS status = (response == null) ? ReactiveResponseWrapper.STATUS.FINISHED_ERROR : ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS;
		final ReactiveResponseWrapper<FlightBookingPriceAlertResponse> responseWrapper = new ReactiveResponseWrapper<>(response, status);
		priceAlertResult.postValue(responseWrapper);
	}

	/**
	 * Throws IllegalArgumentException on a null request before any call is made. Both airports
	 * must be non-null because their codes are read directly.
	 */
	private FlightBookingPriceAlertRequest buildPriceAlertRequest( FlightRequest request ) {
		if (request == null) {
			throw new IllegalArgumentException();
		}
		return new FlightBookingPriceAlertRequest(
				request.getCabin(),
				request.getServerFormatDepartureDate(),
				request.getDepartureAirport().getCode(),
				request.getArrivalAirport().getCode());
	}

	/**
	 * Builds the search body. On the new air platform the traveler info is filled fresh; otherwise
	 * it is taken from the traveler info result, which must already hold a value.
	 */
	private DorroVikSearchRequest buildSearchRequest (FlightRequest request, boolean oneWay) {
		DorroVikSearchRequest searchRequest = new DorroVikSearchRequest();
		if (NewAirPlatformHelper.isNewAirPlatformCached()) {
			searchRequest.travelerInfo = DorroVikHubUtils.fillExtTravelerInfo(new ExtTravelerInfo());
			searchRequest.searchDirectFlightsOnly = request.getSearchDirectFlightsOnly();
		} else {
			// copy the extTravelerInfo of the travelerInfo response
			searchRequest.travelerInfo = travelerInfoResult.getValue().value.extTravelerInfo;
			AppContext.getContext();
			ExtTravelerInfo travelerInfo = searchRequest.travelerInfo;
			if (travelerInfo != null) {
				User user = TelneTiaController.getInstance().getUser();
				// Stays an empty string when the user, company or unit is missing, so
				// subCountryCode is always overwritten in this branch.
				String countryCode = "";
				if (user != null && user.company != null && user.company.unit != null) {
					countryCode = user.company.unit.countryCode;
				}
				travelerInfo.subCountryCode = countryCode;
				// an arranged traveler's country replaces the user's
				Arrangee currentArrange = Arrangee.getCurrentArrange();
				if (currentArrange != null) {
					travelerInfo.subCountryCode = currentArrange.getCountryCode();
					// With an arrangee, TravelerInfoHelper also fills the traveler info after its
					// country is set.
					TravelerInfoHelper.fillTravelerInfo(travelerInfo);
				}
			}
		}
		// Both legs are always built, outbound and then return with the airports swapped, and the
		// list is cut down below. The return getters therefore run even for one-way requests.
		searchRequest.routes = new ArrayList<>();
		searchRequest.routes.add(buildRoute(request.getServerFormatDepartureDate(),
				request.getDepartureAirport(),
				request.getArrivalAirport(),
				request.getCabin(),
				request.getDepartureArrivalTime(),
				request.isOutboundIsArrivalTime(),
				request.getDepartureTimeWindow()
		));
		// The return leg reuses the outbound isOutboundIsArrivalTime flag, so both legs put their
		// time on the same side.
		searchRequest.routes.add(buildRoute(request.getServerFormatReturnDate(),
				request.getArrivalAirport(),
				request.getDepartureAirport(),
				request.getCabin(),
				request.getReturnDepartureArrivalTime(),
				request.isOutboundIsArrivalTime(),
				request.getReturnTimeWindow()
		));

		// Copies the first route, and the second one only for round trips. Example: oneWay true
		// gives a one-element list with the outbound leg; false gives outbound and then return.
		ArrayList<DorroVikSearchRequest.DorroVikSearchRequestRoute> routes = new ArrayList<>();
		routes.add(0, searchRequest.routes.get(0));
		if (!oneWay) {
			routes.add(1, searchRequest.routes.get(1));
		}
		searchRequest.routes = routes;

		return searchRequest;
	}

	/**
	 * Puts the date and time on exactly one side of the leg: the arrival side when
	 * outboundIsArrivalTime is true, the departure side otherwise, with nulls on the other side.
	 * Both sides carry the airport code, the airport type and the same time window. Example: true
	 * with date D and time T gives departure(code, null, null) and arrival(code, D, T).
	 */
	private DorroVikSearchRequest.DorroVikSearchRequestRoute buildRoute(String date,
																			AirportPlaces departureAirport,
																			AirportPlaces arrivalAirport,
																			String cabin,
																			String departureArrivalTime,
																			boolean outboundIsArrivalTime,
																			String timeWindow) {
		DorroVikSearchRequest.DorroVikSearchRequestRoute route = new DorroVikSearchRequest.DorroVikSearchRequestRoute();
		route.cabin = cabin;
		route.departure = new DorroVikSearchRequest.DorroVikSearchRequestRouteData(
				departureAirport.getCode(),
				outboundIsArrivalTime ? null : date,
				outboundIsArrivalTime ? null : departureArrivalTime,
                airportType(departureAirport),
				timeWindow
		);
		route.arrival = new DorroVikSearchRequest.DorroVikSearchRequestRouteData(
				arrivalAirport.getCode(),
				outboundIsArrivalTime ? date : null,
				outboundIsArrivalTime ? departureArrivalTime : null,
                airportType(arrivalAirport),
				timeWindow
		);
		return route;
	}

	/**
	 * Loads a search response through StubHelper, keyed by oneWay. Before passing it on, it
	 * overwrites the traveler ids in searchContext with the user, sub-unit and top guids from
	 * SettingsManager. Errors pass through unchanged.
	 */
	private void fetchSearchResponse(final ObjectCallback callback, boolean oneWay) {
		StubHelper.startJsonDownload(DorroVikGsonFactory.createGson(), DorroVikSearchResponse.class, oneWay, new ObjectCallback() {
			@Override
			public void onError(Throwable throwable, HappyBaseError errorType, String errorMessage, okhttp3.ResponseBody rawResponse) {
				callback.onError(throwable, errorType, errorMessage, rawResponse);
			}

			@Override
			public void onObject(Object result) {
				final DorroVikSearchResponse rval = (DorroVikSearchResponse) result;
				SettingsManager cs = SettingsManager.getInstance(AppContext.getContext());

				// Assumes the loaded response has a searchContext with a travelerInfo.
				rval.searchContext.travelerInfo.userGuid = cs.getExternalGuid();
				rval.searchContext.travelerInfo.clientSubUnitGuid = cs.getSubGuid();
				rval.searchContext.travelerInfo.clientTopGuid = cs.getTopGuid();

				callback.onObject(rval);
			}
		});
    }

	/**
	 * Marks the search STARTED, and the callback later finishes it with one posted wrapper.
	 * searchResult must already hold a wrapper, for example from getSearchResult, because the
	 * status is set on the current value.
	 */
	private void runSearch(final DorroVikSearchRequest searchRequest) {
		searchResult.getValue().status = ReactiveResponseWrapper.STATUS.STARTED;
		// Posting the same changed wrapper again lets observers see the STARTED status.
		searchResult.postValue(searchResult.getValue());

		String url = ServerEnvironments.getInstance().getAirSearchUrl();

		ObjectCallback callback = new ObjectCallback() {
			@Override
			public void onError(Throwable throwable, HappyBaseError errorType, final String errorMessage, okhttp3.ResponseBody responseBody) {
				ReactiveResponseWrapper.ErrorInfo errorInfo;
				errorInfo = new ReactiveResponseWrapper.ErrorInfo(throwable, errorType, errorMessage);

				final ReactiveResponseWrapper<DorroVikSearchResponse> responseWrapper = new ReactiveResponseWrapper<>(ReactiveResponseWrapper.STATUS.FINISHED_ERROR, errorInfo);
				searchResult.postValue(responseWrapper);
			}

			@Override
			public void onObject(Object result) {
				final DorroVikSearchResponse response = (DorroVikSearchResponse) result;
				ReactiveResponseWrapper<DorroVikSearchResponse> responseWrapper = null;
				// A response counts as a success only if it has at least one bundle, and it is
				// then stamped with the time it was received. A null response or an empty bundles
				// list is posted as FINISHED_ERROR, with the returned response kept as the value.
				if(response != null && response.bundles != null && response.bundles.size() > 0) {
					responseWrapper = new ReactiveResponseWrapper<>(response, ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS);
					response.resultsReceivedTimeStamp = System.currentTimeMillis();
				} else {
					responseWrapper = new ReactiveResponseWrapper<>();
					responseWrapper.value = response;
					responseWrapper.status = ReactiveResponseWrapper.STATUS.FINISHED_ERROR;
				}

				searchResult.postValue(responseWrapper);
			}
		};

		// The oneWay flag for StubHelper comes from the built request: exactly one route means one
		// way, and a null request or route list counts as a round trip.
		if(StubHelper.isOnline() && !MockFlags.isFlightResultsMockDisabled()) {
			boolean oneWay = (searchRequest != null) && (searchRequest.routes != null) && (searchRequest.routes.size() == 1);
			fetchSearchResponse(callback, oneWay);
		} else {
			// Otherwise the search body is posted to the air search URL with the DorroVik date and
			// type adapters, and the same callback handles the result.
			new OkBodyRequest()
					.setUrl(url)
					.body(searchRequest)
					.configure(true, null, null, null)
					.setInterceptors(DorroVikGsonFactory.getDateAdapters())
					.setNetworkInterceptors(DorroVikGsonFactory.getTypeAdapters())
					.build()
					.setJsonCallback(callback, DorroVikSearchResponse.class);
		}
	}

    /**
     * Returns "C" when the place stands for all airports and "A" otherwise. The value goes into
     * the type field of each route side.
     */
    private String airportType(AirportPlaces airportPlaces) {
        return airportPlaces.isAllAirports() ? "C" : "A";
    }

	/**
	 * Entry point for a search. On the older platform the traveler info must have been loaded
	 * first.
	 */
	public void search(FlightRequest request, boolean oneWay) {
		final DorroVikSearchRequest searchRequest = buildSearchRequest(request, oneWay);
		runSearch(searchRequest);
    }

    /**
     * Uses setValue, so the getters that seed this wrapper must be called on the main thread.
     */
    private void setEmptyWrapper(MutableLiveData liveData) {
        final ReactiveResponseWrapper wrapper = new ReactiveResponseWrapper<>();
        liveData.setValue(wrapper);
    }

	/**
	 * Reserves the chosen bundle using the traveler info from getTravelerInfo. If that is
	 * incomplete, the cached response in ExtTravelerInfoHolder is used when it is complete. If
	 * neither is complete, an incomplete but non-null value is still sent, and only a null value
	 * throws IllegalStateException before any request is made.
	 */
	public void submitBooking(ArrayList travelers,
							  DorroVikBundle bundle,
							  DorroVikSearchContext context,
							  ArrayList payments,
							  ArrayList loyaltyList,
							  String flowId) {

		ExtTravelerInfo _extTraveler = getTravelerInfo();
		if (!ExtTravelerInfoHolder.isComplete(_extTraveler)) {
			DorroVikExtTravelerInfoResponse extInfo = ExtTravelerInfoHolder.getInstance().getResponse();
			if (extInfo == null || !ExtTravelerInfoHolder.isComplete(extInfo.extTravelerInfo)) {
				if (_extTraveler == null) {
					throw new IllegalStateException("No valid extTravelerInfo");
				}
			} else {
				_extTraveler = extInfo.extTravelerInfo;
			}
		}

		// On error, keeps the model currently held in bookingResult and attaches the error info;
		// bookingResult must hold a wrapper (see getBookingResult). On success, the wrapper is
		// replaced with the reserved model.
		ObjectCallback responseCallback = new ObjectCallback() {
			@Override
			public void onError(Throwable throwable, HappyBaseError errorType, final String errorMessage, ResponseBody responseBody) {
				final MutableLiveData<ReactiveResponseWrapper<DorroVikBookModel>> liveData = bookingResult;
				final ReactiveResponseWrapper.ErrorInfo errorInfo = new ReactiveResponseWrapper.ErrorInfo(throwable, errorType, errorMessage);
				final DorroVikBookModel model = liveData.getValue().value;
				final ReactiveResponseWrapper<DorroVikBookModel> responseWrapper = new ReactiveResponseWrapper<>(model, ReactiveResponseWrapper.STATUS.FINISHED_ERROR, errorInfo);
				liveData.postValue(responseWrapper);
			}

			@Override
			public void onObject(Object result) {
				final DorroVikBookModel model = (DorroVikBookModel) result;
				final ReactiveResponseWrapper<DorroVikBookModel> responseWrapper = new ReactiveResponseWrapper<>(model, ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS);
				bookingResult.postValue(responseWrapper);
			}
		};
		// Passes flowId to reserveFlight along with the request built from the travelers, bundle,
		// search context, traveler info, payments and loyalty entries.
		BookingRequests.reserveFlight(responseCallback, BookingRequests.buildReserveRequest(travelers, bundle, context, _extTraveler, payments, loyaltyList), flowId);
	}

	/**
	 * Loads external traveler info for the current user. If there is no user profile, or both
	 * external ids are blank, it posts an empty wrapper at once and makes no request.
	 */
	public void fetchTravelerInfo() {
		final User user = TelneTiaController.getInstance().getUser();
		// Either id is enough: a blank CWTTravelerID with a non-blank EmplId still goes ahead.
		if(user == null || user.profiles == null || user.profiles.portrait == null || user.profiles.portrait.travelerExternalIds == null
				|| (StringUtils.isBlank(user.profiles.portrait.travelerExternalIds.CWTTravelerID) && StringUtils.isBlank(user.profiles.portrait.travelerExternalIds.EmplId))) {
			new ReactiveResponseWrapper.ErrorInfo();
			travelerInfoResult.postValue(new ReactiveResponseWrapper<>());
			return;
		}

		final String cwtId = user.profiles.portrait.travelerExternalIds.CWTTravelerID;
		final String emplId = user.profiles.portrait.travelerExternalIds.EmplId;

		String url = ServerEnvironments.getInstance().getExternalTravelerUrl();
		// Builds the final URL from the user and the base traveler URL.
		url = TravelerInfoHelper.buildTravelerUrl(user, url);
		if(AppLog.isLoggingEnabled()) {
			AppLog.debug(TAG, "getExtTravelerInfo url: " + url);
		}

		ObjectCallback callback = new ObjectCallback() {
			@Override
			public void onError(Throwable throwable, HappyBaseError errorType, final String errorMessage, okhttp3.ResponseBody rawResponse) {
				travelerInfoResult.postValue(null);
				if(AppLog.isLoggingEnabled()) {
					AppLog.debugWithThrowable(TAG, "getExtTravelerInfo got ERROR response for request with extTravelerId: " + cwtId + ". errorMessage: " + errorMessage, throwable);
				}

				final ReactiveResponseWrapper.ErrorInfo errorInfo = new ReactiveResponseWrapper.ErrorInfo(throwable, errorType, errorMessage);
				final ReactiveResponseWrapper<DorroVikExtTravelerInfoResponse> responseWrapper = new ReactiveResponseWrapper<>(ReactiveResponseWrapper.STATUS.FINISHED_ERROR, errorInfo);
				travelerInfoResult.postValue(responseWrapper);
			}

			@Override
			public void onObject(Object result) {
				final DorroVikExtTravelerInfoResponse response = (DorroVikExtTravelerInfoResponse) result;
				if(response != null) {
					if(AppLog.isLoggingEnabled()) {
						AppLog.debug(TAG, "onValidResponse, got response for extTravelerId: " + cwtId);
					}
					// A good response is also cached in ExtTravelerInfoHolder, which submitBooking
					// falls back to when the current traveler info is incomplete.
					ExtTravelerInfoHolder.getInstance().setResponse(response); // set extTravelerInfoHolder instance

					final ReactiveResponseWrapper<DorroVikExtTravelerInfoResponse> responseWrapper = new ReactiveResponseWrapper<>(response, ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS);
					travelerInfoResult.postValue(responseWrapper);
				}
				else{
					if(AppLog.isWarnEnabled()){
						AppLog.warn(TAG, "onValidResponse failed (extTravelerId: " + cwtId + ")");
					}
				}
			}
		};

		// Stub data is parsed with a default Gson, while the network path sends a GET to the
		// traveler URL.
		if (StubHelper.isOnline() && !MockFlags.isFlightReservationMockDisabled()) {
			StubHelper.fetchJsonDownload(new GsonBuilder().create(), DorroVikExtTravelerInfoResponse.class, callback);
		} else {
			new OkBodyRequest()
				.setUrl(url)
				.method(HappyDownloadHelper.RequestMethod.GET)
				.configure(true, null, null, null)
				.build()
				.setJsonCallback(callback, DorroVikExtTravelerInfoResponse.class);
		}
	}



	/**
	 * Posts a success holding a blank response object, so the flow can continue without external
	 * traveler info.
	 */
	public void postEmptyTravelerInfo() {
		final ReactiveResponseWrapper<DorroVikExtTravelerInfoResponse> responseWrapper = new ReactiveResponseWrapper<>(new DorroVikExtTravelerInfoResponse(), ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS);
		travelerInfoResult.postValue(responseWrapper);
	}

    /**
     * Requests the price alert for the request's cabin, departure date and airport codes. Both
     * callbacks end in postPriceAlert, so an error is posted as FINISHED_ERROR with no value. A
     * null request throws before the call is made.
     */
    public void retrievePriceAlert(FlightRequest request) {
        final String url = ServerEnvironments.getInstance().getPriceAlertUrl();
        final FlightBookingPriceAlertRequest alertRequest = buildPriceAlertRequest(request);

		ObjectCallback callback = new ObjectCallback() {
			@Override
			public void onError(Throwable throwable, HappyBaseError errorType, final String errorMessage, okhttp3.ResponseBody rawResponse) {
				AppLog.debug("retrievePriceAlert response", errorMessage);
				postPriceAlert(null);
			}

			@Override
			public void onObject(Object result) {
				final FlightBookingPriceAlertResponse response = (FlightBookingPriceAlertResponse) result;
                AppLog.debug("retrievePriceAlert response", "on valid");
                postPriceAlert(response);
            }
		};

		new OkBodyRequest()
				.setUrl(url)
				.body(alertRequest)
				.configure(true, null, null, null)
				.build()
				.setJsonCallback( callback, FlightBookingPriceAlertResponse.class);
    }

    public void setAlertParams(HashMap alertParams) {
        this.alertParams = alertParams;
    }

    public void setMissingAddressState(MissingAddressOption missingAddressState) {
		this.missingAddressState = missingAddressState;
	}

    public void setCreditCard(AbstractCreditCard creditCard) {
		this.creditCard = creditCard;
	}

	/**
	 * Uses setValue, so it must be called on the main thread.
	 */
	public void setPaymentOption(DorroVikSearchState option) {
		paymentOption.setValue(option);
	}

	/**
	 * Books using the selections built by buildAuthorizedCardSelections.
	 */
	public void bookWithDefaultSelections() {
		BookingUserSelections selections = BookingRequests.buildAuthorizedCardSelections();
		bookWithSelections(selections);
	}

	/**
	 * Sends the selections for the reserved booking. bookingResult must hold a model with its
	 * bookingId, and searchResult must hold a response whose flowId is sent as the session id.
	 */
	public void bookWithSelections(BookingUserSelections selections) {
		final String bookingId = bookingResult.getValue().value.bookingId;
		ObjectCallback callback = new ObjectCallback() {

			@Override
			public void onError(Throwable throwable, HappyBaseError errorType, final String errorMessage, okhttp3.ResponseBody rawResponse) {
				final MutableLiveData<ReactiveResponseWrapper<DorroVikBookModel>> liveData = bookingResult;
				final ReactiveResponseWrapper.ErrorInfo errorInfo = new ReactiveResponseWrapper.ErrorInfo(throwable, errorType, errorMessage);
				final DorroVikBookModel model = liveData.getValue().value;
				final ReactiveResponseWrapper<DorroVikBookModel> responseWrapper = new ReactiveResponseWrapper<>(model, ReactiveResponseWrapper.STATUS.FINISHED_ERROR, errorInfo);
				bookingResult.postValue(responseWrapper);
			}

			@Override
			public void onObject(Object result) {
				final DorroVikBookModel model = (DorroVikBookModel) result;
				final ReactiveResponseWrapper<DorroVikBookModel> responseWrapper = new ReactiveResponseWrapper<>(model, ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS);
				// On success, the returned account id is passed to Arrangee before the model is
				// posted, so the model must carry travelerInfo.
				Arrangee.updateUnregisteredTravelerWithAccountId(model.travelerInfo.accountId);
				bookingResult.postValue(responseWrapper);
			}
		};

		String sessionId = getSearchResult().getValue().value.flowId;
		BookingRequests.putBookingSelections(bookingId, selections, callback, sessionId);
	}

	/**
	 * Builds selections from the reserved model, the flights of the payment state, the card and
	 * payment controller, the reason code, the loyalties of the traveler info response, the
	 * address, the payments and the loyalty list, then books with them. bookingResult,
	 * paymentOption and travelerInfoResult must all hold values.
	 */
	public void bookWithPayment(AbstractCreditCard cc, PaymentControllerCreditCard paymentController, ReasonCode reasonCode, ExtTravelerAddress travelerAddress, ArrayList payments, ArrayList loyaltyList) {

		BookingUserSelections selections = BookingRequests.buildBookingSelections(
				bookingResult.getValue().value,
				paymentOption.getValue().flights,
				cc,
				paymentController,
				reasonCode,
				travelerInfoResult.getValue().value.loyalties,
				travelerAddress,
				payments,
				loyaltyList);

		bookWithSelections(selections);
	}

	/**
	 * Sends the travelers with a PUT to the checkout fields URL, with flowId in the x-wm-flowId
	 * header.
	 */
	public void updateTravelers(ArrayList travelers, String id, String flowId) {
		String endPoint = ServerEnvironments.getInstance().getCheckoutFieldsUrl();
		// The endpoint is a format string whose slot is filled with id.
		String url = String.format(endPoint, id);
		HappyDownloadRequest request = new OkBodyRequest()
				.setUrl(url)
				.addHeader("x-wm-flowId", flowId)
				.body(travelers)
				.method(HappyDownloadHelper.RequestMethod.PUT)
				.configure(true, null, null, null)
				.setNetworkInterceptors(DorroVikGsonFactory.getTypeAdapters())
				.build();

		Arrangee arrangee = Arrangee.getCurrentArrange();

		// With a current arrangee, the request built above is replaced by the one from
		// TravelerInfoHelper and is never sent.
		if (arrangee != null) {
			request = TravelerInfoHelper.sendTravelerSelection(arrangee, travelers, id, flowId);
		}

		ObjectCallback callback = new ObjectCallback() {
			@Override
			public void onError(Throwable throwable, HappyBaseError errorType, final String errorMessage, okhttp3.ResponseBody rawResponse) {
				final MutableLiveData<ReactiveResponseWrapper<DorroVikBookModel>> liveData = bookingResult;
				final ReactiveResponseWrapper.ErrorInfo errorInfo = new ReactiveResponseWrapper.ErrorInfo(throwable, errorType, errorMessage);
				final DorroVikBookModel model = liveData.getValue().value;
				final ReactiveResponseWrapper<DorroVikBookModel> responseWrapper = new ReactiveResponseWrapper<>(model, ReactiveResponseWrapper.STATUS.FINISHED_ERROR, errorInfo);
				bookingResult.postValue(responseWrapper);
			}

			@Override
			public void onObject(Object result) {
				final DorroVikBookModel model = (DorroVikBookModel) result;
				final ReactiveResponseWrapper<DorroVikBookModel> responseWrapper = new ReactiveResponseWrapper<>(model, ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS);
				bookingResult.postValue(responseWrapper);
			}
		};

		// The callback is attached only after the request is chosen, so it handles whichever
		// request was kept.
		request.setJsonCallback(callback, DorroVikBookModel.class);
	}

	public HashMap getPendingParams() {
		return pendingParams;
	}

    public HashMap getAlertParams() {
        return alertParams;
    }

	/**
	 * Seeds an empty wrapper on first access, so observers and the error callbacks that read
	 * getValue().value get a wrapper rather than null.
	 */
	public MutableLiveData<ReactiveResponseWrapper<DorroVikBookModel>> getBookingResult() {
		final ReactiveResponseWrapper<DorroVikBookModel> value = bookingResult.getValue();
		if(value == null) {
			setEmptyWrapper(bookingResult);
		}
		return bookingResult;
	}

	public MutableLiveData<ReactiveResponseWrapper<DorroVikExtTravelerInfoResponse>> getTravelerInfoResult() {
		if(travelerInfoResult.getValue() == null) {
			setEmptyWrapper(travelerInfoResult);
		}
		return travelerInfoResult;
	}

	public MissingAddressOption getMissingAddressState() {
		return missingAddressState;
	}

	public MutableLiveData<ReactiveResponseWrapper<DorroVikSearchResponse>> getSearchResult() {
		if(searchResult.getValue() == null) {
            setEmptyWrapper(searchResult);
		}
		return searchResult;
	}

	/**
	 * On the new platform, the traveler info is built from the current user. Otherwise it is
	 * resolved from the traveler info response and the booking model, either of which may be null,
	 * and reading them through the getters also seeds empty wrappers.
	 */
	public ExtTravelerInfo getTravelerInfo() {
		if (NewAirPlatformHelper.isNewAirPlatformCached()) {
			return FlightBookingHelper.buildTravelerInfo(TelneTiaController.getInstance().getUser());
		}

		ReactiveResponseWrapper<DorroVikExtTravelerInfoResponse> infoWrapper = getTravelerInfoResult().getValue();
		ReactiveResponseWrapper<DorroVikBookModel> bookingWrapper = getBookingResult().getValue();
		DorroVikExtTravelerInfoResponse infoResponse = infoWrapper != null ? infoWrapper.value : null;
		DorroVikBookModel bookModel = bookingWrapper != null ? bookingWrapper.value : null;
		ExtTravelerInfo extTravelerInfo = BookingRequests.resolveTravelerInfo(infoResponse, bookModel);
		return extTravelerInfo;
	}

	public AbstractCreditCard getCreditCard() {
		return creditCard;
	}

    /**
     * Seeds an empty wrapper on first access, like the other result getters.
     */
    public MutableLiveData<ReactiveResponseWrapper<FlightBookingPriceAlertResponse>> getPriceAlertResult() {
		if(priceAlertResult.getValue() == null) {
            setEmptyWrapper(priceAlertResult);
        }
		return priceAlertResult;
	}

    public LiveData<DorroVikSearchState> getPaymentOption() {
		return paymentOption;
	}
}
