package com.welderel.drawer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.LoggedInSession;
import com.welderel.gms.maps.SupportMapFragmentWrapperBase;
import com.welderel.ui.activities.singlepane.MapImplementationRootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * An item's map link: the map screen opens with the intent the item view builds (its point as
 * extras) and hosts the map fragment.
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
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag("I_GOOGLE_MAP_FRAGMENT"));
    }
}
