/*
 * Carries a flight segment's type and duration and passes them through a Parcel as one string
 * followed by one int.
 */
package flight.dorrovik.apigateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;

public class DorroVikBaseFlightSegment implements LoadedInRuntime, Parcelable
{

    public String type;
    public int duration;

    /**
     * Reads the string before the int, the same order writeToParcel uses; swapping either side
     * breaks the round trip.
     */
    public DorroVikBaseFlightSegment(Parcel in) {
        type = in.readString();
        duration = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeInt(duration);
    }

    /**
     * Rebuilds segments from a parcel through the public constructor.
     */
    public static final Parcelable.Creator<DorroVikBaseFlightSegment> CREATOR = new Parcelable.Creator<DorroVikBaseFlightSegment>() {
        @Override
        public DorroVikBaseFlightSegment createFromParcel(Parcel in) {
            return new DorroVikBaseFlightSegment(in);
        }

        @Override
        public DorroVikBaseFlightSegment[] newArray(int size) {
            return new DorroVikBaseFlightSegment[size];
        }
    };
}
