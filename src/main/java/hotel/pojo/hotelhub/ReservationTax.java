/*
 * Holds one tax line of a reservation: an amount plus an optional currency, description, code and
 * type, where a null string means that field is unset. The presence-aware equals, the copy
 * constructor and deepCopy all treat null as absent rather than as a value. internalize and
 * externalize stream the five fields in one fixed order, so a written tax reads back field for
 * field. Two predicates classify a tax, as a total by its code or as exclusive by its type.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ReservationTax implements KeepPersistable, Cloneable
{
	/**
	 * Marks a tax line as a total; isTaxCodeTotal matches it case-insensitively, so "tot" or "Tot"
	 * also qualify.
	 */
	private static final String CODE_TOTAL = "TOT";

	/**
	 * Primitive, so the amount has no unset state: a new or cleared tax holds 0.0.
	 */
	private double		taxAmmount;
	private String		taxAmmountCurrency;
	private String		taxDescription;
	private	String		taxCode;						// tax Code

	private 	String  taxType;

	@Keep
	public ReservationTax()
	{
		super();
	}

	@Override
	public boolean equals(Object other)
	{
		if(other == null) {return false;}
		// Hands off to the typed overload for any ReservationTax, subclasses included; every other
		// type is unequal.
		if(other instanceof ReservationTax)	return this.equals((ReservationTax)other);
		return false;
	}

	public ReservationTax(double ammount, String currency, String description, String code, String type)
	{
		this();
		this.taxAmmount = ammount;
		this.taxAmmountCurrency  = currency;
		this.taxDescription  = description;
		this.taxCode = code;
		this.taxType = type;
	}

	/**
	 * Compares the amount first, then each string field only when at least one side has it set. If
	 * both are unset they match, if only one is set they differ, and if both are set String.equals
	 * decides. For example, two taxes of 5.0 with currency "EUR" and no description are equal, but
	 * giving only one of them a description makes them differ.
	 */
	public boolean equals(ReservationTax that){
		if(that == null)
			return false;

		if (this == that)
			return true;

		// Primitive comparison, so 0.0 and -0.0 count as the same amount.
		if (this.taxAmmount != that.taxAmmount)
			return false;


		boolean this_present__taxAmmountCurrency = this.isSetTaxAmmountCurrency();
		boolean that_present__taxAmmountCurrency = that.isSetTaxAmmountCurrency();
		if (this_present__taxAmmountCurrency || that_present__taxAmmountCurrency)
		{
			if (!(this_present__taxAmmountCurrency && that_present__taxAmmountCurrency))
				return false;
			if (!this.taxAmmountCurrency.equals(that.taxAmmountCurrency))
				return false;
		}

		boolean this_present__taxDescription = this.isSetTaxDescription();
		boolean that_present__taxDescription = that.isSetTaxDescription();
		if (this_present__taxDescription || that_present__taxDescription)
		{
			if (!(this_present__taxDescription && that_present__taxDescription))
				return false;
			if (!this.taxDescription.equals(that.taxDescription))
				return false;
		}

		boolean this_present__taxCode = this.isSetTaxCode();
		boolean that_present__taxCode = that.isSetTaxCode();
		if (this_present__taxCode || that_present__taxCode)
		{
			if (!(this_present__taxCode && that_present__taxCode))
				return false;
			if (!this.taxCode.equals(that.taxCode))
				return false;
		}

		boolean this_present__taxType = this.isTaxTypeIsSet();
		boolean that_present__taxType = that.isTaxTypeIsSet();
		if (this_present__taxType || that_present__taxType)
		{
			if (!(this_present__taxType && that_present__taxType))
				return false;
			if (!this.taxType.equals(that.taxType))
				return false;
		}


		return true;
	}

	/**
	 * Copies every field that is set; unset ones stay at their null default. Strings are
	 * immutable, so sharing the references is enough for deepCopy. A null argument throws
	 * NullPointerException.
	 */
	public ReservationTax(ReservationTax other)
	{
		this.taxAmmount = other.taxAmmount;

		if(other.isSetTaxAmmountCurrency())
			this.taxAmmountCurrency = other.taxAmmountCurrency;

		if(other.isSetTaxDescription())
			this.taxDescription = other.taxDescription;

		if(other.isSetTaxCode())
			this.taxCode = other.taxCode;

		if(other.isTaxTypeIsSet())
			this.taxType = other.taxType;
	}

	/**
	 * Returns the object to the state the no-argument constructor leaves: amount 0.0 and every
	 * string unset.
	 */
	public void clear()
	{
		this.taxAmmount = 0.0;
		this.taxAmmountCurrency = null;
		this.taxDescription = null;
		this.taxCode = null;
		this.taxType = null;
	}


	public ReservationTax deepCopy()
	{
		return new ReservationTax(this);
	}

	public double getTaxAmmount() {
		return this.taxAmmount;
	}

	public void setTaxAmmount(double ammount)
	{
		this.taxAmmount = ammount;
	}

	public String getTaxAmmountCurrency() {
		return this.taxAmmountCurrency;
	}

	public void setTaxAmmountCurrency(String currency)
	{
		this.taxAmmountCurrency = currency;
	}


	public void unsetTaxAmmountCurrency()
	{
		this.taxAmmountCurrency = null;
	}

	public boolean isSetTaxAmmountCurrency()
	{
		return this.taxAmmountCurrency != null;
	}

	/**
	 * Only false has an effect, clearing the currency; true changes nothing because presence is
	 * read from the value itself.
	 */
	public void setTaxAmmountCurrencyIsSet(boolean value)
	{
		if(!value)
			this.taxAmmountCurrency = null;
	}

	public String getTaxDescription() {
		return this.taxDescription;
	}

	public void setTaxDescription(String description)
	{
		this.taxDescription = description;
	}


	public void unsetTaxDescription()
	{
		this.taxDescription = null;
	}

	public boolean isSetTaxDescription()
	{
		return this.taxDescription != null;
	}

	public void setTaxDescriptionIsSet(boolean value)
	{
		if(!value)
			this.taxDescription = null;
	}

	public String getTaxCode() {
		return this.taxCode;
	}

	public void setTaxCode(String description)
	{
		this.taxCode = description;
	}

	public void unsetTaxCode()
	{
		this.taxCode = null;
	}

	public boolean isSetTaxCode()
	{
		return this.taxCode != null;
	}

	public void setTaxCodeIsSet(boolean value)
	{
		if(!value)
			this.taxCode = null;
	}

	/**
	 * A null code never counts as a total.
	 */
	public boolean isTaxCodeTotal()
	{
		// Check if this is a total
		return this.isSetTaxCode() && CODE_TOTAL.equalsIgnoreCase(this.taxCode);
	}

	/**
	 * Matched case-sensitively, unlike CODE_TOTAL, so a type of "exclusive" in lower case is not
	 * treated as exclusive.
	 */
	private static String	KEY_EXSLUSIVE				= "Exclusive";
	public boolean isTaxExlusive()
	{
		return this.isTaxTypeIsSet() && this.taxType.equals(KEY_EXSLUSIVE);
	}

	public boolean isTaxTypeIsSet()
	{
		return this.taxType != null;
	}

	public String getTaxType()
	{
		return this.taxType;
	}

	public void setTaxType(String value)
	{
		this.taxType = value;
	}

	@Override
    public int hashCode()
	{
		// A constant is consistent with any equals, so two taxes that compare equal always share a
		// hash.
		return 0;
    }

	@Override
	public void internalize(DataInput in) throws IOException
	{
		// Reads in exactly the order externalize writes: the amount as a double, then currency,
		// description, code and type as nullable strings. Changing either side alone misaligns
		// every later field.
		this.taxAmmount = in.readDouble();
		this.taxAmmountCurrency = DataStreams.readNullableString(in);
		this.taxDescription = DataStreams.readNullableString(in);
		this.taxCode = DataStreams.readNullableString(in);
		this.taxType = DataStreams.readNullableString(in);
	}

	@Override
	public void externalize(DataOutput out) throws IOException
	{
		out.writeDouble(taxAmmount);

		DataStreams.writeNullableString(out, taxAmmountCurrency);
		DataStreams.writeNullableString(out, taxDescription);
		DataStreams.writeNullableString(out, taxCode);
		DataStreams.writeNullableString(out, taxType);
	}



	@Override
	public String toString()
	{
	    StringBuilder sb = new StringBuilder();
	    sb.append("ReservationTax(");

	    // first is set to false before each check, so every field after the amount gets a ", "
	    // separator in front of it; unset strings print as the word null.
	    boolean first = true;

		sb.append("taxAmmount:");
		sb.append(taxAmmount);
		first = false;
		if (!first) sb.append(", ");
		sb.append("taxAmmountCurrency:");
		if (this.taxAmmountCurrency == null)
			sb.append("null");
		else
			sb.append(taxAmmountCurrency);
		first = false;
		if (!first) sb.append(", ");
		sb.append("taxDescription:");
		if (this.taxDescription == null)
			sb.append("null");
		else
			sb.append(taxDescription);
		first = false;
		if (!first) sb.append(", ");
		sb.append("taxCode:");
		if (this.taxCode == null)
			sb.append("null");
		else
			sb.append(taxCode);
		first = false;

		sb.append(")");
		return sb.toString();
	}

}
