/*
 * Carries the lowest-priced bundle's routes, price, fare rules, validating carrier and itinerary
 * id, and moves them across Parcel. writeToParcel and the Parcel constructor share one field
 * order.
 */
package flight.dorrovik.apigateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;

import java.util.ArrayList;

public class DorroVikLowestBundle implements LoadedInRuntime, Parcelable {

    public ArrayList<DorroVikRoute> routes;
    public DorroVikPrice price;
    public DorroVikFareRules fareRules;
    public String validatingCarrier;
    public String itineraryId;

    /**
     * Reads in the same order as writeToParcel. Routes were written as a typed list, so they are
     * rebuilt with DorroVikRoute.CREATOR.
     */
    protected DorroVikLowestBundle(Parcel in) {
        routes = in.createTypedArrayList(DorroVikRoute.CREATOR);
        price = in.readParcelable(DorroVikPrice.class.getClassLoader());
        fareRules = in.readParcelable(DorroVikFareRules.class.getClassLoader());
        validatingCarrier = in.readString();
        itineraryId = in.readString();
    }

    public static final Creator<DorroVikLowestBundle> CREATOR = new Creator<DorroVikLowestBundle>() {
        @Override
        public DorroVikLowestBundle createFromParcel(Parcel in) {
            return new DorroVikLowestBundle(in);
        }

        @Override
        public DorroVikLowestBundle[] newArray(int size) {
            return new DorroVikLowestBundle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract for the constructor: the typed route list, two parcelables,
        // then two strings. Inserting a field anywhere shifts every read after it.
        dest.writeTypedList(routes);
        // writeParcelable records the class name with the object, so the reading side needs only a
        // class loader, not a CREATOR.
        dest.writeParcelable(price, flags);
        dest.writeParcelable(fareRules, flags);
        dest.writeString(validatingCarrier);
        dest.writeString(itineraryId);
    }
}
