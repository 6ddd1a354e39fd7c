/*
 * Data holder for the chosen form of payment: card reference, security code and billing address.
 */
package beldezo;

import beldezo.creditcard.BookingBillingAddress;

import com.utils.common.utils.download.LoadedInRuntime;

public class FlightBookingSelectedFop implements LoadedInRuntime
{
    public Integer selectedCard;
    public String securityCode;
    public BookingBillingAddress billingAddress;
}
