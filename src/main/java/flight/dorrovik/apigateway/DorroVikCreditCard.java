/*
 * Plain holder for a payment card's number, brand, security code, expiry month and year, and
 * billing address, with no behaviour of its own.
 */
package flight.dorrovik.apigateway;

import beldezo.creditcard.BookingBillingAddress;

import com.utils.common.utils.download.LoadedInRuntime;

public class DorroVikCreditCard
        implements LoadedInRuntime
{
    public String number;
    public String brand;
    public String cvv;
    public String expirationMonth;
    public String expirationYear;
    public BookingBillingAddress billingAddress;
}
