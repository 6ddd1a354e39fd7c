/*
 * Models a flight search request made of airports, outbound and return dates, cabin, per-leg time
 * strings with arrival-time flags, optional time windows and a direct-only switch. The nested
 * Builder gathers and validates these values, and build() copies them into a request, which stays
 * mutable through plain setters. A request moves between Android components through the Parcelable
 * methods and is persisted through internalize and externalize. Each of those pairs reads fields
 * positionally, in the order it writes them. Both classes extend CabinClassCache, and build()
 * hands the builder's cached cabin labels over to the request.
 */
package flight.dorrovik.pojo;

import dorrovik.pojo.AirportPlaces;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;
import com.welderel.common.utils.StringUtils;

import flight.dorrovik.Consts;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;

/**
 * The cached cabin labels from CabinClassCache are skipped by both writeToParcel and externalize,
 * so a restored request loads them again on first use.
 */
public class FlightRequest extends CabinClassCache implements Parcelable, KeepPersistable {


	/**
	 * Extends CabinClassCache so that labels it loads can pass to the built request; it holds the
	 * same fields as the outer class.
	 */
	public static class Builder extends CabinClassCache {

		private AirportPlaces departureAirport;
		private Date departureDate;
		private AirportPlaces arrivalAirport;
		private Date returnDate;
		private String cabin;
		private String departureArrivalTime;
		private String returnDepartureArrivalTime;
		private boolean outboundIsArrivalTime;
		private boolean inboundIsArrivalTime;
		/**
		 * No builder method sets either time window, so built requests start with null windows
		 * until FlightRequest's setters fill them.
		 */
		private String departureTimeWindow = null;
		private String returnTimeWindow = null;
		private boolean searchDirectFlightsOnly = false;
		

		/**
		 * Each with* method that returns the builder can be chained; values are stored as passed,
		 * with no null checks or copies.
		 */
		public FlightRequest.Builder withArrivalAirport(AirportPlaces p) {
			arrivalAirport = p;
			return this;
		}

		public FlightRequest.Builder withDepartureAirport(AirportPlaces p) {
			departureAirport = p;
			return this;
		}

		public FlightRequest.Builder withDepartureArrivalTime(String p) {
			departureArrivalTime = p;
			return this;
		}

		public FlightRequest.Builder withDepartureDate(Date p) {
			departureDate = p;
			return this;
		}

		public FlightRequest.Builder withReturnDate(Date p) {
			returnDate = p;
			return this;
		}
		
		

		public FlightRequest.Builder withReturnDepartureArrivalTime(String p) {
			returnDepartureArrivalTime = p;
			return this;
		}

		/**
		 * Returns void, unlike the airport, date and time setters, so it ends a chain;
		 * withInboundIsArrivalTime behaves the same way.
		 */
		public void withOutboundIsArrivalTime(boolean p) {
			outboundIsArrivalTime = p;
		}


		public void withInboundIsArrivalTime(boolean p) {
			inboundIsArrivalTime = p;
		}

		
		// Unknown cabin names fall back to coach
		public void withCabin(String cabin) {
			Consts.CabinClass parsed = Consts.CabinClass.fromString(cabin);
			// Because of name(), cabin holds a CabinClass constant name after this call returns
			// and is never null.
			this.cabin = (parsed == null ? Consts.CabinClass.coach : parsed).name();
		}

		
		public AirportPlaces getArrivalAirport() {
			return arrivalAirport;
		}

		public String getCabin() {
			return cabin;
		}

		public AirportPlaces getDepartureAirport() {
			return departureAirport;
		}

		public String getDepartureArrivalTime() {
			return departureArrivalTime;
		}

		public Date getDepartureDate() {
			return departureDate;
		}

		public Date getReturnDate() {
			return returnDate;
		}

		public String getReturnDepartureArrivalTime() {
			return returnDepartureArrivalTime;
		}

		public boolean getSearchDirectFlightsOnly() {
			return searchDirectFlightsOnly;
		}

		public boolean isOutboundIsArrivalTime() {
			return this.outboundIsArrivalTime;
		}
		
		
		// The return leg is only required when allowEmptyReturns is false
		public boolean isValid(boolean allowEmptyReturns) {
			// Requires both airports, a departure date, a non-blank departureArrivalTime and a
			// cabin, so withCabin must have run; the arrival-time flags and the direct-only switch
			// are not checked. Example: a one-way trip with returnDate null passes when
			// allowEmptyReturns is true and fails when it is false.
			return (departureAirport != null && departureDate != null && arrivalAirport != null
					&& (!StringUtils.isBlank(departureArrivalTime)
							&& (returnDate != null && !StringUtils.isBlank(returnDepartureArrivalTime) || allowEmptyReturns) && cabin != null));
		}
		
