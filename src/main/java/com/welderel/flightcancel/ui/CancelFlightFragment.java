/*
 * Lists the air segments of one reservation, read from a PNR and a serialized digest in the
 * arguments, and lets the user cancel the whole reservation or keep it. Each segment gets a date
 * header row and a flight row, and a notice row comes last. Requests go through a view controller
 * stored on the host CancelFlightReservationActivity, which is created on demand with this
 * fragment as its callback. Cancel results return to the caller through setResult extras and then
 * finish the activity. Fare-rule results are matched to the tapped segment by origin and
 * destination and handed to the activity for display. The host activity must be a
 * CancelFlightReservationActivity, because every call to it is made through a cast.
 */
package com.welderel.flightcancel.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.R;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.flightcancel.CancelFlightCallback;
import com.welderel.flightcancel.CancelFlightHttpClient;
import com.welderel.flightcancel.CancelFlightViewController;
import com.welderel.flightcancel.model.AirSegment;
import com.welderel.flightcancel.model.CancelReservationPenaltiesResponse;
import com.welderel.flightcancel.model.FareRule;
import com.welderel.flightcancel.model.FetchDigestResponse;
import com.welderel.flightcancel.model.OriginDestination;
import com.welderel.ui.activities.singlepane.CancelFlightReservationActivity;
import com.welderel.ui.fragments.RootFragment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CancelFlightFragment extends RootFragment implements CancelFlightCallback {

    private RecyclerView recyclerView;
    private TextView titleView;
    private Button cancelButton;
    private Button keepButton;
    private String pnr;
    private FetchDigestResponse digestResponse;
    /**
     * Segment whose fare-rules button was tapped last; null until the first tap. onFareRulesClick
     * sets it before any result can arrive, because findOriginDestination and showFareRules both
     * read it.
     */
    private AirSegment selectedSegment;
    /**
     * Supplier statuses (matched ignoring case) for which a fare-rules tap skips the penalties
     * request.
     */
    private final String supplierStatusHL = "HL";
    private final String supplierStatusKL = "KL";
    private final String supplierStatusHX = "HX";

    /**
     * Joins each non-empty rule text, each followed by a newline. A null input gives "". For
     * example, texts "A", "" and "B" give "A\nB\n".
     */
    private String fareRulesText(OriginDestination originDestination) {
        String fareRulesText = "";

        if (originDestination != null) {
            for (FareRule fareRule : originDestination.fareRules) {
                if (StringUtils.isNotEmpty(fareRule.text)) {
                    fareRulesText += fareRule.text + '\n';

                }
            }
        }

        return fareRulesText;
    }

    /**
     * Returns the first entry whose origin and destination equal the selected segment's start and
     * end locIds, ignoring case. It returns null when there is no match or when either location is
     * missing, and fareRulesText then turns that null into "".
     */
    private OriginDestination findOriginDestination(CancelReservationPenaltiesResponse response) {
        OriginDestination originDestination = null;
        for (OriginDestination origDestination : response.originDestinations) {
            if (selectedSegment.startLocation != null && selectedSegment.endLocation != null && origDestination.origin.equalsIgnoreCase(selectedSegment.startLocation.locId) && origDestination.destination.equalsIgnoreCase(selectedSegment.endLocation.locId) ) {
                originDestination = origDestination;
                break;
            }
        }
        return originDestination;
    }

    @Override
    public String getTrackingScreenName() {
        return "Cancel Reservation Screen Displayed";
    }

    @Override
    public String getScreenName() {
        return "Cancel Reservation Screen";
    }

    @Override
    protected void setupViews() {
        // The title is changed only when there is at least one segment; the plural form and the
        // number shown both come from the segment count.
        if (digestResponse != null && !CollectionUtils.isEmptyArray(digestResponse.segments)) {
            titleView.setText(getResources().getQuantityString(R.plurals.cancel_x_flights, digestResponse.segments.length, digestResponse.segments.length));
        }

        FlightAdapter adapter = new FlightAdapter();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        recyclerView.setAdapter(adapter);

        setToolbarTitle(com.utils.common.utils.StringUtils.capitalizeWords(getString(R.string.cancel_reservation)));

        // The controller lives on the activity and is created only when absent, so an existing one
        // is reused rather than replaced.
        if (((CancelFlightReservationActivity) getActivity()).getViewController() == null) {
            attachViewController();
        }

        cancelButton.setText(getResources().getQuantityString(R.plurals.cancel_x_flights_button, digestResponse.segments.length, digestResponse.segments.length));

        com.appdynamics.eumagent.runtime.c.B(cancelButton, v -> onCancelClick(v));
        com.appdynamics.eumagent.runtime.c.B(keepButton, v -> onKeepClick(v));
    }

    private void attachViewController() {
        // The new controller gets this fragment as its CancelFlightCallback, which routes results
        // to onCancelResult and onPenaltiesResult.
        CancelFlightHttpClient client = new CancelFlightHttpClient();
        ((CancelFlightReservationActivity) getActivity()).setViewController(new CancelFlightViewController(this, client));
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cancel_flight_reservation_layout;
    }

    @Override
    protected void initViews(View contentView) {
        recyclerView = contentView.findViewById(R.id.listview_items);
        titleView = contentView.findViewById(R.id.tv_title);
        keepButton = contentView.findViewById(R.id.btn_keep_flights);
        cancelButton = contentView.findViewById(R.id.btn_cancel_flights);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The PNR and digest are read here, before the views exist, because setupViews and the
        // adapter depend on the digest.
        pnr = getArguments().getString("key_pnr");

        // A fresh object is created before decoding. On an IOException the trace is printed and
        // this object is kept, so digestResponse is never null afterwards.
        digestResponse = new FetchDigestResponse();

        try {
            DataStreams.readInternalizableInto(getArguments().getByteArray("key_digest_response"), digestResponse);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subtitle is cleared on every resume. Any waiting screen the activity is showing is
        // also dismissed here.
        setTitles(com.utils.common.utils.StringUtils.capitalizeWords(getString(R.string.cancel_reservation)), null);
        ((CancelFlightReservationActivity) getActivity()).removeWaitingFragment();
    }

    @Override
    public void onLeave() {
        // Analytics properties are added only when a segment array exists.
        if (digestResponse != null && digestResponse.segments != null) {
            addProperty("Number of segments included", digestResponse.segments.length);
            addProperty("PNR", pnr);
        }
    }

    private void onCancelClick(View view) {
        Map<String, Object> props = new HashMap<String, Object>();
        props.put("Number of segments included", digestResponse.segments.length);
        props.put("PNR", pnr);
        trackEvent3("Cancel Flight Click", props);
        String accountId = SettingsManager.getInstance(getActivity()).getAccountId();
        // Both the account id and the PNR are required. Without either, only an error dialog is
        // shown and no request is sent. With both, the request is issued first and the waiting
        // screen covers the wait for onCancelResult.
        if (StringUtils.isNotEmpty(accountId) && StringUtils.isNotEmpty(pnr)) {
            ((CancelFlightReservationActivity) getActivity()).getViewController().cancelReservation(accountId, pnr);
            ((CancelFlightReservationActivity) getActivity()).showWaitingFragment(getString(R.string.submitting_cancellation));
        } else {
            getDialogsHelper().showMessageDialog(getString(R.string.error_msg_header),
                    getString(R.string.error_something_went_wrong),
                    getString(R.string.dialog_button_ok), false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    private void onKeepClick(View view) {
        Map<String, Object> props = new HashMap<String, Object>();
        // An empty property map is sent with this event. The activity then finishes without
        // calling setResult.
        trackEvent3("Keep Flights Click", props);
        getActivity().finish();
    }

    /**
     * Digest results need no handling on this screen.
     */
    @Override
    public void onDigestResult(FetchDigestResponse response, HappyBaseError error, String accountId, String pnr) {
    }

    @Override
    public void onCancelResult(HappyBaseError error, String accountId, String pnr) {
        // Both outcomes put "key_title" and "key_message" extras. Success uses string resources
        // with RESULT_OK, and failure uses the error's own title and message with RESULT_CANCELED.
        Intent result = new Intent();
        if (error == null) {
            Map<String, Object> props = new HashMap<String, Object>();
            trackEvent3("Reservation Successfully Canceled", props);
            String title = getString(R.string.reservation_successfully_canceled_title);
            String message = getString(R.string.reservation_successfully_canceled_message);
            result.putExtra("key_title", title);
            result.putExtra("key_message", message);
            getActivity().setResult(Activity.RESULT_OK, result);
        } else {

            Map<String, Object> props = new HashMap<String, Object>();
            props.put("Type of error", error.getErrorTitle());
            props.put("Error body message", error.getErrorMessage());
            props.put("PNR", pnr);
            trackEvent3("Cancelation Error Displayed", props);
            String title = error.getErrorTitle();
            String message = error.getErrorMessage();
            result.putExtra("key_title", title);
            result.putExtra("key_message", message);
            getActivity().setResult(Activity.RESULT_CANCELED, result);
        }

        getActivity().finish();
    }

    @Override
    public void onPenaltiesResult(CancelReservationPenaltiesResponse response, HappyBaseError error, String accountId, String pnr) {
        // There are three cases. A response with entries and no error shows the matched segment's
        // rules. An error shows a dialog and removes the waiting screen. Anything else, including
        // the null/null call from the supplier-status shortcut, shows null rules.
        if (response != null && !CollectionUtils.isEmptyArray(response.originDestinations) && error == null) {
            showFareRules(fareRulesText(findOriginDestination(response)));
        } else if(error != null){
            // Falls back to generic strings when the error's message or title is empty; the
            // message is passed as the first argument.
            getDialogsHelper().showMessageDialog(StringUtils.isNotEmpty(error.getErrorMessage()) ? error.getErrorMessage() : getString(R.string.error_something_went_wrong),
                    StringUtils.isNotEmpty(error.getErrorTitle()) ? error.getErrorTitle() : getString(R.string.error_msg_header),
                    getString(R.string.dialog_button_ok), false);
            ((CancelFlightReservationActivity) getActivity()).removeWaitingFragment();
        } else {
            showFareRules(null);
        }
    }

    private void setToolbarTitle(String title) {
        getActionBar().setTitle(title);
    }

    private void setTitles(String title, String subTitle) {
        setToolbarTitle(title);
        getActionBar().setSubtitle(subTitle);
    }

    private void showFareRules(String fareRulesText) {
        // Builds a label such as "Flight XY123 AAA-BBB" from carrier code "XY", flight number
        // "123" and airports "AAA" and "BBB". The first argument passed on is the code and number
        // alone ("XY123").
        String flightNumber = "Flight " + selectedSegment.air.carrier.code + selectedSegment.air.carrier.flightNumber + " " + selectedSegment.air.beginAirportCode + "-" + selectedSegment.air.endAirportCode;
        ((CancelFlightReservationActivity) getActivity()).showFareRules(selectedSegment.air.carrier.code + selectedSegment.air.carrier.flightNumber, fareRulesText, flightNumber);
    }

    /**
     * The formatters are built once per adapter from the current locale, and every one of them
     * formats beginTimestamp.local.
     */
    class FlightAdapter extends RecyclerView.Adapter {

        final Locale locale = LocaleUtils.getCurrentLocale(getActivity());
        final int dateStyle = DateUtils.resolveLocaleSetting(getActivity(), true);
        DateFormatter shortDateFormat = DateUtils.createGmtPatternFormatter(DateFormatPattern.TIME_12H, locale);
        DateFormatter timeFormat = DateUtils.createGmtPatternFormatter(DateFormatPattern.AMPM_MARKER, locale);
        DateFormatter time24Format = DateUtils.createGmtPatternFormatter(DateFormatPattern.TIME_24H, locale);
        DateFormatter longDateFormat = DateUtils.createGmtContextFormatter(getActivity(), ResourceDatePattern.WEEKDAY_MONTH_DAY_YEAR_B, locale,
                dateStyle);


        // A date header and a flight cell per segment, plus the notice row at the end
        @Override
        public int getItemCount() {

            return digestResponse.segments.length * 2 + 1;
        }

        // 0: notice row, 1: flight cell, 2: date header
        @Override
        public int getItemViewType(int position) {
            // With 3 segments there are 7 rows. Position 6 equals segments × 2, so it is the
            // notice row; position 4 is even, so it is a header; position 5 is a flight cell.
            int mod = position % 2;

            if (position == digestResponse.segments.length * 2) {
                return 0;
            } else if (mod == 0) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                     int position) {
            // The view type is recomputed here rather than taken from the holder, which keeps the
            // position-to-type mapping in one place.
            int itemType = getItemViewType(position);

            switch (itemType) {
                case 1:
                    // position / 2 maps both the header at 2k and the flight cell at 2k+1 to
                    // segment k; for example, positions 2 and 3 both use segment 1.
                    bindFlightCell(digestResponse.segments[position / 2], (FlightViewHolder) viewHolder);
                    break;
                case 2:
                    bindSectionHeader(digestResponse.segments[position / 2], (SectionViewHolder) viewHolder);
                    break;
                default:
                    break;
            }
        }

        private void bindSectionHeader(AirSegment airSegment, SectionViewHolder viewHolder) {
            viewHolder.leftText.setText(longDateFormat.format(airSegment.beginTimestamp.local));
        }

        private void bindFlightCell(AirSegment airSegment, FlightViewHolder viewHolder) {
            viewHolder.iconView.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.flight));

            // The 24-hour setting is checked at each bind, so a change takes effect when rows are
            // rebound.
            boolean is24Format = android.text.format.DateFormat.is24HourFormat(getActivity());

            // In 12-hour mode the two time views show two patterns of the departure timestamp. In
            // 24-hour mode only one view is used and the second is cleared, so a recycled row
            // keeps no old text.
            if (!is24Format) {
                viewHolder.departureTimeView.setText(shortDateFormat.format(airSegment.beginTimestamp.local));
                viewHolder.arrivalTimeView.setText(timeFormat.format(airSegment.beginTimestamp.local));
            } else {
                viewHolder.departureTimeView.setText(time24Format.format(airSegment.beginTimestamp.local));
                viewHolder.arrivalTimeView.setText("");
            }

            // The route is shown only when both locIds are non-empty; otherwise the view is set to
            // "".
            final String route = airSegment.startLocation != null &&
                    StringUtils.isNotEmpty(airSegment.startLocation.locId) &&
                    airSegment.endLocation != null &&
                    StringUtils.isNotEmpty(airSegment.endLocation.locId) ?
                    airSegment.startLocation.locId + "-" + airSegment.endLocation.locId : "";

            viewHolder.routeView.setText(route);

            // The flight number becomes "" when air, carrier or carrier code is missing.
            final String flightNumber =  airSegment.air != null && airSegment.air.carrier != null && StringUtils.isNotEmpty(airSegment.air.carrier.code) ?
                    airSegment.air.carrier.code + airSegment.air.carrier.flightNumber : "";
            viewHolder.flightNumberView.setText(flightNumber);

            // The lambda captures this row's own segment and flight number, so a recycled holder
            // is rebound with the values for its new position.
            com.appdynamics.eumagent.runtime.c.B(viewHolder.penaltiesButton, v -> onFareRulesClick(flightNumber, airSegment, v));
        }

        private void onFareRulesClick(String flightNumber, AirSegment airSegment, View v) {
            Map<String, Object> props = new HashMap<String, Object>();
            props.put("Flight number", flightNumber);
            trackEvent3("Fare Rules Clicked", props);

            String accountId = SettingsManager.getInstance(getActivity()).getAccountId();

                // Like the cancel action, this needs both the account id and the PNR. The
                // controller is attached here too, in case none exists yet on the activity.
                if (StringUtils.isNotEmpty(accountId) && StringUtils.isNotEmpty(pnr)) {
                    if (((CancelFlightReservationActivity) getActivity()).getViewController() == null) {
                        attachViewController();
                    }

                    // Must be set before either branch below, because showFareRules reads it
                    // whether the result is immediate or arrives later.
                    selectedSegment = airSegment;

                    // Segments with these supplier statuses show the fare rules without requesting penalties
                    if (StringUtils.isNotEmpty(selectedSegment.air.supplierStatus) && (selectedSegment.air.supplierStatus.equalsIgnoreCase(supplierStatusHL) || selectedSegment.air.supplierStatus.equalsIgnoreCase(supplierStatusKL) ||
                    selectedSegment.air.supplierStatus.equalsIgnoreCase(supplierStatusHX))) {
                        // Calling with a null response and null error lands in the final branch of
                        // onPenaltiesResult, so rules are shown as null with no request and no
                        // waiting screen.
                        onPenaltiesResult(null, null, accountId, pnr);
                    } else {
                        ((CancelFlightReservationActivity) getActivity()).showWaitingFragment(getString(R.string.retrieving_fare_details));
                        ((CancelFlightReservationActivity) getActivity()).getViewController().fetchCancelPenalties(accountId, pnr);
                    }
                } else {
                    showError(getString(R.string.error_msg_header), getString(R.string.error_something_went_wrong));
                }

        }

        /**
         * The text argument is passed first and the title second, the same order the penalties
         * error dialog uses.
         */
        final private void showError(String title, String text) {
            getDialogsHelper().showMessageDialog(text, title,
                    getString(R.string.dialog_button_ok), false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 gets a flight cell and type 2 a date header; any other type, in practice 0,
            // gets the notice row.
            if (viewType == 1) {
                View v;
                v = LayoutInflater.from(CancelFlightFragment.this.getContext()).inflate(R.layout.cancel_flight_flight_cell, parent, false);
                return new FlightViewHolder(v);
            } else if (viewType == 2) {
                View v;
                v = LayoutInflater.from(CancelFlightFragment.this.getContext()).inflate(R.layout.blue_item_list_section2, parent, false);
                return new SectionViewHolder(v);

            } else {
                View v = LayoutInflater.from(CancelFlightFragment.this.getContext()).inflate(R.layout.list_row_image_with_text, parent, false);
                return new NoticeViewHolder(v);
            }
        }
    }

    /**
     * The views are looked up once per inflated cell, and bindFlightCell fills them in for each
     * position.
     */
    class FlightViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView departureTimeView;
        TextView arrivalTimeView;
        TextView routeView;
        TextView flightNumberView;
        Button penaltiesButton;

        public FlightViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(io.smooch.ui.R.id.icon);
            departureTimeView = itemView.findViewById(R.id.time1);
            arrivalTimeView = itemView.findViewById(R.id.time2);
            routeView = itemView.findViewById(R.id.text1);
            flightNumberView = itemView.findViewById(io.smooch.ui.R.id.text2);
            penaltiesButton = itemView.findViewById(R.id.btn_penalties);
        }
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView leftText;

        public SectionViewHolder(View itemView) {
            super(itemView);

            // The right-hand image is collapsed to width 0, and the right-hand text is made
            // invisible while still taking its space. Only the date text stays visible in each
            // header.
            ImageView boldFlightIcon = itemView.findViewById(R.id.section_right_image);
            ViewGroup.LayoutParams layoutParams = boldFlightIcon.getLayoutParams();
            layoutParams.width = 0;
            boldFlightIcon.setLayoutParams(layoutParams);

            leftText = itemView.findViewById(R.id.section_left_text);
            View hidePriceView = itemView.findViewById(R.id.section_right_text);
            hidePriceView.setVisibility(View.INVISIBLE);
        }
    }

    class NoticeViewHolder extends RecyclerView.ViewHolder {

        public NoticeViewHolder(View itemView) {
            super(itemView);
            String text = getString(R.string.flight_cancel_screen_notice);
            // The search is case-sensitive against the lowercased string. If the notice contains
            // it in another case, nothing is bolded; otherwise only its first occurrence is
            // bolded.
            final String subString = getString(R.string.cancel_flight_cancel).toLowerCase();
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            if (text.contains(subString)) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), text.indexOf(subString), text.indexOf(subString) + subString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            TextView noticeView = itemView.findViewById(R.id.text);
            noticeView.setText(builder);
        }
    }


}
