/*
 * Tests a clustering builder against a mocked map Projection whose visible region spans 0 to 10
 * degrees of latitude and longitude. Each test constructs j from that projection, an Options from
 * options() and either a prior result list or null. It passes points through a() where needed and
 * reads the result list from d(). The tests trace which points share a result entry, which points
 * are dropped outside the region, and that a prior result list alone is enough input for a new
 * build.
 */
package com.twotoasters.clusterkraf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.graphics.Point;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** Clustering of the points around the visible region (j), on a map of 10 pixels a degree. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClusterBuilderTest {

    /**
     * Longitude times 10 gives x and latitude times 10 gives y, both rounded to whole pixels. So
     * (1, 5) lands at (50, 10), and the region's corners fall at 0 and 100 px.
     */
    private static Projection projection() {
        Projection projection = mock(Projection.class);
        LatLng sw = new LatLng(0, 0);
        LatLng ne = new LatLng(10, 10);
        when(projection.getVisibleRegion()).thenReturn(new VisibleRegion(sw, new LatLng(0, 10), new LatLng(10, 0), ne, new LatLngBounds(sw, ne)));
        when(projection.toScreenLocation(any(LatLng.class))).thenAnswer(call -> {
            LatLng position = call.getArgument(0);
            return new Point((int) Math.round(position.longitude * 10), (int) Math.round(position.latitude * 10));
        });
        return projection;
    }

    /**
     * z is fixed at 50 in every test; only the value passed to u changes between them.
     */
    private static Options options(double expandFactor) {
        Options options = new Options();
        options.z(50);
        options.u(expandFactor);
        return options;
    }

    @Test
    public void nearPointsJoinTheFirstClusterAndFarOnesStartTheirOwn() {
        // In pixels, first sits at (10, 10) and near at (50, 10), 40 px away. far sits at (80,
        // 80), about 99 px from first and 76 px from near.
        l first = new l(new LatLng(1, 1));
        l near = new l(new LatLng(1, 5));
        l far = new l(new LatLng(8, 8));
        j builder = new j(projection(), options(0), null);
        // near appears twice in the input list, yet the first result below must list it only once.
        builder.a(new ArrayList<>(Arrays.asList(first, near, far, near)));

        ArrayList<c> clusters = builder.d();

        assertEquals(2, clusters.size());
        assertEquals(Arrays.asList(first, near), clusters.get(0).k());
        assertSame(far, clusters.get(1).j(0));
        assertEquals(1, clusters.get(1).l());
    }

    @Test
    public void pointsOutsideTheExpandedRegionAreLeftOut() {
        l inside = new l(new LatLng(5, 5));
        l justBeyond = new l(new LatLng(14, 5));
        l farBeyond = new l(new LatLng(16, 5));

        j exact = new j(projection(), options(0), null);
        exact.a(new ArrayList<>(Arrays.asList(inside, justBeyond, farBeyond)));
        // With factor 0, latitudes 14 and 16 map to y 140 and 160 px. Both lie outside the 0 to
        // 100 px region, which leaves a single entry for inside.
        assertEquals(1, exact.d().size());

        // A factor of 0.5 grows the 0..10 region to -5..15 each way.
        j expanded = new j(projection(), options(0.5), null);
        expanded.a(new ArrayList<>(Arrays.asList(inside, justBeyond, farBeyond)));
        ArrayList<c> clusters = expanded.d();
        assertEquals(2, clusters.size());
        // justBeyond lies 90 px below inside and forms a second entry of its own, while farBeyond
        // at latitude 16 stays out.
        assertSame(justBeyond, clusters.get(1).j(0));
    }

    @Test
    public void earlierClustersAreBuiltAgainFromTheirPoints() {
        Projection projection = projection();
        j first = new j(projection, options(0), null);
        first.a(new ArrayList<>(Arrays.asList(new l(new LatLng(2, 2)), new l(new LatLng(2, 3)))));
        ArrayList<c> previous = first.d();

        // There is no a() call here. The points come only from previous, at (20, 20) and (30, 20),
        // 10 px apart, and they rebuild as one entry.
        j again = new j(projection, options(0), previous);
        ArrayList<c> clusters = again.d();

        assertEquals(1, clusters.size());
        assertEquals(2, clusters.get(0).l());
    }
}
