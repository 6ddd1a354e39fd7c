/*
 * One route from origin to destination with its flights and a selected index. It is parceled in a
 * fixed order and copied by a parcel round trip.
 */
package flight.dorrovik.apigateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;

import java.util.List;

public class DorroVikRoute implements LoadedInRuntime, Parcelable {
    public static final Creator<DorroVikRoute> CREATOR = new Creator<DorroVikRoute>() {
        @Override
        public DorroVikRoute createFromParcel(Parcel in) {
            return new DorroVikRoute(in);
        }

        @Override
        public DorroVikRoute[] newArray(int size) {
            return new DorroVikRoute[size];
        }
    };
    public String origin;
    public String destination;
    public List<DorroVikFlight> flights;
    /**
     * This starts at -1 only for objects built with the no-arg constructor; the Parcel constructor
     * takes whatever value was written.
     */
    public int selectedPosition = -1;

    public DorroVikRoute() {
    }

    public DorroVikRoute(Parcel in) {
        origin = in.readString();
        destination = in.readString();
        // selectedPosition is read before flights because writeToParcel writes it before the typed
        // list.
        selectedPosition = in.readInt();
        flights = in.createTypedArrayList(DorroVikFlight.CREATOR);
    }

    /**
     * @return a copy of this object made through a parcel round trip
     */
    public DorroVikRoute cloneWithoutNextRouteRelatedFlights() {
        // Writes this route to a pooled Parcel and rewinds to position 0 so reading starts at the
        // first written value. It then rebuilds a new route through CREATOR, which gives the copy
        // its own flights list filled through DorroVikFlight.CREATOR. The Parcel is recycled and
        // must not be touched afterwards.
        Parcel p = Parcel.obtain();
        writeToParcel(p, 0);
        p.setDataPosition(0);
        DorroVikRoute clonedRoute = CREATOR.createFromParcel(p);
        p.recycle();

        return clonedRoute;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(origin);
        dest.writeString(destination);
        dest.writeInt(selectedPosition);
        dest.writeTypedList(flights);
    }
}
