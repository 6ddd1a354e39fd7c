package com.welderel.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.R;
import com.utils.common.app.SettingsManager;
import com.welderel.SettingsWrapperActivity;
import com.welderel.telnetia.optimization.ui_update.screens.travelersList.TAHomeStartTest;
import com.welderel.travelalerts.SafetyServer;
import com.welderel.ui.activities.ChangePasswordActivity;
import com.welderel.ui.activities.HomeActivity;
import com.welderel.ui.activities.HomeTownRootActivity;
import com.welderel.ui.fragments.SettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Settings from the home's drawer: a temperature unit picked is kept when the screen closes; the
 * home city row opens the city search, whose pick becomes the home city shown on the row; the
 * change password row opens its sign-out prompt.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SettingsStartTest {

    private final SafetyServer server = new SafetyServer();

    @Before
    public void startServer() throws Exception {
        try (InputStream in = getClass().getResourceAsStream("/settings/cities.json")) {
            server.answer("/mobile-web/nearLocation/location.json", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** The first view of the type in the tree: the app bar's search field. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Scrolls the settings list to the row of the key and taps it, shown with a size. */
    static void tapRow(SettingsFragment fragment, String key) {
        RecyclerView list = fragment.getListView();
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        list.scrollToPosition(position);
        DrawerRowsStartTest.idle(Duration.ofMillis(200));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertTrue(key, row.isShown() && row.getHeight() > 0);
        row.performClick();
    }

    @Test
    public void settingsKeepChangesAndOpenHomeCityAndChangePassword() {
        DrawerRowsStartTest.traveller();
        HomeActivity home = DrawerRowsStartTest.home();
        Intent intent = DrawerRowsStartTest.tapDrawerRow(home, R.id.home_screen_item_settings);
        assertEquals(SettingsWrapperActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SettingsWrapperActivity> controller = Robolectric.buildActivity(SettingsWrapperActivity.class, intent).setup();
        SettingsWrapperActivity settings = controller.get();
        DrawerRowsStartTest.idle(Duration.ofSeconds(1));
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getName());

        // Temperature: the row's list dialog, Celsius picked.
        tapRow(fragment, settings.getString(R.string.settings_temperature_format));
        DrawerRowsStartTest.idle(Duration.ofMillis(500));
        DialogFragment dialog = (DialogFragment) fragment.getParentFragmentManager().findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        AlertDialog list = (AlertDialog) dialog.getDialog();
        shadowOf(list.getListView()).performItemClick(1);
        DrawerRowsStartTest.idle(Duration.ofMillis(500));
        assertEquals("C", SettingsManager.getInstance(settings).getTemperatureUnit());

        // Home city: the row opens the city search; a typed name lists the served cities.
        Preference homeCity = fragment.findPreference(settings.getString(R.string.settings_home_city_key));
        tapRow(fragment, homeCity.getKey());
        Intent search = shadowOf(settings).getNextStartedActivity();
        HomeTownRootActivity town = DrawerRowsStartTest.open(HomeTownRootActivity.class, search);
        SearchView searchView = find(town.getWindow().getDecorView(), SearchView.class);
        searchView.setQuery("Lyon", false);
        ListView results = town.findViewById(R.id.search_location_results_listview);
        // The served cities come back on the search's own thread.
        TAHomeStartTest.waitFor(() -> results.getCount() > 0);
        assertEquals(2, results.getCount());
        DrawerRowsStartTest.assertShown(town, R.id.search_location_results_listview);
        results.performItemClick(results.getChildAt(0), 0, 0);
        assertTrue(town.isFinishing());
        assertEquals("Lyon, FR", homeCity.getSummary().toString());

        // Change password: the row opens its prompt; cancel closes it.
        tapRow(fragment, "settings_change_password_key");
        ChangePasswordActivity password = DrawerRowsStartTest.open(ChangePasswordActivity.class, shadowOf(settings).getNextStartedActivity());
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        ((android.app.AlertDialog) prompt).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        DrawerRowsStartTest.idle(Duration.ofMillis(200));
        assertTrue(password.isFinishing());

        // Back leaves the screen, which reports what it shows as it closes; the unit stays.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        controller.pause().stop().destroy();
        assertEquals("C", SettingsManager.getInstance(settings).getTemperatureUnit());
    }
}
