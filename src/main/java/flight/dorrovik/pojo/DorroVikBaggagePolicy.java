/*
 * Carries a baggage allowance, made of a piece count plus free-text details and maximum weight,
 * and moves it between Android components as a Parcelable.
 */
package flight.dorrovik.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;

public class DorroVikBaggagePolicy implements LoadedInRuntime, Parcelable {

    public int numberOfPieces;
    public String details;
    public String maximumWeight;

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing one side without
     * the other misreads the parcel.
     */
    protected DorroVikBaggagePolicy(Parcel in) {
        numberOfPieces = in.readInt();
        details = in.readString();
        maximumWeight = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(numberOfPieces);
        dest.writeString(details);
        dest.writeString(maximumWeight);
    }

    /**
     * Android calls this creator to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<DorroVikBaggagePolicy> CREATOR = new Creator<DorroVikBaggagePolicy>() {
        @Override
        public DorroVikBaggagePolicy createFromParcel(Parcel in) {
            return new DorroVikBaggagePolicy(in);
        }

        @Override
        public DorroVikBaggagePolicy[] newArray(int size) {
            return new DorroVikBaggagePolicy[size];
        }
    };
}
