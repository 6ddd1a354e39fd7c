/*
 * Data holder for everything chosen during checkout: traveller details and an address override,
 * form of payment, checkout field answers, seat choices, loyalty entries, the booking operation
 * and a reason code. Every field is public and starts out null or false.
 */
package beldezo;

import com.utils.common.utils.download.LoadedInRuntime;

import flight.dorrovik.apigateway.DorroVikLoyalty;
import flight.dorrovik.apigateway.BookableFlightSeat;
import flight.dorrovik.apigateway.ExtTravelerInfo;
import flight.dorrovik.network.BookingOperation;

import hotel.pojo.reasoncode.ReasonCode;

import java.util.ArrayList;
import java.util.List;

public class BookingUserSelections implements LoadedInRuntime
{
    public boolean saveNewCreditCard;
    public String paymentAuthenticationReturnUrl;
    public OverrideTravelerInfo overrideTravelerInfo;
    public ExtTravelerInfo travelerInfo;
    public FlightBookingSelectedFop formOfPayment;
    /**
     * One entry per answered checkout field, each carrying its field id, value and option id.
     */
    public ArrayList<BookingSelectedCdr> checkoutFields;
    public ArrayList<String> selectedSeats;
    public List<DorroVikLoyalty> loyalties;
    public ArrayList<BookableFlightSeat> bookableFlightSeats;
    public BookingOperation operation;
    public ReasonCode reasonCode;
}
