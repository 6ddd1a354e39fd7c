/*
 * Parcelable reference from a fare to one segment, holding the segment id, fare-rules id, segment
 * data and brand ids. The constructor reads these four values in exactly the order writeToParcel
 * writes them.
 */
package flight.dorrovik.apigateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;

public class DorroVikFareInfoSegmentRef
        implements LoadedInRuntime, Parcelable
{
    public int segmentId;
    public String fareRulesId;
    public String segmentData;
    public int[] fareBrandIds;

    protected DorroVikFareInfoSegmentRef(Parcel in)
    {
        segmentId = in.readInt();
        fareRulesId = in.readString();
        segmentData = in.readString();
        // writeIntArray writes a null fareBrandIds as a length of -1, and createIntArray returns
        // null for it here, so null survives the round trip.
        fareBrandIds = in.createIntArray();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(segmentId);
        dest.writeString(fareRulesId);
        dest.writeString(segmentData);
        dest.writeIntArray(fareBrandIds);
    }

    public static final Creator<DorroVikFareInfoSegmentRef> CREATOR = new Creator<DorroVikFareInfoSegmentRef>()
    {
        @Override
        public DorroVikFareInfoSegmentRef createFromParcel(Parcel in)
        {
            return new DorroVikFareInfoSegmentRef(in);
        }

        @Override
        public DorroVikFareInfoSegmentRef[] newArray(int size)
        {
            return new DorroVikFareInfoSegmentRef[size];
        }
    };
}
