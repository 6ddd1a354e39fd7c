/*
 * Gathers what a reservation needs: traveler, channel, pricing, bundle, baggage policies, routes,
 * per-segment class of service and selected seats. It can also produce a copy whose routes are
 * cloned, with the next-route links cleared on each route's first flight.
 */
package flight.dorrovik.apigateway;

import com.utils.common.utils.download.LoadedInRuntime;

import flight.dorrovik.pojo.DorroVikBaggagePolicy;

import java.util.ArrayList;
import java.util.HashMap;

public class DorroVikReserveFlightRequest implements LoadedInRuntime {
    public DorroVikTravelerInfoWrapper travelerInfo;
    public DorroVikChannel bookingChannel;
    public DorroVikPricingInfo pricingInfo;
    public DorroVikBundle airBundle;
    public ArrayList<DorroVikBaggagePolicy> baggagePolicies;
    public ArrayList<DorroVikRoute> routes;
    public HashMap<String, DorroVikClassOfService> segmentRelatedInfoMap;
    public ArrayList<String> selectedSeats;

    /**
     * @return a clone of this object whose routes' first flights have no next route related flights
     */
    public DorroVikReserveFlightRequest cloneWithoutNextRouteRelatedFlights() {
        // Every field except routes is shared by reference with the original, so changing a list
        // or map in the copy also changes the original. Only the route objects are new.
        DorroVikReserveFlightRequest ret = new DorroVikReserveFlightRequest();
        ret.travelerInfo = travelerInfo;
        ret.bookingChannel = bookingChannel;
        ret.pricingInfo = pricingInfo;
        ret.airBundle = airBundle;
        ret.baggagePolicies = baggagePolicies;
        ret.selectedSeats = selectedSeats;

        ret.segmentRelatedInfoMap = segmentRelatedInfoMap;

        ret.routes = new ArrayList<>();
        // routes must be non-null, and each route needs at least one flight, or the loop or get(0)
        // throws. Only the first flight of each cloned route loses nextRouteRelatedFlights; later
        // flights are left as the parcel copy produced them.
        for (DorroVikRoute route : routes) {
            DorroVikRoute clonedRoute = route.cloneWithoutNextRouteRelatedFlights();
            clonedRoute.flights.get(0).nextRouteRelatedFlights = null;
            ret.routes.add(clonedRoute);
        }

        return ret;
    }
}
