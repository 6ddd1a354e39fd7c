package beldezo.creditcard.address;

import beldezo.creditcard.PaymentMethodController.Fields;

import com.common.CommonBookingHelper;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Validates address fields; the field collections are computed lazily and cached.
 */
class AddressComponentValidationHelper
{
	/**
	 * checkText gives EMPTY for text that is blank and also empty, INVALID for blank but not
	 * empty, VALID otherwise; UNKNOWN comes only from fields without a case.
	 */
	public enum ValidationStatus
	{
		UNKNOWN, INVALID, VALID, EMPTY
	}

	private volatile Map<String, Collection<Fields>> fieldsByCountry;

	private volatile Set<Fields> requiredFields;

	private volatile List<Fields> allFields;

	/**
	 * Every field is checked, but only the first one that is not VALID is kept, so EMPTY and
	 * UNKNOWN count as failures too.
	 */
	private Fields findFirstInvalidField(final AddressValue address)
	{
		Fields toReturn = null;
		final List<Fields> allFields = getAllFields();
		for (Fields f : allFields)
		{
			final ValidationStatus fieldStatus = checkFieldStatus(f, address);

			if ((toReturn == null) && (fieldStatus != ValidationStatus.VALID))
			{
				toReturn = f;
			}
		}
		return toReturn;
	}

	private ValidationStatus checkFieldStatus(final Fields field, final AddressValue address)
	{
		final ValidationStatus toReturn;
		switch (field)
		{
			case COUNTRY:
			{
				final String value = address.getCountryCode();
				if (com.welderel.common.utils.StringUtils.isBlank(value))
				{
					toReturn = ValidationStatus.INVALID;
				}
				else
				{
					toReturn = ValidationStatus.VALID;
				}
				break;
			}
			case ADDR1:
			{
				final String value = address.getAddressLine1();
				toReturn = checkText(value);
				break;
			}
			case ADDR2:
			{
				if (isFieldRequiredFor(field, address.getCountryCode()))
				{
					final String value = address.getAddressLine2();
					toReturn = checkText(value);
				}
				else
				{
					toReturn = ValidationStatus.VALID;
				}
				break;
			}
			case CITY:
			{
				final String value = address.getCity();
				toReturn = checkText(value);
				break;
			}
			case STATE:
			{
				if (isFieldRequiredFor(field, address.getCountryCode()))
				{
					final String value = address.getStateProvinceCode();
					toReturn = checkText(value);
				}
				else
				{
					toReturn = ValidationStatus.VALID;
				}
				break;
			}
			case ZIP:
			{
				final String value = address.getPostalCode();
				toReturn = checkText(value);
				break;
			}
			default:
			{
				toReturn = ValidationStatus.UNKNOWN;
				break;
			}
		}

		return toReturn;
	}

	private Map<String, Collection<Fields>> getFieldsByCountry()
	{
		// The volatile field is read once into a local so the null check and the returned value
		// refer to the same map.
		Map<String, Collection<Fields>> toReturn = this.fieldsByCountry;
		if (toReturn == null)
		{
			toReturn = CommonBookingHelper.getRequiredFieldsByCountry();
			this.fieldsByCountry = toReturn;
		}
		return toReturn;
	}

	private boolean isFieldRequiredFor(final Fields field, final String countryCode)
	{
		boolean toReturn = false;
		if ((field != null) && (!com.welderel.common.utils.StringUtils.isBlank(countryCode)))
		{
			// The country code is used as the map key exactly as stored, with no case or trimming
			// change.
			final Collection<Fields> countryFields = getFieldsByCountry().get(countryCode);
			if ((CollectionUtils.isNotEmptyCollection(countryFields)) && (countryFields.contains(field)))
			{
				toReturn = true;
			}
		}
		return toReturn;
	}

	private Fields firstInvalidFieldOrCountry(AddressValue a)
	{
		return (a == null) ? Fields.COUNTRY : findFirstInvalidField(a);
	}

	private ValidationStatus checkText(final CharSequence newText)
	{
		ValidationStatus toReturn = com.welderel.common.utils.StringUtils.isBlank(newText) ? (StringUtils.isEmpty(newText) ? ValidationStatus.EMPTY : ValidationStatus.INVALID)
				: ValidationStatus.VALID;
		return toReturn;
	}

	List<Fields> getAllFields()
	{
		List<Fields> toReturn = this.allFields;
		if (toReturn == null)
		{
			toReturn = Collections.unmodifiableList(Arrays.asList(Fields.COUNTRY, Fields.ADDR1, Fields.ADDR2, Fields.CITY, Fields.STATE, Fields.ZIP));
			this.allFields = toReturn;
		}
		return toReturn;
	}

	Collection<Fields> getFieldsFor(final String countryCode)
	{
		Collection<Fields> toReturn = null;
		if (!com.welderel.common.utils.StringUtils.isBlank(countryCode))
		{
			toReturn = getFieldsByCountry().get(countryCode);
		}
		// A blank code or a country missing from the map yields an empty set, never null.
		if (toReturn == null)
		{
			toReturn = Collections.emptySet();
		}
		return toReturn;
	}

	/**
	 * Insertion order COUNTRY, CITY, ADDR1, ZIP is kept by the LinkedHashSet; checkFieldStatus
	 * does not consult this set.
	 */
	Set<Fields> getRequiredFields()
	{
		Set<Fields> toReturn = requiredFields;
		if (toReturn == null)
		{
			final Set<Fields> ff = new LinkedHashSet<Fields>();
			ff.add(Fields.COUNTRY);
			ff.add(Fields.CITY);
			ff.add(Fields.ADDR1);
			ff.add(Fields.ZIP);
			toReturn = Collections.unmodifiableSet(ff);
			requiredFields = toReturn;
		}
		return toReturn;
	}

	public boolean isValid(AddressValue a)
	{
		return firstInvalidFieldOrCountry(a) == null;
	}

	ValidationStatus validateField(final Fields f, final AddressValue address)
	{
		return checkFieldStatus(f, address);
	}
}
