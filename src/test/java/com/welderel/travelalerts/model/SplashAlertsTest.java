/*
 * Drives SplashActivity under Robolectric with a stored upcoming trip and a local SafetyServer. It
 * then turns the safety-alerts flag on by publishing a changed feature-flag map and waits for
 * ModelsHub to hold TripAlertsRedifinedData. After that it checks two things: that the request to
 * the "/train" path carried the trip's country code, and that trip T1's alert list holds the one
 * served alert. The trip is put into ItineraryStore's singleton through reflection.
 */
package com.welderel.travelalerts.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.galletix.cwttogo.LoggedInSession;
import com.galletix.model.ModelsHub;
import com.galletix.schemas.itinerary.Booking;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryInfo;
import com.galletix.schemas.itinerary.Location;
import com.welderel.ItineraryStore;
import com.welderel.travelalerts.SafetyServer;
import com.welderel.travelalerts.TripAlertsRedifinedData;
import com.welderel.telnetia.optimization.ui_update.screens.travelersList.TAHomeStartTest;
import com.welderel.ui.activities.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The logged-in splash with the safety-alerts flag on: TravelAlertsLoader posts the upcoming
 * trip's locations to the alerts service and publishes the trip's alerts for the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SplashAlertsTest {

    /**
     * The server is set up when the test instance is built but started inside the test. Any path
     * beginning with "/train" gets this answer, which maps the location key T1_France to alert A1
     * with severity 4.
     */
    private final SafetyServer safety = new SafetyServer().answer("/train",
            "{\"criticalAlertsCount\":1,\"alerts\":{\"A1\":{\"id\":\"A1\",\"title\":\"Rail strike\",\"description\":\"Trains are cancelled.\","
                    + "\"severityId\":4,\"category\":\"TRANSPORT\",\"provider\":\"ISOS\"}},\"locationsToAlertsMap\":{\"T1_France\":[\"A1\"]}}");

    @After
    public void stopServer() throws Exception {
        // Runs after every test, including one that failed partway through.
        safety.stop();
    }

    @Test
    public void safetyFlagLoadsTripAlerts() throws Exception {
        // The server, the session and the stored trip all have to exist before the splash is
        // built, because the app and its loader read them when they start.
        safety.start();
        LoggedInSession.start();
        storeTrip();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs the main looper's queued tasks, so the splash has published its feature-flag map
        // before the copy below.
        shadowOf(Looper.getMainLooper()).idle();
        // The flag service turns the safety alerts on.
        HashMap<String, Boolean> flags = new HashMap<>((HashMap<String, Boolean>) ModelsHub.getInstance().getFeatureFlagsLiveData().getValue());
        flags.put("safety-alerts-mobile", true);
        // LiveData.setValue has to be called on the main thread, which here is the test thread.
        ModelsHub.getInstance().getFeatureFlagsLiveData().setValue(flags);
        MutableLiveData alerts = ModelsHub.getInstance().getLiveDataFor(TripAlertsRedifinedData.class);
        TAHomeStartTest.waitFor(() -> alerts.getValue() != null);

        // Recorded requests come out in arrival order, and other start-up calls may come before
        // the alerts call. The loop therefore drops them until a path starts with "/train". Each
        // take waits up to one second.
        RecordedRequest request = safety.server.takeRequest(1, TimeUnit.SECONDS);
        while (!request.getPath().startsWith("/train")) {
            request = safety.server.takeRequest(1, TimeUnit.SECONDS);
        }
        // "FR" comes from the Paris location stored in storeTrip.
        assertTrue(request.getBody().readUtf8().contains("\"countryCode\":\"FR\""));
        // The lookup uses the trip id T1, while the served map key is T1_France. The data groups
        // location keys under their trip, as TripAlertsRedifinedDataTest also shows.
        List<?> tripAlerts = ((TripAlertsRedifinedData) alerts.getValue()).getAlertsList("T1");
        assertEquals(1, tripAlerts.size());
        assertEquals("Rail strike", ((com.welderel.travelalerts.AlertObject) tripAlerts.get(0)).getTitle());
    }

    /** The state a sync leaves: one upcoming trip with a stay in Paris. */
    private static void storeTrip() throws Exception {
        Location paris = new Location();
        paris.setLocationId("PAR");
        paris.setCity("Paris");
        paris.setCountryCode("FR");
        paris.setCountryName("France");
        paris.setLatitude(48.85);
        paris.setLongitude(2.35);
        paris.setGMTOffset(60);
        // 86,400,000 ms is one day, so the trip starts a day from now and ends three days from
        // now, making it upcoming.
        Date start = new Date(System.currentTimeMillis() + 86_400_000L);
        Date end = new Date(System.currentTimeMillis() + 3 * 86_400_000L);
        Booking stay = new Booking();
        stay.setStartLocation(paris);
        stay.setEndLocation(paris);
        stay.setStartDate(start);
        stay.setEndDate(end);
        ItineraryInfo info = new ItineraryInfo();
        info.setStartDate(start);
        info.setEndDate(end);
        info.setIsUnassigned(false);
        Itinerary trip = new Itinerary();
        trip.setId("T1");
        trip.setState("ACTIVE");
        trip.setInfo(info);
        trip.getItems().add(stay);
        trip.setTripMessages(new java.util.ArrayList<>());

        Class<?> dataClass = Class.forName("com.welderel.ItineraryStore$ItineraryData");
        // Starts from the first declared constructor and switches to one taking seven parameters
        // if there is one. If several take seven, the last one found is used.
        Constructor<?> ctor = dataClass.getDeclaredConstructors()[0];
        for (Constructor<?> c : dataClass.getDeclaredConstructors()) {
            if (c.getParameterCount() == 7) {
                ctor = c;
            }
        }
        ctor.setAccessible(true);
        // The single-trip list goes in the first parameter, and the other six are null.
        Object data = ctor.newInstance(Collections.singletonList(trip), null, null, null, null, null, null);
        Field field = ItineraryStore.class.getDeclaredField("data");
        field.setAccessible(true);
        // Writes the built data into the store singleton's "data" field, so the loader finds this
        // trip without a sync.
        field.set(ItineraryStore.getInstance(), data);
    }
}
