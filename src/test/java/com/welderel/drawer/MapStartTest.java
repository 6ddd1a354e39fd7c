package com.welderel.drawer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.LoggedInSession;
import com.welderel.gms.maps.SupportMapFragmentWrapperBase;
import com.welderel.gms.maps.impl.web.SupportWebMapFragment;
import com.welderel.ui.activities.singlepane.MapImplementationRootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;

/**
 * An item's map link: the map screen opens with the intent the item view builds (its point as
 * extras) and hands the point's marker to its map fragment.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MapStartTest {

    @Test
    public void itemMapLinkOpensMap() {
        LoggedInSession.start();
        // As BaseItemView's map link builds it.
        Bundle args = new Bundle();
        args.putString("MAP_DEFAULT_PARAMETER_LATITUDE", "48.8566");
        args.putString("MAP_DEFAULT_PARAMETER_LONGITUDE", "2.3522");
        args.putString("MAP_DEFAULT_PARAMETER_TITLE", "Hotel du Louvre");
        args.putString("MAP_DEFAULT_PARAMETER_TITLE2", "Paris");
        args.putInt("MAP_DEFAULT_PARAMETER_PIN_ID", com.galletix.cwttogo.R.drawable.map_pin);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapImplementationRootActivity.class);
        intent.putExtras(args);

        MapImplementationRootActivity map = DrawerRowsStartTest.open(MapImplementationRootActivity.class, intent);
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
        assertTrue(url, marker != null && marker.endsWith("|48.8566,2.3522"));
    }
}
