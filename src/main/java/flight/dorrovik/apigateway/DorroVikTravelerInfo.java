/*
 * Traveler identity strings (external site and traveler ids plus user and client GUIDs) carried
 * through a Parcel, read and written in the same five-field order.
 */
package flight.dorrovik.apigateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.utils.common.utils.download.LoadedInRuntime;

public class DorroVikTravelerInfo implements LoadedInRuntime, Parcelable {
    public static final Creator<DorroVikTravelerInfo> CREATOR = new Creator<DorroVikTravelerInfo>() {
        @Override
        public DorroVikTravelerInfo createFromParcel(Parcel in) {
            return new DorroVikTravelerInfo(in);
        }

        @Override
        public DorroVikTravelerInfo[] newArray(int size) {
            return new DorroVikTravelerInfo[size];
        }
    };
    public String extSiteId;
    public String extTravelerId;
    /**
     * These SerializedName keys equal the field names and fix the JSON names for Gson. extSiteId
     * and extTravelerId carry no annotation and take their names from whatever Gson field naming
     * policy is in use.
     */
    @SerializedName("userGuid")
    public String userGuid;
    @SerializedName("clientSubUnitGuid")
    public String clientSubUnitGuid;
    @SerializedName("clientTopGuid")
    public String clientTopGuid;

    /**
     * The order must match writeToParcel exactly. All five fields are strings, so a swapped pair
     * still reads without error but puts values into the wrong fields.
     */
    protected DorroVikTravelerInfo(Parcel in) {
        extSiteId = in.readString();
        extTravelerId = in.readString();
        userGuid = in.readString();
        clientSubUnitGuid = in.readString();
        clientTopGuid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(extSiteId);
        dest.writeString(extTravelerId);
        dest.writeString(userGuid);
        dest.writeString(clientSubUnitGuid);
        dest.writeString(clientTopGuid);
    }
}
