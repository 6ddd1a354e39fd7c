/*
 * Holds one airline record, filled by Gson from the annotated JSON keys, and moves between Android
 * components as a Parcelable. writeToParcel writes its seven strings in a fixed order, and the
 * Parcel constructor reads them back in that same order, so the two must always change together.
 */
package flight.dorrovik.apigateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;

public class DorroVikAirline implements LoadedInRuntime, Parcelable {

    @com.google.gson.annotations.SerializedName("id")
    public String locstionId;
    @com.google.gson.annotations.SerializedName("IATA")
    public String iata;
    @com.google.gson.annotations.SerializedName("alliance")
    public String alliance;
    @com.google.gson.annotations.SerializedName("allianceCode")
    public String allianceCode;
    @com.google.gson.annotations.SerializedName("name")
    public String name;

    @com.google.gson.annotations.SerializedName("faresUrl")
    public String faresUrl;

    @com.google.gson.annotations.SerializedName("fareRulesUrl")
    public String fareRulesUrl;

    /**
     * The read order must match writeToParcel field for field; a field added to one side but not
     * the other shifts every later value into the wrong field.
     */
    protected DorroVikAirline(Parcel in) {
        locstionId = in.readString();
        iata = in.readString();
        alliance = in.readString();
        allianceCode = in.readString();
        name = in.readString();
        faresUrl = in.readString();
        fareRulesUrl = in.readString();
    }


    /**
     * Zero, because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(locstionId);
        dest.writeString(iata);
        dest.writeString(alliance);
        dest.writeString(allianceCode);
        dest.writeString(name);
        dest.writeString(faresUrl);
        dest.writeString(fareRulesUrl);
    }

    /**
     * Lets Android rebuild single airlines and arrays of them from a parcel.
     */
    public static final Parcelable.Creator<DorroVikAirline> CREATOR = new Parcelable.Creator<DorroVikAirline>() {
        @Override
        public DorroVikAirline createFromParcel(Parcel in) {
            return new DorroVikAirline(in);
        }

        @Override
        public DorroVikAirline[] newArray(int size) {
            return new DorroVikAirline[size];
        }
    };

}
