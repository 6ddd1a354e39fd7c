/*
 * Two Robolectric tests walk from the home through the trips list's calendar row to the calendar
 * sync screen, then check what the sync inserts into DeviceCalendar. DeviceCalendar is a content
 * provider registered under the calendar authority. Each test ticks the sync box, grants both
 * calendar permissions on the shadow application, and hands the screen a granted result directly.
 * The first test taps the first calendar row, and the second taps none and relies on that row
 * being checked. Inserted rows collect in the static events list, which the tests poll with real
 * sleeps for up to ten seconds instead of only idling the looper.
 */
package com.welderel.calsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.galletix.cwttogo.R;
import com.galletix.cwttogo.TripsServer;
import com.welderel.sharetrip.viewtrips.ItineraryViewRootActivity;
import com.welderel.sharetrip.viewtrips.RealTabHost;
import com.welderel.ui.activities.HomeActivity;
import com.welderel.ui.activities.singlepane.CalendarSyncRootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calendar sync as the trips list's calendar row opens it: the box ticked, the calendar permissions granted, a
 * calendar picked; the served trip's calendar event is written with its subject as title and its
 * location.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class CalendarSyncStartTest {

    /** The device's calendar provider: one calendar, no events yet; keeps what is inserted. */
    public static class DeviceCalendar extends ContentProvider {
        /**
         * Static so the tests can read what the provider instance built by Robolectric received.
         * The copy-on-write list lets a test iterate while another thread may still add. The list
         * outlives each test, which is why the second test clears it before and after.
         */
        static final List<ContentValues> events = new CopyOnWriteArrayList<>();

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; it has nothing to open.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's columns. Only calendar queries get a row, whose values
            // fill those columns in order, so the first requested column reads 7. Event and other
            // queries see an empty cursor.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().startsWith("/calendars")) {
                cursor.addRow(new Object[]{"7", "Work", "UTC"});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (uri.getPath().startsWith("/events")) {
                // Only inserts under the events path are kept, and the values object itself is
                // stored.
                events.add(values);
            }
            // The appended id is the count after adding, so the first event gets id 1. An insert
            // under any other path gets the current count unchanged.
            return ContentUris.withAppendedId(uri, events.size());
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Update and delete change nothing and report zero rows.
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private TripsServer trips;

    @After
    public void tearDown() throws Exception {
        trips.stop();
    }

    @Test
    public void syncWritesTripEventWithSubjectAndLocation() throws Exception {
        trips = new TripsServer("sync-first.xml");
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = trips.startHome();
        // Registered after the home starts and before the sync screen opens, so the app's calendar
        // reads and writes under CalendarContract.AUTHORITY reach DeviceCalendar.
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);

        // The home's trips button opens the trips list, whose calendar row opens the calendar sync.
        home.findViewById(R.id.btn_second_action).performClick();
        // The trips list is built from the intent that the home recorded as started.
        Activity list = Robolectric.buildActivity(ItineraryViewRootActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // One second of looper time lets the list load and lay out, which the height check below
        // needs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = list.findViewById(R.id.rlSyncCalendar);
        assertTrue(row.isShown() && row.getHeight() > 0);
        row.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        CalendarSyncRootActivity screen = Robolectric.buildActivity(CalendarSyncRootActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) screen.findViewById(R.id.checkbox_activate_cal_sync)).performClick();
        String[] permissions = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        shadowOf(app).grantPermissions(permissions);
        // The shadow grant makes permission checks pass, and this direct call delivers the granted
        // result that a device's permission dialog would.
        screen.onRequestPermissionsResult(12321, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        ListView calendars = screen.findViewById(R.id.list_view);
        // Clicks position 0 with the view the adapter builds for it. The provider serves one
        // calendar with id 7, which the event's calendar id must match below.
        calendars.performItemClick(calendars.getAdapter().getView(0, null, calendars), 0, 0);

        long end = System.currentTimeMillis() + 10000;
        // Polls every 50 ms until two events exist or ten seconds pass. On timeout the loop simply
        // ends, and the search below runs on whatever was written.
        while (DeviceCalendar.events.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        ContentValues event = null;
        // Scans every written event for the trip's subject; if several match, the last one is
        // kept.
        for (ContentValues written : DeviceCalendar.events) {
            if ("Flight AF 1234 to Paris".equals(written.getAsString(CalendarContract.Events.TITLE))) {
                event = written;
            }
        }
        assertNotNull("no event titled with trip 1's subject", event);
        assertEquals("London Heathrow", event.getAsString(CalendarContract.Events.EVENT_LOCATION));
        assertEquals("7", event.getAsString(CalendarContract.Events.CALENDAR_ID));
    }

    @Test
    public void grantingSyncsIntoTheCheckedFirstCalendar() throws Exception {
        // Clears events the other test may have left, since the static list is shared by both
        // tests.
        DeviceCalendar.events.clear();
        trips = new TripsServer("sync-first.xml");
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = trips.startHome();
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        home.findViewById(R.id.btn_second_action).performClick();
        Activity list = Robolectric.buildActivity(ItineraryViewRootActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = list.findViewById(R.id.rlSyncCalendar);
        assertTrue(row.isShown() && row.getHeight() > 0);
        row.performClick();
        CalendarSyncRootActivity screen = Robolectric.buildActivity(CalendarSyncRootActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View box = screen.findViewById(R.id.checkbox_activate_cal_sync);
        assertTrue(box.isShown() && box.getHeight() > 0);
        box.performClick();
        String[] permissions = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        shadowOf(app).grantPermissions(permissions);
        screen.onRequestPermissionsResult(12321, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        // No row is tapped: the first calendar, shown checked, is the one synced into.
        ListView calendars = screen.findViewById(R.id.list_view);
        // The first calendar shows as checked without any row being tapped.
        assertEquals(0, calendars.getCheckedItemPosition());
        long end = System.currentTimeMillis() + 10000;
        // Here any single event is enough, waited for up to ten seconds.
        while (DeviceCalendar.events.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        try {
            assertTrue("nothing synced into the checked calendar", !DeviceCalendar.events.isEmpty());
            assertEquals("7", DeviceCalendar.events.get(0).getAsString(CalendarContract.Events.CALENDAR_ID));
        } finally {
            // Cleared in finally, so a failed assertion leaves no events behind for the other
            // test.
            DeviceCalendar.events.clear();
        }
    }
}
