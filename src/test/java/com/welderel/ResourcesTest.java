/*
 * Loads the app's resources under Robolectric and reads them the way the app's code does. It
 * checks that ids match between the com.welderel and com.galletix.cwttogo R classes and that one
 * value of each resource type resolves. It also reads styleable indexes from an attribute set and
 * from theme styles, and checks the defaults that the settings XML writes. Only the last test
 * writes anything, into the default SharedPreferences.
 */
package com.welderel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.PopupMenu;
import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's resources as the code reads them: pinned ids, values, styleable indexes, defaults. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private final Resources res = context.getResources();

    @Test
    public void pinnedNamesKeepTheFirstCommitsIds() {
        // Both R classes must give the same int for each name, so code using either package
        // reaches the same resource.
        assertEquals(com.welderel.R.id.cwt_phone_number_et, com.galletix.cwttogo.R.id.cwt_phone_number_et);
        assertEquals(com.welderel.R.string.ping_auth_we_sent_your_email_sato_register_format, com.galletix.cwttogo.R.string.ping_auth_we_sent_your_email_sato_register_format);
        assertEquals(com.welderel.R.color.t66, com.galletix.cwttogo.R.color.t66);
        assertEquals(com.welderel.R.style.SeatMapSeatThemeDefault, com.galletix.cwttogo.R.style.SeatMapSeatThemeDefault);
        assertEquals(com.welderel.R.dimen.seatSelection_minimumAvailableWidth,
                com.galletix.cwttogo.R.dimen.seatSelection_minimumAvailableWidth);
        // The id maps back to this entry name, so it resolves to the named string and not to
        // another entry.
        assertEquals("ping_auth_we_sent_your_email_sato_register_format", res.getResourceEntryName(com.welderel.R.string.ping_auth_we_sent_your_email_sato_register_format));
        // black resolves to opaque black: alpha FF with zero red, green and blue.
        assertEquals(0xFF000000, res.getColor(com.welderel.R.color.black, null));
    }

    @Test
    public void valuesOfEachTypeResolve() throws Exception {
        // The format string has one argument slot, here filled with 1.2.
        assertEquals("About version: 1.2", res.getString(com.galletix.cwttogo.R.string.about_version_format, "1.2"));
        assertEquals("EEE, MMM d, yyyy", res.getString(com.galletix.cwttogo.R.string.EEE__MMM_d__yyyy));
        // Quantity 3 selects the plural form and the format argument 3 fills it. Only the leading
        // "3 " is checked, not the wording.
        assertTrue(res.getQuantityString(com.galletix.cwttogo.R.plurals.hotel_reviews, 3, 3).startsWith("3 "));
        assertEquals(4, res.getStringArray(com.galletix.cwttogo.R.array.flight_status_day_titles).length);
        assertTrue(res.getBoolean(com.galletix.cwttogo.R.bool.cancel_flight_shown));
        assertTrue(res.getDimensionPixelSize(com.galletix.cwttogo.R.dimen.seatSelection_minimumAvailableWidth) > 0);
        assertNotNull(context.getDrawable(com.galletix.cwttogo.R.drawable.ic_alert));
        assertNotNull(android.view.animation.AnimationUtils.loadAnimation(context, com.galletix.cwttogo.R.anim.slide_in_right));

        // The PopupMenu only supplies an empty Menu for MenuInflater to fill.
        Menu menu = new PopupMenu(context, null).getMenu();
        new MenuInflater(context).inflate(com.galletix.cwttogo.R.menu.menu_trip_map, menu);
        assertNotNull(menu.findItem(com.galletix.cwttogo.R.id.action_next));

        // countries is a raw text file read line by line. Its first two lines are a country name
        // followed by its two-letter code, and try-with-resources closes the stream.
        try (BufferedReader countries = new BufferedReader(new InputStreamReader(
                res.openRawResource(com.galletix.cwttogo.R.raw.countries)))) {
            assertEquals("Afghanistan", countries.readLine());
            assertEquals("AF", countries.readLine());
        }
    }

    @Test
    public void styleableIndexesFollowTheOrderTheViewsRead() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.galletix.cwttogo.R.attr.disabled_drawble_opacity, "0.5")
                .addAttribute(com.galletix.cwttogo.R.attr.pressed_drawble_opacity, "0.25")
                .build();
        // Values come back in the order of the styleable array, so the disabled opacity sits at
        // index 1 and the pressed one at index 3. The second argument of getFloat, 1, is what an
        // index with no value would return.
        TypedArray a = context.obtainStyledAttributes(attrs, com.galletix.cwttogo.R.styleable.EnhancedImageButton);
        assertEquals(0.5f, a.getFloat(1, 1), 0f);
        assertEquals(0.25f, a.getFloat(3, 1), 0f);
        a.recycle();

        // SeatMapFactory reads the seat width at index 1 of its attribute list from each seat theme.
        TypedArray seat = context.obtainStyledAttributes(com.galletix.cwttogo.R.style.SeatMapSeatTheme_s03,
                new int[] {com.galletix.cwttogo.R.attr.seatSelection_seatWidth});
        TypedArray fallback = context.obtainStyledAttributes(com.galletix.cwttogo.R.style.SeatMapSeatThemeDefault,
                new int[] {com.galletix.cwttogo.R.attr.seatSelection_seatWidth});
        // The s03 theme must give a wider seat than the default theme. If s03 fell back to the
        // default value, the two widths would be equal and this check would fail.
        assertTrue(seat.getDimensionPixelSize(0, 0) > fallback.getDimensionPixelSize(0, 0));
        seat.recycle();
        fallback.recycle();
    }

    @Test
    public void settingsXmlGivesTheDefaultsSettingsManagerReads() {
        // PreferenceManager keeps one has-set-defaults flag for all files. The first call sets
        // that flag, so the second call passes true to read its file anyway. Neither call
        // overwrites values that are already stored.
        PreferenceManager.setDefaultValues(context, com.galletix.cwttogo.R.xml.settings, false);
        PreferenceManager.setDefaultValues(context, com.galletix.cwttogo.R.xml.settings_notifications, true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        assertEquals("F", prefs.getString("weather-temperature", null));
        assertEquals("MI", prefs.getString("weather-wind", null));
        assertEquals("on", prefs.getString("notification-flight", null));
        assertEquals("04:00", prefs.getString("notification-flight-time", null));
    }
}
