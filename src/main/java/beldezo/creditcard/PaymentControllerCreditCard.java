/*
 * Mutable card record edited through the payment controller: cardholder, number, expiry, CVV and
 * billing address, plus flags for the CVV, billing-address, billing-only and read-only modes and
 * for saving the card. Only source is final; isNewCard reads it and falls back to the sourceName
 * text when source is null. Every shorter constructor delegates to the twelve-argument one.
 */
package beldezo.creditcard;

public class PaymentControllerCreditCard
{
    /**
     * Only NEW is tested here, by isNewCard.
     */
    public static enum CardSource {
        SERVER,
        NEW
    }

	public String cardholderName;

	public String sourceName;

	public String cardNumber;

	public int expirationMonth;

	public int expirationYear;

	public String cvv;

	public boolean mustAddCvv;

	public boolean withBillingAddress;

	public boolean billingAddressOnly;
	public boolean readOnly;

	public BookingBillingAddress billingAddress;

    /**
     * Not a constructor parameter, so it stays false until assigned directly.
     */
    public boolean shouldSaveCard = false;

    public final CardSource source;

	public PaymentControllerCreditCard(String cardholderName, String sourceName, String cardNumber, int expirationMonth,
	                                   int expirationYear, boolean mustAddCvv, boolean withBillingAddress, String cvv, CardSource source,
	                                   BookingBillingAddress billingAddress, boolean billingAddressOnly, boolean readOnly)
	{
		this.cardholderName = cardholderName;
		this.sourceName = sourceName;
		this.cardNumber = cardNumber;
		this.expirationMonth = expirationMonth;
		this.expirationYear = expirationYear;
		this.mustAddCvv = mustAddCvv;
		this.withBillingAddress = withBillingAddress;
		this.source = source;
		this.cvv = cvv;
		this.billingAddress = billingAddress;
		this.billingAddressOnly = billingAddressOnly;
		this.readOnly = readOnly;

	}

	public PaymentControllerCreditCard(String cardholderName, String sourceName, String cardNumber, int expirationMonth,
	                                   int expirationYear, boolean mustAddCvv, boolean withBillingAddress, CardSource source,
	                                   BookingBillingAddress billingAddress, boolean billingAddressOnly, boolean readOnly)
	{
		// CVV defaults to null.
		this(cardholderName, sourceName, cardNumber, expirationMonth, expirationYear, mustAddCvv, withBillingAddress, (String) null, source,
				billingAddress, billingAddressOnly, readOnly);
	}

	public PaymentControllerCreditCard(String cardholderName, String sourceName, String cardNumber, int expirationMonth,
	                                   int expirationYear, boolean mustAddCvv, boolean withBillingAddress, String cvv, CardSource source,
	                                   BookingBillingAddress billingAddress, boolean billingAddressOnly)
	{
		// readOnly defaults to false.
		this(cardholderName, sourceName, cardNumber, expirationMonth, expirationYear, mustAddCvv, withBillingAddress, cvv, source, billingAddress, billingAddressOnly, false);
	}

	public PaymentControllerCreditCard copy()
	{
		// Passes the twelve constructor fields; the billing address object is shared with the
		// original rather than duplicated.
		return new PaymentControllerCreditCard(this.cardholderName, this.sourceName, this.cardNumber, this.expirationMonth, this.expirationYear, this.mustAddCvv, this.withBillingAddress, this.cvv, this.source, this.billingAddress, this.billingAddressOnly, this.readOnly);
	}

	public boolean isNewCard() {
		if (source == null) {
			// Case-sensitive match on the enum name: a sourceName of "NEW" counts as new, while
			// "new" does not.
			return CardSource.NEW.toString().equals(sourceName);
		} else {
			return CardSource.NEW.equals(source);
		}
	}
}
