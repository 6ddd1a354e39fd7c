package com.galletix.cwttogo;

import static org.junit.Assert.assertTrue;

import com.welderel.telnetia.optimization.ui_update.screens.travelersList.TAHomeStartTest;
import com.welderel.ui.activities.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The home's first sync (HomeStartTest.startHomeWithTrips: splash, home, the local server's two trips)
 * fills the home cards. A class of its own, as the sync's WorkManager and store are per process.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HomeCardsStartTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        LocalHttpsServer.stop(server);
    }

    @Test
    public void syncedTripsShowOnHomeCards() throws Exception {
        HomeActivity home = HomeStartTest.startHomeWithTrips(server);

        // The next-trip card names the trip under way; its next segment, the car pick-up, has a card of its own.
        android.view.View cards = home.findViewById(R.id.cards_scroll_view);
        TAHomeStartTest.waitFor(() -> TAHomeStartTest.showsText(cards, "Berlin sales trip"));
        assertTrue(cards.isShown());
        assertTrue(TAHomeStartTest.showsText(cards, "Berlin sales trip"));
        assertTrue(TAHomeStartTest.showsText(cards, "Sixt Berlin Mitte"));
    }

}
