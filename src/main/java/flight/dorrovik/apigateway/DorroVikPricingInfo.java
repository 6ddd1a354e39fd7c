/*
 * Pricing options (fare type, currency and a refundable flag) passed through a Parcel. The
 * SerializedName keys tie Gson's JSON names to the current field names, so renaming a field keeps
 * the wire format.
 */
package flight.dorrovik.apigateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.utils.common.utils.download.LoadedInRuntime;

public class DorroVikPricingInfo implements LoadedInRuntime, Parcelable {
    public static final Creator<DorroVikPricingInfo> CREATOR = new Creator<DorroVikPricingInfo>() {
        @Override
        public DorroVikPricingInfo createFromParcel(Parcel in) {
            return new DorroVikPricingInfo(in);
        }

        @Override
        public DorroVikPricingInfo[] newArray(int size) {
            return new DorroVikPricingInfo[size];
        }
    };
    @SerializedName("fareType")
    public String fareType;
    @SerializedName("currency")
    public String currency;
    @SerializedName("refundable")
    public boolean refundable;

    protected DorroVikPricingInfo(Parcel in) {
        fareType = in.readString();
        currency = in.readString();
        // refundable is one byte, written as 1 for true and 0 for false; any nonzero value reads
        // back as true.
        refundable = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fareType);
        dest.writeString(currency);
        dest.writeByte((byte) (refundable ? 1 : 0));
    }
}
