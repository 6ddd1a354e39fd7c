/*
 * Assembles and sends the booking calls for a flight. Static builders turn checkout choices into a
 * BookingUserSelections or a DorroVikReserveFlightRequest, and putBookingSelections and
 * reserveFlight send them with OkBodyRequest, delivering a DorroVikBookModel to the callback. Both
 * senders share one stub rule: when mocking is on and the booking mock is not disabled, a stub
 * JSON model is parsed instead of calling the server and handed to the callback on the main thread
 * 2000 ms later. The remaining methods are helpers that pick traveler info or decide low-cost card
 * eligibility, and the class keeps no state.
 */
package flight.dorrovik.controller;

import android.os.Handler;
import android.os.Looper;

import beldezo.BookingCdr;
import beldezo.BookingSelectedCdr;
import beldezo.BookingUserSelections;
import beldezo.FlightBookingSelectedFop;
import beldezo.OverrideTravelerInfo;
import beldezo.creditcard.AbstractCreditCard;
import beldezo.creditcard.PaymentControllerCreditCard;

import com.utils.common.ServerEnvironments;
import com.utils.common.app.MockFlags;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.utils.common.utils.log.AppLog;
import com.welderel.telnetia.model.Arrangee;
import welderel.mocks.StubHelper;

import flight.dorrovik.apigateway.DorroVikBookModel;
import flight.dorrovik.apigateway.DorroVikBundle;
import flight.dorrovik.apigateway.DorroVikCreditCard;
import flight.dorrovik.apigateway.DorroVikExtTravelerInfoResponse;
import flight.dorrovik.apigateway.DorroVikFlight;
import flight.dorrovik.apigateway.DorroVikReserveFlightRequest;
import flight.dorrovik.apigateway.DorroVikSearchContext;
import flight.dorrovik.apigateway.DorroVikTravelerInfoWrapper;
import flight.dorrovik.apigateway.ExtTravelerAddress;
import flight.dorrovik.apigateway.ExtTravelerInfo;
import flight.dorrovik.apigateway.ExtTravelerPersonalIds;
import flight.dorrovik.apigateway.TravelerInfoHelper;
import flight.dorrovik.network.BookingOperation;
import flight.dorrovik.oneway.DorroVikOneWayFlightViewModel;

import hotel.pojo.reasoncode.ReasonCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Being abstract with only static members, it is used through its methods and never instantiated
 * directly.
 */
public abstract class BookingRequests {

    /**
     * The month is zero-padded to two digits (3 becomes "03") and the year is cut to its last two
     * digits by formatTwoDigitYear. cvv goes through defaultIfEmpty with a null fallback, and the
     * billing address is passed on as it is.
     */
    private static DorroVikCreditCard toCreditCardRequest(AbstractCreditCard card) {
        final DorroVikCreditCard creditCard = new DorroVikCreditCard();
        creditCard.number = card.cardNumber;
        creditCard.brand = card.cardTypeCode;
        creditCard.expirationMonth = String.format(Locale.US, "%02d", card.expirationMonth);
        creditCard.expirationYear = formatTwoDigitYear(card.expirationYear);
        creditCard.cvv = StringUtils.defaultIfEmpty(card.cvv, null);
        creditCard.billingAddress = card.billingAddress;
        return creditCard;
    }

