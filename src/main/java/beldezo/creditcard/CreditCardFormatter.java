/*
 * Static helpers that present a card as its type name plus last four digits, and that format or
 * parse MM/YY expiry strings.
 */
package beldezo.creditcard;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.utils.date.DateUtils;

public abstract class CreditCardFormatter
{

	public static String formatCardPresentation(String cardTypeName, String cardNumber)
	{
		String lastFour = "";
		// Numbers shorter than four characters show an empty suffix, while "4111111111111111"
		// gives "1111".
		if ((cardNumber != null) && (cardNumber.length() > 3))
		{
			lastFour = cardNumber.substring(cardNumber.length() - 4);
		}

		String format = AppContext.getString(R.string.payment_card_card_presentation_format);
		return String.format(format, new Object[]{cardTypeName, lastFour});
	}


	public static String formatExpiry(int year, int month)
	{
		// Month 3 of year 2027 gives "03/27".
		return String.format("%02d/%02d", month, year % 100);
	}

	public static boolean isExpiryFormatted(String expiration)
	{
		// True only when the whole string is two digits, a slash and two digits: "03/27" passes,
		// while "03/2027" leaves "27" behind and fails.
		return expiration.replaceFirst("^\\d{2}/\\d{2}", "").isEmpty();
	}

	public static Integer parseExpiryMonth(String exp)
	{
		if (exp.equals("") || !isExpiryFormatted(exp))
			return DateUtils.currentCalendar().get(2);
		// The result is zero-based, so "03/27" gives 2.
		return Integer.valueOf(exp.substring(0, 2)).intValue() - 1;
	}

	public static Integer parseExpiryYear(String exp)
	{
		if (exp.equals("") || !isExpiryFormatted(exp))
			return DateUtils.currentCalendar().get(1);
		int year2Digits = Integer.valueOf(exp.substring(3, exp.length())).intValue();
		// Takes the thousands of the current calendar year and adds the two digits: in the 2000s,
		// "03/27" gives 2000 + 27 = 2027.
		return Integer.valueOf(DateUtils.currentCalendar().get(1) / 1000 * 1000 + year2Digits);
	}

}
