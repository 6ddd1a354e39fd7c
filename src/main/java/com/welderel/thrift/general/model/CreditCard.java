/*
 * Holds one payment card's billing address, vendor code, number, expiry, description, name, CVV
 * and id as nullable fields, where null means unset. A card is built empty, through the
 * seven-argument constructor, or through the copy constructor. Its fields are then adjusted with
 * per-field setters and unsetters. equals compares the address and six strings by presence and
 * value. externalize and internalize write and read all eight fields in one fixed order, so a
 * stored card comes back field for field. The expiry getter can rewrite the stored date in place,
 * which changes what later comparison, printing and persistence see.
 */
package com.welderel.thrift.general.model;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;
import com.welderel.common.utils.StringUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class CreditCard implements KeepPersistable , Cloneable {

	public static final String CONFERMA_TYPE_CREDIT_CARD="CN";
	public static final String CC_TYPE="A";
	private Address billingAddress;
	private String vendorCode;
	private String cardNumber;
	private String expireDate;
	private String cardDescription;
	private String nameOnCard;
	private String cardId;
	private String cvv;
	public static final String CLIENT_CONFERMA_TYPE="D";
	public static final String CWT_CONFERMA_TYPE="F";
	public static final String EVOUCHER_TYPE="J";	

	@Keep
	public CreditCard() {}

		
	/**
	 * cvv is not a parameter, so a card built here has no CVV until setCvv is called.
	 */
	public CreditCard(
		Address billingAddress,
		String vendorCode,
		String cardNumber,
		String expireDate,
		String cardDescription,
		String nameOnCard,
		String cardId
	)
	{
		this();
		this.billingAddress = billingAddress;
		this.vendorCode = vendorCode;
		this.cardNumber = cardNumber;
		this.expireDate = expireDate;
		this.cardDescription = cardDescription;
		this.nameOnCard = nameOnCard;
		this.cardId = cardId;
	}

	/**
	 * Hands off to the typed overload only for CreditCard instances, so null or any other type
	 * yields false.
	 */
	@Override
	public boolean equals(Object that) {
		if (that == null) {
			return false;
		}
		if (that instanceof CreditCard) {
			return this.equals((CreditCard) that);
		}
		return false;
	}

	/**
	 * A field matches when it is null on both cards or present on both with equal values. cardId
	 * takes no part, so cards that differ only in id are equal. expireDate is compared as stored:
	 * a card holding 2024-03-31 and one holding 03/24 differ until getExpireDate has rewritten the
	 * first.
	 */
	public boolean equals(CreditCard that) {
		if (that == null)
			return false;
		if (that == this)
			return true;

		boolean this_present_billingAddress = true && this.isSetBillingAddress();
		boolean that_present_billingAddress = true && that.isSetBillingAddress();
		// If only one side has the field the cards are unequal; if neither has it, the value check
		// is skipped. The same pattern repeats for each field below.
		if (this_present_billingAddress || that_present_billingAddress) {
			if (!(this_present_billingAddress && that_present_billingAddress))
				return false;
			if (!this.billingAddress.equals(that.billingAddress))
				return false;
		}

		boolean this_present_vendorCode = true && this.isSetVendorCode();
		boolean that_present_vendorCode = true && that.isSetVendorCode();
		if (this_present_vendorCode || that_present_vendorCode) {
			if (!(this_present_vendorCode && that_present_vendorCode))
				return false;
			if (!this.vendorCode.equals(that.vendorCode))
				return false;
		}

		boolean this_present_cardNumber = true && this.isSetCardNumber();
		boolean that_present_cardNumber = true && that.isSetCardNumber();
		if (this_present_cardNumber || that_present_cardNumber) {
			if (!(this_present_cardNumber && that_present_cardNumber))
				return false;
			if (!this.cardNumber.equals(that.cardNumber))
				return false;
		}

		boolean this_present_expireDate = true && this.isSetExpireDate();
		boolean that_present_expireDate = true && that.isSetExpireDate();
		if (this_present_expireDate || that_present_expireDate) {
			if (!(this_present_expireDate && that_present_expireDate))
				return false;
			if (!this.expireDate.equals(that.expireDate))
				return false;
		}

		boolean this_present_cardDescription = true && this.isSetCardDescription();
		boolean that_present_cardDescription = true && that.isSetCardDescription();
		if (this_present_cardDescription || that_present_cardDescription) {
			if (!(this_present_cardDescription && that_present_cardDescription))
				return false;
			if (!this.cardDescription.equals(that.cardDescription))
				return false;
		}

		boolean this_present_nameOnCard = true && this.isSetNameOnCard();
		boolean that_present_nameOnCard = true && that.isSetNameOnCard();
		if (this_present_nameOnCard || that_present_nameOnCard) {
			if (!(this_present_nameOnCard && that_present_nameOnCard))
				return false;
			if (!this.nameOnCard.equals(that.nameOnCard))
				return false;
		}

		boolean this_present_cvv = true && this.isSetCvv();
		boolean that_present_cvv = true && that.isSetCvv();
		if (this_present_cvv || that_present_cvv) {
			if (!(this_present_cvv && that_present_cvv))
				return false;
			if (!this.cvv.equals(that.cvv))
				return false;
		}

		return true;
	}

	/**
	 * Every instance hashes to 0. This keeps hashCode consistent with equals for any field values,
	 * but puts all cards in one hash bucket.
	 */
	@Override
	public int hashCode() {
		return 0;
	}

	/**
	 * Copies only the fields that are set. The billing address is rebuilt through Address's copy
	 * constructor so the copy does not share it, while strings are shared since they are
	 * immutable. Passing null throws NullPointerException at the first isSet call.
	 */
	public CreditCard(CreditCard other) {
		if (other.isSetBillingAddress()) {
			this.billingAddress = new Address(other.billingAddress);
		}
		if (other.isSetVendorCode()) {
			this.vendorCode = other.vendorCode;
		}
		if (other.isSetCardNumber()) {
			this.cardNumber = other.cardNumber;
		}
		if (other.isSetExpireDate()) {
			this.expireDate = other.expireDate;
		}
		if (other.isSetCardDescription()) {
			this.cardDescription = other.cardDescription;
		}
		if (other.isSetNameOnCard()) {
			this.nameOnCard = other.nameOnCard;
		}
		if (other.isSetCvv()) {
			this.cvv = other.cvv;
		}
		if (other.isSetCardId()) {
			this.cardId = other.cardId;
		}
	}

	public CreditCard deepCopy() {
		return new CreditCard(this);
	}


	
	/**
	 * Resets all eight fields to null, the same state the no-argument constructor leaves.
	 */
	public void clear() {
		this.billingAddress = null;
		this.vendorCode = null;
		this.cardNumber = null;
		this.expireDate = null;
		this.cardDescription = null;
		this.nameOnCard = null;
		this.cvv = null;
		this.cardId = null;
	}

	public Address getBillingAddress() {
		return this.billingAddress;
	}

	public void setBillingAddress(Address billingAddress) {
		this.billingAddress = billingAddress;
	}

	public void unsetBillingAddress() {
		this.billingAddress = null;
	}

	public boolean isSetBillingAddress() {
		return this.billingAddress != null;
	}

	/**
	 * Passing true changes nothing and only false clears the address; every setXIsSet method below
	 * behaves the same way.
	 */
	public void setBillingAddressIsSet(boolean value) {
		if (!value) {
			this.billingAddress = null;
		}
	}

	public String getVendorCode() {
		return this.vendorCode;
	}

	public void setVendorCode(String vendorCode) {
		this.vendorCode = vendorCode;
	}

	public void unsetVendorCode() {
		this.vendorCode = null;
	}

	public boolean isSetVendorCode() {
		return this.vendorCode != null;
	}

	public void setVendorCodeIsSet(boolean value) {
		if (!value) {
			this.vendorCode = null;
		}
	}

	public String getCardNumber() {
		return this.cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void unsetCardNumber() {
		this.cardNumber = null;
	}

	public boolean isSetCardNumber() {
		return this.cardNumber != null;
	}

	public void setCardNumberIsSet(boolean value) {
		if (!value) {
			this.cardNumber = null;
		}
	}


	/**
	 * Any 10-character value is taken as yyyy-MM-dd and the field itself is overwritten with
	 * MM/yy. The conversion therefore happens once, and later getter calls, equals, toString and
	 * externalize all see the short form. Example: 2024-03-31 gives characters 5 to 7 = 03 and 2
	 * to 4 = 24, so 03/24. Values of any other length, and null, are returned unchanged.
	 */
	public String getExpireDate() {
		if (this.expireDate != null && this.expireDate.length() == 10) {
			//if in form 2015-12-30 - make internal change to 12/15
			try
			{
				this.expireDate = String.format("%s/%s", this.expireDate.substring(5, 7), this.expireDate.substring(2, 4));
			} catch (Exception e) {
				//do nothing
			}
		}
		return this.expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public void unsetExpireDate() {
		this.expireDate = null;
	}

	public boolean isSetExpireDate() {
		return this.expireDate != null;
	}

	public void setExpireDateIsSet(boolean value) {
		if (!value) {
			this.expireDate = null;
		}
	}

	public String getCardDescription() {
		return this.cardDescription;
	}

	public void setCardDescription(String cardDescription) {
		this.cardDescription = cardDescription;
	}

	public void unsetCardDescription() {
		this.cardDescription = null;
	}

	public boolean isSetCardDescription() {
		return this.cardDescription != null;
	}

	public void setCardDescriptionIsSet(boolean value) {
		if (!value) {
			this.cardDescription = null;
		}
	}

	public String getNameOnCard() {
		return this.nameOnCard;
	}

	public void setNameOnCard(String nameOnCard) {
		this.nameOnCard = nameOnCard;
	}

	public void unsetNameOnCard() {
		this.nameOnCard = null;
	}

	public boolean isSetNameOnCard() {
		return this.nameOnCard != null;
	}

	public void setNameOnCardIsSet(boolean value) {
		if (!value) {
			this.nameOnCard = null;
		}
	}

	public String getCvv() {
		return this.cvv;
	}

	public void setCvv(String cvv) {
		this.cvv = cvv;
	}

	public void unsetCvv() {
		this.cvv = null;
	}

	public boolean isSetCvv() {
		return this.cvv != null;
	}

	public void setCvvIsSet(boolean value) {
		if (!value) {
			this.cvv = null;
		}
	}

	public String getCardId() {
		return this.cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	/**
	 * cardId has no unset or setIsSet method like the other fields; setCardId(null) is the way to
	 * clear it.
	 */
	public boolean isSetCardId() {
		return this.cardId != null;
	}

	/**
	 * Prints billingAddress through nameOnCard in declaration order every time, writing null for
	 * missing values. Because first is false after billingAddress, each later field is preceded by
	 * a comma. cvv appears only when set, and cardId only when StringUtils.isBlank reports it as
	 * not blank.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("CreditCard(");
		boolean first = true;

		sb.append("billingAddress:");
		if (this.billingAddress == null) {
			sb.append("null");
		} else {
			sb.append(this.billingAddress);
		}
		first = false;
		if (!first) sb.append(", ");
		sb.append("vendorCode:");
		if (this.vendorCode == null) {
			sb.append("null");
		} else {
			sb.append(this.vendorCode);
		}
		first = false;
		if (!first) sb.append(", ");
		sb.append("cardNumber:");
		if (this.cardNumber == null) {
			sb.append("null");
		} else {
			sb.append(this.cardNumber);
		}
		first = false;
		if (!first) sb.append(", ");
		sb.append("expireDate:");
		if (this.expireDate == null) {
			sb.append("null");
		} else {
			sb.append(this.expireDate);
		}
		first = false;
		if (!first) sb.append(", ");
		sb.append("cardDescription:");
		if (this.cardDescription == null) {
			sb.append("null");
		} else {
			sb.append(this.cardDescription);
		}
		first = false;
		if (!first) sb.append(", ");
		sb.append("nameOnCard:");
		if (this.nameOnCard == null) {
			sb.append("null");
		} else {
			sb.append(this.nameOnCard);
		}
		first = false;
		if (isSetCvv()) {
			if (!first) sb.append(", ");
			sb.append("cvv:");
			if (this.cvv == null) {
				sb.append("null");
			} else {
				sb.append(this.cvv);
			}
			first = false;
		}

		if (!StringUtils.isBlank(getCardId())) {
			if (!first) sb.append(", ");
			sb.append("cardId:");
			sb.append(this.cardId);
			first = false;
		}

		sb.append(")");
		return sb.toString();
	}

	/**
	 * Writes the address, then seven strings, in a fixed order with no field tags. Inserting,
	 * dropping or reordering a field here without the same change in internalize shifts values
	 * into the wrong fields or breaks reading of stored cards. expireDate is written as stored, so
	 * it keeps the long form unless getExpireDate ran first.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void externalize(DataOutput out) throws IOException {
		DataStreams.writeExternalizable(out, billingAddress);
		DataStreams.writeNullableString(out, vendorCode);
		DataStreams.writeNullableString(out, cardNumber);
		DataStreams.writeNullableString(out, expireDate);
		DataStreams.writeNullableString(out, cardDescription);
		DataStreams.writeNullableString(out, nameOnCard);
		DataStreams.writeNullableString(out, cvv);
		DataStreams.writeNullableString(out, cardId);
	}

	/**
	 * Reads the fields in the order externalize wrote them and replaces every field, including any
	 * set before the call.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void internalize(DataInput in) throws IOException {
		billingAddress = (Address) DataStreams.readNullableInstance(Address.class, in);
		vendorCode = DataStreams.readNullableString(in);
		cardNumber = DataStreams.readNullableString(in);
		expireDate = DataStreams.readNullableString(in);
		cardDescription = DataStreams.readNullableString(in);
		nameOnCard = DataStreams.readNullableString(in);
		cvv = DataStreams.readNullableString(in);
		cardId = DataStreams.readNullableString(in);
	}



}
