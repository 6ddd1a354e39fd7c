/*
 * Carries one segment's class-of-service and fare-brand data, and moves it between Android
 * components as a Parcel. The Parcel constructor and writeToParcel exchange thirteen values in one
 * fixed order, and the CREATOR connects them for typed-list and parcelable reads. The order is
 * positional, so a field added, removed or reordered on one side must be matched on the other, or
 * every later value lands in the wrong field.
 */
package flight.dorrovik.apigateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;

import flight.dorrovik.apigateway.airhub.BrandFeatureDesc;

import java.io.Serializable;
import java.util.ArrayList;

public class DorroVikClassOfService
        implements LoadedInRuntime, Parcelable, Serializable
{
    /**
     * Declared first but travels tenth in the parcel, after fareBasis; declaration order plays no
     * part in the stream.
     */
    public String bookingClass;
    public String fareRulesId;

    public String classOfService;
    public int segmentFareIdRef;
    public String brandedFareId;
    public int[] baggagePolicyIds;
    public int[] fareBrandIds;
    public ArrayList<BrandFeatureDesc> fareBrandIdsMap;
    public String fareBrandName;
    public String fareBasis;
    public String supplierDealCode;
    public String fareBrandCode;
    public String breakPoint;

    public DorroVikClassOfService()
    {
    }
    protected DorroVikClassOfService(Parcel in)
    {
        fareRulesId = in.readString();
        classOfService = in.readString();
        segmentFareIdRef = in.readInt();
        brandedFareId = in.readString();
        baggagePolicyIds = in.createIntArray();
        fareBrandIds = in.createIntArray();
        // Rebuilt through BrandFeatureDesc.CREATOR, so that class's parcel layout is nested inside
        // this one and both must change together.
        fareBrandIdsMap = in.createTypedArrayList(BrandFeatureDesc.CREATOR);
        fareBrandName = in.readString();
        fareBasis = in.readString();
        bookingClass = in.readString();
        supplierDealCode = in.readString();
        fareBrandCode = in.readString();
        breakPoint = in.readString();
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(fareRulesId);
        dest.writeString(classOfService);
        dest.writeInt(segmentFareIdRef);
        dest.writeString(brandedFareId);
        dest.writeIntArray(baggagePolicyIds);
        dest.writeIntArray(fareBrandIds);
        dest.writeTypedList(fareBrandIdsMap);
        dest.writeString(fareBrandName);
        dest.writeString(fareBasis);
        dest.writeString(bookingClass);
        dest.writeString(supplierDealCode);
        dest.writeString(fareBrandCode);
        dest.writeString(breakPoint);
    }

    public static final Creator<DorroVikClassOfService> CREATOR = new Creator<DorroVikClassOfService>()
    {
        @Override
        public DorroVikClassOfService createFromParcel(Parcel in)
        {
            return new DorroVikClassOfService(in);
        }

        @Override
        public DorroVikClassOfService[] newArray(int size)
        {
            return new DorroVikClassOfService[size];
        }
    };
}
