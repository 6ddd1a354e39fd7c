/*
 * Drives the one-way results activity against a local mock server until the seat selection
 * fragment shows, and then checks that fragment. It checks that the seats are drawn unclipped,
 * that a tap selects a seat, that the legend dialog works, and that picking an exit-row seat
 * brings up a special-seat dialog. The shared helpers of FlightResultsStartTest supply the
 * response files, the login, the search intent and the looper-polling wait. The test turns on the
 * seat map flag and logs in. The @After method turns the flag back off and logs out, so the
 * process is left as it was found.
 */
package flight.dorrovik.seatmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.galletix.model.users.telnetia.pojo.Portrait;
import com.galletix.model.users.telnetia.pojo.Profiles;
import com.galletix.model.users.telnetia.pojo.User;
import com.launchdarkly.sdk.LDValue;
import com.launchdarkly.sdk.android.LDClient;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.config.LaunchDarklyFeatureFlagManager;
import com.galletix.cwttogo.LocalHttpsServer;
import com.welderel.databinding.SeatMapSegmentBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import dorrovik.pojo.DorroVikLastSearch;
import flight.dorrovik.DorroVikPrefs;
import flight.dorrovik.oneway.DorroVikOneWayFlightViewModel;
import flight.dorrovik.oneway.DorroVikOneWayFlightsListActivity;
import flight.dorrovik.oneway.FlightResultsStartTest;
import flight.dorrovik.pojo.FlightRequest;
import flight.dorrovik.seatmap.ui.BeldeZoSeatSelectionSpecialSeatDialog;
import flight.dorrovik.seatmap.ui.SeatLegendDialog;
import flight.dorrovik.seatmap.viewmodel.SeatMapSegmentViewModel;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import ssoauth.helpers.AuthenticationManager;

