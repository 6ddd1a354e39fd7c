/*
 * Drives the flight search form, where the user picks departure and arrival airports, a one-way or
 * round-trip tab, dates, times, cabin class and a nonstop option. Each choice is written into one
 * FlightRequest.Builder and mirrored into a DorroVikLastSearch record. setupViews creates the
 * builder and the tabs, and then a feature-flag callback runs onLastSearchReady, which restores
 * airports, arguments, dates, cabin class and nonstop state in a fixed order. Airport and date
 * pickers answer through onActivityResult, and airport downloads answer through the JSON callbacks
 * with request codes 1 and 2. In accessibility mode, dialogs, popups and a spinner replace the
 * full-screen pickers, and a search tap saves the last search and hands the built request to
 * FlightRequestActivity.
 */
package flight.dorrovik.ui;

import dorrovik.pojo.DorroVikLastSearch;
import dorrovik.pojo.AirportAutoCompleteResponse;
import dorrovik.pojo.AirportPlaces;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.utils.AppContext;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.LastChanceReportListener;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.request.json.SimpleJsonDownloader;
import com.utils.common.request.json.SimpleJsonDownloaderPrefs;
import com.utils.common.request.json.parser.GenericJsonParser;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.DisplayUtils;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.ResourceDatePattern;
import com.utils.common.utils.download.Externalizer;
import com.utils.common.utils.http.HeaderEntry;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.permissions.PermissionChecker;
import com.utils.common.utils.time.TimeFormatter;
import com.utils.common.utils.variants.MainVariantProvider;
import com.utils.customviews.SwitchableDownloadableImageViews;
import com.common.chatmenu.ui.ChatMenuViews;
import com.common.currency.CurrencyMenu;
import com.welderel.ViewHelper;
import com.welderel.animations.ViewAnimations;
import com.welderel.config.FeatureFlagRegistry;
import com.welderel.featureflags.IFeatureFlag;
import com.welderel.services.CurrentLocationProvider;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.tripapproval.detail.model.approvedtripresponse.airsegment.Destination;
import com.welderel.tripapproval.detail.model.approvedtripresponse.airsegment.Origin;
import com.welderel.tripapproval.detail.model.approvedtripresponse.airsegment.SegmentDetail;
import com.welderel.ui.customviews.SmoothInterpolator;
import com.welderel.ui.customviews.materialdaterangepicker.date.DatePickerActivity;
import com.welderel.ui.customviews.materialdaterangepicker.date.simple.SimpleDatePickerActivity;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.utils.FeedbackButtonHelper;
import com.welderel.utils.NewAirPlatformHelper;
import com.welderel.utils.variant.variants.reporting.ReportingHelper;

import flight.dorrovik.DorroVikPrefs;
import flight.dorrovik.Consts;
import flight.dorrovik.FlightHelper;
import flight.dorrovik.model.CabinClassModel;
import flight.dorrovik.model.CabinClassViewModel;
import flight.dorrovik.network.FlightNetworkHelper;
import flight.dorrovik.pojo.FlightRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Receives location lookups, airport downloads and cabin-class loading through the three callback
 * interfaces. The download callbacks move to the UI thread before they touch any view.
 */
public class FlightSearchFragment extends RootFragment implements CurrentLocationProvider.AddressListener, SimpleJsonDownloader.MultipleJsonDownloaderListener<AirportAutoCompleteResponse>, CabinClassViewModel.CabinClassCallback {
    public static final String LOG_TAG = "FlightSearchFragment";


    /**
     * One interpolator instance is shared by every tab indicator animation.
     */
    private final SmoothInterpolator interpolator = new SmoothInterpolator();
    private TextView roundTripTabText;
    private TextView oneWayTabText;
    private TextView departureDateFullText;
    private TextView returnDateFullText;
    private TextView departureAirportName;
    private TextView departureAirportCode;
    private TextView arrivalAirportName;
    private TextView arrivalAirportCode;
    private Button searchButton;
    private SwitchableDownloadableImageViews destinationImageViews;
    private View departureDateEmptyState;
    private View returnDateEmptyState;
    private TabHost tripTypeTabHost;
    private DateFormatter relativeDateFormatter;
    private View datePickerIndicator;
    /**
     * Package-private so that DepartureDatePickedListener can move focus back here;
     * returnDateContainer below is shared with ReturnDatePickedListener for the same reason.
     */
    View departureDateContainer;
    View returnDateContainer;
    private Animator tabIndicatorAnimator;
    /**
     * False means round trip. The tab listener and loadSearchFromArguments change it, and
     * canSearch, the date pickers, the labels and the time-picker chain all read it.
     */
    private boolean oneWay = false;
    /**
     * Departure date in epoch milliseconds, where 0 means no date chosen yet. onDatePicked,
     * restoreDates and the time-picker chain test for that 0.
     */
    private long departureDateMillis;
    /**
     * Return date in epoch milliseconds, where 0 means unset. A one-way departure picked while
     * this is 0 fills it with the departure plus three days.
     */
    private long returnDateMillis;
    /**
     * Null until onLastSearchReady assigns it. Most callers use it without a null check, but
     * updateLabels and the time setters do check it.
     */
    private DorroVikLastSearch lastSearch;
    private CheckBox nonstopFlightsCheckbox;

    private int tabLayoutResId;
    private View departureTimeContainer;
    private View returnDepartureTimeContainer;
    private TextView departureDayTitle;
    private TextView returnDayTitle;
    private TextView departureTimeTitle;
    private TextView returnDepartureTimeTitle;
    /**
     * Null until a departure airport is chosen or restored. handleAirportResponse and onError read
     * that null as "nothing chosen yet" when they decide whether to fill the row or show the empty
     * state.
     */
    private AirportPlaces selectedDepartureAirport = null;
    private TextView departureTimeVal;
    private TextView returnDepartureTimeVal;
    private DateFormatter dateFormatter;
    private ConstraintLayout departureAirportContainer;
    private ConstraintLayout arrivalAirportContainer;
    private TextView nonstopFlightLabel;
    /**
     * Raw list of AirportPlaces for the home airports, read from DorroVikPrefs or filled by the
     * request-code-2 download. The casts below assume that element type.
     */
    private List home;
    /**
     * Raw list of AirportPlaces near the device. It is replaced only by a non-empty request-code-1
     * download result.
     */
    private List current;
    private ImageView departureDateIcon;
    private ImageView arrivalDateIcon;
    private View arrivalDateTimeContainer;
    /**
     * Created by initFlightRequest and filled by every picker. canSearch validates it, and
     * performSearch builds the request from it.
     */
    private FlightRequest.Builder flightRequestBuilder;
    private TextColorAnimator timeTooltipController;
    /**
     * Half of the indicator container's inner width in pixels, and 0 until measured.
     * animateTabIndicator does nothing while it stays 0.
     */
    private float tabOffset = 0;
    private View datePickerIndicatorContainer;
    /**
     * Handle from the last feedback menu item that was added. onPrepareOptionsMenu disposes it
     * before it adds the next one.
     */
    private FeedbackButtonHelper.Disposable menuRegistration = null;
    private View pickerContainer;
    private Button cancelButton;
    private Button confirmButton;
    private View cabinClassContainer;
    private TextView cabinClassValue;
    private NumberPicker cabinClassPicker;
    /**
     * Cached 24-hour clock setting. It stays null until an attached activity can be asked.
     */
    private Boolean is24Hour;
    /**
     * Handles both tab ids. Any other id still moves the indicator and refreshes the button and
     * labels, but leaves oneWay as it was.
     */
    private TabHost.OnTabChangeListener tabSwitchedListener = new TabHost.OnTabChangeListener() {

        @Override
        public void onTabChanged(final String tabId) {
            FlightSearchFragment.this.animateTabIndicator();
            if ("round_trip".equals(tabId) || "one_way".equals(tabId)) {
                if ("round_trip".equals(tabId)) {
                    FlightSearchFragment.this.oneWay = false;
                    FlightSearchFragment.this.oneWayTabText.setTypeface(null, Typeface.NORMAL);
                    FlightSearchFragment.this.roundTripTabText.setTypeface(null, Typeface.BOLD);
                    // A round trip passes false, which expands the return date and time row;
                    // one-way passes true, which collapses it.
                    FlightSearchFragment.this.toggleArrivalDateTimeVisibility(false);

                } else {
                    FlightSearchFragment.this.oneWay = true;
                    FlightSearchFragment.this.oneWayTabText.setTypeface(null, Typeface.BOLD);
                    FlightSearchFragment.this.roundTripTabText.setTypeface(null, Typeface.NORMAL);
                    FlightSearchFragment.this.toggleArrivalDateTimeVisibility(true);
                }
            }
            // canSearch validates against oneWay, so the button is refreshed only after oneWay has
            // been updated.
            updateSearchButton();
            updateLabels(oneWay);
        }
    };
    private CabinClassViewModel cabinClassViewModel;
    private IFeatureFlag featureFlag;
    private PromotionViewModel promotionBannerViewModel;
    private Spinner cabinClassSpinner;

    /**
     * Returns true only when time parses to an hour and hour is later than it. If time parses to
     * 8, hour 14 gives true and hour 6 gives false; an unparsable time always gives false.
     */
    private static boolean isTimeAfter(String time, int hour) {
        Integer parsedHour = TimeFormatter.parseHour(time, false);
        return parsedHour != null
                && hour > parsedHour;
    }

    /**
     * A null current text counts as a null string, so a view with no text and a null argument are
     * treated as equal.
     */
    private static boolean isTextDifferent(TextView view, String text) {
        CharSequence currentText = view.getText();
        return !StringUtils.equalsNullable(currentText == null ? null : currentText.toString(), text);
    }

    /**
     * Writes text only when it differs from what is shown. The caller gets null after a write and
     * the text itself when it was already shown, and that result is passed on as the hint label.
     */
    private static String setTextIfDifferent(String text, TextView view) {
        if (isTextDifferent(view, text)) {
            view.setText(text);
            return null; // return null in this case
        }
        return text;
    }

