/*
 * Shows the segments of an outbound flight, and of a return flight when there is one, as tappable
 * lists, and opens the fare rules of the tapped segment. setFlightData must run before the views
 * are set up, because setupViews reads the flights it stores. A tap stores the segment and its
 * direction in shared fields. loadFareRules then either opens the airline's fare rules page in a
 * web view for a low-cost flight, or shows a progress dialog and sends a fare rule request. The
 * result is shown in a FlightBookingLegFareRulesFragment added on top, and a failure shows an
 * error dialog that navigates back.
 */
package flight.dorrovik.ui;

import android.content.DialogInterface;
import com.welderel.common.utils.StringUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.utils.common.ServerEnvironments;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.welderel.ui.activities.singlepane.WebviewRootActivity;
import com.welderel.ui.fragments.RootFragment;

import flight.dorrovik.apigateway.DorroVikAirline;
import flight.dorrovik.apigateway.DorroVikBaseFlightSegment;
import flight.dorrovik.apigateway.DorroVikFareRuleRequest;
import flight.dorrovik.apigateway.DorroVikFlight;
import flight.dorrovik.apigateway.DorroVikFlightSegment;
import flight.dorrovik.apigateway.DorroVikSearchResponseParser;
import flight.dorrovik.controller.DorroVikGsonFactory;
import flight.dorrovik.controller.ExtTravelerInfoHolder;
import flight.dorrovik.controller.FlightSegmentsAdapter;
import flight.dorrovik.network.FlightBookingFareRulesResponse;
import flight.dorrovik.pojo.FareRule;
import flight.dorrovik.pojo.FareRulesResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

public class FlightBookingListFareRulesFragment extends RootFragment {

    private ListView outboundList;
    private ListView inboundList;
    private DorroVikFlight outboundFlight;
    private DorroVikFlight inboundFlight;
    private View separator;
    private TextView inboundHeader;
    /**
     * Set by the item click listeners before loadFareRules runs. The request body, the web page
     * URL and the title of the rules screen all read it, so it must be non-null by then.
     */
    private DorroVikFlightSegment selectedSegment;
    private ArrayList savedList;
    /**
     * Sent as the x-wm-flowId header of each fare rule request.
     */
    private String flowId;
    /**
     * Passed unchanged as segmentRelatedInfoMap in each fare rule request.
     */
    private HashMap segmentRelatedInfo;
    /**
     * True when the last tap was on the outbound list; isLowCostTrip uses it to choose which
     * flight to check.
     */
    private boolean outboundSelected;

    @Override
    protected int getOptionsMenuId() {
        // Applies the action bar settings carried in this fragment's arguments as a side effect of
        // the menu id lookup.
        applyActionBarArguments(getArguments());
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_flight_booking_fare_rules_list;
    }

    @Override
    protected void initViews(View root) {
        outboundList = (ListView) root.findViewById(R.id.flight_booking_fare_rules_outbound_list);
        inboundList = (ListView) root.findViewById(R.id.flight_booking_fare_rules_inbound_list);
        inboundHeader = (TextView) root.findViewById(R.id.flight_booking_fare_rules_inbound_list_header);
        separator = root.findViewById(R.id.flight_booking_fare_rules_separator);
    }

    @Override
    protected void setupViews() {
        // The inbound list is only set up when an outbound flight also exists, so an inbound
        // flight given alone shows nothing. With no outbound flight neither list gets an adapter.
        if (outboundFlight != null) {
            setupOutboundList();
            if (inboundFlight != null) {
                setupInboundList();
            }
        }
    }

    /**
     * Keeps only DorroVikFlightSegment entries, so the click listeners can cast adapter items to
     * that type. Other segment subtypes are dropped, and an empty input gives an empty list.
     */
    private DorroVikSearchResponseParser.DorroVikSegmentsList filterFlightSegments(DorroVikSearchResponseParser.DorroVikSegmentsList list) {
        DorroVikSearchResponseParser.DorroVikSegmentsList resultList = new DorroVikSearchResponseParser.DorroVikSegmentsList();
        Iterator iter  = list.iterator();
        while (iter.hasNext()) {
            DorroVikBaseFlightSegment segment = (DorroVikBaseFlightSegment) iter.next();
            if (segment instanceof DorroVikFlightSegment) {
                resultList.add(segment);
            }
        }
        return resultList;
    }

