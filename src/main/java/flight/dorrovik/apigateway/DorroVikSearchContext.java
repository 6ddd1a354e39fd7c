/*
 * Bundles the traveler, booking channel and pricing info of a search and parcels each one as a
 * nested Parcelable, in the order traveler, channel, pricing.
 */
package flight.dorrovik.apigateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;

public class DorroVikSearchContext implements LoadedInRuntime, Parcelable {
    public static final Creator<DorroVikSearchContext> CREATOR = new Creator<DorroVikSearchContext>() {
        @Override
        public DorroVikSearchContext createFromParcel(Parcel in) {
            return new DorroVikSearchContext(in);
        }

        @Override
        public DorroVikSearchContext[] newArray(int size) {
            return new DorroVikSearchContext[size];
        }
    };

    public DorroVikTravelerInfo travelerInfo;
    public DorroVikChannel bookingChannel;
    public DorroVikPricingInfo pricingInfo;


    protected DorroVikSearchContext(Parcel in) {
        // Each nested object is read with its own class's loader so its CREATOR can be found; a
        // null written by writeParcelable comes back as null.
        travelerInfo = in.readParcelable(DorroVikTravelerInfo.class.getClassLoader());
        bookingChannel = in.readParcelable(DorroVikChannel.class.getClassLoader());
        pricingInfo = in.readParcelable(DorroVikPricingInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(travelerInfo, flags);
        dest.writeParcelable(bookingChannel, flags);
        dest.writeParcelable(pricingInfo, flags);
    }
}
