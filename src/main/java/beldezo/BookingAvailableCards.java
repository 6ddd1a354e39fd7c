/*
 * Holds one stored payment card as public fields. Gson maps the JSON keys "id" and "isBTA" onto
 * cardId and the private isBTA, and isBTACard() reads the BTA flag from them.
 */
package beldezo;

import beldezo.creditcard.BookingBillingAddress;

import com.google.gson.annotations.SerializedName;
import com.utils.common.utils.download.LoadedInRuntime;

import java.util.ArrayList;

public class BookingAvailableCards implements LoadedInRuntime {
    public static final String CARD_TYPE_BTA = "bta";
    public BookingBillingAddress billingAddress;
    public String brand;
    @SerializedName("id")
    public int cardId;
    public String creditCardId;
    public String description;
    public int expirationMonth;
    public int expirationYear;
    /**
     * A boxed Boolean, so a missing key stays null and isBTACard() falls back to the type field.
     */
    @SerializedName("isBTA")
    private Boolean isBTA;
    public boolean isBillingAddressInProfile;
    public String last4digits;
    public ArrayList<String> preferred;
    public String token;
    public String type;

    /**
     * Uses isBTA when it is set. When it is null, it compares type to "bta" ignoring case, so a
     * type of "BTA" gives true and a null type gives false.
     */
    public boolean isBTACard() {
        return this.isBTA == null ? "bta".equalsIgnoreCase(this.type) : this.isBTA.booleanValue();
    }
}
