/*
 * Bean for a predicted price change that holds whether it is significant, a percent, a price and a
 * count of weeks from now, reached only through getters and setters.
 */
package flight.dorrovik.pojo;

import com.utils.common.utils.download.LoadedInRuntime;

public class FlightBookingPriceAlertPredictedChange implements
		LoadedInRuntime {
	private boolean				isSignificant;
	private double				percent;
	private FlightBookingPrice	price;
	private int					weeksFromNow;

	/**
	 * The get prefix plus this name exposes a bean property called isSignificant rather than
	 * significant.
	 */
	public boolean getIsSignificant() {
		return isSignificant;
	}

	public double getPercent() {
		return percent;
	}

	public FlightBookingPrice getPrice() {
		return price;
	}

	public int getWeeksFromNow() {
		return weeksFromNow;
	}

	public void setIsSignificant(boolean isSignificant) {
		this.isSignificant = isSignificant;
	}

	public void setPercent(double percent) {
		this.percent = percent;
	}

	public void setPrice(FlightBookingPrice price) {
		this.price = price;
	}

	public void setWeeksFromNow(int weeksFromNow) {
		this.weeksFromNow = weeksFromNow;
	}

}
