package com.welderel.drawer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.utils.common.app.SettingsManager;
import com.welderel.travelalerts.SafetyServer;
import com.welderel.ui.activities.HomeActivity;
import com.welderel.ui.activities.ContactCounslerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Assistance from the home: for a traveller whose company offers International SOS, the contact
 * screen opens from the home drawer's assistance row; its ISOS button, shown with its words, dials the
 * served emergency number.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ContactCounselorStartTest {

    private final SafetyServer server = new SafetyServer();

    @Before
    public void startServer() throws Exception {
        try (InputStream in = getClass().getResourceAsStream("/contact/emergencyContact.json")) {
            server.answer("/safety/v1/emergencyContact", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void isosButtonDialsServedNumber() throws InterruptedException {
        DrawerRowsStartTest.traveller();
        // As the users answer's safety permission leaves it.
        SettingsManager.getInstance(RuntimeEnvironment.getApplication()).setEligibleIsos(true);
        // The home's drawer lists the assistance row for such a traveller.
        HomeActivity home = DrawerRowsStartTest.home();
        ContactCounslerActivity contact = DrawerRowsStartTest.open(ContactCounslerActivity.class,
                DrawerRowsStartTest.tapDrawerRow(home, R.id.home_screen_item_click_to_call));
        // The served number is kept once its answer has come in, on another thread.
        for (int i = 0; i < 100 && SettingsManager.getInstance(contact).getIsosNumberOrEmpty().isEmpty(); i++) {
            Thread.sleep(100);
            DrawerRowsStartTest.idle(Duration.ofMillis(200));
        }
        DrawerRowsStartTest.idle(Duration.ofSeconds(1));

        DrawerRowsStartTest.assertShown(contact, R.id.view_isos_wrapper);
        assertEquals(contact.getString(R.string.contact_counselor_fragment_call_now),
                ((TextView) contact.findViewById(R.id.tv_isos_btn)).getText().toString());
        // A phone with a dialer.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        shadowOf(contact.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(contact.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+441234567890")), dialer);
        contact.findViewById(R.id.view_isos_wrapper).performClick();
        assertEquals("tel:+441234567890", shadowOf(contact).getNextStartedActivity().getData().toString());
    }
}
