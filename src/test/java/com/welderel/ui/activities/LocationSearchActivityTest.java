/*
 * Serves the places autocomplete from a MockWebServer started through LocalHttpsServer, opens
 * LocationSearchActivity with the intent NavigationHelper builds for the car location, and types a
 * partial query. The test lets the main looper and the network thread run until the result list
 * fills. It then checks the recorded request, clicks the first row and reads the activity's
 * result.
 */
package com.welderel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galletix.cwttogo.LocalHttpsServer;
import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.galletix.utils.AppConfig;
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.ui.NavigationHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Location search as the car form opens it for the drop-off: a typed query goes to the places
 * autocomplete (served), and the picked place goes back as the result.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LocationSearchActivityTest {

    private final MockWebServer server = new MockWebServer();

    /**
     * Clears the server URL property and shuts the server down after each test, so later tests do
     * not keep this server's address.
     */
    @After
    public void stop() throws Exception {
        System.clearProperty(AppConfig.SERVER_URL_PROPERTY);
        server.shutdown();
    }

    @Test
    public void typedQueryPicksPlace() throws Exception {
        String places = "{\"locationTypeResults\":{\"cities\":{\"locationResults\":[{\"orderByIndex\":0,\"name\":\"London\","
                + "\"placeId\":\"LON\",\"lat\":51.5,\"lon\":-0.12,\"city\":{\"name\":\"London\"},"
                + "\"country\":{\"code\":\"GB\",\"name\":\"United Kingdom\"}}]}}}";
        // A blocking queue, because the dispatcher runs on the server's own thread while the test
        // reads the queue from the test thread.
        BlockingQueue<RecordedRequest> searches = new LinkedBlockingQueue<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Other paths get a 404 and are not recorded, so the queue holds only autocomplete
                // calls.
                if (!"/places/v1.0/autocomplete".equals(request.getPath())) {
                    return new MockResponse().setResponseCode(404);
                }
                searches.add(request);
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(places);
            }
        });
        LocalHttpsServer.start(server);
        LoggedInSession.start();

        Bundle args = new Bundle();
        args.putString("EXTRA_ACTIVITY_NAME", "NAV_CAR_LOCATION");
        // This flag must come back unchanged in the result intent, as the last check shows.
        args.putBoolean("KEY_DEPARTURE_OR_ARRIVAL", true);
        Intent intent = NavigationHelper.buildIntent("NAV_CAR_LOCATION", Intent.FLAG_ACTIVITY_SINGLE_TOP, args);
        LocationSearchActivity activity = Robolectric.buildActivity(LocationSearchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Only sets the text without submitting, so the search is started by the text change
        // itself.
        activity.searchView.setQuery("Lond", false);
        ListView list = activity.searchResultsListView;
        // Runs at most 1000 rounds. In each round a real 20 ms sleep lets the network thread
        // answer, then 100 ms of looper time runs the posted result; the loop ends as soon as the
        // adapter has a row.
        for (int i = 0; i < 1000 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The body carries the query lower-cased, "Lond" becoming "lond". poll returns null if no
        // request arrives within a second, and the call on that null then throws.
        assertTrue(searches.poll(1, TimeUnit.SECONDS).getBody().readUtf8().contains("\"autocompleteText\":\"lond\""));

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("London", ((TextView) row.findViewById(R.id.list_item_text)).getText().toString());
        // Clicking position 0 fires the list's item click, which sets RESULT_OK and the chosen
        // place as the activity's result.
        list.performItemClick(row, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("London", ExtrasHelper.getObject(result, "SELECTED_LOCATION", JsonLocation.class).name);
        assertTrue(result.getBooleanExtra("KEY_DEPARTURE_OR_ARRIVAL", false));
    }
}
