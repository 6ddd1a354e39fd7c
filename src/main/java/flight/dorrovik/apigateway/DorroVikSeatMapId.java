/*
 * Wraps one seat map identifier string so it can pass through a Parcel, with a public no-arg
 * constructor for filling the field directly.
 */
package flight.dorrovik.apigateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;

public class DorroVikSeatMapId implements LoadedInRuntime, Parcelable {
    public static final Creator<DorroVikSeatMapId> CREATOR = new Creator<DorroVikSeatMapId>() {
        @Override
        public DorroVikSeatMapId createFromParcel(Parcel in) {
            return new DorroVikSeatMapId(in);
        }

        @Override
        public DorroVikSeatMapId[] newArray(int size) {
            return new DorroVikSeatMapId[size];
        }
    };
    public String seatMapId;

    public DorroVikSeatMapId() {
    }

    /**
     * Reads back the single string that writeToParcel writes.
     */
    protected DorroVikSeatMapId(Parcel in) {
        seatMapId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(seatMapId);
    }
}
