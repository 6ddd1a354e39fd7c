package com.welderel.drawer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.HomeStartTest;
import com.galletix.cwttogo.LocalHttpsServer;
import com.galletix.cwttogo.R;
import com.welderel.gms.maps.SupportMapFragmentWrapperBase;
import com.welderel.gms.maps.impl.web.SupportWebMapFragment;
import com.welderel.ui.activities.singlepane.ItemViewRootActivity;
import com.welderel.ui.activities.singlepane.MapImplementationRootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;

/**
 * An item's map link: the synced trip's hotel item view (as the daily plan opens it) has a map link,
 * whose tap opens the map screen with the hotel's point; the screen hands the point's marker to its
 * map fragment.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MapStartTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        LocalHttpsServer.stop(server);
    }

    @Test
    public void itemMapLinkOpensMap() throws Exception {
        HomeStartTest.startHomeWithTrips(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemViewRootActivity.class);
        ItemViewRootActivity.putItemExtras(intent, "1001", 3, "3001", 10, false);
        intent.putExtra("ItemViewRootActivity.selected_item_raw_position", -1);
        Activity item = Robolectric.buildActivity(ItemViewRootActivity.class, intent).setup().get();
        DrawerRowsStartTest.idle(Duration.ofSeconds(1));
        View link = item.findViewById(R.id.map_flight_item);
        assertTrue(link.isShown() && link.getHeight() > 0);
        link.performClick();

        MapImplementationRootActivity map = DrawerRowsStartTest.open(MapImplementationRootActivity.class, shadowOf(item).getNextStartedActivity());
        Fragment fragment = map.getSupportFragmentManager().findFragmentByTag("MAP_IMPLEMENTATION_FRAGMENT");
        assertTrue(fragment instanceof SupportMapFragmentWrapperBase);
        // With no Play services here the wrapper takes its web map, which draws the pinned point as a static map.
        Fragment child = fragment.getChildFragmentManager().findFragmentByTag("I_GOOGLE_MAP_FRAGMENT");
        assertTrue(child instanceof SupportWebMapFragment);
        // Robolectric's WebView takes no frame from a layout pass: it gets the size its container was laid out at.
        WebView page = (WebView) child.getView();
        View container = (View) page.getParent();
        assertTrue(container.isShown() && container.getHeight() > 0);
        page.setRight(container.getWidth());
        page.setBottom(container.getHeight());
        page.requestLayout();
        DrawerRowsStartTest.idle(Duration.ofSeconds(1));
        String url = shadowOf(page).getLastLoadedUrl();
        assertNotNull(url);
        String marker = Uri.parse(url).getQueryParameter("markers");
        assertTrue(url, marker != null && marker.endsWith("|52.516,13.38"));
    }
}
