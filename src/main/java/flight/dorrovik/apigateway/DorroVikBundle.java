/*
 * Represents one priced flight bundle that is deserialized from JSON, passed between Android
 * components as a Parcelable and sortable by price. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order. The maps go through the DataStreams helpers, and the
 * carrier list goes through the AirLineCodeName creator.
 */
package flight.dorrovik.apigateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.DataStreams;

import flight.dorrovik.apigateway.airhub.AirLineCodeName;

import java.util.ArrayList;
import java.util.HashMap;

public class DorroVikBundle implements LoadedInRuntime, Parcelable, Comparable<DorroVikBundle>
{

    public String itineraryId;
    public String bundleId;
    public String contentType;
    public DorroVikPrice price;
    public DorroVikFareRules fareRules;

    public Offer offer;

    public ArrayList<String> policyItemsIds;
    public ArrayList<String> airhubPolicyItemsIds;

    public HashMap<String, DorroVikClassOfService> segmentRelatedInfoMap;
    public HashMap<String, DorroVikSeatMapId> seatMapIdsMap;

    public boolean isSecuredByTSA;

    public String supplierName;

    public ArrayList<AirLineCodeName> validatingCarriers;

    /**
     * Orders bundles by price amount, cheapest first, so both bundles need a non-null price.
     * Example: a bundle priced 180.5 sorts before one priced 250.0.
     */
    @Override
    public int compareTo(DorroVikBundle o) {
        return Double.compare(price.amount, o.price.amount);
    }

    public DorroVikBundle() {
    }

    /**
     * Reads in writeToParcel's order, which differs from declaration order: supplierName comes
     * fourth, right after contentType, followed by the three nested parcelables, the two id lists
     * and the two maps.
     */
    protected DorroVikBundle(Parcel in) {
        itineraryId = in.readString();
        bundleId = in.readString();
        contentType = in.readString();
        supplierName = in.readString();

        price = in.readParcelable(DorroVikPrice.class.getClassLoader());
        fareRules = in.readParcelable(DorroVikFareRules.class.getClassLoader());
        offer = in.readParcelable(Offer.class.getClassLoader());

        policyItemsIds = in.createStringArrayList();
        airhubPolicyItemsIds = in.createStringArrayList();
        segmentRelatedInfoMap = DataStreams.readParcelableMap(in, DorroVikClassOfService.class);
        seatMapIdsMap = DataStreams.readParcelableMap(in, DorroVikSeatMapId.class);
        // The boolean travels as a byte, and any non-zero value reads as true, matching the 1 or 0
        // that is written.
        isSecuredByTSA = in.readByte() != 0;
        validatingCarriers =in.createTypedArrayList(AirLineCodeName.CREATOR);



    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itineraryId);
        dest.writeString(bundleId);
        dest.writeString(contentType);
        dest.writeString(supplierName);
        dest.writeParcelable(price, flags);
        dest.writeParcelable(fareRules, flags);
        dest.writeParcelable(offer, flags);
        dest.writeStringList(policyItemsIds);
        dest.writeStringList(airhubPolicyItemsIds);
        DataStreams.writeParcelableMap(segmentRelatedInfoMap, dest, flags);
        DataStreams.writeParcelableMap(seatMapIdsMap, dest, flags);

        dest.writeByte((byte) (isSecuredByTSA ? 1 : 0));
        // Written last, so the constructor also reads it last, using the AirLineCodeName creator.
        dest.writeTypedList(validatingCarriers);
    }

    public static final Creator<DorroVikBundle> CREATOR = new Creator<DorroVikBundle>() {
        @Override
        public DorroVikBundle createFromParcel(Parcel in) {
            return new DorroVikBundle(in);
        }

        @Override
        public DorroVikBundle[] newArray(int size) {
            return new DorroVikBundle[size];
        }
    };
}
