/*
 * Holds one airport record, filled by Gson from the annotated JSON keys, including the snake_case
 * complete_location key, and passes between Android components as a Parcelable. The eight string
 * fields are written and read in declaration order, so writeToParcel and the Parcel constructor
 * must stay in step.
 */
package flight.dorrovik.apigateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;

public class DorroVikAirport implements LoadedInRuntime, Parcelable {

    @com.google.gson.annotations.SerializedName("city")
    public String city;

    @com.google.gson.annotations.SerializedName("complete_location")
    public String completeLocation;

    @com.google.gson.annotations.SerializedName("country")
    public String country;

    @com.google.gson.annotations.SerializedName("freq")
    public String freq;

    @com.google.gson.annotations.SerializedName("iata")
    public String iata;

    @com.google.gson.annotations.SerializedName("icao")
    public String icao;

    @com.google.gson.annotations.SerializedName("name")
    public String name;

    @com.google.gson.annotations.SerializedName("type")
    public String type;

    /**
     * Reads the eight strings in the order writeToParcel writes them; if the orders differ, values
     * land in the wrong fields, for example a city ending up in completeLocation.
     */
    protected DorroVikAirport(Parcel in) {
        city = in.readString();
        completeLocation = in.readString();
        country = in.readString();
        freq = in.readString();
        iata = in.readString();
        icao = in.readString();
        name = in.readString();
        type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeString(completeLocation);
        dest.writeString(country);
        dest.writeString(freq);
        dest.writeString(iata);
        dest.writeString(icao);
        dest.writeString(name);
        dest.writeString(type);
    }

    /**
     * Used by Android to recreate single airports and arrays of them from a parcel.
     */
    public static final Parcelable.Creator<DorroVikAirport> CREATOR = new Parcelable.Creator<DorroVikAirport>() {
        @Override
        public DorroVikAirport createFromParcel(Parcel in) {
            return new DorroVikAirport(in);
        }

        @Override
        public DorroVikAirport[] newArray(int size) {
            return new DorroVikAirport[size];
        }
    };
}
