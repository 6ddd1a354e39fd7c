/*
 * Builds the car booking request from checkout state and sends it to the booking endpoint.
 * buildRequest gathers the selected offer, search dates, memberships, payment card, traveler and
 * arranger details and optional CDR entries into a CarBookingRequest. submitBooking posts that
 * request as JSON. A success is passed to the BookingListener, a fully described error goes to its
 * onError, and any other error posts a null booking response to CarBookingStore.
 */
package com.welderel.car.logic.api;

import android.content.Context;

import beldezo.cdrcompose.cdr.ui.screens.cdr.CdrViewModel;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.FormatUtils;
import com.utils.common.RequestHelper;
import com.utils.common.ServerEnvironments;
import com.utils.common.utils.date.ResourceDatePattern;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.utils.common.utils.log.AppLog;
import com.welderel.car.logic.CarBookingViewModel;
import com.welderel.car.logic.CarCheckoutViewModel;
import com.welderel.car.logic.CarMembershipViewModel;
import com.welderel.car.model.CarBookingStore;
import com.welderel.car.model.CarSearchParams;
import com.welderel.car.model.booking.request.CarBookingRequest;
import com.welderel.car.model.booking.request.CarSegment;
import com.welderel.car.model.booking.request.CarTotalPrice;
import com.welderel.car.model.booking.request.Cdr;
import com.welderel.car.model.booking.request.Client;
import com.welderel.car.model.booking.request.PersonName;
import com.welderel.car.model.booking.request.RateQualifier;
import com.welderel.car.model.booking.request.TelneTia;
import com.welderel.car.model.booking.response.CarBookingResponse;
import com.welderel.car.model.prebooking.response.Membership;
import com.welderel.car.model.prebooking.response.SavedPaymentMethod;
import com.welderel.car.model.search_response.CarOffer;
import com.welderel.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

public abstract class CarBookingApi {

    private static final String TAG = "b";
    public interface BookingListener {
        void onBookingResponse(CarBookingResponse response);

        /**
         * The type argument tells the listener which call failed; this API passes
         * ApiType.RESERVATION.
         */
        void onError(Throwable call, HappyBaseError error, String message, ResponseBody responseBody, CarBookingViewModel.ApiType type);

    }

    /**
     * Returns null when no car offer is selected; otherwise the result always carries a segment,
     * traveler GUID and client id, and adds arranger details and CDRs only when they are
     * available.
     */
    public static CarBookingRequest buildRequest(CarBookingViewModel model, CdrViewModel cdrModel, Context context) {

        CarCheckoutViewModel viewModel = model.getCheckoutViewModel();
        CarOffer carOffer = model.getSelectedCarOffer();
        if (carOffer == null) return null;

        SavedPaymentMethod selectedCard = model.getSelectedPaymentMethod();
        Membership primaryCarMembership = model.getPrimaryMembership();
        Membership frequentTraveler = model.getFrequentTravelerMembership();
        CarSearchParams args = model.getSearchParams();

        CarBookingRequest request = new CarBookingRequest();

        CarTotalPrice totalPrice = new CarTotalPrice(viewModel.getPaymentInfo().getCurrency(), viewModel.getPaymentInfo().getTotalPriceText());
        CarSegment segment = new CarSegment();
        segment.carTotalPrice = totalPrice;
        // Pickup and return days pass through new Date, which reads them as epoch milliseconds,
        // and are formatted as ISO dates; the times are sent as stored.
        segment.pickupDate = FormatUtils.formatDateWithPattern(new Date(args.getSelectedDay1()), ResourceDatePattern.ISO_DATE);
        segment.pickupTime = args.getSelectedTime1();
        // When the display text equals the localized "optional" placeholder, the flight number is
        // sent as an empty string, including when a user typed that exact text.
        segment.flightNumber = viewModel.getTravelerInfo().getFlightNumberDisplay().equalsIgnoreCase(AppContext.getString(R.string.optional)) ?
                "" : viewModel.getTravelerInfo().getFlightNumberDisplay();
        // Pickup always sends both codes; return sends only one, chosen by shouldUseLocationCode
        // on the return location reference.
        segment.pickupLocationCode = carOffer.pickUpLocation.locationCode;
        segment.extendedPickupLocationCode = carOffer.pickUpLocation.extendedLocationCode;
        segment.returnDate = FormatUtils.formatDateWithPattern(new Date(args.getSelectedDay2()), ResourceDatePattern.ISO_DATE);
        segment.returnTime = args.getSelectedTime2();
        segment.returnLocationCode = model.shouldUseLocationCode(carOffer.returnLocation.locationRef) ?
                carOffer.returnLocation.locationCode : carOffer.returnLocation.extendedLocationCode ;
        segment.vehicleType = carOffer.rentalRate.vehicle.acrissCode;
        segment.vendorCode = carOffer.vendorCode;
        segment.guaranteeType = carOffer.rentalRate.guaranteedType;
        segment.quantity = 1;
        segment.rentalPaymentPref = selectedCard;

        RateQualifier rateQualifier = new RateQualifier();
        // Vendor code and card number are joined with no separator, so vendor "ZE" and number
        // "12345" give "ZE12345". Each id is null when that membership is absent.
        rateQualifier.frequentMembershipId = primaryCarMembership != null ? primaryCarMembership.getVendorCode() + primaryCarMembership.getNumber() : null;
        rateQualifier.idNumber = frequentTraveler != null ? frequentTraveler.getNumber() : null;
        rateQualifier.rateCode = carOffer.rentalRate.rateCode;
        // A blank deal code is sent as null instead of an empty string.
        rateQualifier.corporateId = !StringUtils.isBlank(carOffer.rentalRate.policySupplierDealCodeValue) ?
                carOffer.rentalRate.policySupplierDealCodeValue : null;

        segment.rateQualifier = rateQualifier;

        request.setCarSegment(segment);
        request.setTravelerGuid(viewModel.getTravelerInfo().getTravelerGuid());
        request.setTelneTia(buildTelneTia(viewModel.getTravelerInfo()));
        request.setReceivedFrom(RequestHelper.getClientId(context));


        // CDRs are added only when the model and both its selected-account and CDR list states
        // hold values.
        if(cdrModel!=null && cdrModel.getSelectedAccountState().getValue()!=null && cdrModel.getCdrsState().getValue()!=null) {
            Client client = new Client();
            client.setAccountNumber(cdrModel.getSelectedAccountState().getValue().getAccountId());

            List<Cdr> cdrBookingList = new ArrayList<>();
            for (beldezo.cdrcompose.cdr.data.entities.Cdr cdr: cdrModel.getCdrsState().getValue()) {
                Cdr responseCdr = new Cdr();
                responseCdr.setGdsRemarkFormat(cdr.getGdsRemarkPrefix());
                // An empty name falls back to the CDR id, while a null name is passed on as null.
                responseCdr.setName((cdr.getName() != null && cdr.getName().isEmpty()) ? cdr.getCdrId() : cdr.getName());// TODO: handle ids
                responseCdr.setLabel(cdr.getLabel());
                responseCdr.setValue(cdr.getValueFromPossible());
                cdrBookingList.add(responseCdr);
            }
            // Client and CDR list are set together, and only when at least one CDR exists.
            if(cdrBookingList.size()>0){
                request.setCdrList(cdrBookingList);
                request.setClient(client);
            }
        }

        return request;
    }