    public static void putBookingSelections(String bookingId, BookingUserSelections bookingSelections,
                                            ObjectCallback callback, String flowId) {

        final boolean stub = StubHelper.isMockEnabled() && !MockFlags.isBookingApiMockDisabled();

        // In arranger mode the caller's travelerInfo is replaced by a newly filled ExtTravelerInfo
        // before either branch runs, so the stub path and the server path both see this change.
        if (Arrangee.isArrangerMode()) {
            bookingSelections.travelerInfo = new ExtTravelerInfo();
            TravelerInfoHelper.fillTravelerInfo(bookingSelections.travelerInfo);
        }

        if (stub) {
            // The stub path uses neither bookingId nor bookingSelections.
            final DorroVikBookModel model = (DorroVikBookModel) StubHelper.parseJsonInstance(DorroVikGsonFactory.createGson(), DorroVikBookModel.class);
            deliverAfterDelay(model, callback);

        } else {
            // bookingId is inserted with String.format into the URL template from
            // ServerEnvironments, so the template must contain the matching placeholder.
            final String url = String.format(ServerEnvironments.getInstance().getUserSelectionsUrl(), bookingId);
            // Sends a PUT with retry on, silent mode, the flowId header and 120 passed to
            // setTimeout; the response is parsed as DorroVikBookModel.
            new OkBodyRequest()
                    .setUrl(url)
                    .retry(true)
                    .setSilent(true)
                    .addHeader("x-wm-flowId", flowId)
                    .body(bookingSelections)
                    .method(HappyDownloadHelper.RequestMethod.PUT)
                    .configure(true, null, null, null)
                    .setNetworkInterceptors(DorroVikGsonFactory.getTypeAdapters())
                    .setTimeout(120)
                    .build()
                    .setJsonCallback(callback, DorroVikBookModel.class);
        }
    }

    /**
     * Uses the same stub rule as putBookingSelections, but here the stub response is chosen by the
     * index from MockFlags.getBookingApiMockOption().
     */
    public static void reserveFlight(ObjectCallback callback, DorroVikReserveFlightRequest bookingSelections, String flowId) {

        final boolean stub = StubHelper.isMockEnabled() && !MockFlags.isBookingApiMockDisabled();

        if (stub) {
            final DorroVikBookModel model = (DorroVikBookModel) StubHelper.parseJsonIndexed(DorroVikGsonFactory.createGson(), DorroVikBookModel.class, MockFlags.getBookingApiMockOption());
            deliverAfterDelay(model, callback);

        } else {
            final String url = ServerEnvironments.getInstance().getBookingsUrl();
            // The body sent is whatever cloneWithoutNextRouteRelatedFlights returns; the parameter
            // is reassigned, so the following lines use that result.
            bookingSelections = bookingSelections.cloneWithoutNextRouteRelatedFlights();
            // Unlike the PUT above, this request sets no method, timeout or silent flag here, and
            // it adds the date adapters as interceptors.
            new OkBodyRequest()
                    .setUrl(url)
                    .addHeader("x-wm-flowId", flowId)
                    .body(bookingSelections)
                    .retry(true)
                    .configure(true, null, null, null)
                    .setInterceptors(DorroVikGsonFactory.getDateAdapters())
                    .setNetworkInterceptors(DorroVikGsonFactory.getTypeAdapters())
                    .build()
                    .setJsonCallback(callback, DorroVikBookModel.class);
        }
    }

    /**
     * Keeps the last two digits, zero-padded: 5 gives "05" and 1234 gives "34".
     */
    private static String formatTwoDigitYear(int year) {
        return String.format(Locale.US, "%02d", year % 100);
    }

