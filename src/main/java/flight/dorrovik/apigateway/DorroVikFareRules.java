/*
 * Parcelable container for the fare-info list returned for fare rules. It parcels nothing but that
 * list and rebuilds it through the CREATOR of each element's class.
 */
package flight.dorrovik.apigateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;

import java.io.Serializable;
import java.util.ArrayList;

public class DorroVikFareRules
        implements LoadedInRuntime, Parcelable, Serializable
{
    /**
     * Written with writeTypedList and read with createTypedArrayList, so a null list is written as
     * a negative length marker and comes back as null.
     */
    public ArrayList<DorroVikFareInfo> fareInfo;

    /**
     * each entry is rebuilt through DorroVikFareInfo.CREATOR, so that class's parcel layout is
     * nested inside this one and both must change together
     */
    protected DorroVikFareRules(Parcel in)
    {
        fareInfo = in.createTypedArrayList(DorroVikFareInfo.CREATOR);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeTypedList(fareInfo);
    }

    /**
     * Used by typed-list and parcelable readers to rebuild instances; newArray only allocates an
     * empty array of the given size.
     */
    public static final Creator<DorroVikFareRules> CREATOR = new Creator<DorroVikFareRules>()
    {
        @Override
        public DorroVikFareRules createFromParcel(Parcel in)
        {
            return new DorroVikFareRules(in);
        }

        @Override
        public DorroVikFareRules[] newArray(int size)
        {
            return new DorroVikFareRules[size];
        }
    };
}
