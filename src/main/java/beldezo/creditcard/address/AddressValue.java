/*
 * Holds an editable address as a CountryValue plus five strings, converts it to and from
 * BookingBillingAddress and ExtTravelerAddress, and persists it through Persistable in a fixed
 * field order. equals and hashCode compare every field exactly, while matches compares through
 * StringUtils.bothEmptyOrEqual and CountryValue.matches, so two addresses can match without being
 * equal. The country object is created once and never replaced; every country change copies values
 * into it, so getCountry hands out the live instance.
 */
package beldezo.creditcard.address;

import beldezo.creditcard.BookingBillingAddress;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.download.Persistable;

import flight.dorrovik.apigateway.ExtTravelerAddress;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/**
 * 
 * Not thread safe.
 * 
 * {@link #isEmpty()} returns true if the country is unset and all other fields are blank.
 * 
 */

public class AddressValue implements Persistable
{
	/**
	 * Owned by this address; setCountry and copyInto copy values into it rather than sharing the
	 * caller's CountryValue.
	 */
	private final CountryValue country = new CountryValue();

	private String addressLine1, addressLine2, city, stateProvinceCode, postalCode;

	/**
	 * A null source yields an empty address; the country name is resolved from the code only when
	 * the booking address lacks one.
	 */
	public static AddressValue fromBookingAddress(final CountryNameResolver countryNameResolver, BookingBillingAddress a)
	{
		final AddressValue toReturn = new AddressValue();

		if (a != null)
		{
			toReturn.country.fillFromBookingAddress(countryNameResolver, a);
			toReturn.addressLine1 = a.addressLine1;
			toReturn.addressLine2 = a.addressLine2;
			toReturn.city = a.city;
			toReturn.stateProvinceCode = a.stateProvinceCode;
			toReturn.postalCode = a.postalCode;
		}

		return toReturn;
	}

	/**
	 * The traveler path always takes the country name from the resolver, and toTravelerAddress
	 * writes back only the code.
	 */
	public static AddressValue fromTravelerAddress(final CountryNameResolver countryNameResolver, final ExtTravelerAddress t)
	{
		final AddressValue toReturn = new AddressValue();

		if (t != null)
		{
			toReturn.country.fillFromTravelerAddress(countryNameResolver, t);
			toReturn.addressLine1 = t.addressLine1;
			toReturn.addressLine2 = t.addressLine2;
			toReturn.city = t.city;
			toReturn.stateProvinceCode = t.stateProvinceCode;
			toReturn.postalCode = t.postalCode;
		}

		return toReturn;
	}

	/**
	 * The country goes through setFrom, so the target keeps its own CountryValue; the strings
	 * themselves are shared, which is harmless because String is immutable.
	 */
	private static void copyInto(final AddressValue source, final AddressValue target)
	{
		target.setCountry(source.country);
		target.addressLine1 = source.addressLine1;
		target.addressLine2 = source.addressLine2;
		target.city = source.city;
		target.stateProvinceCode = source.stateProvinceCode;
		target.postalCode = source.postalCode;
	}

	public void setPostalCode(String postalCode)
	{
		this.postalCode = postalCode;
	}

	public void setStateProvinceCode(String stateProvinceCode)
	{
		this.stateProvinceCode = stateProvinceCode;
	}

	public BookingBillingAddress toBookingAddress()
	{
		final BookingBillingAddress toReturn = new BookingBillingAddress();
		toReturn.addressLine1 = addressLine1;
		toReturn.addressLine2 = addressLine2;
		toReturn.city = city;
		toReturn.stateProvinceCode = stateProvinceCode;
		toReturn.postalCode = postalCode;
		// countryName is the stored name and may be null, unlike getCountryName, which falls back
		// to the code.
		toReturn.countryCode = country.getCountryCode();
		toReturn.countryName = country.getCountryName();
		return toReturn;
	}

	public ExtTravelerAddress toTravelerAddress()
	{
		final ExtTravelerAddress toReturn = new ExtTravelerAddress();
		toReturn.addressLine1 = addressLine1;
		toReturn.addressLine2 = addressLine2;
		toReturn.city = city;
		toReturn.countryCode = country.getCountryCode();
		toReturn.postalCode = postalCode;
		toReturn.stateProvinceCode = stateProvinceCode;
		return toReturn;
	}

	public void clear()
	{
		// setCountry(null) reaches CountryValue.setFrom(null), which clears both code and name.
		setCountry(null);
		this.addressLine1 = null;
		this.addressLine2 = null;
		this.city = null;
		this.stateProvinceCode = null;
		this.postalCode = null;
	}

	public AddressValue copy()
	{
		final AddressValue toReturn = new AddressValue();
		copyInto(this, toReturn);
		return toReturn;
	}

