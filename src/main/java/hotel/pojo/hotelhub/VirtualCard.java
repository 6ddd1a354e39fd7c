/*
 * Holds a virtual card's code, number, series code and expiry date as four plain strings. They are
 * exposed both as public fields and through getters and setters. internalize reads the four values
 * back as nullable strings in the exact order externalize writes them.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

// POJO

public class VirtualCard implements KeepPersistable, Cloneable {

	/**
	 * Public, so callers can read or change it directly without the setter.
	 */
	public String cardCode;

	public String cardNumber;

	public String seriesCode;

	/**
	 * Kept as an unparsed String; no date format is checked here.
	 */
	public String expireDate;

	@Keep
	public VirtualCard() {
		super();
	}

	public VirtualCard(String cardCode, String cardNumber, String seriesCode, String expireDate) {
		super();
		this.cardCode = cardCode;
		this.cardNumber = cardNumber;
		this.seriesCode = seriesCode;
		this.expireDate = expireDate;
	}

	@Override
	public void externalize(DataOutput out) throws IOException {
		// Writes code, number, series and expiry in that order; internalize must read them the
		// same way.
		DataStreams.writeNullableString(out, cardCode);
		DataStreams.writeNullableString(out, cardNumber);
		DataStreams.writeNullableString(out, seriesCode);
		DataStreams.writeNullableString(out, expireDate);
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		cardCode = DataStreams.readNullableString(in);
		cardNumber = DataStreams.readNullableString(in);
		seriesCode = DataStreams.readNullableString(in);
		expireDate = DataStreams.readNullableString(in);
	}

	/**
	 * @return the cardCode
	 */
	public String getCardCode() {
		return cardCode;
	}

	/**
	 * @return the cardNumber
	 */
	public String getCardNumber() {
		return cardNumber;
	}

	/**
	 * @return the expireDate
	 */
	public String getExpireDate() {
		return expireDate;
	}

	/**
	 * @return the seriesCode
	 */
	public String getSeriesCode() {
		return seriesCode;
	}

	/**
	 * @param cardCode
	 *            the cardCode to set
	 */
	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	/**
	 * @param cardNumber
	 *            the cardNumber to set
	 */
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	/**
	 * @param expireDate
	 *            the expireDate to set
	 */
	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	/**
	 * @param seriesCode
	 *            the seriesCode to set
	 */
	public void setSeriesCode(String seriesCode) {
		this.seriesCode = seriesCode;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("VirtualCard(");

		// Fields are appended back to back with no separator, so a card with code "A" and number
		// "1" starts "VirtualCard(cardCode:AcardNumber:1". Null values print as the word null.
		sb.append("cardCode:");
		if (this.cardCode == null)
			sb.append("null");
		else
			sb.append(cardCode);
		sb.append("cardNumber:");
		if (this.cardNumber == null)
			sb.append("null");
		else
			sb.append(cardNumber);
		sb.append("seriesCode:");
		if (this.seriesCode == null)
			sb.append("null");
		else
			sb.append(seriesCode);
		sb.append("expireDate:");
		if (this.expireDate == null)
			sb.append("null");
		else
			sb.append(expireDate);

		sb.append(")");
		return sb.toString();
	}
}
