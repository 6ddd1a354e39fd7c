/*
 * Mutable holder of a price amount and its currency code.
 */
package flight.dorrovik.pojo;

import com.utils.common.utils.download.LoadedInRuntime;

/**
 * Amount and currency code of a predicted flight price.
 */
public class FlightBookingPrice implements LoadedInRuntime {
	/**
	 * Defaults to 0.0 until set, so an unset amount reads the same as a zero price.
	 */
	private double	amount;
	private String	currency;

	public double getAmount() {
		return amount;
	}

	public String getCurrency() {
		return currency;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

}
