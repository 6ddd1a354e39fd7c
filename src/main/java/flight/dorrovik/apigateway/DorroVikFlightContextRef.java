/*
 * Parcels one related route flight context: its fare and bundle lists, policy ids, a
 * class-of-service map and baggage policy ids. The Parcel constructor reads the nine values in the
 * same order writeToParcel writes them, ending with the company-preferred boolean.
 */
package flight.dorrovik.apigateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.DataStreams;

import flight.dorrovik.apigateway.budget.DorroVikBundlePerFares;
import flight.dorrovik.apigateway.budget.DorroVikFlightFare;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * per-flight context carried in DorroVikFlight.nextRouteRelatedFlights, with its own fares,
 * bundles and class-of-service map
 */
public class DorroVikFlightContextRef
        implements LoadedInRuntime, Parcelable
{
	public String							flightIdRef;
	public String							bundleIdRef;
	public String							lowestBundle;
	public ArrayList<String>				policyItemsIds;
	public ArrayList<DorroVikBundlePerFares>	bundlePerFares;
	public ArrayList<DorroVikFlightFare>		fares;
	public HashMap<String, DorroVikClassOfService> segmentRelatedInfoMap;
	public int[] baggagePolicyIds;

    /**
     * Private and bound to the JSON name isCompanyPreferred; callers read it through the
     * package-private accessor below.
     */
    @Expose
    @SerializedName("isCompanyPreferred")
    private boolean isCompanyPreferred;

	protected DorroVikFlightContextRef(Parcel in)
	{
		flightIdRef = in.readString();
		bundleIdRef = in.readString();
		lowestBundle = in.readString();
		policyItemsIds = in.createStringArrayList();
		// Both lists rebuild their elements through the element classes' CREATORs, so those
		// layouts are nested in this stream.
		bundlePerFares = in.createTypedArrayList(DorroVikBundlePerFares.CREATOR);
		fares = in.createTypedArrayList(DorroVikFlightFare.CREATOR);
		// map values are DorroVikClassOfService, so that class's parcel layout is nested here
		// and a change there changes this stream
		segmentRelatedInfoMap = DataStreams.readParcelableMap(in, DorroVikClassOfService.class);
		baggagePolicyIds = in.createIntArray();
        isCompanyPreferred = DataStreams.readParcelBoolean(in);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

    boolean isCompanyPreferred()
    {
        return isCompanyPreferred;
    }

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(flightIdRef);
		dest.writeString(bundleIdRef);
		dest.writeString(lowestBundle);
		dest.writeStringList(policyItemsIds);
		dest.writeTypedList(bundlePerFares);
		dest.writeTypedList(fares);
		// Must stay paired with DataStreams.readParcelableMap in the constructor, which reads the
		// map back with DorroVikClassOfService values.
		DataStreams.writeParcelableMap(segmentRelatedInfoMap, dest, flags);
		dest.writeIntArray(baggagePolicyIds);
        // Written last, mirroring the last read in the constructor.
        DataStreams.writeParcelBoolean(dest, isCompanyPreferred);
	}

	public static final Creator<DorroVikFlightContextRef> CREATOR = new Creator<DorroVikFlightContextRef>()
	{
		@Override
		public DorroVikFlightContextRef createFromParcel(Parcel in)
		{
			return new DorroVikFlightContextRef(in);
		}

		@Override
		public DorroVikFlightContextRef[] newArray(int size)
		{
			return new DorroVikFlightContextRef[size];
		}
	};
}
