/*
 * Plain Gson-mapped record of one flight booking that groups the booked bundle with traveler,
 * payment, seat, route and policy data. It has no logic and, unlike the neighbouring records, does
 * not implement Parcelable.
 */
package flight.dorrovik.apigateway;

import beldezo.BookingCdr;
import beldezo.BookingFormOfPayment;
import beldezo.BookingProviderInfo;
import beldezo.BookingUserSelections;

import com.utils.common.utils.download.LoadedInRuntime;

import java.util.ArrayList;
import java.util.HashMap;

public class DorroVikBookModel implements LoadedInRuntime {
    public static final String BOOKING_STATUS_MISSING_FIELD = "MISSING_FIELD";
    public String status;
    /**
     * The JSON key id fills bookingId.
     */
    @com.google.gson.annotations.SerializedName("id")
    public String bookingId;

    public DorroVikBundle airBundle;
    public DorroVikTravelerInfoWrapper travelerInfo;
    public BookingFormOfPayment formOfPayment;

    public String paymentAuthenticationUrl;
    public ArrayList<BookingCdr> checkoutFields;

    public ArrayList<BookableFlightSeat> bookableFlightSeats;

    public BookingProviderInfo providerInfo;
    public ArrayList<DorroVikRoute> routes;
    public BookingUserSelections userSelections;

    public HashMap<String, DorroVikClassOfService> segmentRelatedInfoMap;


    public boolean mayRequirePaymentAuthentication;
    /**
     * Declared as an array rather than a list; it stays null when the JSON omits the key.
     */
    public PolicyViolation[] policyViolations;

}
