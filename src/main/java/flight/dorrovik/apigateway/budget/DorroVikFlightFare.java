/*
 * Holds one flight fare (per-segment fares, policy item ids, references to related flights on the
 * next route, a class-of-service map, a bundle id and baggage policy ids) and moves it through an
 * Android Parcel. The Parcel constructor reads the fields in the same order writeToParcel writes
 * them: string lists, typed flight refs, map, bundle id, then the int array. That order is
 * unrelated to declaration order.
 */
package flight.dorrovik.apigateway.budget;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.DataStreams;

import flight.dorrovik.apigateway.DorroVikClassOfService;
import flight.dorrovik.apigateway.DorroVikFlightContextRef;

import java.util.ArrayList;
import java.util.HashMap;

public class DorroVikFlightFare implements LoadedInRuntime, Parcelable
{
    public String bundleIdRef = null;
    public ArrayList<String> segmentsFares;
    public ArrayList<DorroVikFlightContextRef> nextRouteRelatedFlights;
    public ArrayList<String> policyItemsIds;
    public HashMap<String, DorroVikClassOfService> segmentRelatedInfoMap;
    public int[] baggagePolicyIds;

    /**
     * Leaves every field null, including bundleIdRef, for callers that fill in the fare field by
     * field.
     */
    public DorroVikFlightFare()
    {
    }

    protected DorroVikFlightFare(Parcel in)
    {
        segmentsFares = in.createStringArrayList();
        policyItemsIds = in.createStringArrayList();

        // Each related-flight ref is rebuilt through DorroVikFlightContextRef.CREATOR, matching
        // writeTypedList on the write side.
        nextRouteRelatedFlights = in.createTypedArrayList(DorroVikFlightContextRef.CREATOR);

        segmentRelatedInfoMap = DataStreams.readParcelableMap(in , DorroVikClassOfService.class);

        bundleIdRef = in.readString();
        baggagePolicyIds = in.createIntArray();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest , int flags)
    {
        dest.writeStringList(segmentsFares);
        dest.writeStringList(policyItemsIds);
        dest.writeTypedList(nextRouteRelatedFlights);
        DataStreams.writeParcelableMap(segmentRelatedInfoMap , dest , flags);
        dest.writeString(bundleIdRef);
        dest.writeIntArray(baggagePolicyIds);
    }

    public static final Creator<DorroVikFlightFare> CREATOR = new Creator<DorroVikFlightFare>()
    {
        @Override
        public DorroVikFlightFare createFromParcel(Parcel in)
        {
            return new DorroVikFlightFare(in);
        }

        @Override
        public DorroVikFlightFare[] newArray(int size)
        {
            return new DorroVikFlightFare[size];
        }
    };
}