		public void setSearchDirectFlightsOnly(boolean searchDirectFlightsOnly) {
			this.searchDirectFlightsOnly = searchDirectFlightsOnly;
		}

		/**
		 * The request shares the builder's Date and AirportPlaces instances rather than copies, so
		 * mutating one afterwards affects both.
		 */
		public FlightRequest build() {
			return new FlightRequest(this);
		}
	}

	/**
	 * Reads in exactly the order writeToParcel writes, so a new field must go in at the same
	 * position on both sides.
	 */
	protected FlightRequest(Parcel in) {
		departureAirport = in.readParcelable(AirportPlaces.class.getClassLoader());
		arrivalAirport = in.readParcelable(AirportPlaces.class.getClassLoader());
		// A null date was written as 0L, so it comes back as new Date(0), the epoch, not null.
		departureDate = new Date(in.readLong());
		returnDate = new Date(in.readLong());
		cabin = in.readString();
		departureArrivalTime = in.readString();
		returnDepartureArrivalTime = in.readString();
		// Decodes the byte written as 1 or 0, and any nonzero byte counts as true.
		outboundIsArrivalTime = in.readByte() != 0;
		inboundIsArrivalTime = in.readByte() != 0;
		departureTimeWindow = in.readString();
		returnTimeWindow = in.readString();
		searchDirectFlightsOnly = in.readBoolean();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Airports may be null, because writeParcelable records a null marker and readParcelable
		// returns null for it.
		dest.writeParcelable(departureAirport, flags);
		dest.writeParcelable(arrivalAirport, flags);
		dest.writeLong(departureDate != null ? departureDate.getTime() : 0L);
		dest.writeLong(returnDate != null ? returnDate.getTime() : 0L);
		dest.writeString(cabin);
		dest.writeString(departureArrivalTime);
		dest.writeString(returnDepartureArrivalTime);
		dest.writeByte((byte) (outboundIsArrivalTime ? 1 : 0));
		dest.writeByte((byte) (inboundIsArrivalTime ? 1 : 0));
		dest.writeString(departureTimeWindow);
		dest.writeString(returnTimeWindow);
		
		// Written with writeBoolean, unlike the byte-encoded flags above, so the reader must use
		// readBoolean for this last field.
		dest.writeBoolean(searchDirectFlightsOnly);
	}

	/**
	 * Android calls this creator to rebuild requests, and arrays of them, from a Parcel.
	 */
	public static final Creator<FlightRequest> CREATOR = new Creator<FlightRequest>() {
		@Override
		public FlightRequest createFromParcel(Parcel in) {
			return new FlightRequest(in);
		}

		@Override
		public FlightRequest[] newArray(int size) {
			return new FlightRequest[size];
		}
	};

	/**
	 * Leaves every field at its default so that internalize or the setters can fill it.
	 */
	public FlightRequest() {
	}

	private AirportPlaces departureAirport;
	private Date departureDate;
	private AirportPlaces arrivalAirport;
	private Date returnDate;
	private String cabin;
	private String departureArrivalTime;
	private String returnDepartureArrivalTime;
	private boolean outboundIsArrivalTime;
	private boolean inboundIsArrivalTime;
	private String departureTimeWindow = null;
	private String returnTimeWindow = null;
	private boolean searchDirectFlightsOnly = false;


	/**
	 * Also copies the builder's cached cabin labels, so labels looked up through the builder need
	 * not be loaded again by the request.
	 */
	private FlightRequest(Builder builder) {
		cachedCabinClassEconomy = builder.cachedCabinClassEconomy;
		cachedCabinClassBusiness = builder.cachedCabinClassBusiness;
		
		returnDepartureArrivalTime = builder.returnDepartureArrivalTime;
		departureArrivalTime = builder.departureArrivalTime;
		departureDate = builder.departureDate;
		departureAirport = builder.departureAirport;
		returnDate = builder.returnDate;
		arrivalAirport = builder.arrivalAirport;
		cabin = builder.cabin;
		outboundIsArrivalTime = builder.outboundIsArrivalTime;
		inboundIsArrivalTime = builder.inboundIsArrivalTime;
		departureTimeWindow = builder.departureTimeWindow;
		returnTimeWindow = builder.returnTimeWindow;
		searchDirectFlightsOnly = builder.getSearchDirectFlightsOnly();
	}



	public AirportPlaces getArrivalAirport() {
		return arrivalAirport;
	}

	public String getCabin() {
		return cabin;
	}

	public AirportPlaces getDepartureAirport() {
		return departureAirport;
	}