    /**
     * Shared by the cabin class row, the cancel button and the filler and container views, so a
     * tap on any of them opens or closes the cabin picker.
     */
    View.OnClickListener pickerToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            togglePicker();
        }
    };

    /**
     * Keeps the two millisecond fields, lastSearch and the builder in step. Both dates must be
     * non-null.
     */
    private void setSearchDates(Date departureDate, Date returnDate) {
        departureDateMillis = departureDate.getTime();
        returnDateMillis = returnDate.getTime();
        lastSearch.setLastSearchedReturnDate(returnDate);
        lastSearch.setLastSearchedDepartureDate(departureDate);
        flightRequestBuilder.withDepartureDate(departureDate);
        flightRequestBuilder.withReturnDate(returnDate);
    }

    /**
     * Called after every change that can affect validity. While canSearch holds, it enables the
     * button and attaches a new listener object each time. Otherwise it only disables the button,
     * so an earlier listener stays attached but the disabled button does not receive taps.
     */
    private void updateSearchButton() {
        if (canSearch()) {
            searchButton.setEnabled(true);
            // The listener passed here first runs LastChanceReportListener's own onClick, then
            // stores the click time in lastSearch, and then calls performSearch, so the saved
            // search carries that time stamp.
            com.appdynamics.eumagent.runtime.c.B(searchButton, new LastChanceReportListener(this) {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    lastSearch.setSearchBtnClickTimeStamp(System.currentTimeMillis());
                    performSearch();
                }
            });
        } else {
            searchButton.setEnabled(false);
        }
    }

    /**
     * Replaces the departure airport row with the empty-state prompt. It is used when no home
     * airport exists, in arranger mode, or when the home download fails or comes back empty.
     */
    private void showDepartureAirportEmptyState() {
        TextView departureAirportEmptyState = departureAirportContainer.findViewById(R.id.departure_airport_empty_state);
        departureAirportEmptyState.setText(getString(R.string.departure_empty_state));
        departureAirportEmptyState.setVisibility(View.VISIBLE);


        departureAirportContainer.findViewById(R.id.selected_departure_airport_container).setVisibility(View.GONE);
        // Ties the title's bottom to the empty-state text so that the layout follows the visible
        // view; showDepartureAirportSelected ties it back to the selected container.
        applyConstraints(departureAirportContainer, R.id.departure_airport_title, ConstraintSet.BOTTOM, R.id.departure_airport_empty_state, ConstraintSet.TOP);
    }

    /**
     * Reached from the search button, which updateSearchButton enables only while canSearch holds.
     * It reads both airports' codes, so both airports must be set. If the two codes are equal, it
     * only shows an error, and nothing is saved or launched.
     */
    private void performSearch() {
        if (flightRequestBuilder.getDepartureAirport().getCode().equals(flightRequestBuilder.getArrivalAirport().getCode())) {
            getDialogsHelper().showError(getString(R.string.flight_booking_search_flights_same_airport_error));
        } else {
            FlightRequest request = flightRequestBuilder.build();
            // With the experiment flag on, a one-way request gets the departure time window "12".
            // This is set on the built request, not on the builder, so it applies to this launch
            // only.
            if (featureFlag.isFlagEnabled()
                    && oneWay) {
                request.setDepartureTimeWindow("12");
            }
            lastSearch.setLastSearchedDepartureAirport(request.getDepartureAirport());
            lastSearch.setLastSearchedArrivalAirport(request.getArrivalAirport());
            // In accessibility mode the class comes from the spinner's selected item, or from the
            // picker's first value when the spinner has nothing selected. Otherwise it is the
            // picker value at the picker's current index.
            lastSearch.setFlightClass(AccessibilityUtils.isAccessibilityEnabled() ? ((cabinClassSpinner.getSelectedItem()!=null) ? cabinClassSpinner.getSelectedItem().toString() : cabinClassPicker.getDisplayedValues()[0]) : cabinClassPicker.getDisplayedValues()[cabinClassPicker.getValue()]);
            lastSearch.setRoundTrip(!oneWay);
            lastSearch.setSearchDirectFlightsOnly(nonstopFlightsCheckbox.isChecked());
            // The completed lastSearch is stored through DorroVikPrefs before the list screen
            // opens.
            DorroVikPrefs.getInstance(getFlightRequestActivity()).addLastSearch(lastSearch);
            getFlightRequestActivity().launchFlightList(request, oneWay);
        }
    }

    /**
     * Fills one airport row and records its kind as a reporting property. For an all-airports
     * entry, the code field shows the city name and the name field shows a generic all-airports
     * label, instead of the airport code and name.
     */
    private void bindAirportPlaces(boolean isDepartureAirport, TextView airportCodeTextView, TextView airportNameTextView, AirportPlaces airportPlaces) {
        String airportCode;
        String airportName;
        // The property key depends on the direction, so departure and arrival keep separate
        // reporting values.
        String property = "Type of arrival airport";
        if (isDepartureAirport) {
            property = "Type of departure airport";
        }
        if (airportPlaces.isAllAirports()) {
            addProperty(property, "All airports");
            airportCode = airportPlaces.getCity();
            airportName = getString(R.string.flight_booking_flight_search_all_airports);
        } else {
            addProperty(property, "Airport");
            airportCode = airportPlaces.getCode();
            airportName = airportPlaces.getName();
        }
        airportCodeTextView.setText(airportCode);
        airportNameTextView.setText(airportName);
    }

    /**
     * Assumes the host activity is a FlightRequestActivity; any other host makes this cast throw
     * ClassCastException.
     */
    private FlightRequestActivity getFlightRequestActivity() {
        return (FlightRequestActivity) getActivity();
    }

    /**
     * Hands the URL built by buildImageUrl to the switchable image views, which show that city's
     * picture.
     */
    private void loadDestinationImage(String cityId) {
        destinationImageViews.setNewImageWithUrl(buildImageUrl(cityId));
    }

    /**
     * Sets the selected date range to the widget if both dates are set and neither is before now;
     * otherwise shows the empty date states.
     *
     * @param startTime Start date to set; May be null
     * @param stopTime  Stop date to set; May be null
     * @return True if dates are set, false if not set
     */
    private boolean applyDates(Date startTime, Date stopTime) {
        // Both dates are judged against the same instant, taken once here.
        Date now = Calendar.getInstance().getTime();

        boolean startTimeInvalid = ((startTime == null) || DateUtils.isBefore(startTime, now));
        boolean stopTimeInvalid = ((stopTime == null) || DateUtils.isBefore(stopTime, now));
        boolean result;

        // One bad date empties both labels, while the stored millis, lastSearch and the builder
        // keep their earlier values.
        if (startTimeInvalid || stopTimeInvalid) {
            showDateEmptyStates();
            result = false;
        } else {
            // Dates are passed through laterOfTodayAndDate before they are stored, shown and used
            // to refresh the button.
            startTime = DateUtils.laterOfTodayAndDate(startTime);
            stopTime = DateUtils.laterOfTodayAndDate(stopTime);
            setSearchDates(startTime, stopTime);
            result = true;
            showDateLabels(startTime, stopTime);
            updateSearchButton();
        }

        return result;
    }

    /**
     * A null date leaves its side untouched, so a caller can update only the departure label or
     * only the return label.
     */
    private void showDateLabels(Date startTime, Date stopTime) {
        if (startTime != null) {
            departureDateFullText.setVisibility(View.VISIBLE);
            departureDateEmptyState.setVisibility(View.GONE);
            departureDateFullText.setText(dateFormatter.format(startTime));
        }
        if (stopTime != null) {
            returnDateFullText.setVisibility(View.VISIBLE);
            returnDateEmptyState.setVisibility(View.GONE);
            returnDateFullText.setText(dateFormatter.format(stopTime));
        }
    }

    private DorroVikLastSearch getLastSearchFromActivity() {
        return getFlightRequestActivity().getLastSearch();
    }

    /**
     * Trims home to its first entries and removes from current, in place, every airport whose code
     * matches one of the kept home airports. For example, home [A, B, C] becomes [A, B], and
     * current [B, D] becomes [D].
     */
    private void filterHomeAirportsFromCurrent() {
        if (home != null) {

            // keep at most the first two home airports
            int count = home.size() <= 2 ? home.size() : 2;
            // subList returns a view backed by the original list rather than a copy, and home now
            // refers to that view.
            home = home.subList(0, count);
            if (current != null) {
                for (int i = 0; i < current.size(); i++) {
                    AirportPlaces currentAirport = (AirportPlaces) current.get(i);
                    for (AirportPlaces airport : (List<AirportPlaces>) home) {
                        // An airport with a null code never matches, so it stays in current.
                        if (currentAirport.getCode() != null && currentAirport.getCode().equals(airport.getCode())) {
                            current.remove(i);
                            // Removal shifts the next element into slot i, so i is moved back to
                            // check that slot again.
                            i--;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the title shown in the time picker. With a date and a relative formatter present, the
     * result is the label, a space and the relative date text; otherwise it is the bare label.
     */
    private String formatDateLabel(int labelResId, Date date) {
        String label = getString(labelResId);
        if (date != null && relativeDateFormatter != null) {
            label = String.format(Locale.getDefault(), "%1$s %2$s", label, relativeDateFormatter.formatRelative(requireContext(), date));
        }
        return label;
    }

    /**
     * Applies a whole saved search that the airport screen returned: airports, destination image,
     * dates and times, cabin class, trip tab and nonstop flag. Both saved airports must be
     * non-null because their fields are read directly. Times are restored only when applyDates
     * accepted the dates; otherwise both time fields are cleared.
     */
    private void restoreLastSearch(DorroVikLastSearch lastSearch) {
        // Moves accessibility focus to the departure row after a short delay, so the screen reader
        // starts from the restored form.
        if (AccessibilityUtils.isAccessibilityEnabled()) {
            if (getView() != null) {
                departureAirportContainer = getView().findViewById(R.id.departure_airport_container);
                AccessibilityUtils.requestFocusDelayed(departureAirportContainer, 100);
            }
        }
        flightRequestBuilder.withDepartureAirport(lastSearch.getLastSearchedDepartureAirport());
        flightRequestBuilder.withArrivalAirport(lastSearch.getLastSearchedArrivalAirport());
        showDepartureAirportSelected();
        showArrivalAirportSelected();
        bindAirportPlaces(true, departureAirportCode, departureAirportName, lastSearch.getLastSearchedDepartureAirport());
        bindAirportPlaces(false, arrivalAirportCode, arrivalAirportName, lastSearch.getLastSearchedArrivalAirport());
        // Recording the departure here makes a later home-airport download leave it alone.
        selectedDepartureAirport = lastSearch.getLastSearchedDepartureAirport();

        loadDestinationImage(lastSearch.getLastSearchedArrivalAirport().getCityId());
        if (applyDates(lastSearch.getLastSearchedDepartureDate(), lastSearch.getLastSearchedReturnDate())) {
            setOutboundTime(lastSearch.getDepartureArrivalTime(), lastSearch.isOutboundIsArriveTime(), true);
            setReturnTime(lastSearch.getReturnDepartureArrivalTime(), lastSearch.isInboundIsArriveTime(), true);
        } else {
            departureTimeVal.setText("");
            returnDepartureTimeVal.setText("");
        }

        selectCabinClassFrom(lastSearch);

        if (tripTypeTabHost != null) {
            // Index 0 is round trip and 1 is one-way, matching the order in which setupTabs adds
            // the tabs. A change of tab also runs tabSwitchedListener, which updates oneWay.
            tripTypeTabHost.setCurrentTab(lastSearch.isRoundTrip() ? 0 : 1);
        }

        nonstopFlightsCheckbox.setChecked(lastSearch.getSearchDirectFlightsOnly());

        updateSearchButton();
    }

    /**
     * Centres the indicator under tab index. For example, with offset 200 and an indicator 100
     * wide, tab 0 gives 0 + 100 - 50 = 50 and tab 1 gives 200 + 100 - 50 = 250. Negative results
     * are raised to 0.
     */
    static int computeTabOffset(View indicator, float offset, int index) {
        return Math.max(Math.round(offset * index + (offset / 2) - (indicator.getWidth() / 2.0f)), 0);
    }

    /**
     * Applies one chosen airport to the row, the builder and accessibility focus. Only the
     * departure side updates selectedDepartureAirport, and only the arrival side reloads the
     * destination image.
     */
    private void setAirportPlaces(AirportPlaces airportPlaces, boolean isDeparture) {
        if (isDeparture) {
            selectedDepartureAirport = airportPlaces;
            showDepartureAirportSelected();
            bindAirportPlaces(isDeparture, departureAirportCode, departureAirportName, airportPlaces);
            flightRequestBuilder.withDepartureAirport(airportPlaces);
            if (AccessibilityUtils.isAccessibilityEnabled()) {
                if (getView() != null) {
                    departureAirportContainer = getView().findViewById(R.id.departure_airport_container);
                    AccessibilityUtils.requestFocusDelayed(departureAirportContainer, 100);
                }
            }
        } else {
            showArrivalAirportSelected();
            bindAirportPlaces(isDeparture, arrivalAirportCode, arrivalAirportName, airportPlaces);
            flightRequestBuilder.withArrivalAirport(airportPlaces);
            loadDestinationImage(airportPlaces.getCityId());
            if (AccessibilityUtils.isAccessibilityEnabled()) {
                if (getView() != null) {
                    arrivalAirportContainer = getView().findViewById(R.id.arrival_airport_container);
                    AccessibilityUtils.requestFocusDelayed(arrivalAirportContainer, 100);
                }
            }
        }
    }

    /**
     * Accessibility-mode replacement for the NumberPicker. The spinner shows the picker's current
     * displayed values, so it has to be rebuilt when they change, as onCabinClassesLoaded does.
     */
    private void setupCabinClassSpinner() {
        String[] items = cabinClassPicker.getDisplayedValues();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        cabinClassSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i maps straight into the picker's displayed values because the adapter was
                // built from that same array.
                flightRequestBuilder.withCabin(cabinClassPicker.getDisplayedValues()[i]);
                cabinClassValue.setText(cabinClassPicker.getDisplayedValues()[i]);
                lastSearch.setFlightClass(cabinClassPicker.getDisplayedValues()[i]);
                cabinClassSpinner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                cabinClassSpinner.setVisibility(View.VISIBLE);
            }
        });

        cabinClassSpinner.setAdapter(adapter);
        cabinClassSpinner.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the date, time and button titles. A true argument means one-way, which uses a single
     * date title and leaves the return title alone. Round-trip date titles switch to their short
     * form once lastSearch holds a departure date.
     */
    private void updateLabels(boolean shouldShowSingleDate) {
        if (shouldShowSingleDate) {
            departureDayTitle.setText(getString(R.string.date));
            searchButton.setText(R.string.find_my_flight);
            // Arranger mode overrides the button text chosen just above.
            if (Arrangee.isArrangerMode()) {
                searchButton.setText(R.string.find_flight_button_ta);
            }
        } else {
            searchButton.setText(R.string.find_flights_button);
            if (Arrangee.isArrangerMode()) {
                searchButton.setText(R.string.find_flights);
            }
            if (lastSearch != null && lastSearch.getLastSearchedDepartureDate() != null) {
                departureDayTitle.setText(getString(R.string.flight_booking_outbound));
                returnDayTitle.setText(getString(R.string.flight_booking_return));
            } else {
                departureDayTitle.setText(getString(R.string.flight_booking_outbound_date));
                returnDayTitle.setText(getString(R.string.flight_booking_return_date));
            }
        }
        // When a time is stored, the title says whether it is an arrival or a departure time and
        // reads the same aloud. Without a stored time, the spoken text is prefixed with the select
        // string.
        if (lastSearch != null && com.welderel.common.utils.StringUtils.isNotBlank(lastSearch.getDepartureArrivalTime())) {
            departureTimeTitle.setText(getString(lastSearch.isOutboundIsArriveTime() ? R.string.outbound_arrival_time : R.string.outbound_departing_time));
            departureTimeTitle.setContentDescription(departureTimeTitle.getText().toString());
        } else {
            departureTimeTitle.setText(getString(R.string.outbound_departing_time));
            departureTimeTitle.setContentDescription(getString(R.string.select) + " " + getString(R.string.outbound_departing_time));
        }
        if (lastSearch != null && com.welderel.common.utils.StringUtils.isNotBlank(lastSearch.getReturnDepartureArrivalTime())) {
            returnDepartureTimeTitle.setText(lastSearch.isInboundIsArriveTime() ? getString(R.string.return_arrival_time) : getString(R.string.return_departing_time));
            returnDepartureTimeTitle.setContentDescription(returnDepartureTimeTitle.getText().toString());
        } else {
            returnDepartureTimeTitle.setText(getString(R.string.return_departing_time));
            returnDepartureTimeTitle.setContentDescription(getString(R.string.select) + " " + getString(R.string.return_departing_time));
        }
    }

    /**
     * A true argument collapses the return date and time row; false expands it back to 56 dp.
     */
    private void toggleArrivalDateTimeVisibility(boolean arrivalDateIsDatePicker) {
        if (arrivalDateIsDatePicker) {
            ViewAnimations.collapse(arrivalDateTimeContainer);
        } else {
            ViewAnimations.expandToHeight(arrivalDateTimeContainer, -1, DisplayUtils.dpToPxApp(56.0f));
        }
    }

    /**
     * Restores the saved arrival airport only once the builder already holds a departure, which is
     * why onLastSearchReady runs restoreDepartureAirport first.
     */
    private void restoreArrivalAirport() {
        if (lastSearch.getLastSearchedArrivalAirport() != null && flightRequestBuilder.getDepartureAirport() != null) {
            AirportPlaces airportPlaces = lastSearch.getLastSearchedArrivalAirport();
            bindAirportPlaces(false, arrivalAirportCode, arrivalAirportName, airportPlaces);
            showArrivalAirportSelected();
            flightRequestBuilder.withArrivalAirport(airportPlaces);
            loadDestinationImage(airportPlaces.getCityId());
        }
    }

    /**
     * Sets up the cabin class row, its accessibility description, and either the spinner or the
     * NumberPicker confirm flow, and then asks the view model for the allowed classes.
     */
    private void setupCabinClassPicker() {
        cancelButton.setText(cancelButton.getText().toString().toUpperCase());
        com.appdynamics.eumagent.runtime.c.B(cabinClassContainer, pickerToggleListener);
        // With a single cabin class, the row says no others are available and adds no click
        // action; with more than one, it adds a labelled click action.
        ViewCompat.setAccessibilityDelegate(cabinClassContainer, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(v, info);
                if (cabinClassPicker.getDisplayedValues().length == 1) {
                    v.setContentDescription("Cabin class " + cabinClassValue.getText() + " is selected. No other cabins available");
                } else {
                    v.setContentDescription("Cabin class " + cabinClassValue.getText() + " is selected");
                    String actionLabel = getString(R.string.accessibility_toggle);
                    info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, actionLabel));
                }
            }
        });

        // The view model is scoped to this fragment. loadCabinClasses answers through
        // onCabinClassesLoaded or onCabinClassesError, because this fragment is passed as the
        // callback.
        cabinClassViewModel = ViewModelProviders.of(this).get(CabinClassViewModel.class);
        cabinClassViewModel.setCabinClassModel(new CabinClassModel());
        cabinClassViewModel.loadCabinClasses(this, this);
        if (AccessibilityUtils.isAccessibilityEnabled()) {
            setupCabinClassSpinner();
        } else {
            // The picker path restores the saved class right away; the spinner path relies on
            // onCabinClassesLoaded instead.
            if (lastSearch != null) {
                selectCabinClassFrom(lastSearch);
            }
            com.appdynamics.eumagent.runtime.c.B(confirmButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the picker's current index into its displayed values and writes the
                    // same class to the builder, the row label and lastSearch before closing the
                    // picker.
                    flightRequestBuilder.withCabin(cabinClassPicker.getDisplayedValues()[cabinClassPicker.getValue()]);
                    cabinClassValue.setText(cabinClassPicker.getDisplayedValues()[cabinClassPicker.getValue()]);
                    lastSearch.setFlightClass(cabinClassPicker.getDisplayedValues()[cabinClassPicker.getValue()]);
                    togglePicker();
                }
            });
        }

    }

    /**
     * dateFormatter produces the weekday-month-day labels on the date rows, and
     * relativeDateFormatter produces the month-day text used by formatDateLabel. Both use the
     * locale short-date setting.
     */
    private void initDateFormatters() {
        Activity activity = getActivity();
        final boolean shortDate = true;
        int setting = DateUtils.resolveLocaleSetting(activity, shortDate);
        dateFormatter = DateUtils.newContextFormatter(activity, ResourceDatePattern.WEEKDAY_MONTH_DAY, Locale.getDefault(), setting);
        relativeDateFormatter = DateUtils.newContextFormatter(activity, ResourceDatePattern.MONTH_DAY, Locale.getDefault(), setting);
    }

    /**
     * Restores the saved dates using the limit from minimumTimeForLastSearchDates, and then sets
     * up the date row click handlers. Dates are used only when both come back. Otherwise the empty
     * states show and both millisecond fields reset to 0, which onDatePicked reads as unset.
     */
    private void restoreDates() {
        long limit = DorroVikLastSearch.minimumTimeForLastSearchDates();
        Date startTime = lastSearch.getLastSearchedDepartureDateForTime(limit);
        Date stopTime = lastSearch.getLastSearchedReturnDateForTime(limit);
        String departureDateLabel = getString(R.string.flight_booking_outbound_date);
        String returnDateLabel = getString(R.string.flight_booking_return_date);
        if (startTime != null && stopTime != null) {
            departureDateLabel = getString(R.string.flight_booking_outbound);
            returnDateLabel = getString(R.string.flight_booking_return);
            departureDateFullText.setText(dateFormatter.format(startTime));
            returnDateFullText.setText(dateFormatter.format(stopTime));
            flightRequestBuilder.withDepartureDate(startTime);
            flightRequestBuilder.withReturnDate(stopTime);
            departureDateMillis = startTime.getTime();
            returnDateMillis = stopTime.getTime();
        } else {
            showDateEmptyStates();
            departureDateMillis = 0;
            returnDateMillis = 0;
        }
        // One-way needs only the single date title.
        if (oneWay) {
            departureDayTitle.setText(getString(R.string.date));
        } else {
            departureDayTitle.setText(departureDateLabel);
            returnDayTitle.setText(returnDateLabel);
        }
        // Opens the full-screen picker with request code 11 and passes both stored millis, 0
        // meaning unset. One-way uses the single-date picker and asks for end-of-day results. A
        // tap on the return row also flags that the return date was the one clicked.
        final View.OnClickListener pickerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), oneWay ? SimpleDatePickerActivity.class : DatePickerActivity.class);
                intent.putExtra("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", departureDateMillis);
                intent.putExtra("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", returnDateMillis);
                intent.putExtra("DATE_PICKER_MODE_FLIGHT_BOOKING", true);
                if (oneWay) {
                    intent.putExtra("DATE_PICKER_RETURNS_END_OF_DAY", true);
                }
                if (v.getId() == returnDateContainer.getId()) {
                    intent.putExtra("DATE_PICKER_RETURN_DATE_CLICKED", true);
                }
                startActivityForResult(intent, 11);
            }
        };

        // In accessibility mode each row opens its own in-app date dialog instead, and the answer
        // comes back through onDatePicked rather than onActivityResult.
        if (AccessibilityUtils.isAccessibilityEnabled()) {
            com.appdynamics.eumagent.runtime.c.B(departureDateContainer, this::openDepartureDatePicker);
            com.appdynamics.eumagent.runtime.c.B(returnDateContainer, this::openReturnDatePicker);
        } else {
            com.appdynamics.eumagent.runtime.c.B(departureDateContainer, pickerClickListener);
            com.appdynamics.eumagent.runtime.c.B(returnDateContainer, pickerClickListener);
        }
    }

    /**
     * Shows both date prompts and hides both formatted dates; the stored millis are not changed
     * here.
     */
    private void showDateEmptyStates() {
        departureDateEmptyState.setVisibility(View.VISIBLE);
        returnDateEmptyState.setVisibility(View.VISIBLE);
        returnDateFullText.setVisibility(View.GONE);
        departureDateFullText.setVisibility(View.GONE);
    }

    /**
     * Takes the saved departure first. Otherwise, outside arranger mode, it takes the first home
     * airport and records it in lastSearch. The builder is always set from
     * selectedDepartureAirport at the end, and that value may still be null.
     */
    private void restoreDepartureAirport() {
        if (lastSearch.getLastSearchedDepartureAirport() != null) {
            showDepartureAirportSelected();
            selectedDepartureAirport = lastSearch.getLastSearchedDepartureAirport();
            setAirportPlaces(selectedDepartureAirport, true);
        } else if (home != null && !home.isEmpty() && !Arrangee.isArrangerMode()) {
            showDepartureAirportSelected();
            setAirportPlaces((AirportPlaces) home.get(0), true);
            selectedDepartureAirport = (AirportPlaces) home.get(0);
            lastSearch.setLastSearchedDepartureAirport(selectedDepartureAirport);
        }
        flightRequestBuilder.withDepartureAirport(selectedDepartureAirport);
    }

    /**
     * Gives each airport row an AirportPickerClickListener, true for departure and false for
     * arrival.
     */
    private void setupTimeContainers() {
        com.appdynamics.eumagent.runtime.c.B(departureAirportContainer, new AirportPickerClickListener(true));
        com.appdynamics.eumagent.runtime.c.B(arrivalAirportContainer, new AirportPickerClickListener(false));
    }

    /**
     * Starts a new builder with economy as the default cabin. Nothing is created while no activity
     * is attached, and later calls that use the builder depend on it existing.
     */
    private void initFlightRequest() {
        Activity activity = getActivity();
        if (activity != null) {
            FlightRequest.Builder flightRequestBuilder = new FlightRequest.Builder();
            flightRequestBuilder.withCabin(activity.getString(com.galletix.cwttogo.R.string.cabin_class_economy));
            this.flightRequestBuilder = flightRequestBuilder;
        }
    }

    /**
     * Uses cached home airports when present. A null cache outside arranger mode starts the
     * request-code-2 download, while arranger mode or an empty cache shows the departure empty
     * state. When home is null, the arranger check comes first, so isEmpty is never called on
     * null.
     */
    private void loadHomeLocation() {
        DorroVikPrefs prefs = DorroVikPrefs.getInstance(getActivity());
        home = prefs.getHomeAirports();
        if (home == null && !Arrangee.isArrangerMode()) {
            SimpleJsonDownloader.doDownload(SimpleJsonDownloaderPrefs.generateSimplePrefs(buildAirportSearchUrl(prefs.getHomeCityId()), buildHeaders(), createAirportParser(), "FlightSearchFragment_home_location_req", "GET"), getActivity(), this, true, 2);
        } else if (Arrangee.isArrangerMode() || home.isEmpty()) {
            showDepartureAirportEmptyState();
        }
    }

    /**
     * Both tabs share the content view R.id.trip_type_group, so switching tabs changes only
     * oneWay, the labels and the return row. createTabIndicator stores the two tab text views as a
     * side effect, so they are only set after those two calls.
     */
    private void setupTabs() {
        tripTypeTabHost.setup();

        TabHost.TabSpec roundTripSpec = tripTypeTabHost.newTabSpec("round_trip");
        roundTripSpec.setContent(R.id.trip_type_group);
        roundTripSpec.setIndicator(createTabIndicator(false));

        TabHost.TabSpec oneWaySpec = tripTypeTabHost.newTabSpec("one_way");
        oneWaySpec.setContent(R.id.trip_type_group);
        oneWaySpec.setIndicator(createTabIndicator(true));

        String roundTripLabel = StringUtils.capitalizeWords(getString(R.string.round_trip));
        String oneWayLabel = StringUtils.capitalizeWords(getString(R.string.one_way));
        roundTripTabText.setText(roundTripLabel);
        oneWayTabText.setText(oneWayLabel);
        roundTripTabText.setTypeface(null, Typeface.BOLD);
        oneWayTabText.setTypeface(null, Typeface.NORMAL);

        tripTypeTabHost.addTab(roundTripSpec);
        tripTypeTabHost.addTab(oneWaySpec);
        oneWayTabText.setContentDescription(getString(R.string.one_way_tab));
        // The listener is attached after the tabs are added, so adding them does not trigger it.
        tripTypeTabHost.setOnTabChangedListener(tabSwitchedListener);
    }

    /**
     * Shows the saved times, resets the two reporting flags, and wires both time rows. A chosen
     * outbound time can open the next step on its own: the return time picker, or the return date
     * picker.
     */
    private void setupTimeControls() {
        addBooleanProperty("Changed Outbound Time", false);
        addBooleanProperty("Changed Inbound Time", false);
        timeTooltipController = new TextColorAnimator(requireContext());

        String departureArrivalTime = lastSearch.getDepartureArrivalTime();
        String returnDepartureArrivalTime = lastSearch.getReturnDepartureArrivalTime();
        setOutboundTime(departureArrivalTime, lastSearch.isOutboundIsArriveTime(), false);
        setReturnTime(returnDepartureArrivalTime, lastSearch.isInboundIsArriveTime(), false);

        updateLabels(oneWay);

        // Highlights the departure time hint before opening the picker. The picker's title
        // combines the outbound label with the departure date, and the picker starts from the
        // builder's current time and arrival flag.
        com.appdynamics.eumagent.runtime.c.B(departureTimeContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDepartureTimeHint(true, null, false);
                final String dateInformation = formatDateLabel(R.string.flight_booking_outbound,
                        flightRequestBuilder.getDepartureDate());
                openTimePicker(flightRequestBuilder.getDepartureArrivalTime(),
                        dateInformation,
                        flightRequestBuilder.isOutboundIsArrivalTime(),
                        new TimePickerFragment.TimeSelectionListener() {
                            @Override
                            public void onTimeSet(int hour, String time, boolean isArrivalTime) {
                                AccessibilityUtils.announce(getContext(), AppContext.getFormattedString(R.string.accessibility_x_selected, time));
                                updateActionBarTitle();
                                setOutboundTime(time, isArrivalTime, true);
                                departureTimeTitle.setText(getString(lastSearch.isOutboundIsArriveTime() ? R.string.outbound_arrival_time : R.string.outbound_departing_time));
                                updateSearchButton();
                                addBooleanProperty("Changed Outbound Time", true);
                                // hasTime(false) is true while the return time text is blank. On a
                                // round trip with a blank return time, this opens the return time
                                // picker when a return date exists and the return date picker when
                                // it does not. Accessibility mode skips both.
                                if (!oneWay && hasTime(false) && returnDateMillis != 0) {
                                    if (!AccessibilityUtils.isAccessibilityEnabled()) {
                                        returnDepartureTimeContainer.callOnClick();
                                    }
                                } else if (!oneWay && hasTime(false) && returnDateMillis == 0) {
                                    if (!AccessibilityUtils.isAccessibilityEnabled()) {
                                        returnDateContainer.callOnClick();
                                    }
                                }
                                if (isArrivalTime) {
                                    returnDepartureTimeContainer.setContentDescription(AppContext.getFormattedString(R.string.selected_return_time, time));
                                } else {
                                    departureTimeContainer.setContentDescription(AppContext.getFormattedString(R.string.selected_departure_time, time));
                                }
                                AccessibilityUtils.requestFocusDelayed(departureTimeContainer, 100);
                            }

                            @Override
                            public void onCancel() {
                                showDepartureTimeHint(false, null, false);
                                updateActionBarTitle();
                            }
                        });
            }
        });
        // The spoken action is "select" while the return time text is blank and "change" once a
        // time is shown.
        ViewCompat.setAccessibilityDelegate(returnDepartureTimeContainer, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(v, info);
                String actionLabel = hasTime(false) ? AppContext.getString(R.string.accessibility_select) : AppContext.getString(R.string.accessibility_change);
                info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, actionLabel));
            }
        });
        // Works like the departure handler, but it does not continue to any further picker after a
        // time is set.
        com.appdynamics.eumagent.runtime.c.B(returnDepartureTimeContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReturnTimeHint(true, null, false);
                final String dateInformation = formatDateLabel(R.string.flight_booking_return,
                        flightRequestBuilder.getReturnDate());
                // The arrival flag comes from lastSearch here, while the departure picker reads it
                // from the builder.
                openTimePicker(flightRequestBuilder.getReturnDepartureArrivalTime(), dateInformation, lastSearch.isInboundIsArriveTime(), new TimePickerFragment.TimeSelectionListener() {
                    @Override
                    public void onTimeSet(int hour, String time, boolean isArrivalTime) {
                        updateActionBarTitle();
                        setReturnTime(time, isArrivalTime, true);
                        returnDepartureTimeTitle.setText(getString(lastSearch.isInboundIsArriveTime() ? R.string.return_arrival_time : R.string.return_departing_time));
                        updateSearchButton();
                        addBooleanProperty("Changed Inbound Time", true);
                        AccessibilityUtils.requestFocusDelayed(returnDepartureTimeContainer, 100);

                    }

                    @Override
                    public void onCancel() {
                        showReturnTimeHint(false, null, false);
                        updateActionBarTitle();
                    }
                });
            }
        });
    }

    /**
     * Reads the system 24-hour setting once and caches it. With no activity attached, it returns
     * true without caching, so a later call can still read the real setting.
     */
    private boolean is24HourFormat() {
        Boolean is24Hour = this.is24Hour;
        if (is24Hour == null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                is24Hour = DateFormat.is24HourFormat(activity);
                this.is24Hour = is24Hour;
            }
        }
        return is24Hour == null || is24Hour;
    }

    /**
     * Returns true when the chosen leg's time text is blank: departure for true and return for
     * false.
     */
    private boolean hasTime(boolean isOutbound) {
        return isOutbound ? com.welderel.common.utils.StringUtils.isBlank(departureTimeVal.getText().toString()) : com.welderel.common.utils.StringUtils.isBlank(returnDepartureTimeVal.getText().toString());
    }

    /**
     * lastSearch must be assigned before the steps below read it. Airports are restored before
     * arguments are applied, so argument segments override them. restoreDates runs after
     * loadSearchFromArguments so that it picks up the dates the arguments stored in lastSearch.
     */
    private void onLastSearchReady(Boolean isNewSearch) {
        lastSearch = isNewSearch ? new DorroVikLastSearch() : getLastSearchFromActivity();
        setupTimeControls();
        restoreDepartureAirport();
        restoreArrivalAirport();
        loadSearchFromArguments();
        restoreDates();
        setupCabinClassPicker();
        setupNonstopFlights();
    }

    /**
     * The dialog receives the current time and the stored departure millis, while the return
     * dialog below receives the departure millis and the return millis.
     */
    private void openDepartureDatePicker(View v) {
        AccessibilityUtils.showDatePicker(v.getContext(),
                AppContext.getString(R.string.select_departure_date),
                System.currentTimeMillis(),
                departureDateMillis,
                new DepartureDatePickedListener(this));
    }

    private void openReturnDatePicker(View v) {
        AccessibilityUtils.showDatePicker(v.getContext(),
                AppContext.getString(R.string.accessibility_select_return_date),
                departureDateMillis,
                returnDateMillis,
                new ReturnDatePickedListener(this));
    }

    /**
     * Each row keeps its own direction flag, so one class serves both airport rows.
     */
    private class AirportPickerClickListener implements View.OnClickListener {
        private final boolean isDepartureAirport;

        public AirportPickerClickListener(boolean isDepartureAirport) {
            this.isDepartureAirport = isDepartureAirport;
        }

        @Override
        public void onClick(View v) {
            openAirportPicker(isDepartureAirport);
        }
    }

    /**
     * The bundle may carry "airSegment" and "isRoundtrip", which loadSearchFromArguments reads.
     */
    public static FlightSearchFragment newInstance(Bundle bundle) {
        FlightSearchFragment flightSearchFragment = new FlightSearchFragment();
        flightSearchFragment.setArguments(bundle);
        return flightSearchFragment;
    }

    /**
     * Results come back through onJsonResult with request code 1, which fills current.
     */
    private void loadCurrentLocation(double longitude, double latitude) {
        SimpleJsonDownloaderPrefs prefs = SimpleJsonDownloaderPrefs.generateSimplePrefs(buildLocationUrl(longitude, latitude),
                buildHeaders(),
                createAirportParser(),
                "FlightSearchFragment_current_location_req",
                "GET");
        SimpleJsonDownloader.doDownload(prefs, getActivity(), this, true, 1);
    }

    /**
     * In accessibility mode, an hour popup anchored to the departure row replaces the fragment. It
     * ignores time and isArrival, and always reports a departure time built from the chosen hour.
     * Otherwise a TimePickerFragment is added on the child back stack, starting at the given time,
     * or at 12 o'clock when none is set.
     */
    private void openTimePicker(String time, String text, boolean isArrival, final TimePickerFragment.TimeSelectionListener timeSelectionListener) {
        if (AccessibilityUtils.isAccessibilityEnabled()) {
            AccessibilityUtils.TimeMenuPopup popup = new AccessibilityUtils.TimeMenuPopup(departureTimeContainer,
                    AppContext.getString(R.string.select_departure_time),
                    null,
                    60,
                    new AccessibilityUtils.MenuSelectListener() {
                        @Override
                        public void onMenuSelect(int hour, Float minutesValue, String minutesLabel) {
                            timeSelectionListener.onTimeSet(hour, TimeFormatter.formatHour(hour), false);
                        }
                    });
            if (getContext() != null) {
                popup.show(getContext());
            }
        } else {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down);
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_ARRIVE", isArrival);
            bundle.putString("CURRENT_TIME_KEY", com.welderel.common.utils.StringUtils.isBlank(time) ? TimeFormatter.formatHour(12) : time);
            bundle.putString("TITLE_KEY", text);
            bundle.putString("actionbar_title_key", isArrival ? getString(R.string.select_return_time) : getString(R.string.select_departure_time));
            TimePickerFragment timePickerFragment = new TimePickerFragment();
            timePickerFragment.setArguments(bundle);
            timePickerFragment.setListener(timeSelectionListener);
            // commitAllowingStateLoss lets the transaction go through even after state is saved,
            // accepting that it may be lost on restore.
            fragmentTransaction.add(R.id.flight_search_content_frame, timePickerFragment, timePickerFragment.getTagName()).addToBackStack(timePickerFragment.getTagName()).commitAllowingStateLoss();
        }
    }

    /**
     * Recomputes the half width of the tab indicator container.
     *
     * @return True if the offset changed
     */
    boolean updateTabOffset() {
        final View container = datePickerIndicatorContainer;
        if (container != null) {
            // For example, a container 440 wide with 20 padding on each side gives (440 - 40) / 2
            // = 200.
            float offset = ((float) (container.getWidth() - (container.getPaddingLeft() + container.getPaddingRight()))) / 2.0f;
            if (offset < 0) {
                offset = 0;
            }
            if (offset != tabOffset) {
                tabOffset = offset;
                return true;
            }
        }
        return false;
    }

    /**
     * Without location permission nothing is requested, and current stays empty.
     */
    private void requestLocation() {
        if (PermissionChecker.hasLocationPermissions(getActivity())) {
            CurrentLocationProvider.getDefaultInstance().requestAddress(this);
        }
    }

    /**
     * Uses request code 198. Departure requests also carry the filtered home airports and the
     * first current-location airport, when these exist.
     */
    private void openAirportPicker(boolean isDepartureAirport) {
        Intent intent = new Intent(getFlightRequestActivity(), SelectAirportActivity.class);
        intent.putExtra("KEY_DEPARTURE_OR_ARRIVAL", isDepartureAirport);
        if (isDepartureAirport) {
            filterHomeAirportsFromCurrent();
            if (home != null && !home.isEmpty()) {
                ExtrasHelper.putCollection(intent, "KEY_HOME_LOCATION_AIRPORT", home);
            }
            if (current != null && !current.isEmpty()) {
                ExtrasHelper.putExternalizable(intent, "KEY_CURRENT_LOCATION_AIRPORT", (Externalizer) current.get(0));
            }
        }
        startActivityForResult(intent, 198);
    }

    /**
     * Takes a date from the accessibility dialogs; true means departure. Once both dates are set,
     * they go through applyDates and the next picker opens automatically. In non-accessibility
     * mode the time picker for the same leg is also opened.
     */
    final void onDatePicked(final boolean from, final int year, final int monthOfYear, final int dayOfMonth) {
        final Calendar calendar = Calendar.getInstance();
        // Calendar.set(year, month, day) keeps the current time of day from getInstance, and month
        // follows Calendar's zero-based numbering.
        calendar.set(year, monthOfYear, dayOfMonth);

        if (from) {
            departureDateMillis = calendar.getTimeInMillis();
            // With no return date yet, a one-way departure on day 10 sets the return to day 13,
            // rolling into the next month when needed. A round trip keeps the return at 0 and only
            // shows the departure label.
            if (returnDateMillis == 0) {
                Date departureDate = DateUtils.laterOfTodayAndDate(new Date(departureDateMillis));
                if (oneWay) {
                    final Calendar adjustedReturnDate = Calendar.getInstance();
                    adjustedReturnDate.setTime(departureDate);
                    adjustedReturnDate.add(Calendar.DAY_OF_MONTH, 3);
                    returnDateMillis = adjustedReturnDate.getTimeInMillis();
                }
                showDateLabels(departureDate, null);
            }


        } else {
            returnDateMillis = calendar.getTimeInMillis();
            showDateLabels(null, DateUtils.laterOfTodayAndDate(new Date(returnDateMillis)));

        }
        // Until both are non-zero, only the one label is shown and nothing is stored in lastSearch
        // or the builder.
        if (departureDateMillis != 0 && returnDateMillis != 0) {
            applyDates(new Date(departureDateMillis), new Date(returnDateMillis));
            maybeAutoOpenPicker();
        }
        updateLabels(oneWay);
        updateSearchButton();
        if (from) {
            if (!AccessibilityUtils.isAccessibilityEnabled()) {
                departureTimeContainer.callOnClick();
            }
        } else {
            if (!AccessibilityUtils.isAccessibilityEnabled()) {
                returnDepartureTimeContainer.callOnClick();
            }
        }
    }

    /**
     * Looks up the fragment registered under this fragment's tag in the activity's manager and
     * resets its action bar title. Nothing happens if no fragment is found.
     */
    private void updateActionBarTitle() {
        FlightSearchFragment next = (FlightSearchFragment) getActivity().getSupportFragmentManager().findFragmentByTag(getTag());
        if (next != null) next.getActionBar().setTitle(getString(R.string.title_flight_search_fragment));
    }

    /**
     * Joins the nearest-airport URL, the longitude, the latitude parameter, the latitude and the
     * radius parameter, in that order.
     */
    private String buildLocationUrl(double longitude, double latitude) {
        return ServerEnvironments.getInstance().getNearestAirportByLatLonUrl() +
                longitude +
                ServerEnvironments.getInstance().getLatitudeParam() +
                latitude +
                ServerEnvironments.getInstance().getRadiusParam();
    }

    private String buildImageUrl(String cityId) {
        return ServerEnvironments.getInstance().getCityImageBaseUrl() +
                cityId +
                ServerEnvironments.getInstance().getImageExtension();
    }

    /**
     * Appends the literal radius "50" after the radius parameter.
     */
    private String buildAirportSearchUrl(String cityId) {
        return ServerEnvironments.getInstance().getNearestAirportByCityUrl() + cityId + ServerEnvironments.getInstance().getRadiusParam() + "50";
    }

    /**
     * In non-accessibility mode it observes an activity-scoped PromotionViewModel for as long as
     * this fragment lives. The banner is shown when a promotion exists but is not hidden again
     * here. Taps are wired only while canOpen is true, and an image URL is loaded with Glide.
     */
    private void setupPromotionBanner(final ImageView promotionBanner) {
        if (!AccessibilityUtils.isAccessibilityEnabled()) {
            promotionBannerViewModel = ViewModelProviders.of(getBaseActivity()).get(PromotionViewModel.class);
            promotionBannerViewModel.observeState(this, new Observer<PromotionViewModel.PromotionState>() {
                @Override
                public void onChanged(PromotionViewModel.PromotionState state) {
                    if (state.hasPromotion) {
                        promotionBanner.setVisibility(View.VISIBLE);
                    }
                    promotionBanner.setEnabled(state.canOpen);
                    if (state.canOpen) {
                        com.appdynamics.eumagent.runtime.c.B(promotionBanner, new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                promotionBannerViewModel.openPromotionPage(getContext());
                            }
                        });
                    }
                    if (state.imageUrl != null) {
                        Glide
                                .with(getContext())
                                .load(state.imageUrl)
                                .listener(new RequestListener<Drawable>() {

                                    // Returning false from both Glide callbacks leaves Glide's own
                                    // handling in place, so the loaded image or the error is
                                    // applied to the banner as usual.
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }

                                })
                                .into(promotionBanner);
                    }
                }
            });
        } else {
            // Accessibility mode never shows the banner.
            promotionBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the departure time picker if no departure time is set yet, otherwise the return time picker
     * if no return time is set yet on a round trip.
     */
    private void maybeAutoOpenPicker() {
        if (AccessibilityUtils.isAccessibilityEnabled()) {
            return;
        }
        // hasTime returns true for a blank time, so this opens the departure time picker first and
        // the return time picker only when the departure time is already filled.
        if (hasTime(true)) {
            departureTimeContainer.callOnClick();
        } else if (!oneWay && hasTime(false)) {
            returnDepartureTimeContainer.callOnClick();
        }
    }

    /**
     * Validity depends on the trip type, so every change to oneWay must be followed by
     * updateSearchButton.
     */
    private boolean canSearch() {
        return flightRequestBuilder.isValid(oneWay);
    }

    @Override
    public String getTrackingScreenName() {
        return "Flight Search clicked";
    }

    @Override
    public String getScreenName() {
        return "Flight search";
    }

    /**
     * Visibility is set right after the 250 ms slide starts, so the final state does not wait for
     * the animation to end.
     */
    private void animatePicker(boolean visible) {
        if (pickerContainer != null) {
            Context context = getContext();
            if (context != null) {
                Animation animation = AnimationUtils.loadAnimation(context, visible ? R.anim.slide_in_up : R.anim.slide_out_down);
                animation.setDuration(250);
                pickerContainer.startAnimation(animation);
                pickerContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Clones the container's current constraints, changes the single connection, and applies the
     * set back, so all other constraints are kept.
     */
    private void applyConstraints(ConstraintLayout container, int titleId, int titleSideToConnect, int secondViewId, int secondViewSideToConnect) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        constraintSet.connect(titleId, titleSideToConnect, secondViewId, secondViewSideToConnect);
        constraintSet.applyTo(container);
    }

    /**
     * In accessibility mode the spinner's own popup is opened. Otherwise the picker slides in when
     * it is gone and slides out when it is visible.
     */
    private void togglePicker() {
        if (AccessibilityUtils.isAccessibilityEnabled()) {
            cabinClassSpinner.performClick();
        } else {
            if (pickerContainer != null) {
                // Direction is decided now, before posting, so the animation runs on the view's
                // queue with the state seen at tap time.
                final boolean visible = pickerContainer.getVisibility() == View.GONE;
                pickerContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        animatePicker(visible);
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        // Re-validates on every resume, so changes made while paused are reflected in the button.
        super.onResume();
        updateSearchButton();
    }

    /**
     * Every airport download sends the account id and asks for JSON.
     */
    private ArrayList buildHeaders() {
        ArrayList headers = new ArrayList();
        headers.add(new HeaderEntry("accountId", SettingsManager.getInstance(getActivity()).getAccountId()));
        headers.add(new HeaderEntry("Accept", "application/json"));
        return headers;
    }

    /**
     * Mirror of showDepartureAirportSelected for the arrival row: the title is reconnected to the
     * selected container, and the empty state is hidden.
     */
    private void showArrivalAirportSelected() {
        applyConstraints(arrivalAirportContainer, R.id.arrival_airport_title, ConstraintSet.BOTTOM, R.id.selected_arrival_airport_container, ConstraintSet.TOP);
        arrivalAirportContainer.findViewById(R.id.arrival_airport_empty_state).setVisibility(View.GONE);
        arrivalAirportContainer.findViewById(R.id.selected_arrival_airport_container).setVisibility(View.VISIBLE);
    }

    /**
     * A new parser per request, turning responses into AirportAutoCompleteResponse.
     */
    private GenericJsonParser createAirportParser() {
        return new GenericJsonParser(new FlightNetworkHelper(), AirportAutoCompleteResponse.class);
    }

    private void showDepartureAirportSelected() {
        applyConstraints(departureAirportContainer, R.id.departure_airport_title, ConstraintSet.BOTTOM, R.id.selected_departure_airport_container, ConstraintSet.TOP);
        departureAirportContainer.findViewById(R.id.departure_airport_empty_state).setVisibility(View.GONE);
        departureAirportContainer.findViewById(R.id.selected_departure_airport_container).setVisibility(View.VISIBLE);
    }

    /**
     * Inflates one tab from tabLayoutResId and keeps its text view in the matching field for later
     * bold and normal restyling.
     */
    private View createTabIndicator(boolean isOneWay) {
        final View tab = LayoutInflater.from(getActivity())
                .inflate(tabLayoutResId, null, false);
        TextView textView = tab.findViewById(R.id.tabsText);
        if (isOneWay) {
            oneWayTabText = textView;
        } else {
            roundTripTabText = textView;
        }
        return tab;
    }

    void updateTabOffsetLayout() {
        // reposition the indicator on the first layout or when the offset changed
        boolean initTabOffset = (tabOffset == 0);
        // initTabOffset is captured before updateTabOffset can change tabOffset. The first layout
        // therefore repositions the indicator even if the measured offset is still 0.
        if (updateTabOffset() || initTabOffset) {
            resetTabAnimation();
        }
    }

    /**
     * Jumps the indicator to the current tab without animation, cancelling any animation still
     * running.
     */
    void resetTabAnimation() {
        if (tripTypeTabHost != null && datePickerIndicator != null) {
            int tab = tripTypeTabHost.getCurrentTab();
            // cancel animators if in progress
            if (tabIndicatorAnimator != null) {
                tabIndicatorAnimator.cancel();
                tabIndicatorAnimator = null;
            }
            datePickerIndicator.setTranslationX(computeTabOffset(datePickerIndicator, tabOffset, tab));
        }
    }

    /**
     * Null-safe pass-through to the tooltip controller, which is null before setupTimeControls
     * runs and after onDestroy.
     */
    void showDepartureTimeHint(boolean shown,
                               final String label,
                               final boolean timeConflict) {
        TextColorAnimator controller = timeTooltipController;
        if (controller != null) {
            controller.animatePrimary(departureTimeVal,
                    departureDateIcon,
                    shown,
                    label,
                    timeConflict);
        }
    }

    void showReturnTimeHint(boolean shown,
                            final String label,
                            final boolean timeConflict) {
        TextColorAnimator controller = timeTooltipController;
        if (controller != null) {
            controller.animateSecondary(returnDepartureTimeVal,
                    arrivalDateIcon,
                    shown,
                    label,
                    timeConflict);
        }
    }

    /**
     * Slides the indicator to the current tab over 600 ms. If the offset is not known yet, it
     * measures once; if it is still 0, nothing is animated.
     */
    void animateTabIndicator() {

        float offset = tabOffset;
        if (offset <= 0) {
            updateTabOffset();
            offset = tabOffset;
        }
        if (offset <= 0) {
            return;
        }

        final View indicator = datePickerIndicator;
        TabHost tabHost = tripTypeTabHost;

        if (tabHost == null || indicator == null) {
            return;
        }

        final int tab = tabHost.getCurrentTab();
        float to = computeTabOffset(indicator, offset, tab);
        // The animation starts from the current translation, so a tab switched mid-slide continues
        // from where the indicator is.
        ObjectAnimator animator = ObjectAnimator.ofFloat(indicator,
                "translationX",
                indicator.getTranslationX(),
                to);
        animator.setInterpolator(interpolator);
        animator.setDuration(600);

        // The old animator is cancelled before the new one is stored and started.
        if (tabIndicatorAnimator != null) {
            tabIndicatorAnimator.cancel();
            tabIndicatorAnimator = null;
        }
        tabIndicatorAnimator = animator;
        animator.start();
    }

    @Override
    public boolean shouldTrackOnPause() {
        return false;
    }

    /**
     * Pre-fills the form from trip segments passed as arguments, using the first segment for the
     * airports and the cabin class. A missing "isRoundtrip" reads as false in Bundle.getBoolean,
     * which makes the trip one-way.
     */
    public void loadSearchFromArguments() {
        Bundle extras = getArguments();
        if (extras != null) {
            ArrayList<SegmentDetail> airSegments = ExtrasHelper.getParcelableArrayList(extras, "airSegment", SegmentDetail.class);
            if (airSegments != null) {
                oneWay = !extras.getBoolean("isRoundtrip");
                if (oneWay) {
                    Date departureDate = DateUtils.parseDate(airSegments.get(0).getTravelDate());
                    showDepartureAirportSelected();
                    showArrivalAirportSelected();

                    setAirportPlaces(originToPlaces(airSegments.get(0).getOrigin()), true);
                    setAirportPlaces(destinationToPlaces(airSegments.get(0).getDestination()), false);
                    // One-way stores the first segment's date as both the departure and the return
                    // date.
                    lastSearch.setLastSearchedDepartureDate(departureDate);
                    lastSearch.setLastSearchedReturnDate(departureDate);
                    showDateLabels(departureDate, null);
                    cabinClassValue.setText(com.welderel.common.utils.StringUtils.nullToEmpty(airSegments.get(0).getTravelClass().getName()));
                    updateLabels(oneWay);
                } else if (airSegments.size() > 0) {
                    Date departureDate = DateUtils.parseDate(airSegments.get(0).getTravelDate());
                    // The return date comes from the second segment when there is one; otherwise
                    // it is null.
                    Date returnDate = airSegments.size() > 1 ? DateUtils.parseDate(airSegments.get(1).getTravelDate()) : null;
                    showDepartureAirportSelected();
                    showArrivalAirportSelected();
                    setAirportPlaces(originToPlaces(airSegments.get(0).getOrigin()), true);
                    setAirportPlaces(destinationToPlaces(airSegments.get(0).getDestination()), false);
                    lastSearch.setLastSearchedDepartureDate(departureDate);
                    lastSearch.setLastSearchedReturnDate(returnDate);
                    showDateLabels(departureDate, returnDate);
                    cabinClassValue.setText(com.welderel.common.utils.StringUtils.nullToEmpty(airSegments.get(0).getTravelClass().getName()));
                    updateLabels(oneWay);
                }
            }
        }
    }

    /**
     * Copies a destination into a new AirportPlaces that is never marked as a child airport. A
     * null destination yields an AirportPlaces with default fields.
     */
    AirportPlaces destinationToPlaces(Destination destination) {
        AirportPlaces airportPlaces = new AirportPlaces();
        if (destination != null) {
            airportPlaces.setAllAirports(destination.getAllAirports());
            airportPlaces.setCode(destination.getCode());
            airportPlaces.setCountry(destination.getCountry());
            airportPlaces.setCountryCode(destination.getCountryCode());
            airportPlaces.setCity(destination.getCity());
            airportPlaces.setName(destination.getName());
            airportPlaces.setState(destination.getState());
            airportPlaces.setCityId(destination.getCityId());
            airportPlaces.setIsChildAirport(false);
        }
        return airportPlaces;
    }

    /**
     * Same copy as destinationToPlaces, but for an origin.
     */
    AirportPlaces originToPlaces(Origin origin) {
        AirportPlaces airportPlaces = new AirportPlaces();
        if (origin != null) {
            airportPlaces.setCode(origin.getCode());
            airportPlaces.setCountry(origin.getCountry());
            airportPlaces.setCountryCode(origin.getCountryCode());
            airportPlaces.setCity(origin.getCity());
            airportPlaces.setName(origin.getName());
            airportPlaces.setState(origin.getState());
            airportPlaces.setCityId(origin.getCityId());
            airportPlaces.setIsChildAirport(false);
            airportPlaces.setAllAirports(origin.getAllAirports());
        }
        return airportPlaces;
    }

    @Override
    public void onCabinClassesLoaded(ArrayList cabinClasses) {
        if (CollectionUtils.isNotEmptyCollection(cabinClasses)) {
            addProperty("Site Config Class of Service", cabinClasses);

            ArrayList enumCabinClass = new ArrayList<String>();
            for (String singleCabinClass : (ArrayList<String>) cabinClasses) {
                Consts.CabinClass cabinClass = Consts.CabinClass.valueOf(singleCabinClass);
                switch (cabinClass) {
                    case coach:
                        enumCabinClass.add(Consts.CabinClass.coach.toString());
                        break;
                    case premiumEconomy:
                        enumCabinClass.add(Consts.CabinClass.premiumEconomy.toString());
                        break;
                    case business:
                        enumCabinClass.add(Consts.CabinClass.business.toString());
                        break;
                    case first:
                        enumCabinClass.add(Consts.CabinClass.first.toString());
                        break;

                }
            }
            // The old values are cleared and the range is collapsed to 0..0 before the new array
            // goes in, so the old range never has to fit the new array.
            cabinClassPicker.setDisplayedValues(null);
            cabinClassPicker.setMinValue(0);
            cabinClassPicker.setMaxValue(0);

            final String[] availableCabins = Arrays.asList(enumCabinClass.toArray()).toArray(new String[enumCabinClass.toArray().length]);
            cabinClassPicker.setDisplayedValues(availableCabins);

            // For example, three allowed classes give the range 0..2, one index for each displayed
            // value.
            final int maxCabinValue = (enumCabinClass.size() - 1);
            cabinClassPicker.setMaxValue(maxCabinValue);
            cabinClassPicker.setWrapSelectorWheel(false);

            // The spinner is rebuilt from the new values so that its indices match the picker's.
            if (AccessibilityUtils.isAccessibilityEnabled()) {
                String[] items = cabinClassPicker.getDisplayedValues();
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, items);
                cabinClassSpinner.setAdapter(adapter);
            }

            // A saved class is kept only when it exactly matches an allowed one; otherwise the
            // first class is selected unless the picker view reports itself selected.
            if (lastSearch.getFlightClass() != null && Arrays.asList(cabinClassPicker.getDisplayedValues()).contains(lastSearch.getFlightClass())) {
                cabinClassValue.setText(lastSearch.getFlightClass());
                flightRequestBuilder.withCabin(lastSearch.getFlightClass());
            } else if (!cabinClassPicker.isSelected()) {
                cabinClassPicker.setValue(0);
                cabinClassValue.setText(cabinClassPicker.getDisplayedValues()[0]);
                flightRequestBuilder.withCabin(cabinClassPicker.getDisplayedValues()[0]);
            }
        }
    }

    /**
     * Matches case-insensitively against the picker's values. A null or unknown class matches
     * nothing, and the builder and the label keep their current cabin.
     */
    public void selectCabinClassFrom(DorroVikLastSearch lastSearch) {
        for (String loadedCabinClass : cabinClassPicker.getDisplayedValues()) {
            if (loadedCabinClass.equalsIgnoreCase(lastSearch.getFlightClass())) {
                flightRequestBuilder.withCabin(loadedCabinClass);
                cabinClassValue.setText(loadedCabinClass);
                break;
            }
        }
    }

    /**
     * On failure the picker keeps whatever values it already had.
     */
    @Override
    public void onCabinClassesError(String message) {
        AppLog.debug(LOG_TAG, "Error to get the CABIN CLASS from server. Using history or default values");
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    /**
     * Only runs when the new air platform is cached, which is the same condition under which
     * initViews keeps the nonstop row visible. Each change is written to both lastSearch and the
     * builder.
     */
    void setupNonstopFlights() {
        if (NewAirPlatformHelper.isNewAirPlatformCached()) {
            boolean isDirect = lastSearch.getSearchDirectFlightsOnly();
            nonstopFlightsCheckbox.setChecked(isDirect);
            nonstopFlightsCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    lastSearch.setSearchDirectFlightsOnly(isChecked);
                    flightRequestBuilder.setSearchDirectFlightsOnly(isChecked);
                }
            });
            nonstopFlightLabel.setText(getString(R.string.flight_booking_nonstop_flights));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_flight_search;
    }

    /**
     * Looks up every view and applies the static setup. The date and time flows are wired later,
     * once lastSearch exists.
     */
    @Override
    protected void initViews(View view) {
        departureAirportContainer = (ConstraintLayout) view.findViewById(R.id.departure_airport_container);
        departureAirportCode = departureAirportContainer.findViewById(R.id.departure_airport_code);
        departureAirportName = departureAirportContainer.findViewById(R.id.departure_airport_name);
        arrivalAirportContainer = view.findViewById(R.id.arrival_airport_container);
        arrivalAirportName = arrivalAirportContainer.findViewById(R.id.arrival_airport_name);
        arrivalAirportCode = arrivalAirportContainer.findViewById(R.id.arrival_airport_code);
        departureDateContainer = view.findViewById(R.id.departure_date_container);
        returnDateContainer = view.findViewById(R.id.return_date_container);
        departureTimeContainer = view.findViewById(R.id.departure_time_container);
        returnDepartureTimeContainer = view.findViewById(R.id.return_departure_time_container);
        departureTimeVal = departureTimeContainer.findViewById(R.id.departure_time_val);
        departureTimeVal.setHint(StringUtils.capitalizeWords(getString(R.string.select)));
        // Hides the time value and its descendants from accessibility, so the container's own
        // description is read instead.
        departureTimeVal.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        returnDepartureTimeVal = returnDepartureTimeContainer.findViewById(R.id.return_departure_time_val);
        returnDepartureTimeVal.setHint(StringUtils.capitalizeWords(getString(R.string.select)));
        departureDayTitle = view.findViewById(R.id.departure_day_title);
        returnDayTitle = view.findViewById(R.id.return_day_title);
        departureDateFullText = departureDateContainer.findViewById(R.id.departure_date_full_text);
        returnDateFullText = returnDateContainer.findViewById(R.id.return_date_full_text);
        departureDateIcon = departureDateContainer.findViewById(R.id.departure_date_icon);
        arrivalDateIcon = returnDateContainer.findViewById(R.id.arrival_date_icon);
        departureTimeTitle = view.findViewById(R.id.departure_time_title);
        returnDepartureTimeTitle = view.findViewById(R.id.return_departure_time_title);
        searchButton = view.findViewById(R.id.out_in_details_select_btn);
        // Starts disabled; updateSearchButton enables it once the builder is valid.
        searchButton.setEnabled(false);
        searchButton.setText(R.string.find_flights_button);
        if (Arrangee.isArrangerMode()) {
            searchButton.setText(R.string.find_flights);
        }
        destinationImageViews = view.findViewById(R.id.destination_image);
        departureDateEmptyState = view.findViewById(R.id.departure_date_empty_state);
        returnDateEmptyState = view.findViewById(R.id.return_date_empty_state);
        tripTypeTabHost = view.findViewById(R.id.tabHost);
        datePickerIndicatorContainer = ViewHelper.findViewOfType(view, View.class, R.id.date_picker_indicator_container);
        datePickerIndicator = ViewHelper.findViewOfType(datePickerIndicatorContainer, View.class, R.id.date_picker_indicator);
        arrivalDateTimeContainer = view.findViewById(R.id.arrival_date_time_container);
        // createTabIndicator inflates this layout, so it must be set before setupTabs runs.
        tabLayoutResId = R.layout.common_booking_date_picker_tab;

        pickerContainer = view.findViewById(R.id.picker_container);

        cabinClassContainer = view.findViewById(R.id.cabin_class_container);
        cabinClassValue = view.findViewById(R.id.cabin_class_value);

        cabinClassPicker = view.findViewById(R.id.picker);
        cabinClassPicker.setContentDescription("cabin class picker");
        cabinClassSpinner = view.findViewById(R.id.accessibility_cabin_class);

        cancelButton = view.findViewById(R.id.cancel_btn);
        confirmButton = view.findViewById(R.id.select_btn);
        // Cancel, the filler view and the container view all close or open the cabin picker.
        com.appdynamics.eumagent.runtime.c.B(cancelButton, pickerToggleListener);
        com.appdynamics.eumagent.runtime.c.B(view.findViewById(R.id.filler_view), pickerToggleListener);
        com.appdynamics.eumagent.runtime.c.B(view.findViewById(R.id.container_view), pickerToggleListener);

        final ImageView promotionBanner = view.findViewById(R.id.imageViewPromotionBanner);
        setupPromotionBanner(promotionBanner);

        nonstopFlightsCheckbox = view.findViewById(R.id.nonstop_flights_checkbox);
        nonstopFlightLabel = view.findViewById(R.id.nonstop_flight_label);
        // Without the new air platform, the nonstop row and both of its separators are hidden.
        if (!NewAirPlatformHelper.isNewAirPlatformCached()) {
            LinearLayout nonstopFlightContainer = view.findViewById(R.id.flight_booking_nonstop_container);
            nonstopFlightContainer.setEnabled(false);
            nonstopFlightContainer.setVisibility(View.GONE);
            view.findViewById(R.id.flight_booking_nonstop_separator_top).setVisibility(View.GONE);
            view.findViewById(R.id.flight_booking_nonstop_separator_bottom).setVisibility(View.GONE);
        }

    }

    @Override
    public void onAddressResolved(Address address) {
        if (address != null) {
            loadCurrentLocation(address.getLongitude(), address.getLatitude());
        }
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.flightBooking.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.flightSearchScreen.toString();
    }

    /**
     * The builder must exist before updateSearchButton and any picker runs, and the date
     * formatters must exist before restoreDates. Everything that depends on lastSearch waits for
     * the feature-flag callback, which passes isNewSearch to onLastSearchReady.
     */
    @Override
    protected void setupViews() {
        featureFlag = new FeatureFlagRegistry(getFlightRequestActivity()).getFlag("experiment-oneway-full-day-search");
        loadHomeLocation();
        initFlightRequest();
        initDateFormatters();
        setupTabs();
        requestLocation();
        updateSearchButton();
        setupTimeContainers();
        ModelsHub.getInstance().observeFeatureFlag(this, "experiment-air-enhanced-search-experience", (isNewSearch) -> {
            onLastSearchReady(isNewSearch);
        });
    }

    @Override
    public void onJsonResult(AirportAutoCompleteResponse result, boolean success) {

    }

    /**
     * Download answers are posted to the UI thread and dropped if the fragment is destroyed by
     * then. The no-code overload above is left empty.
     */
    @Override
    public void onJsonResult(final AirportAutoCompleteResponse response, final boolean success, final int requestCode) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyed()) {
                        handleAirportResponse(response, success, requestCode);
                    }
                }
            });
        }
    }

    /**
     * Request code 1 fills current. Request code 2 caches the home list and, when no departure is
     * chosen yet, uses its first airport. The home list is written back to DorroVikPrefs even when
     * it is null or empty.
     */
    void handleAirportResponse(AirportAutoCompleteResponse response, boolean success, int requestCode) {
        // 1: current location request, 2: home location request
        if (requestCode == 1) {
            // An empty or null list leaves any earlier current airports in place.
            if ((response.airports != null) && (!response.airports.isEmpty())) {
                current = response.airports;
            }

        } else if (requestCode == 2) {
            // The response list is cached through DorroVikPrefs whatever it holds, and
            // loadHomeLocation reads it back next time.
            home = response.airports;
            DorroVikPrefs.getInstance(getActivity()).setHomeAirports(home);
            // When selectedDepartureAirport is null, this branch is only entered with a non-empty
            // list, so get(0) always finds an element.
            if ((response.airports != null) && (!response.airports.isEmpty() || selectedDepartureAirport != null)) {
                if (selectedDepartureAirport == null) {
                    showDepartureAirportSelected();
                    setAirportPlaces(response.airports.get(0), true);
                    // Sets the builder only if setAirportPlaces left it without a departure
                    // airport.
                    if (flightRequestBuilder.getDepartureAirport() == null) {
                        flightRequestBuilder.withDepartureAirport(response.airports.get(0));
                    }
                }

            } else {
                showDepartureAirportEmptyState();
            }
        }
    }

    /**
     * Request code 198 returns either one selected airport, which wins, or a whole saved search.
     * Request code 11 returns the two dates. A result code other than 200 changes nothing except
     * the final button refresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 198: airport selection, 11: date selection
        if (requestCode == 198) {
            if (resultCode == 200) {
                AirportPlaces airportPlaces = ExtrasHelper.getObject(data, "KEY_SELECTED_AIRPORT", AirportPlaces.class);
                DorroVikLastSearch lastSearch = ExtrasHelper.getObject(data, "KEY_SELECTED_SEARCH", DorroVikLastSearch.class);
                if (airportPlaces != null) {

                    // A missing direction extra counts as departure.
                    boolean isDeparture = data.getBooleanExtra("KEY_DEPARTURE_OR_ARRIVAL", true);
                    if (isDeparture) {
                        this.lastSearch.setLastSearchedDepartureAirport(airportPlaces);
                    } else {
                        this.lastSearch.setLastSearchedArrivalAirport(airportPlaces);
                    }

                    setAirportPlaces(airportPlaces, isDeparture);
                } else if (lastSearch != null) {
                    restoreLastSearch(lastSearch);
                }
            }
        } else if (requestCode == 11) {
            if (resultCode == 200) {
                // A missing extra gives -1, which turns into a Date just before the epoch.
                long firstDateMillis = data.getLongExtra("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", -1);
                long secondDateMillis = data.getLongExtra("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", -1);
                final Date firstDate = new Date(firstDateMillis);
                final Date secondDate = new Date(secondDateMillis);

                applyDates(firstDate, secondDate);
                updateLabels(oneWay);
                if (!AccessibilityUtils.isAccessibilityEnabled()) {
                    maybeAutoOpenPicker();
                }
            }
        }
        // Runs for every result, including cancelled ones.
        updateSearchButton();
    }

    /**
     * Resets and drops the tooltip controller, and passes null for both airport rows in place of
     * their click listeners before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        ConstraintLayout departureAirport = this.departureAirportContainer;
        ConstraintLayout arrivalAirport;
        menuRegistration = null;
        TextColorAnimator controller = this.timeTooltipController;
        if (controller != null) {
            controller.reset();
            timeTooltipController = null;
        }
        if (departureAirport != null) {
            com.appdynamics.eumagent.runtime.c.B(departureAirport, null);
        }
        arrivalAirport = this.arrivalAirportContainer;
        if (arrivalAirport != null) {
            com.appdynamics.eumagent.runtime.c.B(arrivalAirport, null);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The controller is only stopped here; onDestroy later resets it. Fields for views not
        // listed below keep their references until the fragment itself goes away.
        super.onDestroyView();
        TextColorAnimator controller = timeTooltipController;
        if (controller != null) {
            controller.stop();
        }
        departureAirportContainer = null;
        arrivalAirportContainer = null;
        cabinClassContainer = null;
        searchButton = null;
        departureDateContainer = null;
        departureDateFullText = null;
        returnDateFullText = null;
        departureAirportName = null;
        departureAirportCode = null;
        arrivalAirportName = null;
        arrivalAirportCode = null;
        destinationImageViews = null;
        departureDateEmptyState = null;
        returnDateEmptyState = null;
        nonstopFlightsCheckbox = null;
        nonstopFlightLabel = null;
    }

    /**
     * Any request failure shows the departure empty state on the UI thread, but only when no
     * departure airport has been chosen yet.
     */
    @Override
    public void onError(final int requestCode) {
        if (selectedDepartureAirport == null) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) {
                            showDepartureAirportEmptyState();
                        }
                    }
                });
            }
        }
    }

    /**
     * The previous feedback registration is disposed before a new one is added, so each
     * preparation holds exactly one.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        CurrencyMenu.addCurrencyItem(menu, getActivity(), this);
        if (this.menuRegistration != null) {
            menuRegistration.dispose();
        }
        menuRegistration = FeedbackButtonHelper.addFeedbackMenuItem(menu, getContext(), getScreenName(), true, true, this, this);
        ChatMenuViews.addMenuIcon(menu, getActivity(), getScreenName(), MainVariantProvider.getMainVariant().getThirdPartyReportingManager(this.getContext()));
    }

    /**
     * Selects the tab that matches oneWay, measures the indicator now if it is already laid out,
     * and re-measures on every later global layout.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (tripTypeTabHost != null) {
            tripTypeTabHost.setCurrentTab(oneWay ? 1 : 0);
        }
        if (ViewCompat.isLaidOut(datePickerIndicatorContainer)) {
            updateTabOffsetLayout();
        }
        ExtrasHelper.addOnGlobalLayoutListener(datePickerIndicatorContainer, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateTabOffsetLayout();
            }
        });

    }

    /**
     * Reports the final form state as screen properties when leaving. flightRequestBuilder,
     * lastSearch and nonstopFlightsCheckbox must still be set at this point.
     */
    @Override
    public void onLeave() {
        addProperty("Device Time Stamp", FlightHelper.getDeviceTimeStamp());
        addProperty("Origin_Flight search", origin);

        DateFormatter dateFormatter = FlightHelper.getDateFormatter();
        addProperty("Outbound Departure Date", dateFormatter.format(flightRequestBuilder.getDepartureDate()));
        addProperty("Return Departure Date", dateFormatter.format(flightRequestBuilder.getReturnDate()));

        AirportPlaces departureAirport = flightRequestBuilder.getDepartureAirport();
        if (departureAirport != null) {
            addProperty("Departure Airport", departureAirport.getCode());
            addProperty("Type of departure airport", departureAirport.isAllAirports() ? "All airports" : "Airport");
        }

        AirportPlaces arrivalAirport = flightRequestBuilder.getArrivalAirport();
        if (arrivalAirport != null) {
            addProperty("Arrival Airport", arrivalAirport.getCode());
            addProperty("Type of arrival airport", arrivalAirport.isAllAirports() ? "All airports" : "Airport");
        }

        addProperty("Cabin Class", flightRequestBuilder.getCabin());

        String departureArrivalTime = flightRequestBuilder.getDepartureArrivalTime();
        String returnDepartureArrivalTime = flightRequestBuilder.getReturnDepartureArrivalTime();
        // A time counts as changed when it is set and does not contain "08:00" for outbound or
        // "18:00" for inbound.
        addBooleanProperty("Changed Outbound Depart Time", departureArrivalTime != null && !departureArrivalTime.contains("08:00"));
        addBooleanProperty("Changed Inbound Depart Time", returnDepartureArrivalTime != null && !returnDepartureArrivalTime.contains("18:00"));
        addProperty("Outbound Depart Time", departureArrivalTime);
        addProperty("Inbound Depart Time", returnDepartureArrivalTime);
        addProperty("International/Domestic", FlightHelper.getCountryLocality(departureAirport, arrivalAirport));
        addProperty("Type of Journey", oneWay ? "One way" : "Round trip");
        addProperty("Outbound Time", lastSearch.getDepartureArrivalTime());
        addProperty("Inbound Time", lastSearch.getReturnDepartureArrivalTime());
        addProperty("Outbound Search Time Type", lastSearch.isOutboundIsArriveTime() ? "Arrival" : "departure");
        addProperty("Inbound Search Time Type", lastSearch.isInboundIsArriveTime() ? "Arrival" : "departure");
        addProperty("Promotion Banner Shown", ReportingHelper.toYesNo(promotionBannerViewModel != null && promotionBannerViewModel.hasPromotion()));
        addProperty("Travel arranger - Booking for a managed traveler", Arrangee.isArrangerMode());
        addProperty("Is using AirHub", NewAirPlatformHelper.isNewAirPlatformCached());
        addBooleanProperty("Non-stop flights only", nonstopFlightsCheckbox.isChecked());
    }

    /**
     * Shows, stores and flags a return time. An unparsable time only clears the displayed text and
     * leaves lastSearch and the builder unchanged. With showHintIfNeeded, the hint gets the label
     * from setTextIfDifferent and a conflict flag that is true when the new hour is later than the
     * builder's previous return hour.
     */
    void setReturnTime(String returnTime, boolean isInboundIsArriveTime, boolean showHintIfNeeded) {
        Integer hour = TimeFormatter.parseHour(returnTime, false);
        if (hour != null) {
            if (returnDepartureTimeVal != null) {
                String time = TimeFormatter.formatTime(hour, 0,
                        is24HourFormat(),
                        Locale.getDefault(),
                        DateFormatPattern.TIME_12H_AMPM);
                if (showHintIfNeeded) {
                    time = setTextIfDifferent(time, returnDepartureTimeVal);
                    FlightRequest.Builder flightRequestBuilder = this.flightRequestBuilder;
                    // The builder's previous return time is read here, before it is overwritten
                    // below. For example, a previous time parsing to 8 and a new hour of 14 give a
                    // conflict.
                    showReturnTimeHint(false, time, flightRequestBuilder != null && isTimeAfter(flightRequestBuilder.getReturnDepartureArrivalTime(), hour));
                } else {
                    returnDepartureTimeVal.setText(time);
                }
            }
            if (lastSearch != null) {
                lastSearch.setInboundIsArriveTime(isInboundIsArriveTime);
                lastSearch.setReturnDepartureArrivalTime(returnTime);
            }
            if (flightRequestBuilder != null) {
                flightRequestBuilder.withInboundIsArrivalTime(isInboundIsArriveTime);
                flightRequestBuilder.withReturnDepartureArrivalTime(returnTime);
            }

            returnDepartureTimeTitle.setText(getString(isInboundIsArriveTime ? R.string.return_arrival_time : R.string.return_departing_time));
        } else {
            returnDepartureTimeVal.setText("");
        }

    }

    /**
     * Outbound counterpart of setReturnTime. The hint and conflict flag work the same way, using
     * the builder's previous departure time before it is replaced.
     */
    void setOutboundTime(String departureArrivalTime, boolean isOutboundIsArriveTime, boolean showHintIfNeeded) {
        Integer hour = TimeFormatter.parseHour(departureArrivalTime, false);
        if (hour != null) {
            if (departureTimeVal != null) {
                String time = TimeFormatter.formatTime(hour, 0,
                        is24HourFormat(),
                        Locale.getDefault(),
                        DateFormatPattern.TIME_12H_AMPM);
                if (showHintIfNeeded) {
                    time = setTextIfDifferent(time, departureTimeVal);
                    FlightRequest.Builder flightRequestBuilder = this.flightRequestBuilder;
                    showDepartureTimeHint(false, time,
                            flightRequestBuilder != null && isTimeAfter(flightRequestBuilder.getDepartureArrivalTime(), hour));
                } else {
                    departureTimeVal.setText(time);
                }
            }
            if (lastSearch != null) {
                lastSearch.setOutboundIsArriveTime(isOutboundIsArriveTime);
                lastSearch.setDepartureArrivalTime(departureArrivalTime);
            }
            if (flightRequestBuilder != null) {
                flightRequestBuilder.withOutboundIsArrivalTime(isOutboundIsArriveTime);
                flightRequestBuilder.withDepartureArrivalTime(departureArrivalTime);
            }

            departureTimeTitle.setText(getString(isOutboundIsArriveTime ? R.string.outbound_arrival_time : R.string.outbound_departing_time));
        } else {
            departureTimeVal.setText("");
        }
    }



}
