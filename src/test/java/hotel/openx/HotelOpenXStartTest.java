package hotel.openx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.R;
import com.utils.common.app.SettingsManager;
import com.welderel.hotelbooking.HotelBookingIntents;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.activities.singlepane.WebviewSimpleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;

import hotel.HotelTestServer;
import hotel.results.ui.HotelResultsCwtActivity;
import hotel.search.ui.HotelBookingCwtActivity;
import hotel.ui.HotelDetailsCwtActivity;

/**
 * OpenX promotion banners, with the company's client config (served at login) turning them on and
 * the ad served on this machine: the hotel search form's banner and the hotel details' banner show
 * the ad's image, and a tap opens the ad's click URL in the web view.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HotelOpenXStartTest {

    private static final String CLICK = "https://localhost/openx/click?ad=spring-offer";

    private final HotelTestServer server = new HotelTestServer()
            .answer("/config/v1/search", "config-openx.json")
            .answer("/cancellation/", "openx.json")
            .answer("/mobile-web/booking/hotels", "search.json")
            .answer("/search?version=1", "availability.json")
            .answer("/rail-shopping", "property.json");

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Starts the server and the login, and waits for the login's client config to turn OpenX on. */
    private void startWithOpenX() throws Exception {
        server.start();
        SettingsManager settings = SettingsManager.getInstance(RuntimeEnvironment.getApplication());
        assertNotNull(HotelTestServer.await(() -> settings.shouldShowPromoBanner() ? settings : null));
    }

    @Test
    public void searchFormBannerOpensTheAd() throws Exception {
        startWithOpenX();
        Intent intent = NavigationHelper.buildIntent("HOTEL_BOOKING_CWT", Intent.FLAG_ACTIVITY_CLEAR_TOP, new Bundle());
        HotelBookingCwtActivity form = Robolectric.buildActivity(HotelBookingCwtActivity.class, intent).setup().get();
        View banner = form.findViewById(R.id.imageViewPromotionBanner);
        tapWhenShown(banner);
        assertAdOpened(form);
    }

    @Test
    public void detailsBannerOpensTheAd() throws Exception {
        startWithOpenX();
        Bundle bundle = new Bundle();
        HotelBookingIntents.putAvailabilityParamsToBundle(bundle, HotelTestServer.parisParams());
        HotelResultsCwtActivity results = Robolectric.buildActivity(HotelResultsCwtActivity.class,
                NavigationHelper.buildIntent("HOTEL_RESULTS", Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle)).setup().get();
        RecyclerView list = results.findViewById(R.id.hotel_results_recycle_view_list);
        TextView hotel = HotelTestServer.await(() -> {
            list.requestLayout();
            return HotelTestServer.findText(list, "Hotel Lumiere");
        });
        list.findContainingItemView(hotel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        HotelDetailsCwtActivity details = Robolectric.buildActivity(HotelDetailsCwtActivity.class,
                shadowOf(results).getNextStartedActivity()).setup().get();
        tapWhenShown(details.findViewById(R.id.iv_banner));
        assertAdOpened(details);
    }

    /** Waits for the served ad's image in the banner, checks that a user can reach it, then taps it. */
    private static void tapWhenShown(View banner) throws InterruptedException {
        assertNotNull(HotelTestServer.await(() -> {
            banner.requestLayout();
            return banner.isShown() && banner.getHeight() > 0 ? banner : null;
        }));
        banner.performClick();
    }

    /** The tap looks up the click URL's redirect, then opens the ad's page in the web view. */
    private static void assertAdOpened(Activity screen) throws InterruptedException {
        Intent page = HotelTestServer.await(() -> shadowOf(screen).getNextStartedActivity());
        assertNotNull(page);
        assertEquals(WebviewSimpleActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(CLICK, page.getStringExtra("URL"));
    }
}