    /**
     * Returns null when the first name is empty, so the request then has no arranger block; the
     * GUID comes from getArrangerGuid, which reads the traveler's external id.
     */
    private static TelneTia buildTelneTia(CarMembershipViewModel info) {

        if (StringUtils.isEmpty(info.getFirstName())) {
            return null;
        }
        PersonName personName = new PersonName();
        personName.setFirstName(info.getFirstName());
        personName.setLastName(info.getLastName());

        TelneTia telneTia = new TelneTia();
        telneTia.setEmailAddress(info.getEmail());
        telneTia.setPersonName(personName);
        telneTia.setTelneTiaGuid(info.getArrangerGuid());

        return telneTia;

    }

    /**
     * The request is built here and sent as a JSON POST with retry and caching enabled. The result
     * comes back asynchronously through the listener or the store, never as a return value.
     */
    public static void submitBooking(CarBookingViewModel model, BookingListener listeners, CdrViewModel cdrModel, Context context) {

        String url = ServerEnvironments.getInstance().getCarRentalBookingUrl();
        CarBookingRequest request = buildRequest(model, cdrModel, context);
        OkBodyRequest okBaseRequest = new OkBodyRequest();
        OkBodyRequest roomBookingRequest = (OkBodyRequest) okBaseRequest.setUrl(url)
                .addHeader("Content-Type", "application/json")
                .method(HappyDownloadHelper.RequestMethod.POST)
                .body(request)
                .retry(true)
                .cache(true)
                .build();

        roomBookingRequest.cancel();

        roomBookingRequest.setJsonCallback(new ObjectCallback() {

            @Override
            public void onObject(Object response) {

                // The cast is valid because the callback is registered with
                // CarBookingResponse.class.
                handleResponse((CarBookingResponse) response);

            }

            public void handleResponse(CarBookingResponse response) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.info(TAG, "@@ onValidResponse: CarBooking Success");
                }
                listeners.onBookingResponse(response);
            }

            @Override
            public void onError(Throwable call, HappyBaseError error, String message, ResponseBody responseBody) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.errorWithThrowable(TAG, "@@ onError " + message, call);
                }

                // Only an error with title, formatted code and extra text all present reaches the
                // listener. Otherwise the store gets a null booking response and the listener is
                // not called.
                if (error != null && error.getErrorTitle() != null && error.getFormattedErrorCode() != null && error.getExtraText() != null) {
                    listeners.onError(call, error, message, responseBody,CarBookingViewModel.ApiType.RESERVATION);
                }else{
                    CarBookingStore.getInstance().postBookingResponse(null);
                }
            }
        }, CarBookingResponse.class);


    }

}
