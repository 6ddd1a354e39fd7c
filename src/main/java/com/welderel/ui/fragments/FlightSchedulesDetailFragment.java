/*
 * Shows one selected flight from flight schedules: its legs, a stop and duration summary, and a
 * compose view with a call-the-agent action and, in the modify flow, a message action. initViews
 * collects the leg container and header lines, and setupViews fills them from selectedFlight
 * through addLegsToContainer. setupView binds the compose view's actions from the corporate agent
 * phone in AppPreferences and the client config variant. The inherited currencyCode field holds
 * that phone, and onCallClicked later dials it. A result for request 666 with RESULT_OK rebinds
 * the actions, so the stored phone is read again.
 */
package com.welderel.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galletix.cwttogo.R;
import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.AppPreferences;
import com.welderel.ItineraryCityUtils;
import com.welderel.ViewHelper;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.flightmodify.FlightModifyUtils;
import com.welderel.flightmodify.data.ModifyFlightDataSource;
import com.welderel.flightmodify.data.ModifyFlightRepository;
import com.welderel.flightmodify.ui.MyComposeView;
import com.welderel.flightsearch.Flight;
import com.welderel.ui.fragments.flightschedules.FlightSchedulesDetailRootFragment;
import com.welderel.utils.variant.variants.ClientConfigVariant;

public class FlightSchedulesDetailFragment extends FlightSchedulesDetailRootFragment {

