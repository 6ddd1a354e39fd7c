/*
 * Wraps one flight result and its bundle for a results list. It adds the user's fare choice, list
 * position, duration, policy-block and direction flags, and an optional reference to a related
 * flight. Most flight queries delegate to flight and return false when it is null. The next-route
 * lookups find the related flights that follow this one: for branded-fare flights they come from
 * the fare at selectedFareIndex, otherwise from the flight itself, and static variants run the
 * same logic on any flight and index. All state crosses Parcel in one fixed field order, shared by
 * writeToParcel and the Parcel constructor.
 */
package flight.dorrovik.apigateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.LoadedInRuntime;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;

import flight.dorrovik.apigateway.budget.DorroVikFlightFare;

import java.util.ArrayList;

/**
 * Holds a flight and its bundle together with the fare selection and list position state.
 */
public class DorroVikFlightPackageWrapper implements LoadedInRuntime, Parcelable {

    public DorroVikFlight flight;
    public DorroVikBundle bundle;
    /**
     * Stays -1 until a caller assigns a position.
     */
    public int positionInList = -1;
    public boolean isLongDuration = false;
    public boolean isBlockedBypolicy = false;
    /**
     * An index of -1 with an empty name means no fare is selected. setSelectedFare and
     * resetSelectedFare set both together, while setSelectedFareName changes only the name.
     */
    private int selectedFareIndex = -1;
    private String selectedFareName = "";
    private boolean isOutBoundFlight = false;

    private int initialFlightPositionInDisplayedResults = -1;
    /**
     * Consulted by isCompanyPreferred when this wrapper is not outbound; may be null.
     */
    private DorroVikFlightContextRef attachedRelatedFlight;

    public DorroVikFlightPackageWrapper(DorroVikFlight flight, DorroVikBundle bundle,
            DorroVikFlightContextRef attachedRelatedFlight) {
        this.flight = flight;
        this.bundle = bundle;
        this.attachedRelatedFlight = attachedRelatedFlight;
    }

    /**
     * For a non-branded flight the direction is derived: it counts as outbound when the flight
     * carries a nextRouteRelatedFlights list, even an empty one. For branded flights, or when
     * there is no flight, the flag stored by setOutBoundFlight is returned instead.
     */
    public boolean isOutboundFlights() {
        if (!isBudget() && flight != null) {
            return flight.nextRouteRelatedFlights != null;
        }
        return isOutBoundFlight;
    }

    public boolean hasBrandedFares() {
        return (flight != null) && flight.hasBrandedFares();
    }

    @Deprecated
    public final boolean isBudget() {
        return hasBrandedFares();
    }

    public boolean isGDSBrandedFares() {
        return flight != null && flight.isGDSBrandedFares();
    }
    
    public boolean isGDSNoBrandedFares() {
        return flight != null && flight.isGDSNoBrandedFares();
    }
    
    public boolean isGDSAny() {
        return flight != null && flight.isGDSAny();
    }

    /**
     * When not outbound and a related flight reference is attached, the answer comes from that
     * reference, not from this flight. Otherwise it comes from flight, and is false when flight is
     * null.
     */
    public boolean isCompanyPreferred() {
        if (!isOutboundFlights() && (attachedRelatedFlight != null)) {
            return attachedRelatedFlight.isCompanyPreferred();
        }
        
        return flight != null && flight.isCompanyPreferred();
    }

    public boolean isLowCostFlight() {
        return flight != null && flight.isLowCostFlight();
    }

    public boolean isBlockedBypolicy() {
        return isBlockedBypolicy;
    }

    /**
     * Only sets the flag; within this class only reading a parcel can bring it back to false.
     */
    public void setBlockedBypolicy() {
        this.isBlockedBypolicy = true;
    }

    public void setOutBoundFlight(boolean isOutBoundFlight) {
        this.isOutBoundFlight = isOutBoundFlight;
    }

    public boolean isOutBoundFlight() {
        return isOutBoundFlight;
    }

    public void setSelectedFare(int selectedFareIndex, String selectedFareName) {
        this.selectedFareIndex = selectedFareIndex;
        this.selectedFareName = selectedFareName;
    }

    public void setSelectedFareName(String selectedFareName) {
        this.selectedFareName = selectedFareName;
    }

    public void resetSelectedFare() {
        setSelectedFare(-1, "");
    }

    public int getSelectedFareIndex() {
        return selectedFareIndex;
    }

    public String getSelectedFareName() {
        return selectedFareName;
    }

    public ArrayList<DorroVikFlightContextRef> getSelectedNextRouteRelatedFlights() {
        return getSelectedNextRouteRelatedFlights(false);
    }
    
    /**
     * Runs the same lookup as getSelectedNextRouteRelatedFlights(false), but a null result throws
     * IllegalStateException with the fare index and branded flag in its message. An empty list
     * passes.
     */
    public ArrayList<DorroVikFlightContextRef> requireSelectedNextRouteRelatedFlights() {
        ArrayList<DorroVikFlightContextRef> ret = getSelectedNextRouteRelatedFlights();
        if (ret == null) {
            throw new IllegalStateException("nextRouteFlights expected, " + selectedFareIndex + "(" + hasBrandedFares() + ")");
        }
        
        return ret;
    }

