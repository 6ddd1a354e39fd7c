/*
 * Builds an itinerary with purpose 0 that holds one item of purpose 1, gives ItineraryAdapter a
 * single ForecastItemState row, and inflates position 0 to compare the trip-type and footer texts
 * with string resources, so the check does not depend on their wording.
 */
package com.welderel.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galletix.cwttogo.FakeAndroidKeyStore;
import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryInfo;
import com.welderel.Checkable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Collections;

/**
 * The itinerary's off-channel row, which no job test reaches (no server environment sets the flag that adds it).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ItineraryAdapterTest {

    /** A business trip (purpose 0) with one leisure item: label and footer both speak of business. */
    @Test
    public void offChannelFooterFollowsTheBusinessLabel() {
        FakeAndroidKeyStore.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Itinerary trip = new Itinerary();
        ItineraryInfo info = new ItineraryInfo();
        info.setPurpose(0);
        trip.setInfo(info);
        ItineraryInfo leisureItem = new ItineraryInfo();
        leisureItem.setPurpose(1);
        trip.getItems().add(leisureItem);
        // The row's Checkable reports neither dismissed nor available.
        ForecastItemState row = new ForecastItemState(new Checkable() {
            public boolean isDismissed() { return false; }
            public boolean isAvailable() { return false; }
        }, false);
        row.setRowId(2);
        row.setItemKey("T-1", "-1", 9);

        // A null convertView makes getView inflate a fresh row; the FrameLayout is only the parent
        // it is inflated against.
        View view = new ItineraryAdapter(activity, trip, Collections.singletonList(row)).getView(0, null, new FrameLayout(activity));
        assertEquals(activity.getString(R.string.off_channel_business_type_value),
                ((TextView) view.findViewById(R.id.txt_trip_type_value)).getText().toString());
        // The trip holds one item, and the footer expected is the singular form.
        assertEquals(activity.getString(R.string.off_channel_item_change_alert_business_singular),
                ((TextView) view.findViewById(R.id.text_footer)).getText().toString());
    }
}
