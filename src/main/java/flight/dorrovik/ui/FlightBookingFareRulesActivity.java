/*
 * Hosts the fare rules screen. onCreate sets up the layout and toolbar. Then addContentFragment
 * reads the flights, airline list, booking bundle, flow id and info map from the launching intent
 * and places a fare rules fragment in the content frame. The fragment's arguments carry the action
 * bar title, an up-button flag and the conversation id. A cached platform check in
 * createFareRulesFragment picks the fragment type, and only the new-platform variant receives the
 * booking bundle.
 */
package flight.dorrovik.ui;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galletix.cwttogo.R;
import com.utils.common.app.BookingCommonBaseActivity;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.utils.NewAirPlatformHelper;

import flight.dorrovik.apigateway.DorroVikAirline;
import flight.dorrovik.apigateway.DorroVikBundle;
import flight.dorrovik.apigateway.DorroVikFlight;

import java.util.ArrayList;
import java.util.HashMap;

public class FlightBookingFareRulesActivity extends BookingCommonBaseActivity {

    protected void addContentFragment() {
        // Any missing extra read here or below comes back as null and is passed on unchanged.
        String conversationID = getIntent().getStringExtra("FLIGHT_BOOKING_CONVERSATION_ID");

        Bundle extras = new Bundle();
        extras.putString("actionbar_title_key", getString(R.string.flight_booking_fare_rules_title));
        extras.putString("actionbar_subtitle_key", null);
        extras.putBoolean("actionbar_home_as_up_enabled", true);
        extras.putString("FLIGHT_BOOKING_CONVERSATION_ID", conversationID);

        // The same airline list feeds either fragment, as fare-rule segments or as its saved list.
        ArrayList parcelableArrayList = ExtrasHelper.getParcelableArrayList(getIntent().getExtras(), "KEY_FLIGHT_AIRLINES",DorroVikAirline.class);
        DorroVikFlight outboundFlight = getIntent().getParcelableExtra("KEY_ITEMS_FARE_RULES_OUTBOUND_FLIGHT");
        DorroVikFlight inboundFlight = getIntent().getParcelableExtra("KEY_ITEMS_FARE_RULES_INBOUND_FLIGHT");
        DorroVikBundle bundle = getIntent().getParcelableExtra("KEY_AIR_BUNDLE");
        String flowId = getIntent().getStringExtra("KEY_FLIGHT_BOOKING_FLOW_ID");
        // Unchecked cast; when the extra is absent, the map is null.
        HashMap<String, String> infoMap = (HashMap<String, String>) getIntent().getSerializableExtra("infoMap");

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment;

        fragment = createFareRulesFragment(extras,
                parcelableArrayList,
                outboundFlight,
                inboundFlight,
                flowId,
                infoMap,
                bundle);

        // Replace rather than add, so a recreated activity swaps any restored fragment for one
        // built fresh from the intent. Allowing state loss avoids an exception if state was
        // already saved.
        fm.beginTransaction()
                .replace(R.id.content_frame, fragment, "FLIGHT_SEARCH_FARE_RULES_FRAGMENT")
                .commitAllowingStateLoss();
    }

    private Fragment createFareRulesFragment(final Bundle extras,
                                             ArrayList parcelableArrayList,
                                             DorroVikFlight outboundFlight,
                                             DorroVikFlight inboundFlight,
                                             String flowId,
                                             HashMap<String, String> infoMap,
                                             DorroVikBundle bundle) {
        // Reads a cached flag, so no platform lookup happens here; when it is true, the
        // new-platform fragment is built.
        if (NewAirPlatformHelper.isNewAirPlatformCached()){
            FlightBookingListFareRulesFragmentAirHUB airHubFragment = new FlightBookingListFareRulesFragmentAirHUB();
            airHubFragment.setArguments(extras);
            airHubFragment.setFareRuleSegments(parcelableArrayList);
            airHubFragment.setFlights(outboundFlight, inboundFlight, flowId, infoMap);
            airHubFragment.setBookingBundle(bundle);
            return airHubFragment;
        }
        // Older-platform path: it gets the same arguments, airline list and flight data, but not
        // the booking bundle.
        FlightBookingListFareRulesFragment fareRulesFragment = new FlightBookingListFareRulesFragment();
        fareRulesFragment.setArguments(extras);
        fareRulesFragment.setSavedList(parcelableArrayList);
        fareRulesFragment.setFlightData(outboundFlight, inboundFlight, flowId, infoMap);
        return fareRulesFragment;
    }

    @Override
    public String getBIModuleName() {
        // The module and view names identify this screen in reporting.
        return ReportingConstants.modules.flightBooking.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.flightBookingFareRules.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because both the toolbar and the content frame the
        // fragment goes into come from it.
        setContentView(R.layout.activity_single_pane);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Runs on every creation, including after a configuration change.
        addContentFragment();
    }
}
