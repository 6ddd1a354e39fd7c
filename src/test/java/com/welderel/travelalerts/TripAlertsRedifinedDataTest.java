package com.welderel.travelalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The alerts answer as the app maps it per trip: alerts of all the trip's countries count
 * together, the most severe decides whether the trip is critical, unknown alert ids are skipped,
 * and a requested trip with no alerts is known and clear.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TripAlertsRedifinedDataTest {

    @Test
    public void alertsGroupByTripAcrossCountries() {
        TravelAlertsResponse response = new Gson().fromJson("{\"criticalAlertsCount\":1,\"alerts\":{"
                + "\"A1\":{\"id\":\"A1\",\"title\":\"Strike\",\"severityId\":1},"
                + "\"A2\":{\"id\":\"A2\",\"title\":\"Unrest\",\"severityId\":4},"
                + "\"A3\":{\"id\":\"A3\",\"title\":\"Floods\",\"severityId\":2}},"
                + "\"locationsToAlertsMap\":{\"T1_France\":[\"A1\",\"A2\",\"A9\"],\"T1_Spain\":[\"A3\"]}}", TravelAlertsResponse.class);
        TripAlertsRedifinedData data = new TripAlertsRedifinedData(response, Arrays.asList(
                new TripRequest("T1_France", 48.8, 2.3, "FR", "s", "e"),
                new TripRequest("T2_Italy", 41.9, 12.5, "IT", "s", "e")));

        assertEquals(3, data.getNumberOfAlertsByTrip("T1"));
        assertTrue(data.isTripCritical("T1"));
        assertEquals(1, data.getCriticalAlertsCount());

        assertTrue(data.isTripExists("T2"));
        assertEquals(0, data.getNumberOfAlertsByTrip("T2"));
        assertFalse(data.isTripCritical("T2"));

        assertNull(data.getAlertsList("T3"));
    }
}