    private TextView headerTopLine;
    private TextView headerBottomLine;
    private LinearLayout containerLayout;
    private View contentView;
    private MyComposeView composeView;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_flight_schedules_detail;
    }

    @Override
    protected void bindFlightSummary(View v, Flight selectedFlight, boolean singleQuote) {
        // The passed view is replaced by its parent so that the stop-count text and the duration
        // layout beside it can be found.
        v = (View) v.getParent();
        // With singleQuote true, the text reads the one-stop string, a dash, and the total
        // duration formatted from minutes, and the duration layout is shown. Otherwise the text is
        // emptied and that layout is removed.
        if (singleQuote) {
            String stopsTxt = getString(R.string.flight_schecduel_one_stop_txt) + " - " + DateUtils.formatDurationMinutes(selectedFlight.getTotalDuration());
            ViewHelper.setChildVisibility(v, R.id.flight_duration_lyt, View.VISIBLE);
            ViewHelper.setTextById(v, R.id.txt_stops_count, stopsTxt);
        } else {
            ViewHelper.setTextById(v, R.id.txt_stops_count, "");
            ViewHelper.setChildVisibility(v, R.id.flight_duration_lyt, View.GONE);
        }
    }

    @Override
    public String getTrackingScreenName() { return "Flight Schedules Flight Item Screen Displayed"; }

    @Override
    public String getScreenName() {
        return "Flight Schedules Flight Item Screen";
    }

    @Override
    public void onViewRendered(View v){
        // The header icon is set only when the layout has that view; the two header lines are kept
        // for setupViews.
        ImageView headerImage = (ImageView) v.findViewById(R.id.header_icon);
        if (headerImage != null) {
            headerImage.setImageResource(R.drawable.flight_header_icon);
        }

        headerTopLine = (TextView) v.findViewById(R.id.header_top_line);
        headerBottomLine = (TextView) v.findViewById(R.id.header_bottom_line);
    }

    @Override
    protected void setupViews() {

        super.setupViews();
        // Uses containerLayout and the header lines found in initViews; if those lookups failed,
        // nulls are passed on.
        addLegsToContainer(selectedFlight, containerLayout, headerTopLine, headerBottomLine);
    }

    @Override
    protected void  setupView(Activity context, View v) {
        composeView = (MyComposeView) v.findViewById(R.id.compose_view);
        bindCallAndMessageButtons(context,v);
    }

    private void bindCallAndMessageButtons(Activity context, View v) {
        // currencyCode is used to hold the agent phone number, and onCallClicked dials whatever it
        // holds at click time.
        currencyCode = AppPreferences.from(context).getCorporateAgentPhone();
        ClientConfigVariant clientConfigVariant = MainVariantProvider.getMainVariant().getClientConfigVariant();
        composeView.setTextInfo(getString(R.string.modify_fight_refundChange_text));
        // There are three cases. A stored phone shows the call label. No phone but manual entry
        // enabled also enters this block, and the next block then replaces the label with the
        // enter-office-number text. No phone and manual entry disabled sets no call action.
        if (ItineraryCityUtils.notBlank(currencyCode) || clientConfigVariant.isAddManualCorporateTravelAgentPhoneNumberEnabled(context)) {
            composeView.setTextCall(getString(R.string.modify_flight_call_button));
            composeView.setViewData(getString(R.string.modify_flight_call_button));
            logCallEvent(ReportingConstants.events.show.toString());
            composeView.setOnClickCall(this::onCallClicked);
        }
        // Set even when blank, so the compose view always gets the current value.
        composeView.setPhoneNumber(currencyCode);
        if (!ItineraryCityUtils.notBlank(currencyCode) && clientConfigVariant.isAddManualCorporateTravelAgentPhoneNumberEnabled(context)) {
                composeView.setTextCall(getString(R.string.enter_cwt_office_number_to_book));
                composeView.setViewData(getString(R.string.enter_cwt_office_number_to_book));
                composeView.setOnClickCall(this::onCallClicked);
        }
        // getArguments() is dereferenced directly, so this fragment needs arguments here. The
        // message action appears only when the current user may modify flights and
        // "from_modify_flow" is true.
        if (FlightModifyUtils.hasModifyPermission(TelneTiaController.getInstance().getCurrentUser()) && getArguments().getBoolean("from_modify_flow", false)) {
            composeView.setTextMessage(getString(R.string.modify_flight_message_button));
            composeView.setOnClickMessage((this::onMessageClicked));

        }
    }

    /**
     * Opens chat, then sends the modified flight (empty when absent) tied to the view lifecycle,
     * so a view must exist.
     */
    public kotlin.Unit onMessageClicked(Object o) {
        MainVariantProvider.getMainVariant().getChatService().openChat(getActivity());
        ModifyFlightRepository modifyFlightRepository = new ModifyFlightRepository(new ModifyFlightDataSource());
        String modifiedFlight = (getArguments() != null && getArguments().getString("modifiedFlight") != null) ?
                getArguments().getString("modifiedFlight") : "";
        modifyFlightRepository.sendConversationFromFragment(modifiedFlight, getViewLifecycleOwner());
        return kotlin.Unit.INSTANCE;
    }
    /**
     * The Object parameter and kotlin.Unit return let this be passed as a method reference to
     * setOnClickCall. The number used is currencyCode as last bound.
     */
    public kotlin.Unit onCallClicked(Object o) {
        FlightModifyUtils.callTravelAgent(getActivity(), currencyCode, getReportProperties());
        return kotlin.Unit.INSTANCE;
    }

    private void logCallEvent(String action) {
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        containerLayout = (LinearLayout) v.findViewById(R.id.view_container);
        // This content id comes from the io.smooch.ui resources, not from this app's R.
        contentView = v.findViewById(io.smooch.ui.R.id.content);
        // onViewRendered runs here so the header line views are held before setupViews reads them.
        onViewRendered(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentActivity context = getActivity();
        // Other request codes or result codes only reach the superclass; the view check skips
        // rebinding when the fragment has no view.
        if (666 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                View view = getView();
                if (view != null) {
                    bindCallAndMessageButtons(context, view);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // The selected flight's reporting properties are added on leave only when the flights
        // collection has at least one entry.
        if (CollectionUtils.isNotEmptyCollection(flights)) {
            addAllProperties(selectedFlight.getReportingProperties());
        }
    }
}
