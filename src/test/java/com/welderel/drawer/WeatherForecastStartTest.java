package com.welderel.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galletix.cwttogo.HomeStartTest;
import com.galletix.cwttogo.R;
import com.welderel.ItineraryStore;
import com.welderel.services.CurrentLocationProvider;
import com.welderel.telnetia.optimization.ui_update.screens.travelersList.TAHomeStartTest;
import com.welderel.travelalerts.SafetyServer;
import com.welderel.ui.activities.HomeActivity;
import com.welderel.ui.activities.multipane.WeatherForecastRootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Collections;
import java.util.Locale;

/**
 * The weather row of the home's drawer: the device's place is resolved to its city by the served
 * reverse geocoding, and the city's served forecast is listed under its name; the trip cities tab
 * pages through the synced trips' cities (trips/sync.xml), each with its served forecast.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class WeatherForecastStartTest {

    private final SafetyServer server = new SafetyServer();

    private static String read(String name) throws Exception {
        try (InputStream in = WeatherForecastStartTest.class.getResourceAsStream("/weather/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Before
    public void startServer() throws Exception {
        server.answer("/li-web-services/reverseGeoCodingServlet", read("reverseGeoCoding.xml"));
        // The two trips, whose Berlin and Munich places carry their weather city ids.
        server.answer("/li-web-services/syncItineraryService/", HomeStartTest.datedTrips()
                .replace("<City>Berlin</City><CountryName>", "<City>Berlin</City><CityId>GMXX0007</CityId><CountryName>")
                .replace("<City>Munich</City>", "<City>Munich</City><CityId>GMXX0087</CityId>"));
        // The forecast is made today.
        server.answer("/webapps/Subscription/DetailedWeather", read("forecast.txt").replace("TODAY", LocalDate.now().toString()));
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void currentAndTripCitiesForecastsShown() throws Exception {
        DrawerRowsStartTest.traveller();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The device is in Paris: a network fix and the platform geocoder's address for it.
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(48.8566);
        fix.setLongitude(2.3522);
        fix.setTime(System.currentTimeMillis());
        Address address = new Address(Locale.FRANCE);
        address.setLatitude(48.8566);
        address.setLongitude(2.3522);
        address.setLocality("Paris");
        Field geocoder = CurrentLocationProvider.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        shadowOf((Geocoder) geocoder.get(CurrentLocationProvider.getDefaultInstance())).setFromLocation(Collections.singletonList(address));

        // The launcher's splash opens the home, whose first sync runs once the device reports its network.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, HomeStartTest.followSplash()).setup().get();
        TAHomeStartTest.waitFor(() -> {
            HomeStartTest.reportNetwork();
            return ItineraryStore.ItineraryQueries.getItineraries().size() == 2;
        });
        DrawerRowsStartTest.idle(Duration.ofSeconds(1));
        shadowOf(home).clearNextStartedActivities();
        WeatherForecastRootActivity weather = DrawerRowsStartTest.open(WeatherForecastRootActivity.class,
                DrawerRowsStartTest.tapDrawerRow(home, R.id.home_screen_item_weather_forecast));
        // The device reports its fix once the screen listens.
        shadowOf(locations).simulateLocation(fix);
        ListView days = weather.findViewById(R.id.weather_forecast_child_current_list);
        for (int i = 0; i < 100 && (days.getAdapter() == null || days.getAdapter().getCount() == 0); i++) {
            Thread.sleep(100);
            DrawerRowsStartTest.idle(Duration.ofMillis(200));
        }
        assertEquals("Paris", ((TextView) weather.findViewById(R.id.weather_forecast_child_current_title)).getText().toString());
        assertTrue(days.getAdapter().getCount() > 0);

        // The trip cities tab pages through the trips' cities, each with its served forecast.
        View tripCities = weather.findViewById(R.id.weather_forecast_trip_cities_btn);
        assertTrue(tripCities.isShown() && tripCities.getHeight() > 0);
        tripCities.performClick();
        ViewPager cities = weather.findViewById(R.id.weather_forecast_child_cities_view_pager);
        TextView title = weather.findViewById(R.id.weather_forecast_child_cities_title);
        TAHomeStartTest.waitFor(() -> {
            DrawerRowsStartTest.idle(Duration.ofMillis(200));
            return cities.getAdapter() != null && cities.getAdapter().getCount() == 2 && title.getText().length() > 0;
        });
        assertEquals("Berlin", title.getText().toString());
        assertTrue(pageDays(cities) > 0);
        // The next arrow moves on to the next city.
        View next = weather.findViewById(R.id.weather_forecast_child_cities_right_arrow);
        assertTrue(next.isShown() && next.getHeight() > 0);
        next.performClick();
        DrawerRowsStartTest.idle(Duration.ofSeconds(1));
        assertEquals("Munich", title.getText().toString());
        assertTrue(pageDays(cities) > 0);
    }

    /** The days listed on the pager's page on show. */
    private static int pageDays(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return ((ListView) page.findViewById(R.id.day_weather_list)).getAdapter().getCount();
            }
        }
        return 0;
    }
}
