/*
 * Parcelable wrapper around the list of segment references for one fare; its parcel holds only
 * that list.
 */
package flight.dorrovik.apigateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;

import java.util.ArrayList;

public class DorroVikFareInfo
        implements LoadedInRuntime, Parcelable
{
    public ArrayList<DorroVikFareInfoSegmentRef> relatedSegments;

    protected DorroVikFareInfo(Parcel in)
    {
        // Each element is rebuilt through DorroVikFareInfoSegmentRef.CREATOR, so that class's
        // layout is nested in this stream and both must change together.
        relatedSegments = in.createTypedArrayList(DorroVikFareInfoSegmentRef.CREATOR);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeTypedList(relatedSegments);
    }

    public static final Creator<DorroVikFareInfo> CREATOR = new Creator<DorroVikFareInfo>()
    {
        @Override
        public DorroVikFareInfo createFromParcel(Parcel in)
        {
            return new DorroVikFareInfo(in);
        }

        @Override
        public DorroVikFareInfo[] newArray(int size)
        {
            return new DorroVikFareInfo[size];
        }
    };
}
