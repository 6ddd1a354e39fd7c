/*
 * Groups a booking's payment choices: the stored cards, the card types accepted as new cards, the
 * flags for accepting, saving and CVV, and the selected card.
 */
package beldezo;

import com.utils.common.utils.download.LoadedInRuntime;

import java.util.ArrayList;

public class BookingFormOfPayment implements LoadedInRuntime {
    public BookingAcceptableNewCard[] acceptableNewPaymentCards;
    public ArrayList<BookingAvailableCards> availableCards;
    public boolean acceptNewCard;
    public boolean allowSaveCreditCard;
    public boolean isCVVRequired;
    public String type;
    public int selectedCard;
    public String selectedCardSource;
}
