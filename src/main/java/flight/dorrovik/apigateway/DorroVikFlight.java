/*
 * Holds one flight result with its segments, fares and related route flights, and moves it across
 * Android components as a Parcel. The Parcel constructor and writeToParcel must handle the same
 * values in the same order. Segments are written as a count, then a type tag and a parcelable for
 * each one, and the reader uses the tag to pick the class loader. The helper methods classify the
 * flight by comparing flightType and flightGeoType with fixed codes, and filter segments down to
 * flight segments.
 */
package flight.dorrovik.apigateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.DataStreams;
import com.welderel.common.utils.CollectionUtils;

import flight.dorrovik.apigateway.DorroVikSearchResponseParser.DorroVikSegmentsList;
import flight.dorrovik.apigateway.budget.DorroVikFlightFare;

import java.util.ArrayList;
import java.util.Date;

public class DorroVikFlight
		implements LoadedInRuntime, Parcelable
{
	/**
	 * Codes compared against flightType; a value matching none of them makes every type check
	 * return false.
	 */
	private static final String	FLIGHT_TYPE_LOW_COST_FLIGHT					= "LCC";
	private static final String	FLIGHT_TYPE_GDS								= "GDS";
	private static final String	FLIGHT_TYPE_GDS_BRANDED_FARES				= "BGDS";
	/**
	 * Only this value makes isInternational return true; any other flightGeoType, null included,
	 * reads as not international.
	 */
	private static final String	FLIGHT_GEO_TYPE_INTERNATIONAL				= "INTERNATIONAL";

	public String				bundleIdRef;
	public String				flightId;

	public String				origin;

	public String				destination;
	public int					duration;
	public int					stops;
	public Date					departureDate;
	public Date					arrivalDate;
	public ArrayList<String>	policyItemsIds;
	public ArrayList<DorroVikFlightContextRef>	nextRouteRelatedFlights;
	/**
	 * Transient keeps these out of Java serialization and, by Gson's default, out of JSON, yet
	 * both are still written to and read from the parcel.
	 */
	public transient DorroVikAirport				injectedOriginAirport;
	public transient DorroVikAirport				injectedDestinationAirport;

	public DorroVikSegmentsList<DorroVikBaseFlightSegment>	segments;
	public int													daysDelta;
	public String												lowestBundle;
	public ArrayList<DorroVikFlightFare>						fares;

	public DorroVikPersonalizationFields	personalizationFields;

	public String							flightType;	// 'LCC' , 'GDS', 'BGDS'

	public String							flightGeoType; // "INTERNATIONAL"
	public int								missingInformationStops;

	public int[] baggagePolicyIds;

    /**
     * Private and bound to the JSON name isCompanyPreferred; callers read it through the
     * package-private accessor.
     */
    @Expose
    @SerializedName("isCompanyPreferred")
    private boolean isCompanyPreferred;

	public DorroVikFlight(Parcel in)
	{
		flightId = in.readString();
		origin = in.readString();
		destination = in.readString();
		duration = in.readInt();
		stops = in.readInt();
		// Dates travel as epoch milliseconds, so writeToParcel needs both dates non-null before it
		// calls getTime.
		departureDate = new Date(in.readLong());
		arrivalDate = new Date(in.readLong());
		policyItemsIds = in.createStringArrayList();
		nextRouteRelatedFlights = in.createTypedArrayList(DorroVikFlightContextRef.CREATOR);
		injectedOriginAirport = in.readParcelable(DorroVikAirport.class.getClassLoader());
		injectedDestinationAirport = in.readParcelable(DorroVikAirport.class.getClassLoader());
		final int size = in.readInt();
		segments = new DorroVikSegmentsList<>();
		// each segment is preceded by its type, which selects the class loader to read it with
		for (int i = 0; i < size; ++i)
		{
			// A tag of exactly "flight" reads with the DorroVikFlightSegment loader; any other
			// tag, null included, uses the base segment loader.
			segments.add("flight".equals(in.readString()) ? in.readParcelable(DorroVikFlightSegment.class.getClassLoader()) : in.readParcelable(DorroVikBaseFlightSegment.class.getClassLoader()));
		}

		daysDelta = in.readInt();
		lowestBundle = in.readString();
		fares = in.createTypedArrayList(DorroVikFlightFare.CREATOR);
		personalizationFields = in.readParcelable(DorroVikPersonalizationFields.CREATOR.getClass().getClassLoader());
		bundleIdRef = in.readString();
		flightType = in.readString();
		flightGeoType = in.readString();
		missingInformationStops = in.readInt();
		baggagePolicyIds = in.createIntArray();
        // Read last because writeParcelBoolean writes it last; a new field must take the same
        // position on both sides.
        isCompanyPreferred = DataStreams.readParcelBoolean(in);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(flightId);
		dest.writeString(origin);
		dest.writeString(destination);
		dest.writeInt(duration);
		dest.writeInt(stops);
		dest.writeLong(departureDate.getTime());
		dest.writeLong(arrivalDate.getTime());
		dest.writeStringList(policyItemsIds);
		dest.writeTypedList(nextRouteRelatedFlights);
		dest.writeParcelable(injectedOriginAirport, flags);
		dest.writeParcelable(injectedDestinationAirport, flags);
		// segments must be non-null here, since its size and entries are written unconditionally.
		dest.writeInt(segments.size());
		for (DorroVikBaseFlightSegment f: segments)
		{
			// The type string written here is the tag the constructor compares with "flight" when
			// it chooses the loader.
			dest.writeString(f.type);
			dest.writeParcelable(f, flags);
		}
		dest.writeInt(daysDelta);
		dest.writeString(lowestBundle);
		dest.writeTypedList(fares);
		dest.writeParcelable(personalizationFields, flags);
		dest.writeString(bundleIdRef);
		dest.writeString(flightType);
		dest.writeString(flightGeoType);
		dest.writeInt(missingInformationStops);
		dest.writeIntArray(baggagePolicyIds);
        DataStreams.writeParcelBoolean(dest, isCompanyPreferred);
	}

	public static final Creator<DorroVikFlight> CREATOR = new Creator<DorroVikFlight>()
	{
		@Override
		public DorroVikFlight createFromParcel(Parcel in)
		{
			return new DorroVikFlight(in);
		}

		@Override
		public DorroVikFlight[] newArray(int size)
		{
			return new DorroVikFlight[size];
		}
	};

	/**
	 * True when fares holds at least one entry; flightType is not checked, so a BGDS flight with
	 * no fares still returns false.
	 */
	public boolean hasBrandedFares()
	{
		return !CollectionUtils.isEmptyCollection(fares);
	}

	public boolean isGDSNoBrandedFares()
	{
		return FLIGHT_TYPE_GDS.equals(flightType);
	}

	public boolean isGDSBrandedFares()
	{
		return FLIGHT_TYPE_GDS_BRANDED_FARES.equals(flightType);
	}

	/**
	 * True for GDS or BGDS; for example, LCC or null gives false from both checks.
	 */
	public boolean isGDSAny()
	{
		return isGDSNoBrandedFares() || isGDSBrandedFares();
	}

	public boolean isLowCostFlight()
	{
		return FLIGHT_TYPE_LOW_COST_FLIGHT.equals(flightType);
	}

	public boolean isInternational()
	{
		return FLIGHT_GEO_TYPE_INTERNATIONAL.equals(flightGeoType);
	}

	public boolean hasMissingStopsInfo()
	{
		// Any positive count of stops that lack information returns true; zero and negative values
		// return false.
		return missingInformationStops > 0;
	}

    boolean isCompanyPreferred()
    {
        return isCompanyPreferred;
    }

	/**
	 * returns a new list in the original order, keeping only DorroVikFlightSegment entries; it
	 * is empty when there are none, and segments must be non-null
	 */
	public ArrayList<DorroVikFlightSegment> flightSegmentsOnly()
	{
		final ArrayList<DorroVikFlightSegment> result = new ArrayList<DorroVikFlightSegment>();
		for (DorroVikBaseFlightSegment segment: segments)
		{
			if (segment instanceof DorroVikFlightSegment)
			{
				result.add((DorroVikFlightSegment) segment);
			}
		}
		return result;
	}

}
