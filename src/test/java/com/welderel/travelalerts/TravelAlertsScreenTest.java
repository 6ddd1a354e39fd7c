package com.welderel.travelalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.utils.common.utils.ExtrasHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

/**
 * A trip's alert strip opens the alerts screen with the trip's alerts (as TravelAlertCard hands
 * them on); each alert gets a pager page with its title, the most severe first.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TravelAlertsScreenTest {

    @Test
    public void alertStripOpensPagedAlerts() {
        LoggedInSession.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelAlertsMainActivity.class);
        ExtrasHelper.putCollection(intent, "List<AlertObject>", Arrays.asList(
                new AlertObject("T1_France", "Rail strike", "Trains are cancelled.", 2, "TRANSPORT", new Date(), "ISOS"),
                new AlertObject("T1_France", "Civil unrest", "Avoid the centre.", 4, "SECURITY", new Date(), "ISOS")));

        TravelAlertsMainActivity activity = Robolectric.buildActivity(TravelAlertsMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ViewPager pager = activity.findViewById(R.id.travel_alerts_slide_view_pager);
        // The single pane's content gets the screen, not the placeholders beside it.
        View content = activity.findViewById(R.id.content_frame);
        assertTrue(content.isShown() && content.getHeight() > 0 && pager.isShown() && pager.getHeight() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        assertEquals("Civil unrest", ((TextView) page.findViewById(R.id.alert_title)).getText().toString());
    }
}