    private void setupOutboundList() {
        // Only DorroVikFlightSegment items reach the adapter, which lets OutboundItemClickListener
        // cast getItem results to that type.
        final DorroVikSearchResponseParser.DorroVikSegmentsList segmentList = filterFlightSegments(outboundFlight.segments);
        FlightSegmentsAdapter adapter = new FlightSegmentsAdapter(segmentList, getActivity());
        outboundList.setAdapter(adapter);
        c.D(outboundList, new OutboundItemClickListener());
    }

    private void setupInboundList() {
        final DorroVikSearchResponseParser.DorroVikSegmentsList segmentList = filterFlightSegments(inboundFlight.segments);
        FlightSegmentsAdapter adapter = new FlightSegmentsAdapter(segmentList, getActivity());
        inboundList.setAdapter(adapter);
        c.D(inboundList, new InboundItemClickListener());
        // The inbound list, its header and the separator are made visible only here, that is only
        // for a round trip.
        inboundList.setVisibility(View.VISIBLE);
        inboundHeader.setVisibility(View.VISIBLE);
        separator.setVisibility(View.VISIBLE);
    }

    private class OutboundItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // The direction flag is set before loadFareRules, because isLowCostTrip reads it to
            // pick the flight.
            selectedSegment = (DorroVikFlightSegment) parent.getAdapter().getItem(position);
            outboundSelected = true;
            loadFareRules();
        }
    }

    private class InboundItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            selectedSegment = (DorroVikFlightSegment) parent.getAdapter().getItem(position);
            outboundSelected = false;
            loadFareRules();
        }
    }

    /**
     * Checks the flight on the side of the last tap, falling back to the other flight when that
     * one is null. For example, an inbound tap with inboundFlight null checks outboundFlight. With
     * both flights null the trip counts as not low-cost.
     */
    private boolean isLowCostTrip() {

        DorroVikFlight flight;
        if (outboundSelected) {
            flight = outboundFlight != null ? outboundFlight : inboundFlight;
        } else {
            flight = inboundFlight != null ? inboundFlight : outboundFlight;
        }

        return flight != null && flight.isLowCostFlight();
    }

    /**
     * Low-cost trips skip the progress dialog and the network request and go to the airline's
     * page. Otherwise the dialog is shown before the request starts, and it is hidden again by
     * showFareRulesFragment or showFareRulesError.
     */
    private void loadFareRules() {
        if (isLowCostTrip()) {
            openFareRulesWebpage();
        } else {
            getBaseActivity().showProgressDialog(getString(R.string.flight_booking_fare_rules_title),
                    getString(R.string.flight_booking_fare_rules_message),
                    new DialogInterface.OnCancelListener() {
                        // Cancelling the progress dialog closes the whole activity, not only this
                        // request.
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            getBaseActivity().hideProgressDialog();
                            getActivity().finish();
                        }

                    });
            requestFareRules();
        }
    }

    /**
     * A null response passes null rules together with the no-fare-rules message; requestFareRules
     * does this when the segment has no fareRulesId.
     */
    public void showFareRulesFragment(FlightBookingFareRulesResponse response) {
        if (getActivity() != null) {
            FlightBookingLegFareRulesFragment fareRulesFragment = new FlightBookingLegFareRulesFragment();
            fareRulesFragment.setFareRules(response != null ? response.fareRules : null,
                    getString(R.string.no_fare_rules_message));
            Bundle args = new Bundle();
            // The rules screen title is built from the tapped segment's origin and destination.
            args.putString("actionbar_title_key", getString(R.string.flight_booking_fare_rules_list_item, selectedSegment.origin, selectedSegment.destination));
            args.putBoolean("actionbar_home_as_up_enabled", true);
            fareRulesFragment.setArguments(args);
            // Adding the rules fragment to the back stack keeps these lists beneath it, so going
            // back returns to them. commitAllowingStateLoss avoids an exception if the activity
            // state was already saved, at the cost of losing the transaction in that case.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, fareRulesFragment, FlightBookingLegFareRulesFragment.class.getSimpleName())
                    .addToBackStack(FlightBookingLegFareRulesFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
            getBaseActivity().hideProgressDialog();
        }
    }

    void openFareRulesWebpage() {
        String url = null;
        // The URL comes from the airline injected into the tapped segment. A null airline or an
        // empty URL shows a message dialog instead of opening the web view.
        DorroVikAirline airline = selectedSegment.injectedAirline;
        if (airline!=null) {
            url = airline.fareRulesUrl;
        }

        if (StringUtils.isEmpty(url)) {
            getDialogsHelper().showMessageDialog(getString(R.string.no_fare_info_text),
                    getString(R.string.fare_details_not_available),
                    getString(R.string.dialog_button_ok), true);
            return;
        }

        WebviewRootActivity.startWebview(getActivity(), url, getString(R.string.fare_details), 0, true);
    }


    void requestFareRules() {
        // Without a fareRulesId no request is sent, and the rules screen opens at once with the
        // no-fare-rules message.
        if (selectedSegment.fareRulesId == null) {
            showFareRulesFragment(null);
            return;
        }

        DorroVikFareRuleRequest request = new DorroVikFareRuleRequest();
        // Traveler info is read from the shared ExtTravelerInfoHolder instance, so that holder's
        // response must already be loaded before a fare rule request.
        request.travelerInfo = ExtTravelerInfoHolder.getInstance().getResponse().extTravelerInfo;
        request.segment = selectedSegment;
        request.segmentRelatedInfoMap = this.segmentRelatedInfo;


        // The request object is sent as the body to the fare rules URL of the current server
        // environment, using DorroVikGsonFactory's date adapters, and the result is parsed as
        // FareRulesResponse.
        final String fareRulesUrl = ServerEnvironments.getInstance().getFareRulesUrl();
        new OkBodyRequest()
                .setUrl(fareRulesUrl)
                .addHeader("x-wm-flowId", flowId)
                .body(request)
                .configure(true, null, null, null)
                .setInterceptors(DorroVikGsonFactory.getDateAdapters())
                .build().setJsonCallback(new ObjectCallback() {
            @Override
            public void onObject(final Object result) {
                final FareRulesResponse fareRulesResponse = (FareRulesResponse) result;
                // The result is handled through getHandler2. The isDestroyed check drops it if the
                // fragment is gone by then.
                getHandler2().post(new Runnable() {
                    @Override
                    public void run() {
                        if(!isDestroyed()) {
                            FlightBookingFareRulesResponse fareRulesFaultBodyObject = new FlightBookingFareRulesResponse();
                            // A null response or a null rules array still yields an empty list
                            // rather than null, so the rules screen gets a list on every
                            // successful reply. fareBasisCode is copied only when present.
                            final List<FareRule> fareRules = new ArrayList<>();
                            if (fareRulesResponse != null) {
                                if (fareRulesResponse.fareBasisCode != null) {
                                    fareRulesFaultBodyObject.fareBasisCode = fareRulesResponse.fareBasisCode;
                                }
                                if (fareRulesResponse.rules != null) {
                                    fareRules.addAll(Arrays.asList(fareRulesResponse.rules));
                                }
                            }

                            fareRulesFaultBodyObject.fareRules = fareRules;
                            showFareRulesFragment(fareRulesFaultBodyObject);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable throwable, final HappyBaseError errorCodesConstant, final String errorMessage, ResponseBody httpError) {
                // Errors also go through getHandler2; the server's message is shown if non-empty,
                // otherwise a default one.
                getHandler2().post(new Runnable() {
                    @Override
                    public void run() {
                        showFareRulesError(errorMessage);
                    }
                });
            }

        }, FareRulesResponse.class);
    }

    /**
     * Does nothing when the fragment has no activity. The progress dialog is hidden first, and
     * dismissing the error dialog navigates back out of the lists.
     */
    public void showFareRulesError(final String errorMessage) {
        if (getActivity() != null) {
            getBaseActivity().hideProgressDialog();
            getBaseActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String message;
                    if (StringUtils.isNotEmpty(errorMessage)) {
                        message = errorMessage;
                    } else {
                        message = getString(R.string.flight_booking_fare_rules_error_message);
                    }

                    getDialogsHelper().showErrorDialog(message, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            navigateBack();
                        }
                    });
                }
            });
        }
    }

    public void setSavedList(ArrayList savedList) {
        this.savedList = savedList;
    }

    /**
     * Must be called before the views are set up. flowId and segmentRelatedInfo are reused for
     * every later fare rule request.
     */
    public void setFlightData(DorroVikFlight outboundFlight, DorroVikFlight inboundFlight, String flowId, HashMap segmentRelatedInfo) {
        this.outboundFlight = outboundFlight;
        this.inboundFlight = inboundFlight;
        this.flowId = flowId;
        this.segmentRelatedInfo = segmentRelatedInfo;
    }
}
