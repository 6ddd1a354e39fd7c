/*
 * Luhn checksum check for card numbers; null, empty or digit-free input is rejected.
 */
package beldezo.creditcard;

public abstract class CardNumberValidator {

	public static boolean isValidLuhn(String cardNumber) {
		if ((cardNumber == null) || (cardNumber.length() == 0))
			return false;
		// Every non-digit is dropped, so "4111 1111 1111 1111" is checked as sixteen digits.
		String digitsOnly = cardNumber.replaceAll("\\D", "");

		int sum = 0;
		int digit = 0;
		int addend = 0;
		boolean timesTwo = false;

		if (digitsOnly.length() > 0) {
			for (int i = digitsOnly.length() - 1; i >= 0; i--) {
				digit = Integer.parseInt(digitsOnly.substring(i, i + 1));
				if (timesTwo) {
					addend = digit * 2;
					// A doubled digit above 9 is reduced to its digit sum: 8 doubles to 16, which
					// gives 16 % 10 + 1 = 7.
					if (addend > 9) {
						addend = addend % 10 + 1;
					}
				} else {
					addend = digit;
				}
				sum += addend;
				timesTwo = !timesTwo;
			}
			int modulus = sum % 10;
			return modulus == 0;
		} else {
			return false;
		}
	}


}
