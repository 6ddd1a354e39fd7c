/*
 * Represents a fare bundle with its id, baggage policy ids, policy item ids, per-segment fares and
 * a string-keyed map of class-of-service data, and passes it between Android components through a
 * Parcel. writeToParcel and the Parcel constructor must handle fields in the same order, which
 * here differs from declaration order. The only constructor is the protected Parcel one, so code
 * outside the package and its subclasses gets instances through CREATOR.
 */
package flight.dorrovik.apigateway.budget;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.DataStreams;

import flight.dorrovik.apigateway.DorroVikClassOfService;

import java.util.ArrayList;
import java.util.HashMap;

public class DorroVikBundlePerFares implements LoadedInRuntime, Parcelable
{
    public String bundleIdRef;
    public int[] baggagePolicyIds;
    public ArrayList<String> policyItemsIds;
    public ArrayList<String> segmentsFares;
    public HashMap<String, DorroVikClassOfService> segmentRelatedInfoMap;

    protected DorroVikBundlePerFares(Parcel in)
    {
        bundleIdRef = in.readString();
        segmentsFares = in.createStringArrayList();
        policyItemsIds = in.createStringArrayList();
        segmentRelatedInfoMap = DataStreams.readParcelableMap(in , DorroVikClassOfService.class);
        baggagePolicyIds = in.createIntArray();
    }

    @Override
    public int describeContents()
    {
        // Zero states that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest , int flags)
    {
        dest.writeString(bundleIdRef);
        dest.writeStringList(segmentsFares);
        dest.writeStringList(policyItemsIds);
        DataStreams.writeParcelableMap(segmentRelatedInfoMap , dest , flags);
        dest.writeIntArray(baggagePolicyIds);
    }

    public static final Creator<DorroVikBundlePerFares> CREATOR = new Creator<DorroVikBundlePerFares>()
    {
        @Override
        public DorroVikBundlePerFares createFromParcel(Parcel in)
        {
            return new DorroVikBundlePerFares(in);
        }

        @Override
        public DorroVikBundlePerFares[] newArray(int size)
        {
            return new DorroVikBundlePerFares[size];
        }
    };
}
