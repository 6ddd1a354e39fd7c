/*
 * Turns a two-letter country code into a country name in the device's current locale.
 * getCountryName accepts a code only after upper-casing it with the English locale and finding it
 * in the lazily built set of ISO country codes. lookupCountryName then resolves the name, logs and
 * absorbs any exception, and returns null in that case; a blank name is also returned as null.
 */
package beldezo.creditcard.address;

import android.content.Context;
import android.content.res.Configuration;

import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;

import java.util.HashSet;
import java.util.Locale;

class CountryNameResolver
{
	private final String logTag = AppLog.getTag(CountryNameResolver.class);
	private final Context context;
	/**
	 * Filled on first use from Locale.getISOCountries and reused after that.
	 */
	private HashSet countryCodes;

	public CountryNameResolver(Context context)
	{
		this.context = context;
	}

	private String resolveDisplayCountry(String code)
	{
		Configuration configuration = context.getResources().getConfiguration();
		Locale locale = ExtrasHelper.getCompat().getLocale(configuration);
		String result;
		if (locale != null)
		{
			// Builds a locale only to carry the country, then names it in the current locale; for
			// example "DE" with an English locale gives "Germany".
			Locale displayLocale = new Locale(locale.getISO3Language(), code);
			result = displayLocale.getDisplayCountry(locale);
		}
		else
		{
			result = null;
		}
		return result;
	}

	private HashSet getCountryCodes()
	{
		HashSet result = countryCodes;
		if (result == null)
		{
			countryCodes = result = new HashSet();
			String[] countries = Locale.getISOCountries();
			if (!CollectionUtils.isEmptyArray(countries))
			{
				for (String country : countries)
				{
					if (country != null) result.add(country);
				}
			}
		}
		return result;
	}

	public String getCountryName(String code)
	{
		String result = null;
		boolean hasCode = StringUtils.isNotBlank(code);
		// The code is upper-cased before the lookup, so "fr" matches "FR"; blank or unknown codes
		// give null without any lookup.
		boolean isAcceptable = hasCode &&
				getCountryCodes().contains(code = code.toUpperCase(Locale.ENGLISH));
		if (isAcceptable)
		{
			String countryName = lookupCountryName(code);
			if (!StringUtils.isBlank(countryName))
			{
				result = countryName;
			}
		}
		return result;
	}

	String lookupCountryName(String code)
	{
		String name = null;
		try
		{
			name = resolveDisplayCountry(code);
		}
		catch (Exception e)
		{
			AppLog.warnWithThrowable(logTag, "Failed to resolve country name from code", e);
		}
		return name;
	}
}
