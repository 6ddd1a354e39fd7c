/*
 * Request body for a flight search: routes, each with departure and arrival data and a cabin, plus
 * traveler info and a direct-flights-only flag. The types carry no behavior beyond one
 * constructor.
 */
package flight.dorrovik.apigateway;

import com.utils.common.utils.download.LoadedInRuntime;

import java.util.ArrayList;

public class DorroVikSearchRequest implements LoadedInRuntime {
    public ArrayList<DorroVikSearchRequestRoute> routes;
    public ExtTravelerInfo travelerInfo;
    public boolean searchDirectFlightsOnly;

    public static class DorroVikSearchRequestRoute implements LoadedInRuntime {
        public DorroVikSearchRequestRouteData departure;
        public DorroVikSearchRequestRouteData arrival;
        public String cabin;
    }

    public static class DorroVikSearchRequestRouteData implements LoadedInRuntime {
        public String airportCode;
        public String date;
        public String multiAirport;
        public String time;
        public String timeWindow;

        /**
         * The arguments run airportCode, date, time, multiAirport, timeWindow, which differs from
         * the field declaration order. All five are Strings, so swapping time and multiAirport at
         * a call site still compiles.
         */
        public DorroVikSearchRequestRouteData(String airportCode, String date, String time, String multiAirport, String timeWindow) {
            this.airportCode = airportCode;
            this.date = date;
            this.time = time;
            this.multiAirport = multiAirport;
            this.timeWindow = timeWindow;
        }
    }
}
