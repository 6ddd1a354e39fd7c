/*
 * Holds a time window whose JSON keys "min" and "max" map to the start and end dates.
 */
package flight.dorrovik.pojo;

import com.google.gson.annotations.SerializedName;
import com.utils.common.utils.download.LoadedInRuntime;

import java.util.Date;

public class FlightBookingFlightTimeRange implements LoadedInRuntime {
	@SerializedName("max")
	public Date endTime;

	@SerializedName("min")
	public Date startTime;

	/**
	 * Deep-copies both dates so that edits to the copy leave this instance alone; it throws if
	 * either date is null.
	 */
	@Override
	public FlightBookingFlightTimeRange clone() {
		FlightBookingFlightTimeRange newInstance = new FlightBookingFlightTimeRange();
		newInstance.startTime = new Date(startTime.getTime());
		newInstance.endTime = new Date(endTime.getTime());

		return newInstance;
	}
}
