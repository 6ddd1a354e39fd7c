/*
 * Shows a scanned boarding pass as a dialog: it draws the barcode image and, when the barcode
 * decodes well, the flight details beside it. onCreateDialog collects the barcode and itinerary
 * key from saved state or the fragment arguments, finds the matching itinerary Flight, and parses
 * the base64-decoded barcode with that flight's departure calendar. It then prefers itinerary
 * values over barcode values only when BoardingPassMatcher confirms the two describe the same
 * flight. Callers pack a BoardingPassViewData with putViewData and pass the bundle to newInstance.
 * On dismiss the hosting activity is notified if it implements BoardingPassDismissListener.
 */
package com.welderel.ui.fragments.boardingpass;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.FlightLeg;
import com.galletix.schemas.itinerary.Location;
import com.galletix.welderel.boardingpass.BoardingPassData;
import com.galletix.welderel.boardingpass.BoardingPassParser;
import com.galletix.welderel.boardingpass.barcode.BarcodeUtils;
import com.galletix.welderel.boardingpass.itinerary.BoardingPassMatcher;
import com.galletix.welderel.boardingpass.itinerary.ItineraryFlightInfo;
import com.utils.common.reporting.internal.reporting.DurationFormatter;
import com.utils.common.utils.Pair2;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.utils.common.utils.download.Persistable;
import com.welderel.EventCallback;
import com.welderel.ItineraryStore;
import com.welderel.ViewHelper;
import com.welderel.common.utils.ObjectUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.flightsearch.FlightSearchService;
import com.welderel.notifications.ItineraryItemKey;
import com.welderel.ui.itembase.FlightTimes;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;

public class BoardingPassDialogFragment extends DialogFragment {
    /**
     * Sentinel leg used when no itinerary flight is found, so flightLeg is never null in that
     * case; code tells it apart from a real leg by identity (==), never by its fields.
     */
    FlightLeg placeholderLeg = new FlightLeg() {};

    /**
     * Carries what the dialog needs across Intents and Bundles: the barcode source, the barcode
     * payload and an optional itinerary key pointing at the Flight.
     */
    public static class BoardingPassViewData implements Persistable {
        private String barcodeSource;
        private String barcodeData;
        private ItineraryItemKey itemKey;

        /**
         * Public no-arg constructor so internalize can fill a fresh instance when reading it back.
         */
        public BoardingPassViewData() {
        }

        private BoardingPassViewData(String source, String data, ItineraryItemKey itemKey) {
            barcodeSource = source;
            barcodeData = data;
            this.itemKey = itemKey;
        }

        public static BoardingPassViewData of(String source, String data, ItineraryItemKey itemKey) {
            return new BoardingPassViewData(source, data, itemKey);
        }

        /**
         * Base64-encodes the payload first; buildBoardingPassInfo decodes it again before parsing,
         * so the raw text survives storage as a plain string.
         */
        public static BoardingPassViewData ofEncoded(String source, String data, ItineraryItemKey itemKey) {
            data = BarcodeUtils.encodeBase64Safe(data);
            return new BoardingPassViewData(source, data, itemKey);
        }

        public String getBarcodeData() {
            return barcodeData;
        }

        public String getBarcodeSource() {
            return barcodeSource;
        }

        @Override
        public void externalize(DataOutput out) throws IOException {
            DataStreams.writeNullableString(out, barcodeSource);
            DataStreams.writeNullableString(out, barcodeData);

            ItineraryItemKey itemKey = this.itemKey;
            // A null flag is written first so a missing key costs no key fields; externalize of
            // the key runs only when the flag says it is present.
            if (DataStreams.writeNullFlag(out, itemKey)) {
                itemKey.externalize(out);
            }
        }

        public ItineraryItemKey getItemKey() {
            return itemKey;
        }

        @Override
        public void internalize(DataInput in) throws IOException {
            barcodeSource = DataStreams.readNullableString(in);
            barcodeData = DataStreams.readNullableString(in);

            // Mirrors externalize: the flag decides whether a key follows, and a missing key
            // leaves itemKey null rather than an empty key.
            ItineraryItemKey itemKey = DataStreams.readNullFlag(in) ? new ItineraryItemKey() : null;
            if (itemKey != null) {
                itemKey.internalize(in);
            }
            this.itemKey = itemKey;
        }
    }

