/*
 * Hosts the flight search screen. onCreate caches the most recent saved search, inflates a
 * single-pane layout with its toolbar as the action bar, and puts a FlightSearchFragment into the
 * content frame with arguments taken from the launching intent. Once a search request has been
 * built, launchFlightList opens either the one-way results list or DorroVikFlowActivity with the
 * request attached.
 */
package flight.dorrovik.ui;

import dorrovik.pojo.DorroVikLastSearch;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.galletix.cwttogo.R;
import com.utils.common.app.BookingCommonBaseActivity;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.tripapproval.detail.model.approvedtripresponse.airsegment.SegmentDetail;
import com.welderel.ui.fragments.RootFragment;

import flight.dorrovik.DorroVikPrefs;
import flight.dorrovik.oneway.DorroVikOneWayFlightsListActivity;
import flight.dorrovik.pojo.FlightRequest;

import java.util.ArrayList;
import java.util.List;

public class FlightRequestActivity extends BookingCommonBaseActivity
{
    private DorroVikLastSearch lastSearch;

    @Override
    public String getBIScreenNameForOrigin()
    {
        return "Flight search";
    }

    @Override
    public String getBIViewName()
    {
        return ReportingConstants.views.flightSearchScreen.toString();
    }

    @Override
    public String getBIModuleName()
    {
        return ReportingConstants.modules.flightBooking.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Called here only to fill the lastSearch cache before the content fragment is created;
        // the return value is discarded.
        getLastSearch();

        setContentView(R.layout.activity_single_pane);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        addContentFragment();

    }


    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * The request is stored in the intent under "KEY_FLIGHT_REQUEST" through
     * ExtrasHelper.getExternalizable, and isOneWay alone picks the destination activity.
     */
    public void launchFlightList(FlightRequest request, boolean isOneWay)
    {
        Intent intent = new Intent(this, isOneWay ? DorroVikOneWayFlightsListActivity.class : DorroVikFlowActivity.class); // one-way search opens the one-way flights list
        ExtrasHelper.getExternalizable(intent, "KEY_FLIGHT_REQUEST", request);
        startActivity(intent);
    }

    /**
     * Loaded once and cached. Returns the first stored search, or a new empty DorroVikLastSearch
     * when the stored list is empty, so the result is never null.
     */
    protected DorroVikLastSearch getLastSearch()
    {
        if (lastSearch == null)
        {
            List<DorroVikLastSearch> lastSearches = DorroVikPrefs.getInstance(this).getLastSearches();
            lastSearch = CollectionUtils.isEmptyCollection(lastSearches) ? new DorroVikLastSearch() : lastSearches.get(0);
        }
        return lastSearch;
    }

    /**
     * Builds the fragment arguments from the intent extras. The air segments and the round-trip
     * flag are passed through unchanged, and isRoundtrip defaults to false when absent. In
     * arranger mode, a subtitle naming the person being arranged for is added. replace() keeps a
     * single content fragment in content_frame, tagged with its own tag name.
     */
    protected void addContentFragment()
    {
        Bundle args = new Bundle();
        ArrayList<SegmentDetail> airSegments = ExtrasHelper.getParcelableArrayList(getIntent().getExtras(), "airSegment", SegmentDetail.class);
        // Requires the launching intent to carry extras, because getExtras() is dereferenced
        // directly here.
        boolean isRoundtrip = getIntent().getExtras().getBoolean("isRoundtrip");

        if (Arrangee.isArrangerMode())
        {
            args.putString("actionbar_subtitle_key", String.format(getString(R.string.hotel_booking_travel_arranger_title),
                                                                  Arrangee.getCurrentArrange().getFullName()));
        }

        args.putString("actionbar_title_key", getString(R.string.title_flight_search_fragment));
        args.putBoolean("actionbar_home_as_up_enabled", true);
        args.putParcelableArrayList("airSegment", airSegments);
        args.putBoolean("isRoundtrip", isRoundtrip);

        RootFragment contentFragment = FlightSearchFragment.newInstance(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, contentFragment, contentFragment.getTagName()).commit();
    }
}
