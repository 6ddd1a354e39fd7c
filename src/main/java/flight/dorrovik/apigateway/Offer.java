/*
 * Carries three offer identifiers, filled from the matching JSON keys and moved between Android
 * components as a Parcelable, writing and reading the strings in one fixed order.
 */
package flight.dorrovik.apigateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;

/**
 * Offer ids of a bundle, filled by Gson and sent back as is in fare-rule and booking requests.
 */
public class Offer implements LoadedInRuntime, Parcelable {

    @com.google.gson.annotations.SerializedName("offerId")
    public String offerId;
    @com.google.gson.annotations.SerializedName("offerItemId")
    public String offerItemId;
    @com.google.gson.annotations.SerializedName("serviceId")
    public String serviceId;

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument one, so this keeps
     * plain construction available.
     */
    public Offer() {
    }

    /**
     * Reads offerId, offerItemId, serviceId in the order writeToParcel writes them; a null string
     * round-trips as null.
     */
    protected Offer(Parcel in) {
        offerId = in.readString();
        offerItemId = in.readString();
        serviceId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(offerId);
        dest.writeString(offerItemId);
        dest.writeString(serviceId);
    }

    public static final Creator<Offer> CREATOR = new Creator<Offer>() {
        @Override
        public Offer createFromParcel(Parcel in) {
            return new Offer(in);
        }

        @Override
        public Offer[] newArray(int size) {
            return new Offer[size];
        }
    };
}