    /**
     * The same key is used by putViewData and by onCreateDialog when it reads both the saved state
     * and the arguments.
     */
    private static final String ARG_BOARDING_PASS_VIEW_DATA = "BoardingPassDialogFragment.boarding_pass_view_data";

    public static void putViewData(Intent intent, BoardingPassViewData viewData) {
        ExtrasHelper.putExternalizable(intent, ARG_BOARDING_PASS_VIEW_DATA, viewData);
    }

    public interface BoardingPassDismissListener {
        void onBoardingPassDismissed(BoardingPassDialogFragment fragment);
    }

    /**
     * Joins sequence number and PNR with two spaces; for example " 0012 " and "ABC12" give "0012
     * ABC12", one blank part yields the other trimmed, and both blank yield null.
     */
    private String joinNonBlank(String part1, String part2) {
        boolean hasText1 = !StringUtils.isBlank(part1);
        boolean hasText2 = !StringUtils.isBlank(part2);

        String result =
                hasText1 && hasText2 ?
                        part1.trim() + "  " + part2.trim() : // add more (whitespace) between the parts
                        hasText1 ? part1.trim() : hasText2 ? part2.trim() : null;
        return result;
    }

    /**
     * A null bundle leaves arguments unset, and onCreateDialog then shows an empty barcode-only
     * dialog.
     */
    public static BoardingPassDialogFragment newInstance(Bundle args) {
        BoardingPassDialogFragment fragment = new BoardingPassDialogFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;

    }

    /**
     * Events go only to an activity implementing EventCallback; without one nothing is sent. The
     * invalidData flag sent is the dialog's barcode-only state.
     */
    private void reportBoardingPassAnalytics(Activity activity, Flight flight, FlightLeg flightLeg, final boolean invalidData) {
        final EventCallback callback = (EventCallback) ObjectUtils.castOrNull(activity, EventCallback.class);
        if (callback == null) return;
        callback.onEvent(this, "Is Flight Data Valid?", !invalidData);

        // Leg details are skipped for the placeholder, since it carries no airline or dates.
        if (flightLeg != null && flightLeg != placeholderLeg)  {
            callback.onEvent(this, "Airline Code", flightLeg.getAirlineCode());
            callback.onEvent(this, "Airline Name", flightLeg.getAirlineName());
            callback.onEvent(this, "Is Boarding Pass for Flight with Connection?", ItineraryStore.FlightQueries.hasConnection(flight));
            Date legDepartureDate = flightLeg.getDepartureDate();
            if (legDepartureDate != null) {
                // Time from now until the leg departs; the value is negative once the departure
                // has passed, and the suffix builds a phrase such as "... the flight".
                StringBuilder durationFormatBuilder = DurationFormatter.formatRelativeTime(null, legDepartureDate.getTime() - System.currentTimeMillis());
                durationFormatBuilder.append(" the flight");
                callback.onEvent(this, "Time boarding pass shown before the flight", durationFormatBuilder.toString());
            }
        }
    }

    /**
     * Empty or null text shows "- -" so a missing field still fills its slot in the layout.
     */
    private static void setTextOrDash(View containerView, int idTextView, CharSequence text) {
        ViewHelper.setTextById(containerView, idTextView, StringUtils.isEmpty(text) ? "- -" : text);
    }


    /**
     * Returns null when the source and payload cannot be turned into barcode data. PDF417 barcodes
     * get their own wide dimensions; every other format uses the 2D image size.
     */
    Bitmap renderBarcodeBitmap(String barcodeSource, String barcodeData) {
        Pair2 barcodeDataPair = BarcodeUtils.createBarcodeDataSafe(barcodeSource, barcodeData);
        if (barcodeDataPair == null) return null;

        Resources resources = getResources();

        int width = 0;
        int height = 0;
        if (BarcodeFormat.PDF_417.equals(barcodeDataPair.getSecond())) {
            width = resources.getDimensionPixelSize(R.dimen.boarding_pass_pdf417_image_width);
            height = resources.getDimensionPixelSize(R.dimen.boarding_pass_pdf417_image_height);
        } else {
            width = resources.getDimensionPixelSize(R.dimen.boarding_pass_2d_image_width);
            height = resources.getDimensionPixelSize(R.dimen.boarding_pass_2d_image_height);
        }

        Bitmap bitmap = BarcodeUtils.createBarcodeBitmap(barcodeDataPair, width, height);
        return bitmap;
    }