/**
 * The seat map as the one-way results start it: a flight is picked in the list and selected on its
 * details, the seat map answer is served on this machine, its seats and exit marks are drawn within
 * the screen, a tap selects one, and the exit-row seat is touched where it is drawn.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SeatMapStartTest {

    /**
     * JUnit builds a new instance for each test method, so each run gets its own server. Its
     * dispatcher is set before it is started.
     */
    private final MockWebServer server = new MockWebServer();

    /**
     * Puts back the process-wide state the test changed. The seat map flag is set back to null and
     * the login is cleared, so later tests in the same process do not inherit them. Then the
     * server is stopped.
     */
    @After
    public void stop() throws Exception {
        ((LDClient) LaunchDarklyFeatureFlagManager.getInstance().getClient()).setFlagValue("android_seat_map_enabled", null);
        AuthenticationManager.getInstance().updateLoggedIn(false, null);
        LocalHttpsServer.stop(server);
    }

    @Test
    public void pickedFlightShowsSeatsAndTapSelects() throws Exception {
        // Answers by path, checking in the written order, so a path matching two branches gets the
        // first one's body. A seat map is served only for id SM1. Any other request gets a 404
        // rather than a body.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.contains("externalTraveler")) {
                    return new MockResponse().setBody(FlightResultsStartTest.resource("traveler.json"));
                } else if (path.contains("air/search")) {
                    return new MockResponse().setBody(FlightResultsStartTest.resource("search.json"));
                } else if (path.contains("seatMaps") && path.contains("id=SM1")) {
                    return new MockResponse().setBody(FlightResultsStartTest.resource("seatmap.json"));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // Started before the login and the activity are built, so the requests they make find it
        // running.
        LocalHttpsServer.start(server);
        FlightResultsStartTest.logInTraveler();
        ((LDClient) LaunchDarklyFeatureFlagManager.getInstance().getClient()).setFlagValue("android_seat_map_enabled", LDValue.of(true));

        Intent intent = FlightResultsStartTest.searchIntent();

        DorroVikOneWayFlightsListActivity activity = Robolectric.buildActivity(DorroVikOneWayFlightsListActivity.class, intent).setup().get();
        // Waits until the server has taken at least two requests, so the list has its results
        // before the first flight is picked.
        FlightResultsStartTest.idleUntil(() -> server.getRequestCount() >= 2);
        FlightResultsStartTest.selectFirstFlight(activity);
        // The seat selection fragment is added asynchronously after the flight is selected, so the
        // test polls for its tag instead of looking once.
        FlightResultsStartTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_SEAT_SELECTION_TAG") != null);

        Fragment seats = activity.getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_SEAT_SELECTION_TAG");
        assertNotNull(seats);
        ArrayList<View> found = new ArrayList<>();
        // Seats are found by content description rather than visible text, and exactly one view
        // must be labelled 1B.
        seats.requireView().findViewsWithText(found, "1B", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, found.size());
        // Every seat and exit mark of the map is drawn whole, within the screen's width.
        ViewGroup map = seats.requireView().findViewById(R.id.seat_map_main_container);
        // Each row and each direct child of a row goes through assertDrawnWhole, which checks only
        // image views. A row that is not a ViewGroup is checked on its own.
        for (int i = 0; i < map.getChildCount(); i++) {
            View row = map.getChildAt(i);
            for (int j = 0; row instanceof ViewGroup && j < ((ViewGroup) row).getChildCount(); j++) {
                assertDrawnWhole(((ViewGroup) row).getChildAt(j));
            }
            assertDrawnWhole(row);
        }
        // The click's effect reaches the view model through posted work, so the main looper is
        // drained before the label is read.
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A ViewModelProvider bound to the activity returns the activity-scoped instance the
        // fragment works with, so segment 0 reflects the click just made.
        SeatMapSegmentViewModel segment = new ViewModelProvider(activity).get(DorroVikOneWayFlightViewModel.class)
                .getSeatMapViewModel().getSegmentViewModels().get(0);
        assertEquals("1B", segment.selectedSeatLabel.getValue());

        // Row 2 is an exit row: its exit mark stands at the right, mirrored, beside 2B.
        assertTrue(hasShownMirroredImage(seats.requireView()));

        // The legend explains the seats, the exit row among them.
        SeatMapSegmentBinding binding = DataBindingUtil.getBinding(seats.requireView());
        assertEquals(activity.getString(R.string.seat_selection_legend_title), binding.mButtonPrimary.getText().toString());
        tap(binding.mButtonPrimary);
        // Takes the most recently shown dialog, which must be the legend opened by the tap just
        // before.
        android.app.Dialog legend = ShadowDialog.getLatestDialog();
        assertTrue(legend instanceof SeatLegendDialog && legend.isShowing());
        ArrayList<View> texts = new ArrayList<>();
        // Matches the exit-row legend string exactly; exactly one shown, non-empty view must carry
        // it.
        legend.getWindow().getDecorView().findViewsWithText(texts, activity.getString(R.string.seat_selection_legend_exit_row), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, texts.size());
        assertTrue(texts.get(0).isShown() && texts.get(0).getHeight() > 0);
        tap(legend.findViewById(R.id.close));
        assertFalse(legend.isShowing());

        // Continue with the exit-row seat asks first, in words: choosing another seat leaves none picked.
        found.clear();
        seats.requireView().findViewsWithText(found, "2B", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The touch goes through the window's hit testing rather than performClick. If another
        // view covered 2B, such as the mirrored exit mark beside it, that view would take the
        // touch and 2B would not be selected.
        touchWhereDrawn(activity, found.get(0));
        assertEquals("2B", segment.selectedSeatLabel.getValue());
        // The secondary button continues with the chosen seat. Because 2B is in the exit row, this
        // brings up the special-seat dialog instead of moving on.
        tap(binding.mButtonSecondary);
        // The dialog fragment exists only once its view is created, so the test polls until
        // specialSeatDialog finds it.
        FlightResultsStartTest.idleUntil(() -> specialSeatDialog(activity) != null);
        View dialog = specialSeatDialog(activity).requireView();
        ArrayList<View> keep = new ArrayList<>();
        dialog.findViewsWithText(keep, activity.getString(R.string.seat_selection_special_seat_accept), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, keep.size());
        assertTrue(keep.get(0).isShown() && keep.get(0).getHeight() > 0);
        ArrayList<View> another = new ArrayList<>();
        dialog.findViewsWithText(another, activity.getString(R.string.seat_selection_special_seat_decline), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, another.size());
        // Declining closes the dialog. The test then waits for its view to go and expects the
        // selection to be cleared to null.
        tap(another.get(0));
        FlightResultsStartTest.idleUntil(() -> specialSeatDialog(activity) == null);
        assertNull(segment.selectedSeatLabel.getValue());
    }

    /**
     * Asserts the control is shown with a height, using its toString as the failure message. It
     * then clicks and drains the main looper so the click's posted work has run before the next
     * assertion.
     */
    private static void tap(View control) {
        assertTrue(String.valueOf(control), control.isShown() && control.getHeight() > 0);
        control.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A seat or an exit mark shows its whole width on the screen (the visible rect follows a mirrored image). */
    private static void assertDrawnWhole(View view) {
        // Only image views are checked. getGlobalVisibleRect is false when nothing shows, and a
        // shown width smaller than the view's width means clipping: a 48 px seat with 10 px past
        // the screen edge shows 38 and fails.
        if (view instanceof android.widget.ImageView) {
            Rect shown = new Rect();
            assertTrue(String.valueOf(view.getContentDescription()), view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth());
        }
    }

    /** Taps the screen at the middle of where the control is drawn, as a finger does. */
    private static void touchWhereDrawn(android.app.Activity activity, View control) {
        // An unshown or zero-height control would give a touch point that reaches nothing, so this
        // is asserted first.
        assertTrue(control.isShown() && control.getHeight() > 0);
        int[] at = new int[2];
        control.getLocationOnScreen(at);
        // The touch goes at the centre: at (100, 300) with size 40 by 40, the touch lands at (120,
        // 320).
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The down and up share one down time and the same point, 50 ms apart, which the view
        // treats as a tap. The looper is then drained so the click handler runs.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first special-seat dialog fragment whose view still exists, or null. A dismissed
     * fragment without a view therefore counts as gone.
     */
    private static BeldeZoSeatSelectionSpecialSeatDialog specialSeatDialog(DorroVikOneWayFlightsListActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BeldeZoSeatSelectionSpecialSeatDialog && fragment.getView() != null) {
                return (BeldeZoSeatSelectionSpecialSeatDialog) fragment;
            }
        }
        return null;
    }

    /**
     * A depth-first search that stops at the first shown, non-zero-height image view whose
     * horizontal scale is exactly -1, that is, one drawn mirrored.
     */
    private static boolean hasShownMirroredImage(View view) {
        if (view instanceof android.widget.ImageView && view.getScaleX() == -1f && view.isShown() && view.getHeight() > 0) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (hasShownMirroredImage(((android.view.ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

}
