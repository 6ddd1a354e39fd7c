/*
 * Holds a country code and optional name, normalized by setCountry: a blank code clears both, and
 * a blank name becomes null. setFrom, internalize and both fill methods write through setCountry,
 * and fillFromBookingAddress may then fill a missing name from the resolver. equals compares
 * exactly, matches through StringUtils.bothEmptyOrEqual, and persistence writes the code then the
 * name as nullable strings.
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

public class CountryValue implements Persistable
{
	private String countryCode;

	private String countryName;

	public CountryValue()
	{
	}

	public boolean matches(CountryValue other)
	{
		boolean toReturn = false;
		if (this == other)
		{
			toReturn = true;
		}
		else if (other != null)
		{
			toReturn = StringUtils.bothEmptyOrEqual(this.countryCode, other.countryCode)
					&& StringUtils.bothEmptyOrEqual(this.countryName, other.countryName);
		}
		return toReturn;
	}

	public String getCountryCode()
	{
		return countryCode;
	}

	public String getDisplayName()
	{
		// Falls back to the code when no name is stored, so it is null only for an empty country.
		String toReturn = countryName;
		if (toReturn == null)
		{
			toReturn = countryCode;
		}
		return toReturn;
	}

	public String getCountryName()
	{
		return countryName;
	}

	@Override
	public boolean equals(Object o)
	{
		boolean toReturn = false;
		if (this == o)
		{
			toReturn = true;
		}
		else if ((o != null) && getClass() == o.getClass())
		{
			final CountryValue that = (CountryValue)o;
			toReturn = Objects.equals(this.countryCode, that.countryCode)
					&& Objects.equals(this.countryName, that.countryName);
		}
		return toReturn;
	}

	@Override
	public void externalize(DataOutput out) throws IOException
	{
		DataStreams.writeNullableString(out, countryCode);
		DataStreams.writeNullableString(out, countryName);
	}

	public boolean isEmpty()
	{
		// Since a name is never kept without a code, this is true exactly when the code is null.
		return countryCode == null && countryName == null;
	}

	public void setFrom(CountryValue other)
	{
		if (other == null)
		{
			this.setCountry(null, null);
		}
		else if (other != this)
		{
			setCountry(other.countryCode, other.countryName);
		}
	}

	public void setCountry(String countryCode, String countryName)
	{
		this.countryCode = countryCode;
		// Example: (" ", "France") leaves both null; ("FR", " ") keeps code FR with a null name.
		if (com.welderel.common.utils.StringUtils.isBlank(countryCode))
		{
			this.countryCode = null;
			this.countryName = null;
		}
		else
		{
			this.countryCode = countryCode;
			this.countryName = com.welderel.common.utils.StringUtils.isBlank(countryName) ? null : countryName;
		}
	}

	@Override
	public int hashCode()
	{
		final String code = countryCode;
		final String name = countryName;
		int toReturn = (code == null) ? 0 : code.hashCode();
		toReturn = (31 * toReturn) + ((name == null) ? 0 : name.hashCode());
		return toReturn;
	}

	public void fillFromBookingAddress(final CountryNameResolver countryNameResolver, BookingBillingAddress a)
	{
		if (a == null)
		{
			this.setCountry(null, null);
		}
		else
		{
			this.setCountry(a.countryCode, a.countryName);
			// The resolver is consulted only when no name came with the address, and its result is
			// stored as returned, possibly null.
			if (countryName == null && countryCode != null)
			{
				countryName = countryNameResolver.getCountryName(countryCode);
			}
		}
	}

	@Override
	public void internalize(DataInput in) throws IOException
	{
		String code = DataStreams.readNullableString(in);
		String name = DataStreams.readNullableString(in);
		setCountry(code, name);
	}

	public void fillFromTravelerAddress(final CountryNameResolver countryNameResolver, ExtTravelerAddress t)
	{
		if (t == null)
		{
			setCountry(null, null);
		}
		else
		{
			// The traveler address supplies no name, so the resolver is called whenever t is
			// non-null, even for a blank code whose result setCountry then discards.
			this.setCountry(t.countryCode, countryNameResolver.getCountryName(t.countryCode));
		}
	}
}
