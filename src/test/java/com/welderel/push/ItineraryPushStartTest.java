package com.welderel.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.galletix.cwttogo.TripsServer;
import com.welderel.itineraryservice.ItineraryServiceController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * After the first sync (as the home starts it) fetched two trips, an itinerary-changed push as
 * Firebase delivers it reaches the app's push receiver, starts the sync it asks for, and the sync
 * posts the change notification of the changed trip.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ItineraryPushStartTest {

    private TripsServer trips;

    @Before
    public void setUp() throws Exception {
        trips = new TripsServer("sync-first.xml", "sync-changed.xml");
        ItineraryServiceController.sendFirstSync(RuntimeEnvironment.getApplication());
        trips.awaitSync(1);
    }

    @After
    public void tearDown() throws Exception {
        trips.stop();
    }

    @Test
    public void itineraryChangedPushStartsSyncAndPostsNotification() throws Exception {
        int requests = trips.server.getRequestCount();
        TripsServer.deliverPush("Your trip to Paris changed",
                "{\"id\":\"m1\",\"utcTime\":1765000000000,\"notification\":{\"type\":\"ITINERARY_CHANGED_NOTIFICATION\",\"itineraryId\":\"1001\"}}");

        trips.awaitSync(2);
        assertEquals(requests + 1, trips.server.getRequestCount());
        assertNotNull(TripsServer.notification("1001").contentIntent);
    }
}