	@Override
	public boolean equals(Object o)
	{
		boolean toReturn = false;
		if (this == o)
		{
			toReturn = true;
		}
		else if ((o != null) && (getClass() == o.getClass()))
		{
			final AddressValue that = (AddressValue)o;
			toReturn = country.equals(that.country)
					&& Objects.equals(addressLine1, that.addressLine1)
					&& Objects.equals(addressLine2, that.addressLine2)
					&& Objects.equals(city, that.city)
					&& Objects.equals(stateProvinceCode, that.stateProvinceCode)
					&& Objects.equals(postalCode, that.postalCode);
		}
		return toReturn;
	}

	@Override
	public void externalize(DataOutput out) throws IOException
	{
		country.externalize(out);
		DataStreams.writeNullableString(out, addressLine1);
		DataStreams.writeNullableString(out, addressLine2);
		DataStreams.writeNullableString(out, city);
		DataStreams.writeNullableString(out, stateProvinceCode);
		DataStreams.writeNullableString(out, postalCode);
	}

	public void copyFrom(AddressValue source)
	{
		if (source == null)
		{
			// A null source clears this address; copying from itself is skipped.
			clear();
		}
		else if (source != this)
		{
			copyInto(source, this);
		}
	}

	@Override
	public int hashCode()
	{
		final String a1 = addressLine1;
		final String a2 = addressLine2;
		final String c = city;
		final String s = stateProvinceCode;
		final String p = postalCode;
		// Built from the same fields as equals with the 31-multiplier scheme, so equal addresses
		// hash alike.
		int toReturn = country.hashCode();
		toReturn = (31 * toReturn) + ((a1 == null) ? 0 : a1.hashCode());
		toReturn = (31 * toReturn) + ((a2 == null) ? 0 : a2.hashCode());
		toReturn = (31 * toReturn) + ((c == null) ? 0 : c.hashCode());
		toReturn = (31 * toReturn) + ((s == null) ? 0 : s.hashCode());
		toReturn = (31 * toReturn) + ((p == null) ? 0 : p.hashCode());
		return toReturn;
	}

	@Override
	public void internalize(DataInput in) throws IOException
	{
		// Country data passes through setCountry on read, so a stored blank code comes back with
		// both code and name null.
		country.internalize(in);
		addressLine1 = DataStreams.readNullableString(in);
		addressLine2 = DataStreams.readNullableString(in);
		city = DataStreams.readNullableString(in);
		stateProvinceCode = DataStreams.readNullableString(in);
		postalCode = DataStreams.readNullableString(in);
	}

	public boolean matches(AddressValue other)
	{
		boolean toReturn = false;
		if (this == other)
		{
			toReturn = true;
		}
		else if (other != null)
		{
			toReturn = country.matches(other.country)
					&& StringUtils.bothEmptyOrEqual(addressLine1, other.addressLine1)
					&& StringUtils.bothEmptyOrEqual(addressLine2, other.addressLine2)
					&& StringUtils.bothEmptyOrEqual(city, other.city)
					&& StringUtils.bothEmptyOrEqual(stateProvinceCode, other.stateProvinceCode)
					&& StringUtils.bothEmptyOrEqual(postalCode, other.postalCode);
		}
		return toReturn;
	}

	public String getAddressLine1()
	{
		return addressLine1;
	}

	public String getAddressLine2()
	{
		return addressLine2;
	}

	public String getCity()
	{
		return city;
	}

	public CountryValue getCountry()
	{
		return country;
	}

	public String getCountryCode()
	{
		return country.getCountryCode();
	}

	public String getCountryName()
	{
		// Returns the display name, which is the code when no name is set.
		return country.getDisplayName();
	}

	public String getPostalCode()
	{
		return postalCode;
	}

	public String getStateProvinceCode()
	{
		return stateProvinceCode;
	}

	/**
	 * The country counts as set if either its code or its name is non-null; each string counts
	 * only when not blank, so an address of whitespace lines is empty.
	 */
	public boolean isEmpty()
	{
		boolean toReturn = true;
		if (!country.isEmpty())
		{
			toReturn = false;
		}
		else if (!com.welderel.common.utils.StringUtils.isBlank(addressLine1))
		{
			toReturn = false;
		}
		else if (!com.welderel.common.utils.StringUtils.isBlank(addressLine2))
		{
			toReturn = false;
		}
		else if (!com.welderel.common.utils.StringUtils.isBlank(city))
		{
			toReturn = false;
		}
		else if (!com.welderel.common.utils.StringUtils.isBlank(stateProvinceCode))
		{
			toReturn = false;
		}
		else if (!com.welderel.common.utils.StringUtils.isBlank(postalCode))
		{
			toReturn = false;
		}
		return toReturn;
	}

	public void setAddressLine1(String addressLine1)
	{
		this.addressLine1 = addressLine1;
	}

	public void setAddressLine2(String addressLine2)
	{
		this.addressLine2 = addressLine2;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public void setCountry(CountryValue country)
	{
		this.country.setFrom(country);
	}

	/**
	 * A blank code clears the name as well, following CountryValue.setCountry.
	 */
	public void setCountryCodeAndName(String countryCode, String countryName)
	{
		this.country.setCountry(countryCode, countryName);
	}
}
