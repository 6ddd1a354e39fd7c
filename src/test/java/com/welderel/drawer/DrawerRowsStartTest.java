package com.welderel.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galletix.cwttogo.HomeStartTest;
import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.galletix.model.users.telnetia.pojo.User;
import com.utils.common.app.SettingsManager;
import com.welderel.travelalerts.SafetyServer;
import com.welderel.ui.activities.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;

/**
 * The home's drawer rows as a logged-in traveller taps them: each row opens its screen, which
 * comes up with its content shown.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class DrawerRowsStartTest {

    private final SafetyServer server = new SafetyServer();

    @Before
    public void startServer() throws Exception {
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** A traveller as the login flow leaves one, with the e-mail the users answer carries (kept in the settings). */
    public static User traveller() {
        User user = new User();
        user.emailAddress = "traveller@example.com";
        LoggedInSession.start(user);
        SettingsManager.getInstance(RuntimeEnvironment.getApplication()).setEmailAddressValue(user.emailAddress);
        return user;
    }

    /** Follows the launcher's splash to the home, as a logged-in traveller starts the app. */
    public static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, HomeStartTest.followSplash()).setup().get();
        idle(Duration.ofSeconds(1));
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Opens the drawer with its menu button and taps the row; the drawer's slide runs in 16 ms
     * frames (Robolectric draws none), as its closing motion hands the row on. Returns the
     * intent the row started.
     */
    public static Intent tapDrawerRow(HomeActivity home, int rowId) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        home.findViewById(R.id.btn_menu_drawer).performClick();
        slide(drawer);
        ListView list = home.findViewById(R.id.left_drawer_list);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) == rowId) position = i;
        }
        // Scrolled to, as a row below the drawer's fold is.
        list.setSelection(position);
        idle(Duration.ofMillis(100));
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue(row.isShown() && row.getHeight() > 0);
        list.performItemClick(row, position, rowId);
        slide(drawer);
        return shadowOf(home).getNextStartedActivity();
    }

    /** Drives the drawer's motion in 16 ms frames, as a device draws it. */
    public static void slide(DrawerLayout drawer) {
        for (int frame = 0; frame < 60; frame++) {
            idle(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(Duration.ofSeconds(2));
        return activity;
    }

    static void assertShown(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(activity.getResources().getResourceEntryName(id), view != null && view.isShown() && view.getHeight() > 0);
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        traveller();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeActivity home = home();
        assertShown(home, R.id.btn_menu_drawer);

        Activity settings = open(com.welderel.SettingsWrapperActivity.class, tapDrawerRow(home, R.id.home_screen_item_settings));
        assertShown(settings, R.id.recycler_view);

        Activity about = open(com.welderel.ui.activities.singlepane.AboutRootActivity.class, tapDrawerRow(home, R.id.home_screen_item_about));
        assertShown(about, R.id.txt_credits);
        assertShown(about, R.id.txt_learn_more);
        assertShown(about, R.id.txt_data_protection);

        Activity support = open(com.welderel.ui.activities.singlepane.WebviewRootActivity.class, tapDrawerRow(home, R.id.home_screen_item_support));
        WebView web = support.findViewById(R.id.webview);
        // Robolectric's WebView measures no size of its own: the page it fills is on show with a height.
        assertTrue(web.isShown() && ((View) web.getParent()).getHeight() > 0);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith("https://localhost:" + server.server.getPort() + "/mobile-web/registration?locale="));

        Activity currency = open(com.welderel.ui.activities.singlepane.CurrencyConverterRootActivity.class, tapDrawerRow(home, R.id.home_screen_item_currency_converter));
        assertShown(currency, R.id.edit_currency1);
        Activity weather = open(com.welderel.ui.activities.multipane.WeatherForecastRootActivity.class, tapDrawerRow(home, R.id.home_screen_item_weather_forecast));
        assertShown(weather, R.id.weather_forecast_content_pager);
    }

    /**
     * A test traveller's About offers Debug info; its More options, "Open Old Developer Options", opens the
     * developer options, whose Update, reached by scrolling, saves them and closes the screen.
     */
    @Test
    public void debugInfoOpensDeveloperOptionsWhoseUpdateIsReached() {
        User user = new User();
        user.emailAddress = "tester@s.travel.example";
        LoggedInSession.start(user);
        HomeActivity home = home();
        Activity about = open(com.welderel.ui.activities.singlepane.AboutRootActivity.class, tapDrawerRow(home, R.id.home_screen_item_about));
        assertShown(about, R.id.debug_info);
        about.findViewById(R.id.debug_info).performClick();
        idle(Duration.ofMillis(100));
        android.widget.Button more = ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEUTRAL);
        assertTrue(more.isShown() && more.getHeight() > 0);
        more.performClick();
        idle(Duration.ofMillis(100));
        android.widget.PopupMenu options = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Open Old Developer Options", options.getMenu().findItem(4).getTitle().toString());
        // Robolectric shows no popup: its item's tap is handed to the listener, as a row tap does.
        shadowOf(options).getOnMenuItemClickListener().onMenuItemClick(options.getMenu().findItem(4));
        Activity extra = open(com.welderel.ui.activities.ExtraSettingsActivity.class, shadowOf(about).getNextStartedActivity());
        View update = extra.findViewById(R.id.extra_settings_update_button);
        update.requestRectangleOnScreen(new android.graphics.Rect(0, 0, update.getWidth(), update.getHeight()), true);
        idle(Duration.ofMillis(100));
        assertTrue(update.isShown() && update.getHeight() > 0 && update.getGlobalVisibleRect(new android.graphics.Rect()));
        update.performClick();
        assertTrue(extra.isFinishing());
    }

    /** The developer options' Reset turns off the booking API mock that an earlier Update saved on. */
    @Test
    public void developerOptionsResetTurnsBookingApiMockOff() {
        traveller();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.welderel.ui.activities.ExtraSettingsActivity.class);
        Activity extra = open(com.welderel.ui.activities.ExtraSettingsActivity.class, intent);
        android.widget.CheckBox mock = extra.findViewById(R.id.extra_settings_mock_reserve_flight).findViewById(R.id.extra_settings_checkbox);
        tapScrolledTo(mock);
        assertTrue(mock.isChecked());
        tapScrolledTo(extra.findViewById(R.id.extra_settings_update_button));

        Activity again = open(com.welderel.ui.activities.ExtraSettingsActivity.class, intent);
        tapScrolledTo(again.findViewById(R.id.extra_settings_reset_button));
        assertFalse(((android.widget.CheckBox) again.findViewById(R.id.extra_settings_mock_reserve_flight)
                .findViewById(R.id.extra_settings_checkbox)).isChecked());
    }

    /** Scrolls the control into view, as the user does, and taps it once it is on show. */
    private static void tapScrolledTo(View control) {
        control.requestRectangleOnScreen(new android.graphics.Rect(0, 0, control.getWidth(), control.getHeight()), true);
        idle(Duration.ofMillis(100));
        assertTrue(control.isShown() && control.getHeight() > 0 && control.getGlobalVisibleRect(new android.graphics.Rect()));
        control.performClick();
        idle(Duration.ofMillis(100));
    }
}