    /**
     * A new card in payment makes the operation BOOK_WITH_CARD and puts the card in bookingData
     * under "card"; without it the operation is BOOK. A stored card in paymentCard fills
     * formOfPayment. When both are given, saveNewCreditCard ends with paymentCard's value because
     * it is assigned later. m must not be null, and m.routes must not be null when
     * mayRequirePaymentAuthentication is set.
     */
    public static BookingUserSelections buildBookingSelections(DorroVikBookModel m,
                                                               ArrayList ck,
                                                               AbstractCreditCard payment,
                                                               PaymentControllerCreditCard paymentCard,
                                                               ReasonCode rc,
                                                               List lyl,
                                                               ExtTravelerAddress address,
                                                               ArrayList bookableFlightSeats,
                                                               ArrayList selectedSeats) {
        final BookingOperation operation = new BookingOperation();
        final BookingUserSelections selections = new BookingUserSelections();
        FlightBookingSelectedFop fop = null;

        if (payment != null) {
            final DorroVikCreditCard creditCard = toCreditCardRequest(payment);
            operation.bookingType = "BOOK_WITH_CARD";
            operation.bookingData = new HashMap<>();
            operation.bookingData.put("card", creditCard);
            selections.saveNewCreditCard = payment.shouldSaveCard;
        } else {
            operation.bookingType = "BOOK";
        }

        if (paymentCard != null) {
            fop = new FlightBookingSelectedFop();
            // sourceName must hold a decimal integer; otherwise Integer.parseInt throws
            // NumberFormatException and nothing is returned.
            fop.selectedCard = Integer.parseInt(paymentCard.sourceName);
            fop.securityCode = StringUtils.defaultIfEmpty(paymentCard.cvv, null);
            fop.billingAddress = paymentCard.billingAddress;
            selections.saveNewCreditCard = paymentCard.shouldSaveCard;
        }

        // formOfPayment is never null: without a stored card, an empty FlightBookingSelectedFop is
        // sent.
        if (fop == null) {
            fop = new FlightBookingSelectedFop();
        }

        selections.reasonCode = rc;
        selections.loyalties = lyl;
        selections.operation = operation;
        selections.formOfPayment = fop;

        // When ck is given, the default-answer fields below are appended to that same list object,
        // so the caller's list grows too.
        selections.checkoutFields = ck;
        if (ck == null) {
            selections.checkoutFields = new ArrayList<>();
        }

        if (m.checkoutFields != null && m.checkoutFields.size() > 0) {
            // Mandatory free-text fields that are not displayed but have a default answer are sent with that answer.
            for (final BookingCdr cdr : m.checkoutFields) {
                // inputType is read only for mandatory hidden fields, so those fields need a
                // non-null inputType; fields with a null defaultAnswer are skipped.
                if (cdr.mandatory && !cdr.shouldBeDisplayed && cdr.inputType.equals("FREETEXT") && cdr.defaultAnswer != null) {
                    BookingSelectedCdr c = new BookingSelectedCdr();
                    c.checkoutFieldId = cdr.id;
                    c.fieldValue = cdr.defaultAnswer;
                    selections.checkoutFields.add(c);
                }
            }
        }

        if (address != null) {
            final OverrideTravelerInfo info = new OverrideTravelerInfo();
            info.address = address;
            selections.overrideTravelerInfo = info;
        }

        if (m.mayRequirePaymentAuthentication) {
            // The second argument is true whenever the route count is not 1: 2 routes give true, 1
            // gives false.
            String deepLink = DorroVikOneWayFlightViewModel.getFlightCardAuthUrl(m.bookingId, !(m.routes.size() == 1));
            selections.paymentAuthenticationReturnUrl = deepLink;
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug("AUTHENTICATION CARD", "deepLink: " + deepLink);
            }
        }

        // Seat lists are set as given and may be null.
        selections.bookableFlightSeats = bookableFlightSeats;
        selections.selectedSeats = selectedSeats;

