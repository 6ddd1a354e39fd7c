/*
 * Drives the currency converter as a traveller reaches it from the home drawer, with the rates
 * file served by a local SafetyServer. The test polls until the last-update label leaves its "no
 * last update" text, then types 250 into the dollar field and checks the converted amounts in the
 * other two rows. It then taps the third row's currency, clicks EUR in the dialog's list, and
 * checks that row again. The server must be started before the home is built.
 */
package com.welderel.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.galletix.currency.Currency;
import com.galletix.cwttogo.R;
import com.welderel.travelalerts.SafetyServer;
import com.welderel.ui.activities.HomeActivity;
import com.welderel.ui.activities.singlepane.CurrencyConverterRootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The currency converter from the home's drawer: the rates come from the content host (AppConfig's
 * server setting points it at this machine), and an amount typed in dollars shows in euros and pounds.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CurrencyConverterStartTest {

    private final SafetyServer server = new SafetyServer();

    @Before
    public void startServer() throws Exception {
        // The rates file is read as UTF-8 text, because SafetyServer.answer takes the body as a
        // string.
        try (InputStream in = getClass().getResourceAsStream("/currency/currency2008.dat")) {
            server.answer("/content/trip-planner/currencies/currency2008.dat", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void convertsWithServedRates() throws Exception {
        DrawerRowsStartTest.traveller();
        HomeActivity home = DrawerRowsStartTest.home();
        CurrencyConverterRootActivity converter = DrawerRowsStartTest.open(CurrencyConverterRootActivity.class,
                DrawerRowsStartTest.tapDrawerRow(home, R.id.home_screen_item_currency_converter));
        // The served rates are read once the last update shows (the download runs on another thread).
        TextView updated = converter.findViewById(R.id.update_time_text);
        // At most 300 rounds, each sleeping 100 ms and advancing the looper by 200 ms. The loop
        // ends silently, so a download that never finishes is caught by the assertions below.
        for (int i = 0; i < 300 && updated.getText().toString().equals(converter.getString(R.string.currency_converter_no_last_update)); i++) {
            Thread.sleep(100);
            DrawerRowsStartTest.idle(Duration.ofMillis(200));
        }
        // Extra idle time so that work posted after the label changes, such as filling the rows,
        // runs before the subtitle is read.
        DrawerRowsStartTest.idle(Duration.ofSeconds(2));
        assertEquals("US Dollar (USD)", ((TextView) converter.findViewById(R.id.currency_subtitle1)).getText().toString());

        EditText dollars = converter.findViewById(R.id.edit_currency1);
        dollars.requestFocus();
        dollars.setText("250");
        DrawerRowsStartTest.idle(Duration.ofMillis(500));
        // 230.00 for 250 dollars is a factor of 0.92, shown with two decimals.
        assertEquals("230.00", ((EditText) converter.findViewById(R.id.edit_currency2)).getText().toString());
        // 197.50 / 250 gives a factor of 0.79.
        assertEquals("197.50", ((EditText) converter.findViewById(R.id.edit_currency3)).getText().toString());

        // The third row's currency tapped, euros picked: the dollars show in euros there too.
        android.view.View row = converter.findViewById(R.id.view_currency3);
        assertTrue(row.isShown() && row.getHeight() > 0);
        row.performClick();
        android.widget.ListView currencies = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.city_list);
        // There is no break, so every entry whose key is EUR gets clicked. If no entry matches,
        // nothing is clicked and the assertions below fail.
        for (int i = 0; i < currencies.getAdapter().getCount(); i++) {
            if ("EUR".equals(((Currency) currencies.getAdapter().getItem(i)).getKey())) {
                currencies.performItemClick(currencies.getAdapter().getView(i, null, currencies), i, i);
            }
        }
        DrawerRowsStartTest.idle(Duration.ofMillis(500));
        assertEquals("Euro (EUR)", ((TextView) converter.findViewById(R.id.currency_subtitle3)).getText().toString());
        // Row three now shows the same 230.00 as row two, because both rows are in euros.
        assertEquals("230.00", ((EditText) converter.findViewById(R.id.edit_currency3)).getText().toString());
    }
}
