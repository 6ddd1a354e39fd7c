/*
 * Holds one code and name pair, the element type of BookingFormOfPayment's
 * acceptableNewPaymentCards array.
 */
package beldezo;

import com.utils.common.utils.download.LoadedInRuntime;

public class BookingAcceptableNewCard implements LoadedInRuntime {
    public String code;
    public String name;
}