    public ArrayList<DorroVikFlightContextRef> getSelectedNextRouteRelatedFlights(boolean oneFare) {
        return sGetSelectedNextRouteRelatedFlights(flight, selectedFareIndex, oneFare);
    }
    
    public DorroVikFlightContextRef getSelectedNextRouteRelatedFlightFor(DorroVikFlight without, boolean oneFare) {
        return sGetSelectedNextRouteRelatedFlightFor(flight, selectedFareIndex, without, oneFare);
    }

    /**
     * Looks through the next-route flights of host for fareIndex and returns the first non-null
     * reference whose flightIdRef equals the flightId of without. Returns null when without is
     * null or has an empty id, when the list is null or empty, or when nothing matches.
     */
    public static DorroVikFlightContextRef sGetSelectedNextRouteRelatedFlightFor(DorroVikFlight host, int fareIndex, DorroVikFlight without, boolean oneFare) {
        final String withoutId = (without == null ? null : without.flightId);
        if (StringUtils.isNotEmpty(withoutId)) {
            ArrayList<DorroVikFlightContextRef> nextRouteFlights = sGetSelectedNextRouteRelatedFlights(host, fareIndex, oneFare);
            if (CollectionUtils.isNotEmptyCollection(nextRouteFlights)) {
                for (DorroVikFlightContextRef nextRouteFlight : nextRouteFlights) {
                    if ((nextRouteFlight != null) && withoutId.equals(nextRouteFlight.flightIdRef)) {
                        return nextRouteFlight;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Branded hosts resolve through their fare list. Non-branded hosts return their own
     * nextRouteRelatedFlights and ignore fareIndex and oneFare. A null host gives null.
     */
    public static ArrayList<DorroVikFlightContextRef> sGetSelectedNextRouteRelatedFlights(DorroVikFlight host, int fareIndex, boolean oneFare) {
        ArrayList<DorroVikFlightContextRef> result = null;
        if (host != null) {
            if (host.hasBrandedFares()) {

                DorroVikFlightFare selectedFare = null;
                
                // With oneFare and exactly one fare, that fare is chosen whatever fareIndex holds,
                // so an unselected index of -1 still resolves to fare 0. With two or more fares,
                // oneFare has no effect.
                if (oneFare && (CollectionUtils.sizeOf(host.fares) == 1)) {
                    selectedFare = CollectionUtils.getOrNull(host.fares, 0);
                } else {
                    selectedFare = CollectionUtils.getOrNull(host.fares, fareIndex);
                }
                // If no fare is found, or the fare has no next-route list, the result is null.
                result = (selectedFare == null ? null : selectedFare.nextRouteRelatedFlights);
            } else {
                result = host.nextRouteRelatedFlights;
            }
        }

        return result;
    }

    public void setInitialFlightPositionInDisplayedResults(int initialFlightPositionInDisplayedResults) {
        this.initialFlightPositionInDisplayedResults = initialFlightPositionInDisplayedResults;
    }

    public int getInitialFlightPositionInDisplayedResults() {
        return initialFlightPositionInDisplayedResults;
    }

    public void resetInitialFlightPositionInDisplayedResults() {
        initialFlightPositionInDisplayedResults = -1;
    }

    /**
     * Reads in the same order writeToParcel writes; a change to one must be mirrored in the other.
     */
    protected DorroVikFlightPackageWrapper(Parcel in) {
        flight = in.readParcelable(DorroVikFlight.class.getClassLoader());
        bundle = in.readParcelable(DorroVikBundle.class.getClassLoader());
        selectedFareIndex = in.readInt();
        positionInList = in.readInt();
        selectedFareName = in.readString();
        isLongDuration = DataStreams.readParcelBoolean(in);
        isOutBoundFlight = DataStreams.readParcelBoolean(in);
        isBlockedBypolicy = DataStreams.readParcelBoolean(in);
        initialFlightPositionInDisplayedResults = in.readInt();
        attachedRelatedFlight = in.readParcelable(DorroVikFlightContextRef.class.getClassLoader());
    }

    public static final Creator<DorroVikFlightPackageWrapper> CREATOR = new Creator<DorroVikFlightPackageWrapper>() {
        @Override
        public DorroVikFlightPackageWrapper createFromParcel(Parcel in) {
            return new DorroVikFlightPackageWrapper(in);
        }

        @Override
        public DorroVikFlightPackageWrapper[] newArray(int size) {
            return new DorroVikFlightPackageWrapper[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeParcelable(flight, i);
        dest.writeParcelable(bundle, i);
        dest.writeInt(selectedFareIndex);
        dest.writeInt(positionInList);
        dest.writeString(selectedFareName);
        DataStreams.writeParcelBoolean(dest, isLongDuration);
        DataStreams.writeParcelBoolean(dest, isOutBoundFlight);
        DataStreams.writeParcelBoolean(dest, isBlockedBypolicy);
        dest.writeInt(initialFlightPositionInDisplayedResults);
        dest.writeParcelable(attachedRelatedFlight, i);
    }
}
