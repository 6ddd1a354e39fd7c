/*
 * Runs one flight cancellation from end to end against a local MockWebServer. The dispatcher
 * serves the digest for GET and an empty JSON object for other methods, both only on the one
 * cancellation path. The test signs in a traveller who may cancel flights and sets that
 * traveller's account id. It puts a trip with one parsed flight straight into ItineraryStore, then
 * drives the item view's footer, the cancel screen and the result handoff by hand. After each test
 * the session is logged out and the server is stopped.
 */
package com.welderel.flightcancel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.utils.common.utils.DataStreams;
import com.welderel.flightcancel.model.AirSegment;
import com.welderel.flightcancel.model.FetchDigestResponse;
import com.galletix.cwttogo.LocalHttpsServer;
import com.welderel.telnetia.optimization.ui_update.screens.travelersList.TAHomeStartTest;
import com.welderel.tripsapi.scheme.FlightCarrier;
import com.welderel.tripsapi.scheme.LocGmtDate;
import com.welderel.ui.activities.singlepane.CancelFlightReservationActivity;
import com.welderel.ui.activities.singlepane.ItemViewRootActivity;
import com.welderel.ItineraryStore;
import com.galletix.model.ModelsHub;
import com.welderel.databinding.FloatingActionButtonBinding;
import com.galletix.model.users.telnetia.pojo.Permissions;
import com.galletix.model.users.telnetia.pojo.User;
import com.galletix.parsers.FlightParser;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryInfo;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import ssoauth.helpers.AuthenticationManager;