    /**
     * Any exception from building the barcode gives null, so a bad payload shows an empty image
     * instead of failing dialog creation.
     */
    Bitmap tryRenderBarcodeBitmap(String barcodeSource, String barcodeData) {
        Bitmap result = null;
        try {
           result = renderBarcodeBitmap(barcodeSource, barcodeData);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    protected Flight findFlight(ItineraryItemKey itemKey) {
        // A null key skips the store lookup and yields no flight.
        Flight flight = (itemKey != null) ? (Flight) ItineraryStore.FlightQueries.findItemByKeyOfType(Flight.class, itemKey) : null;
        return flight;
    }

    BoardingPassParser.ParseResult buildBoardingPassInfo(String barcodeData, Flight flight) {
        // Reverses the base64 form written by ofEncoded; an empty result skips parsing and returns
        // null, which leaves every field unset and the dialog barcode-only.
        barcodeData = BarcodeUtils.decodeBase64Safe(barcodeData);

        BoardingPassParser.ParseResult boardingPassInfo =
                StringUtils.isNotEmpty(barcodeData)?
                        new BoardingPassParser(BoardingPassMatcher.departureCalendarOf(flight), false).parse(barcodeData)
                        : null;

        return boardingPassInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style so the layout draws the whole boarding pass itself.
        setStyle(STYLE_NO_FRAME, R.style.WeldeRelThemeBoardingPassDialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        FragmentActivity activity = getActivity();
        // Only an activity that implements the listener is told of the dismissal; others are
        // ignored.
        if (activity instanceof BoardingPassDismissListener) {
            ((BoardingPassDismissListener) activity).onBoardingPassDismissed(this);
        }
    }

    @Override
    public void onPause() {
        com.appdynamics.eumagent.runtime.c.k(this);
        super.onPause();

    }

    @Override
    public void onResume() {
        com.appdynamics.eumagent.runtime.c.n(this);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        com.appdynamics.eumagent.runtime.c.q(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        com.appdynamics.eumagent.runtime.c.t(this);
        super.onStop();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.WeldeRelThemeBoardingPassDialog);
        LayoutInflater inflater = activity.getLayoutInflater();

        String barcodeSource = null;
        String barcodeData = null;
        ItineraryItemKey itemKey = null;

        // Saved state wins over the arguments; the arguments then fill in whatever is still
        // missing.
        if (savedInstanceState != null) {
            BoardingPassViewData viewData = (BoardingPassViewData) ExtrasHelper.getObject(savedInstanceState, ARG_BOARDING_PASS_VIEW_DATA, BoardingPassViewData.class);
            if (viewData != null) {
                barcodeSource = viewData.getBarcodeSource();
                barcodeData = viewData.getBarcodeData();
                itemKey = viewData.getItemKey();
            }
        }

        Bundle args = getArguments();
        if (args != null) {
            BoardingPassViewData viewData = (BoardingPassViewData) ExtrasHelper.getObject(args, ARG_BOARDING_PASS_VIEW_DATA, BoardingPassViewData.class);
            if (viewData != null) {
                // Source and payload are taken together as a pair, so a saved source is never
                // combined with an argument payload.
                if ((null == barcodeSource) || (null == barcodeData)) {
                    barcodeSource = viewData.getBarcodeSource();
                    barcodeData = viewData.getBarcodeData();
                }

                if ((null == itemKey)) {
                    itemKey = viewData.getItemKey();
                }
            }
        }

        Flight flight = findFlight(itemKey);
        // No flight means the placeholder leg, which makes hasMatchingFlightLeg false below.
        FlightLeg flightLeg = (flight == null) ? placeholderLeg : flight.getFlightLeg();

        BoardingPassParser.ParseResult parseResult = buildBoardingPassInfo(barcodeData, flight);

        // Starts true so that a missing parse result or missing first leg leads to the
        // barcode-only layout.
        boolean invalidData = true;

        String airlineCode = null;
        String airlineName = null;
        String flightDesignation = null;
        String fromAirportCode = null;
        String fromCity = null;
        String seat = null;
        String passengerName = null;
        String toAirportCode = null;
        String toCity = null;
        String pnr = null;
        String gate = null;
        String sequenceNum = null;
        String dateDate = null;
        String dateTime = null;
        int airlineImageRes = 0;

        if (parseResult != null) {
            BoardingPassData boardingPassData = parseResult.getBoardingPassData();
            if (boardingPassData != null) {
                BoardingPassData.UniqueData uniqueData = boardingPassData.getUniqueData();
                BoardingPassData.Leg firstLeg = boardingPassData.getFirstLeg();

                if (uniqueData != null) {
                    passengerName = uniqueData.getPassengerName();
                }

                // Itinerary data is trusted only when the barcode matches the flight; otherwise
                // only barcode fields are shown.
                boolean hasMatchingFlightLeg =
                        flightLeg == placeholderLeg ?
                                false :
                                BoardingPassMatcher.hasMatchingEntry(new ItineraryFlightInfo(flight), boardingPassData);

                if (firstLeg != null) {
                    airlineCode = StringUtils.defaultIfBlank(firstLeg.getAirlineCode(), null);
                    String flightNumber = firstLeg.getFlightNumber();

                    //If the barcode data don't have enough data to show the airline and flight - don't show anything.
                    invalidData = ! (airlineCode != null && flightNumber != null);

                    if (hasMatchingFlightLeg) {
                        String flightLegAirline = StringUtils.defaultIfBlank(flightLeg.getAirlineCode(), null);
                        Integer flightLegFlightNumber = flightLeg.getFlightNumber();
                        String strFlightNumber = (flightLegFlightNumber != null) ? Integer.toString(flightLegFlightNumber, 10) : null;
                        // Airline and number are replaced together, and only when the itinerary
                        // leg has an airline code, so for example barcode "XY 0123" with matching
                        // leg XY and 123 shows "XY 123".
                        if (flightLegAirline != null) {
                            airlineCode = flightLegAirline;
                            flightNumber = strFlightNumber;
                        }
                    }

                    if (airlineCode != null) {
                        // An airline without a known icon yields 0, which clears the logo image
                        // later.
                        Integer drawableRef = FlightSearchService.getAirlineIconRes(airlineCode);
                        airlineImageRes = drawableRef != null ? drawableRef : 0;
                        if (hasMatchingFlightLeg) {
                            // The name comes from the marketing airline if the code equals it,
                            // else from the operating airline; with no match the name stays null.
                            if (airlineCode.equals(flightLeg.getAirlineCode())) {
                                airlineName = flightLeg.getAirlineName();
                            } else if (airlineCode.equals(flightLeg.getOperatingAirlineCode())) {
                                airlineName = flightLeg.getOperatingAirlineName();
                            }
                        }

                        if (!StringUtils.isEmpty(flightNumber)) {
                            flightDesignation = airlineCode + " " + flightNumber;
                        }
                    }

                    // City names come only from a matching itinerary leg; the barcode supplies
                    // just the airport codes.
                    fromAirportCode = StringUtils.defaultIfBlank(firstLeg.getFromAirportCode(), null);
                    if (fromAirportCode != null) {
                        if (hasMatchingFlightLeg) {
                            Location flightLegFromLocation = flightLeg.getDepartureLocation();
                            if (flightLegFromLocation != null) {
                                fromCity = StringUtils.defaultIfBlank(flightLegFromLocation.getCity(), null);
                            }
                        }
                    }

                    toAirportCode = StringUtils.defaultIfBlank(firstLeg.getToAirportCode(), null);
                    if (toAirportCode != null) {
                        if (hasMatchingFlightLeg) {
                            Location flightLeqToLocation = flightLeg.getArrivalLocation();
                            if (flightLeqToLocation != null) {
                                toCity = StringUtils.defaultIfBlank(flightLeqToLocation.getCity(), null);
                            }
                        }
                    }

                    seat = StringUtils.defaultIfBlank(firstLeg.getSeat(), null);
                    sequenceNum = StringUtils.defaultIfBlank(firstLeg.getSequenceNumber(), null);
                    pnr = StringUtils.defaultIfBlank(firstLeg.getPnr(), null);

                    if (hasMatchingFlightLeg) {
                        gate = flightLeg.getDepartureGate();
                        // Date and time shown come from the flight's arrival time via FlightTimes,
                        // not from the departure.
                        Date arrivalTime = FlightTimes.arrivalTimeOrLeg(flight);
                        if (arrivalTime != null) {
                            Locale locale = LocaleUtils.getCurrentLocale(activity);
                            DateFormatter dateFormatter = DateUtils.createGmtFormatter(activity, ResourceDatePattern.WEEKDAY_SHORT_MONTH_DAY);
                            DateFormatter timeFormatter = null;
                            // Follows the device's 24-hour setting; in 12-hour mode the time and
                            // the AM/PM marker are formatted separately and joined with no
                            // separator.
                            if (DateFormat.is24HourFormat(activity)) {
                                timeFormatter = DateUtils.createGmtPatternFormatter(DateFormatPattern.TIME_24H_SHORT, locale);
                                dateTime = timeFormatter.formatRelative(activity, arrivalTime);
                            } else {
                                timeFormatter = DateUtils.createGmtPatternFormatter(DateFormatPattern.TIME_12H, locale);
                                DateFormatter ampmFormatter = DateUtils.createGmtPatternFormatter(DateFormatPattern.AMPM_MARKER, locale);
                                dateTime = timeFormatter.formatRelative(activity, arrivalTime) + ampmFormatter.formatRelative(activity, arrivalTime);
                            }
                            dateDate = dateFormatter.formatRelative(activity, arrivalTime);
                        }
                    }
                }
            }
        }

        // Full layout only when the barcode data is valid and both airline code and flight
        // designation exist; any gap shows the barcode alone.
        boolean isBarcodeOnly = !(invalidData == false && flightDesignation != null && airlineCode != null);

        View dialogBody = inflater.inflate(R.layout.dialog_boarding_pass, null);

        View wrappingView = ViewHelper.findViewOfType(dialogBody, View.class, R.id.boarding_pass_wrapping_container);
        {
            // Close the dialog on boarding pass click, or on the 'Close' button
            if (null != wrappingView) {
                View.OnClickListener dismissListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dismissAllowingStateLoss avoids the exception a normal dismiss throws
                        // after the activity has saved its state.
                        dismissAllowingStateLoss();
                    }
                };
                com.appdynamics.eumagent.runtime.c.B(wrappingView, dismissListener);
                View closeButton = ViewHelper.findViewOfType(wrappingView, View.class, R.id.boarding_pass_close_button);
                if (null != closeButton) {
                    com.appdynamics.eumagent.runtime.c.B(closeButton, dismissListener);
                }
            }
        }

        View contentView = ViewHelper.findViewOfType(dialogBody, View.class, R.id.boarding_pass_content_container);
        View topSectionBarcodeOnlyContainer = ViewHelper.findViewOfType(contentView, View.class, R.id.top_section_barcode_only_container);
        View topSectionContainer = ViewHelper.findViewOfType(contentView, View.class, R.id.top_section_container);
        View bottomSectionContainer = ViewHelper.findViewOfType(contentView, View.class, R.id.bottom_section_container);
        View dataContainer = ViewHelper.findViewOfType(bottomSectionContainer, View.class, R.id.date_container);

        // Looked up under the wrapping container, so it is null when that container is missing;
        // setVisibilitySafe and setTextIfNotNull are the calls applied to it.
        TextView sequenceNumberPnrView = ViewHelper.findTextViewById(wrappingView, R.id.sequence_number_and_pnr);

        if (isBarcodeOnly) {
            ViewHelper.setVisibilitySafe(topSectionBarcodeOnlyContainer, View.VISIBLE);
            ViewHelper.setVisibilitySafe(topSectionContainer, View.GONE);
            ViewHelper.setVisibilitySafe(dataContainer, View.GONE);
            // INVISIBLE rather than GONE keeps the row's space, so the barcode stays where it sits
            // in the full layout.
            ViewHelper.setVisibilitySafe(sequenceNumberPnrView, View.INVISIBLE);
        } else {
            ViewHelper.setVisibilitySafe(topSectionBarcodeOnlyContainer, View.GONE);
            ViewHelper.setVisibilitySafe(topSectionContainer, View.VISIBLE);
            ViewHelper.setVisibilitySafe(dataContainer, View.VISIBLE);
            ViewHelper.setVisibilitySafe(sequenceNumberPnrView, View.VISIBLE);

            View airlineContainer = ViewHelper.findViewOfType(topSectionContainer, View.class, R.id.airline_container);
            ImageView airlineImageView = (ImageView) ViewHelper.findViewOfType(airlineContainer, ImageView.class, R.id.img_airline_logo);
            if (airlineImageView != null) {
                // Resource 0 means no icon, so any previous drawable is cleared instead of setting
                // a missing resource.
                if (airlineImageRes == 0) {
                    airlineImageView.setImageDrawable(null);
                } else {
                    airlineImageView.setImageResource(airlineImageRes);
                }
            }
            ViewHelper.setTextById(airlineContainer, R.id.airline_name, airlineName);
            ViewHelper.setTextById(airlineContainer, R.id.flight_designation, flightDesignation);

            View fromAirportContainer = ViewHelper.findViewOfType(topSectionContainer, View.class, R.id.from_airport_container);
            ViewHelper.setTextById(fromAirportContainer, R.id.from_airport_code, fromAirportCode);
            ViewHelper.setTextById(fromAirportContainer, R.id.from_airport_name, fromCity);

            View toAirportContainer = ViewHelper.findViewOfType(topSectionContainer, View.class, R.id.to_airport_container);
            ViewHelper.setTextById(toAirportContainer, R.id.to_airport_code, toAirportCode);
            ViewHelper.setTextById(toAirportContainer, R.id.to_airport_name, toCity);

            {
                View passengerContainer = ViewHelper.findViewOfType(topSectionContainer, View.class, R.id.passenger_container);
                setTextOrDash(passengerContainer, R.id.passenger_name_text, passengerName);
            }
            {
                View flightDataContainer = ViewHelper.findViewOfType(topSectionContainer, View.class, R.id.flight_data_container);
                View gateContainer = ViewHelper.findViewOfType(flightDataContainer, View.class, R.id.gate_container);
                setTextOrDash(gateContainer, R.id.gate_text, gate);
                View seatContainer = ViewHelper.findViewOfType(flightDataContainer, View.class, R.id.seat_container);
                setTextOrDash(seatContainer, R.id.seat_text, seat);
            }

            {
                View dateDateContainer = ViewHelper.findViewOfType(dataContainer, View.class, R.id.date_date_container);
                setTextOrDash(dateDateContainer, R.id.date_date_text, dateDate);

                View dateTimeContainer = ViewHelper.findViewOfType(dataContainer, View.class, R.id.date_time_container);
                setTextOrDash(dateTimeContainer, R.id.date_time_text, dateTime);
            }

            {
                String sequenceAndPnr = joinNonBlank(sequenceNum, pnr);
                // A null join result leaves the view's existing text in place.
                ViewHelper.setTextIfNotNull(sequenceNumberPnrView, sequenceAndPnr);
            }
        }

        {
            ImageView imageView = (ImageView) ViewHelper.findViewOfType(bottomSectionContainer, ImageView.class, R.id.img_boarding_pass);
            if (null != imageView) {
                // A null bitmap from a failed render clears the image view.
                Bitmap bmp = tryRenderBarcodeBitmap(barcodeSource, barcodeData);

                imageView.setImageBitmap(bmp);
            }
        }

        builder.setView(dialogBody);

        Dialog dialog = builder.create();
        // Touching outside also closes the dialog, matching the tap-to-close listeners on the pass
        // itself.
        dialog.setCanceledOnTouchOutside(true);

        // Runs after the dialog is built so the reported validity matches the layout actually
        // chosen.
        reportBoardingPassAnalytics(activity, flight, flightLeg, isBarcodeOnly);

        return dialog;
    }
}