	public String getDepartureArrivalTime() {
		return departureArrivalTime;
	}

	public Date getDepartureDate() {
		return departureDate;
	}

	public String getDepartureTimeWindow() {
		return departureTimeWindow;
	}

	public Date getReturnDate() {
		return returnDate;
	}

	public String getReturnDepartureArrivalTime() {
		return returnDepartureArrivalTime;
	}
	
	public String getReturnTimeWindow() {
		return returnTimeWindow;
	}


	public boolean getSearchDirectFlightsOnly() {
		return searchDirectFlightsOnly;
	}

	public String getServerFormatDepartureDate() {
		// Builds a new formatter on each call, so no formatter instance is shared between callers.
		return DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE_PLAIN).format(departureDate);
	}

	public String getServerFormatReturnDate() {
		return DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE_PLAIN).format(returnDate);
	}
	
	public boolean isInboundIsArrivalTime() {
		return inboundIsArrivalTime;
	}

	public boolean isOutboundIsArrivalTime() {
		return outboundIsArrivalTime;
	}

	public void setArrivalAirport(AirportPlaces arrivalAirport) {
		this.arrivalAirport = arrivalAirport;
	}

	/**
	 * Stores the string as given, unlike Builder.withCabin, which maps it to a CabinClass name and
	 * falls back to coach.
	 */
	public void setCabin(String cabin) {
		this.cabin = cabin;
	}

	public void setDepartureAirport(AirportPlaces departureAirport) {
		this.departureAirport = departureAirport;
	}

	public void setDepartureArrivalTime(String departureArrivalTime) {
		this.departureArrivalTime = departureArrivalTime;
	}

	public void setDepartureDate(Date departureDate) {
		this.departureDate = departureDate;
	}
	
	public void setDepartureTimeWindow(String departureTimeWindow) {
		this.departureTimeWindow = departureTimeWindow;
	}

	public void setInboundIsArrivalTime(boolean inboundIsArrivalTime) {
		this.inboundIsArrivalTime = inboundIsArrivalTime;
	}

	public void setOutboundIsArrivalTime(boolean outboundIsArrivalTime) {
		this.outboundIsArrivalTime = outboundIsArrivalTime;
	}

	public void setReturnDate(Date returnDate) {
		this.returnDate = returnDate;
	}

	public void setReturnDepartureArrivalTime(String returnDepartureArrivalTime) {
		this.returnDepartureArrivalTime = returnDepartureArrivalTime;
	}
	
	public void setReturnTimeWindow(String returnTimeWindow) {
		this.returnTimeWindow = returnTimeWindow;
	}

	public void setSearchDirectFlightsOnly(boolean searchDirectFlightsOnly) {
		this.searchDirectFlightsOnly = searchDirectFlightsOnly;
	}
	
	@Override
	public void internalize(DataInput input) throws IOException {
		// Reads values in the order externalize writes them, so the two methods must change
		// together or stored requests will be misread.
		departureAirport = DataStreams.readNullableInstance(AirportPlaces.class, input);
		arrivalAirport = DataStreams.readNullableInstance(AirportPlaces.class, input);
		departureDate = DataStreams.readDate(input);
		returnDate = DataStreams.readDate(input);
		cabin = DataStreams.readNullableString(input);
		departureArrivalTime = DataStreams.readNullableString(input);
		returnDepartureArrivalTime = DataStreams.readNullableString(input);
		outboundIsArrivalTime = DataStreams.readBoolean(input);
		inboundIsArrivalTime = DataStreams.readBoolean(input);
		departureTimeWindow = DataStreams.readNullableString(input);
		returnTimeWindow = DataStreams.readNullableString(input);
		searchDirectFlightsOnly = DataStreams.readBoolean(input);
	}

	@Override
	public void externalize(DataOutput output) throws IOException {
		// Airports go through writeExternalizable, and internalize reads them back with
		// readNullableInstance.
		DataStreams.writeExternalizable(output, departureAirport);
		DataStreams.writeExternalizable(output, arrivalAirport);
		DataStreams.writeDate(output, departureDate);
		DataStreams.writeDate(output, returnDate);
		DataStreams.writeNullableString(output, cabin);
		DataStreams.writeNullableString(output, departureArrivalTime);
		DataStreams.writeNullableString(output, returnDepartureArrivalTime);
		DataStreams.writeBoolean(output, outboundIsArrivalTime);
		DataStreams.writeBoolean(output, inboundIsArrivalTime);
		DataStreams.writeNullableString(output, departureTimeWindow);
		DataStreams.writeNullableString(output, returnTimeWindow);
		DataStreams.writeBoolean(output, searchDirectFlightsOnly);
	}

}