/**
 * Cancelling a flight reservation from the trip's flight item view: the footer's cancel fetches the
 * served digest and starts the cancel screen for a result, the segment is listed, Cancel posts the
 * cancellation, and its answer ends on the item view's result dialog.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CancelFlightStartTest {

    /**
     * A new server for each test instance; its dispatcher must be set before
     * LocalHttpsServer.start.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        // Logged out again, as a fresh process of the next test starts.
        AuthenticationManager.getInstance().updateLoggedIn(false, null);
        LocalHttpsServer.stop(server);
    }

    @Test
    public void itemViewCancelEndsOnResultDialog() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The match uses contains, so a query string or prefix on the path still matches;
                // every other request the app makes gets a 404.
                if (!request.getPath().contains("/gateway/trips/cancellation/ACC1/PNR123")) {
                    return new MockResponse().setResponseCode(404);
                }
                // The GET is the digest fetch made before the cancel screen opens, answered from
                // digest.json; the cancel screen's POST gets "{}".
                return "GET".equals(request.getMethod()) ? new MockResponse().setBody(resource("digest.json")) : new MockResponse().setBody("{}");
            }
        });
        // Started only once the dispatcher is set, so every request goes through it.
        LocalHttpsServer.start(server);
        // A traveller allowed to cancel flights.
        User user = new User();
        user.permissions = new Permissions();
        user.permissions.flight = new com.galletix.model.users.telnetia.pojo.Flight();
        // The flight's cancel flag is set by reflection rather than through a setter.
        ReflectionHelpers.setField(user.permissions.flight, "cancel", true);
        LoggedInSession.start(user);
        // ACC1 is the account segment the dispatcher expects in the path; commit writes
        // synchronously, so the value is in place before the item view reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("KEY_USER_PROFILE_ACCOUNT_ID", "ACC1").commit();
        // The trip must be stored before the item view is built, since the view finds the flight
        // by trip id T1 and the flight's own ids.
        Flight flight = storeTripWithFlight();
        // Flight booking on, as the profile's booking settings leave it for this traveller.
        ModelsHub.getInstance().getSharedData().setFlightBookingEnabled(true);

        // The trip's flight opened as the daily plan opens an item.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemViewRootActivity.class);
        ItemViewRootActivity.putItemExtras(intent, "T1", flight.getTypeId(), flight.getId(), 0, false);
        ItemViewRootActivity itemView = Robolectric.buildActivity(ItemViewRootActivity.class, intent).setup().get();
        // Runs the work the item view posts while it sets up, so the footer is bound before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The footer's first action is the flight's cancel.
        FloatingActionButtonBinding footer = DataBindingUtil.getBinding(itemView.findViewById(R.id.buttons_footer_custom));
        assertEquals(itemView.getString(R.string.modify_cancel_flight), footer.textFirst.getText().toString());
        assertTrue(footer.textFirst.isShown() && footer.textFirst.getHeight() > 0);
        assertTrue(footer.textFirst.performClick());
        // Waits because the digest fetch does not finish on the main looper; peek leaves the
        // intent queued, so the next line returns that same one.
        TAHomeStartTest.waitFor(() -> shadowOf(itemView).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(itemView).getNextStartedActivityForResult();
        assertEquals(CancelFlightReservationActivity.class.getName(), started.intent.getComponent().getClassName());

        // The cancel screen posts the cancellation and returns its result to the item view.
        CancelFlightReservationActivity cancel = Robolectric.buildActivity(CancelFlightReservationActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = cancel.findViewById(R.id.listview_items);
        // Robolectric gives the list no layout pass, so it is measured unspecified and laid out at
        // 1000 by 2000 by hand; without this it has no child views and getChildAt(1) returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(3, rows.getAdapter().getItemCount());
        // The second child row shows the segment's flight number from flight.xml.
        assertEquals("BA178", ((TextView) rows.getChildAt(1).findViewById(R.id.text2)).getText().toString());
        cancel.findViewById(R.id.btn_cancel_flights).performClick();
        RecordedRequest posted;
        do {
            // takeRequest waits up to ten seconds for each request; the loop skips the earlier GET
            // digest fetch and anything else until the cancellation POST arrives.
            posted = server.takeRequest(10, TimeUnit.SECONDS);
        } while (!"POST".equals(posted.getMethod()) || !posted.getPath().contains("/gateway/trips/cancellation/"));
        assertTrue(posted.getPath(), posted.getPath().endsWith("/gateway/trips/cancellation/ACC1/PNR123"));
        TAHomeStartTest.waitFor(cancel::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cancel).getResultCode());
        // Robolectric does not deliver results between activities built separately, so the cancel
        // screen's code and data are handed to the item view by hand, keyed by the intent it
        // started.
        shadowOf(itemView).receiveResult(started.intent, shadowOf(cancel).getResultCode(), shadowOf(cancel).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The item view shows the cancel screen's answer.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Reservation successfully canceled", shadowOf(dialog).getMessage().toString());
    }

    /**
     * Parses flight.xml into a Flight, wraps it in an active trip T1 that starts one day and ends
     * three days from now, where 86_400_000 ms is one day. It then replaces ItineraryStore's data
     * field with a new ItineraryData built around that trip. Returns the flight so its ids can be
     * used as the item view's extras.
     */
    private static Flight storeTripWithFlight() throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new java.io.StringReader(resource("flight.xml")));
        // Skips the document start, so parseFlight begins on the root element.
        while (parser.getEventType() != XmlPullParser.START_TAG) {
            parser.next();
        }
        Flight flight = FlightParser.parseFlight(parser, "Flight");
        flight.setItineraryId("T1");
        ItineraryInfo info = new ItineraryInfo();
        info.setStartDate(new Date(System.currentTimeMillis() + 86_400_000L));
        info.setEndDate(new Date(System.currentTimeMillis() + 3 * 86_400_000L));
        info.setIsUnassigned(false);
        Itinerary trip = new Itinerary();
        trip.setId("T1");
        trip.setState("ACTIVE");
        trip.setInfo(info);
        trip.getItems().add(flight);
        trip.setTripMessages(new java.util.ArrayList<>());
        Class<?> dataClass = Class.forName("com.welderel.ItineraryStore$ItineraryData");
        // Takes the last declared constructor with seven parameters, falling back to the first
        // declared one; the newInstance call below passes exactly seven arguments: the trip list
        // and six nulls.
        Constructor<?> ctor = dataClass.getDeclaredConstructors()[0];
        for (Constructor<?> c : dataClass.getDeclaredConstructors()) {
            if (c.getParameterCount() == 7) {
                ctor = c;
            }
        }
        ctor.setAccessible(true);
        Field field = ItineraryStore.class.getDeclaredField("data");
        field.setAccessible(true);
        field.set(ItineraryStore.getInstance(), ctor.newInstance(Collections.singletonList(trip), null, null, null, null, null, null));
        return flight;
    }

    /**
     * Reads a text file from the /flightcancel/ test resources. An IOException is rethrown as an
     * AssertionError, so the method can be called from the dispatcher, whose dispatch declares no
     * checked exceptions.
     */
    private static String resource(String name) {
        try (InputStream in = CancelFlightStartTest.class.getResourceAsStream("/flightcancel/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