        return selections;
    }

    /**
     * Only the operation is set, to BOOK_AUTHORIZED_CC; every other field of the selections keeps
     * its default.
     */
    public static BookingUserSelections buildAuthorizedCardSelections() {
        final BookingOperation operation = new BookingOperation();
        final BookingUserSelections selections = new BookingUserSelections();
        operation.bookingType = "BOOK_AUTHORIZED_CC";

        selections.operation = operation;
        return selections;
    }

    public static DorroVikReserveFlightRequest buildReserveRequest(final ArrayList searchRoutes,
                                                                     final DorroVikBundle airBundle,
                                                                     final DorroVikSearchContext searchContext,
                                                                     final ExtTravelerInfo travelerInfo,
                                                                     final ArrayList baggagePolicies,
                                                                     final ArrayList selectedSeats) {

        // Channel and pricing come from searchContext, whose travelerInfo must not be null because
        // userGuid is read from it. applyTravelerInfo fills the wrapper from travelerInfo, and the
        // full travelerInfo is then attached as extTravelerInfo too.
        DorroVikReserveFlightRequest request = new DorroVikReserveFlightRequest();
        request.bookingChannel = searchContext.bookingChannel;
        request.pricingInfo = searchContext.pricingInfo;
        request.airBundle = airBundle;
        request.travelerInfo = new DorroVikTravelerInfoWrapper();
        request.travelerInfo.userGuid = searchContext.travelerInfo.userGuid;
        TravelerInfoHelper.applyTravelerInfo(travelerInfo, request.travelerInfo);
        request.travelerInfo.extTravelerInfo = travelerInfo;
        request.routes = searchRoutes;
        request.baggagePolicies = baggagePolicies;
        request.selectedSeats = selectedSeats;

        return request;
    }

    public static ExtTravelerPersonalIds getPersonalIds(final ExtTravelerInfo travelerInfo) {
        // Returns null when the traveler info or its personal details are missing.
        return travelerInfo != null && travelerInfo.extPersonalDetails != null ? travelerInfo.extPersonalDetails.extTravelerPersonalIds : null;
    }

    /**
     * Preference order: book-model info with personal IDs, then response info with IDs, then
     * book-model info, then response info. Example: both present and only the response has IDs
     * gives the response's info; neither has IDs gives the book model's; both absent gives null.
     */
    public static ExtTravelerInfo resolveTravelerInfo(final DorroVikExtTravelerInfoResponse response, final DorroVikBookModel bookModel) {
        final ExtTravelerInfo responseTravelerInfo = response == null ? null : response.extTravelerInfo;
        final ExtTravelerInfo bookModelTravelerInfo = bookModel == null || bookModel.travelerInfo == null ? null : bookModel.travelerInfo.extTravelerInfo;
        if (getPersonalIds(bookModelTravelerInfo) != null) {
            return bookModelTravelerInfo;
        }
        if (getPersonalIds(responseTravelerInfo) != null) {
            return responseTravelerInfo;
        }
        return bookModelTravelerInfo != null ? bookModelTravelerInfo : responseTravelerInfo;
    }

    /**
     * No card gives false; a new card gives true whatever the flights; a saved card is decided by
     * isLowCostFlightEligible.
     */
    public static boolean isLowCostPaymentEligible(final PaymentControllerCreditCard paymentCard, final DorroVikFlight departureFlight, final DorroVikFlight returnFlight) {
        final boolean result;
        if (paymentCard == null) {
            result = false;
        } else if (paymentCard.isNewCard()) {
            result = true;
        } else {
            result = isLowCostFlightEligible(paymentCard, departureFlight, returnFlight);
        }

        return result;
    }

    /**
     * Cards marked billingAddressOnly or readOnly never qualify. The departure flight decides when
     * present; the return flight is used only when departure is null; both null gives false.
     */
    public static boolean isLowCostFlightEligible(final PaymentControllerCreditCard paymentCard, final DorroVikFlight departureFlight, final DorroVikFlight returnFlight) {
        final boolean result;
        if (paymentCard == null) {
            result = false;
        } else if (paymentCard.billingAddressOnly || paymentCard.readOnly) {
            result = false;
        } else if (departureFlight == null) {
            result = returnFlight == null ? false : returnFlight.isLowCostFlight();
        } else {
            result = departureFlight.isLowCostFlight();
        }

        return result;
    }

    /**
     * Posts to the main looper with a 2000 ms delay, so stub responses always reach the callback
     * on the main thread after the calling method has returned.
     */
    private static void deliverAfterDelay(final DorroVikBookModel model, final ObjectCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                callback.onObject(model);
            }
        };
        handler.postDelayed(runnable, 2000);
    }
}
