/*
 * Pairs a count of weeks before departure with a percent value as public fields.
 */
package flight.dorrovik.pojo;

import com.utils.common.utils.download.LoadedInRuntime;

public class WeeklyChangePriceAlert implements LoadedInRuntime {
	public int weeksBeforeDeparture;
	public double percent;
}
