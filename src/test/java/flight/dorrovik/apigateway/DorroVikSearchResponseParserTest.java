package flight.dorrovik.apigateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Calendar;
import java.util.TimeZone;

import flight.dorrovik.controller.DorroVikGsonFactory;

/**
 * The air search answer as the search reads it: segments by their type, dates in the gateway's
 * minute format.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class DorroVikSearchResponseParserTest {

    @Test
    public void segmentsByTypeAndDates() {
        String json = "{\"routes\":[{\"flights\":[{\"flightId\":\"F1\",\"departureDate\":\"2030-01-10T10:05\","
                + "\"arrivalDate\":\"not a date\",\"segments\":["
                + "{\"type\":\"flight\",\"origin\":\"JFK\",\"flightNumber\":\"178\"},"
                + "{\"type\":\"layover\",\"duration\":90},"
                + "{\"type\":\"bus\",\"duration\":30},"
                + "{\"duration\":10}]}]}]}";
        DorroVikSearchResponse response = DorroVikGsonFactory.createGson().fromJson(json, DorroVikSearchResponse.class);
        DorroVikFlight flight = response.routes.get(0).flights.get(0);

        // Unknown or missing types are dropped; a layover keeps only the base fields.
        assertEquals(2, flight.segments.size());
        assertTrue(flight.segments.get(0) instanceof DorroVikFlightSegment);
        assertEquals("178", ((DorroVikFlightSegment) flight.segments.get(0)).flightNumber);
        assertEquals(DorroVikBaseFlightSegment.class, flight.segments.get(1).getClass());
        assertEquals(90, flight.segments.get(1).duration);

        // The gateway's minute format is read in GMT, whatever the machine's zone.
        Calendar departure = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        departure.setTime(flight.departureDate);
        assertEquals(10, departure.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, departure.get(Calendar.MINUTE));
        // An unreadable date becomes null rather than failing the answer.
        assertNull(flight.arrivalDate);
    }
}
