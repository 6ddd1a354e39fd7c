/*
 * Card model holding type, number, expiry, CVV, billing address and a save flag, persisted through
 * externalize and internalize. Those two methods must read and write the same fields in the same
 * order, so any new field goes into both at matching positions. updateWithPaymentMethod pulls the
 * user-entered values from a PaymentControllerCreditCard onto a card that already carries its type
 * data.
 */
package beldezo.creditcard;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;
import com.welderel.utils.Persistors.HashMapPersistor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class AbstractCreditCard implements KeepPersistable {

    /**
     * Rebuilds a HashMap of these cards; AddNewCreditCardFragment passes it when reading its card
     * map argument.
     */
    public static final HashMapPersistor MAP_CREATOR = new HashMapPersistor(AbstractCreditCard.class);

    public String cardTypeCode;
	public String cardTypeName;
	public String cardNumber;
    public int expirationMonth;
	public int expirationYear;
	public String cvv;
	public int icon_resource_id;
	public BookingBillingAddress billingAddress;
    public boolean shouldSaveCard = false;

    /**
     * Null unless set by the four-argument constructor or setPattern; it is persisted along with
     * the rest of the card.
     */
    private String pattern;

	public AbstractCreditCard(String cardTypeCode, String cardTypeName, int icon_resource_id, String pattern) {
		this.cardTypeCode = cardTypeCode;
		this.cardTypeName = cardTypeName;
		this.icon_resource_id = icon_resource_id;
		this.pattern = pattern;
	}

	public AbstractCreditCard(String cardTypeCode, String cardTypeName, int icon_resource_id) {
		this.cardTypeCode = cardTypeCode;
		this.cardTypeName = cardTypeName;
		this.icon_resource_id = icon_resource_id;
	}

	/**
	 * Used before internalize fills every field, and as the fragment's initial placeholder.
	 */
	public AbstractCreditCard() {
	}

	@Override
	public void externalize(DataOutput output) throws IOException {
		DataStreams.writeNullableString(output, cardTypeCode);
		DataStreams.writeNullableString(output, cardTypeName);
		DataStreams.writeNullableString(output, cardNumber);
		DataStreams.writeNullableString(output, pattern);
		DataStreams.writeNullableString(output, cvv);
		// Year is written before month, and internalize reads them back in that order.
		DataStreams.writeNullableInt(output, expirationYear);
		DataStreams.writeNullableInt(output, expirationMonth);
		DataStreams.writeNullableInt(output, icon_resource_id);
		DataStreams.writeExternalizable(output, billingAddress);
        DataStreams.writeBoolean(output, shouldSaveCard);
	}

	public String getExpiryMonthString() {
		// Pads single digits: 7 gives "07", while 12 stays "12".
		return (this.expirationMonth < 10) ? "0" + this.expirationMonth : this.expirationMonth + "";
	}

	public String getExpiryYearString() {
		// Four-digit years keep their last two digits, so 2027 gives "27"; smaller values pass
		// through as they are.
		return (this.expirationYear > 100) ? (this.expirationYear % 100) + "" : this.expirationYear + "";
	}

	public String getPattern() {
		return pattern;
	}

	@Override
	public void internalize(DataInput input) throws IOException {
		cardTypeCode = DataStreams.readNullableString(input);
		cardTypeName = DataStreams.readNullableString(input);
		cardNumber = DataStreams.readNullableString(input);
		pattern = DataStreams.readNullableString(input);
		cvv = DataStreams.readNullableString(input);
		expirationYear = DataStreams.readNullableInt(input);
		expirationMonth = DataStreams.readNullableInt(input);
		icon_resource_id = DataStreams.readNullableInt(input);
		billingAddress = (BookingBillingAddress) DataStreams.readNullableInstance(BookingBillingAddress.class, input);
        shouldSaveCard = DataStreams.readNullableBoolean(input);
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	/**
	 * Copies CVV, expiry, the billing address reference and the save flag; type, number, pattern
	 * and icon stay as they were.
	 */
	public void updateWithPaymentMethod(PaymentControllerCreditCard method) {
		this.cvv = method.cvv;
		this.expirationMonth = method.expirationMonth;
		this.expirationYear = method.expirationYear;
		this.billingAddress = method.billingAddress;
        this.shouldSaveCard = method.shouldSaveCard;
	}

}
