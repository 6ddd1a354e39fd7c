/*
 * Base screen for building a hotel search: location, check-in/check-out and radius fields are
 * bound to a HotelSearchViewModel shared through the hosting activity. Inputs arrive from the
 * location picker (onItemPicked or request 101), the date picker activity (request 11) or
 * accessible date dialogs, radius sheet observers, and the current-location listener; each writes
 * into the view model's search params and redraws its field through setFieldText, which
 * re-evaluates the search button. performSearch hands the params to the view model, and a
 * successful launch triggers onLeave, which compares final values with the baselines recorded in
 * setupViews. A promotion banner is requested in initViews and drawn when onOpenXSuccess delivers
 * an ad.
 */
package hotel.search.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import beldezo.radius.RadiusPickerScreen;

import com.bumptech.glide.Glide;
import com.common.chatmenu.ui.ChatMenuViews;
import com.common.currency.CurrencyMenu;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.utils.AppContext;
import com.utils.FormatUtils;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.BaseActivity;
import com.utils.common.app.SettingsManager;
import com.utils.common.app.controllers.json_adapter.ResultsCallback;
import com.utils.common.request.HotelAvailabilityRequestParams;
import com.utils.common.request.json.SimpleJsonDownloader;
import com.utils.common.request.json.SimpleJsonDownloaderPrefs;
import com.utils.common.request.json.networkobj.BaseJsonResponse;
import com.utils.common.request.json.networkobj.search.PlacesDetailsRequest;
import com.utils.common.request.json.networkobj.search.PlacesDetailsResponse;
import com.utils.common.request.json.parser.GenericJsonParser;
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.reporting.LastChanceReportListener;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.TimeDiff;
import com.utils.common.utils.http.HeaderEntry;
import com.utils.common.utils.http.NamedValue;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.permissions.PermissionChecker;
import com.utils.common.utils.permissions.PermissionListener;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.services.CurrentLocationProvider;
import com.welderel.ui.customviews.materialdaterangepicker.date.DatePickerActivity;
import com.welderel.ui.fragments.RootFragment;

import hotel.openx.OpenXAdManager;
import hotel.openx.json.OpenXResponse;
import hotel.results.ui.HotelResultsCwtActivity;
import hotel.utils.HotelUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

public abstract class HotelSearchControllerBaseFragment extends RootFragment implements ResultsCallback, PermissionListener, OpenXAdManager.OpenXListener {

    public static final String LOG_TAG = HotelSearchControllerBaseFragment.class.getName();
    /**
     * Static, so one value is shared by every instance of the fragment; onGranted fetches the last
     * location only when it equals 1.
     */
    private static int loadState = -1;
    /**
     * Weak reference to this fragment, created in the constructor; initViews dereferences it to
     * get the listener it passes to subscribeDefault.
     */
    private final WeakReference selfRef;
    /**
     * Focus target: onLocationSelected moves focus here after clearing it from locationText.
     */
    private View dummyView;
    /**
     * Weekday-month-day formatter built in onCreate; setupViews skips the date fields while it is
     * null, but setCheckInDate and setCheckOutDate use it directly, so they need onCreate to have
     * run.
     */
    private DateFormatter dateFormat;
    /**
     * Created in onCreate, so it posts to the looper of the thread that ran onCreate;
     * onOpenXSuccess queues banner loading through it.
     */
    private Handler handler;
    private TextView locationText;
    private TextView checkInText;
    private TextView checkOutText;
    private Button searchButton;
    /**
     * Package-private so BannerLoadListener can make it visible and animate it once the image is
     * ready.
     */
    ImageView promotionBanner;
    /**
     * Latest ad response, written by onOpenXSuccess and read by loadPromotionBanner; while it is
     * null, initViews subscribes for an ad.
     */
    private OpenXResponse adResponse;
    /**
     * Run after a location permission outcome: directly in onDenied, and in onGranted only after
     * the fetched address has been handled.
     */
    private Runnable pendingAction;
    /**
     * Sheet created by showRadiusPicker; the confirm and close observers dismiss it and do nothing
     * while it is null.
     */
    private BottomSheetDialogFragment radiusSheet;

    /**
     * Receives the device address; onGranted wraps it, and onPause and onDetach unregister it from
     * the provider. A null address, or one with a blank locality or country code, shows a toast
     * and stops; otherwise the params are replaced only if city, country or state differ, and in
     * that branch a search is started every time.
     */
    CurrentLocationProvider.AddressListener locationListener = new CurrentLocationProvider.AddressListener() {
        @Override
        public void onAddressResolved(final Address address) {
            // Address callbacks can arrive after the fragment was removed; without this check
            // getBaseActivity and getString would run with no host.
            if (!isAdded()) {
                return;
            }

            final BaseActivity baseActivity = getBaseActivity();
            baseActivity.hideProgressDialog();

            // Queued on the activity's handler, so the view model update and the search run on
            // that handler's thread after the progress dialog has been hidden.
            baseActivity.getHandler().post(() -> {
                //update the models and start the results activity
                HotelSearchViewModel hotelSearchViewModel = ViewModelProviders.of(getBaseActivity()).get(HotelSearchViewModel.class);
                final HotelAvailabilityRequestParams searchParams = hotelSearchViewModel.getSearchParams();
                if (address == null) {
                    Toast.makeText(getActivity(), getString(R.string.no_location_error_msg), Toast.LENGTH_SHORT).show();
                } else {
                    if (com.welderel.common.utils.StringUtils.isBlank(address.getLocality()) || com.welderel.common.utils.StringUtils.isBlank(address.getCountryCode())) {
                        Toast.makeText(getActivity(), getString(R.string.no_location_error_msg), Toast.LENGTH_SHORT).show();
                    } else {

                        // Null-tolerant comparison with the stored params; e.g. params Lyon/FR and
                        // an address Lyon/FR with the same admin area give true, so the field text
                        // is left as it is and only the search runs.
                        boolean isSameLocation = StringUtils.equalsNullable(searchParams.getCity(), address.getLocality()) &&
                                StringUtils.equalsNullable(searchParams.getCountryCode(), address.getCountryCode()) &&
                                StringUtils.equalsNullable(searchParams.getStateCode(), address.getAdminArea());

                        if (!isSameLocation) {
                            hotelSearchViewModel.setLocationFromAddress(address);

                            setFieldText(locationText, HotelUtils.formatAddress(address));
                        }

                        //invoke the search
                        performSearch();
                    }
                }
            });
        }
    };

    /**
     * Read in onCreate from the saved state, or else from the arguments, under the same key;
     * passed to the ad subscription and reported in onLeave only as whether it is non-blank.
     */
    private String telneTiaGuid = null;

    /**
     * Subclasses decide how the location picker opens; its result comes back through onItemPicked
     * or onActivityResult with request code 101.
     */
    protected abstract void openLocationSearch();

    public HotelSearchControllerBaseFragment() {
        selfRef = new WeakReference<>(this);
    }

    /**
     * Shared handler for both accessible date dialogs. Calendar.set changes only the date fields,
     * so the stored date keeps the current time of day. After a check-in pick, focus moves to the
     * given view and its click is fired so the check-out dialog opens at once; after a check-out
     * pick, focus goes to the search button if it is enabled, else to the location field.
     */
    private void applyPickedDate(View view, boolean checkin, int year, int monthOfYear, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.set(year, monthOfYear, dayOfMonth);
        if(checkin) {
            Date d = new Date(c.getTimeInMillis());
            setCheckInDate(d);
            // initViews hides the check-out layout from accessibility; it becomes reachable only
            // after a check-in date has been picked.
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            AccessibilityUtils.requestFocus(view);
            view.callOnClick();
        } else {
            Date d = new Date(c.getTimeInMillis());
            setCheckOutDate(d);

            if(searchButton != null && searchButton.isEnabled()) {
                AccessibilityUtils.requestFocus(searchButton);
            } else {
                if (locationText != null)
                    AccessibilityUtils.requestFocus(locationText);
            }
        }
    }

    /**
     * The button is enabled only when isDatesValid holds and neither date field still shows the
     * literal "Select Date" (case-insensitive). Requires initViews to have bound checkInText and
     * checkOutText.
     */
    private void refreshSearchEnabled() {
        boolean isDatesValid = isDatesValid();
        //check is dates are not the defaults (select date)
        if(checkInText.getText().toString().equalsIgnoreCase("Select Date") ||
                checkOutText.getText().toString().equalsIgnoreCase("Select Date")){
            isDatesValid = false;
        }
        final boolean finalIsDatesValid = isDatesValid;
        // Queued on getHandler2 rather than applied inline; the value is copied to a final local
        // so the lambda can capture it.
        getHandler2().post(() -> setSearchEnabled(finalIsDatesValid));
    }

    /**
     * Wraps a Date in a Calendar of the default time zone and locale, as the params setters
     * expect.
     */
    private Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Builds a GET place-details request for the location's place id and type against the
     * environment's place-details URL, with JSON Accept and Content-Type headers;
     * GenericJsonParser pairs the request object with PlacesDetailsResponse as the type to parse
     * into.
     */
    private SimpleJsonDownloaderPrefs buildPlacesDetailsPrefs(JsonLocation loc) {
        ArrayList<NamedValue> hdrs = new ArrayList<NamedValue>();
        hdrs.add(new HeaderEntry("Accept", "application/json"));
        hdrs.add(new HeaderEntry("Content-Type", "application/json"));

        PlacesDetailsRequest request = new PlacesDetailsRequest();
        request.setPlaceId(loc.placeId);
        request.setLocationType(loc.type);
        GenericJsonParser parser = new GenericJsonParser(request, PlacesDetailsResponse.class);
        String endPoint = ServerEnvironments.getInstance().getPlaceDetailsUrl();

        SimpleJsonDownloaderPrefs prefs = SimpleJsonDownloaderPrefs.generateSimplePrefs(endPoint, hdrs, parser, null, "GET");
        return prefs;
    }

    /**
     * When the provider already holds an address, the listener is called synchronously with it;
     * otherwise the listener is handed to requestAddress to be called once one is resolved. A null
     * listener makes this only a read of the cached address.
     */
    private void fetchLastLocation(CurrentLocationProvider.AddressListener locationListener) {
        CurrentLocationProvider provider = CurrentLocationProvider.getDefaultInstance();
        Address address = provider.getAddress();
        if (address == null) {
            if (locationListener != null) {
                provider.requestAddress(locationListener);
            }
        } else {
            if (locationListener != null) {
                locationListener.onAddressResolved(address);
            }
        }
    }

    /**
     * Despite the name, returns the view model's location validity; the date placeholders are
     * checked separately in refreshSearchEnabled.
     */
    private boolean isDatesValid() {
        return ViewModelProviders.of(getBaseActivity()).get(HotelSearchViewModel.class).isLocationValid();
    }

    private void setSearchEnabled(boolean enabled) {
        searchButton.setEnabled(enabled);
    }

    private void onCheckInDatePicked(View view, int year, int monthOfYear, int dayOfMonth) {
        applyPickedDate(view, true, year, monthOfYear, dayOfMonth);
    }

    /**
     * Passes the current time and the stored check-in time to the accessible date dialog; the view
     * handed through is the check-out layout, which applyPickedDate focuses and clicks after the
     * pick.
     */
    private void showCheckInPicker(HotelSearchViewModel vm, View view, View v) {
        AccessibilityUtils.showDatePicker(v.getContext(),
                AppContext.getString(R.string.accessibility_select_checkin_date),
                System.currentTimeMillis(),
                vm.getSearchParams().getCheckIn().getTimeInMillis(),
                (year, monthOfYear, dayOfMonth) ->
                        onCheckInDatePicked(view, year, monthOfYear, dayOfMonth));
    }

    private void onCheckOutDatePicked(View view, int year, int monthOfYear, int dayOfMonth) {
        applyPickedDate(view, false, year, monthOfYear, dayOfMonth);
    }

    /**
     * Passes the stored check-in and check-out times, so this dialog is set up relative to the
     * check-in date.
     */
    private void showCheckOutPicker(HotelSearchViewModel vm, View view, View v) {
        AccessibilityUtils.showDatePicker(v.getContext(),
                AppContext.getString(R.string.accessibility_select_checkout_date),
                vm.getSearchParams().getCheckIn().getTimeInMillis(),
                vm.getSearchParams().getCheckOut().getTimeInMillis(),
                (year, monthOfYear, dayOfMonth) ->
                        onCheckOutDatePicked(view, year, monthOfYear, dayOfMonth));
    }

    /**
     * Launches the range picker activity with both stored dates and records the date-search click.
     * Because it calls the activity's startActivityForResult, request 11 reaches this fragment's
     * onActivityResult only if the host activity passes the result on.
     */
    private void openDatePickerActivity(View focusedView, View v) {
        HotelSearchViewModel hotelSearchViewModel = ViewModelProviders.of(getBaseActivity()).get(HotelSearchViewModel.class);
        HotelAvailabilityRequestParams searchParams = hotelSearchViewModel.getSearchParams();
        addProperty("Date Search Clicked", true);
        Intent intent = new Intent(getContext(), DatePickerActivity.class);
        intent.putExtra("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", searchParams.getCheckIn().getTimeInMillis());
        intent.putExtra("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", searchParams.getCheckOut().getTimeInMillis());
        intent.putExtra("DATE_PICKER_MODE_FLIGHT_BOOKING", false);
        // Both date layouts share this listener outside accessibility mode; the extra is set only
        // when the tapped view is the check-out layout.
        if(focusedView.getId() == v.getId()){
            intent.putExtra("DATE_PICKER_RETURN_DATE_CLICKED",true);
        }
        trackScreen();
        getActivity().startActivityForResult(intent, 11);
    }

    /**
     * A new sheet is created on every tap and kept so the radius observers can dismiss it.
     */
    private void showRadiusPicker(View v) {
        radiusSheet = new RadiusPickerScreen();
        radiusSheet.show(getActivity().getSupportFragmentManager(), RadiusPickerScreen.class.getSimpleName());
    }

    /**
     * Confirm observer: dismisses the sheet only when the emitted value is true.
     */
    private void dismissRadiusSheet(Boolean radiusConfirmed) {
        if (radiusConfirmed) {
            if (radiusSheet != null) {
                radiusSheet.dismiss();
            }
        }
    }

    /**
     * Close observer: only when the flag-gated radius feature is on and the emitted value is true,
     * it copies the sheet's selected distance and unit into the search, shows the selected label
     * and dismisses the sheet; e.g. a selected index of 2 shows getLabelArray()[2] in tv_radius.
     */
    private void updateRadiusView(boolean isRadiusSearchEnabled, HotelSearchViewModel hotelSearchViewModel, View view, Boolean radiusConfirmed) {
        if (radiusConfirmed && isRadiusSearchEnabled) {
            if (radiusSheet != null) {
                hotelSearchViewModel.getRadiusViewModel().setSelectedIndex(hotelSearchViewModel.getRadiusViewModel().getSelectedIndex());

                hotelSearchViewModel.setRadius(hotelSearchViewModel.getRadiusViewModel().getSelectedDistance());
                hotelSearchViewModel.setRadiusUnit(hotelSearchViewModel.getRadiusViewModel().getUnitCode());
                TextView radiusValueTv = view.findViewById(R.id.tv_radius);
                radiusValueTv.setText(hotelSearchViewModel.getRadiusViewModel().getLabelArray()[hotelSearchViewModel.getRadiusViewModel().getSelectedIndex()]);
                radiusSheet.dismiss();
            }
        }
    }

    /**
     * Observer for the view model's error set. Only one message is shown: the first element of a
     * HashSet's iteration order, so with several errors the one shown is not fixed; an empty set
     * shows nothing.
     */
    private void showErrors(HashSet<String> errors) {
        if(errors != null) {
            if(AppLog.isLoggingEnabled()) {
                AppLog.info(LOG_TAG, "@@ in onChanged: todo: can show a list of errors: " + errors);
            }
            //todo: can show a list of errors. for now just taking the first one
            String[] errArr = errors.toArray(new String[0]);
            if(errArr.length > 0){
                showErrorDialog(errArr[0]);
            }
        }
    }
    /**
     * Loads the media of the first creative of the first ad into the banner and binds its click
     * handler. It runs from handler.post, so the fragment may already be gone, hence the
     * isDestroyed check.
     */
    private void loadPromotionBanner() {
        if(!isDestroyed()) {
            Glide.with(this)
                    .load(adResponse.getAds().getAd()[0].getCreative()[0].getMedia())
                    .listener(new BannerLoadListener(this)).into(promotionBanner);
            OpenXAdManager.bindClickListener(promotionBanner, getContext(), adResponse);
        }
    }

    /**
     * Without a network it shows a toast and stops, without tracking. Otherwise, on a results host
     * it first stops that activity's downloads, then asks the view model to start the results
     * screen with the arguments and the shown location text.
     */
    private void performSearch() {
        if(!NetworkUtils.isNetworkAvailable(getActivity())) {
            String message = AppContext.getContext().getString(R.string.error_no_network_english);
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            return;
        }
        if (getActivity() instanceof HotelResultsCwtActivity) {
            ((HotelResultsCwtActivity)getActivity()).terminateAllDownloads();
        }
        HotelSearchViewModel hotelSearchViewModel = ViewModelProviders.of(getBaseActivity()).get(HotelSearchViewModel.class);
        boolean searchLaunchedSuccessfully = hotelSearchViewModel.startHotelResults(getActivity(), getArguments(), locationText.getText().toString());
        // Reporting and the onLeave analytics happen only for a successful launch; the screen is
        // tracked in both cases.
        if(searchLaunchedSuccessfully) {
            hotelSearchViewModel.reportDirectSearch(getArguments());
            onLeave();
        }
        trackScreen();
    }

    /**
     * Copies a picked location into the shared params: a missing country or city becomes null, a
     * missing state becomes an empty string, and the radius is looked up by location type, with
     * "cities" used when the type is null. A null areaUIDisplay keeps the current display name,
     * which is how the place-details refresh updates coordinates without renaming the pick.
     */
    private void applyLocation(JsonLocation jsonLocation, String areaUIDisplay) {
        HotelSearchViewModel vm = ViewModelProviders.of(getBaseActivity()).get(HotelSearchViewModel.class);
        HotelAvailabilityRequestParams params = vm.getSearchParams();
        if (areaUIDisplay != null) {
            params.setAreaUIDisplay(areaUIDisplay);
        }
        params.setCountryCode((jsonLocation.country != null) ? jsonLocation.country.code : null);
        params.setCity((jsonLocation.city != null) ? jsonLocation.city.name : null);
        params.setStateCode((jsonLocation.state != null) ? com.welderel.common.utils.StringUtils.nullToEmpty(jsonLocation.state.code) : "");
        params.setLatitude(jsonLocation.lat);
        params.setLongitude(jsonLocation.lon);
        params.setRadius(vm.findRadiusByName(jsonLocation.type != null ? jsonLocation.type : "cities"));//Todo replace hardcoded with proper variable
        params.setIsUserCurrentLocation(false);
        params.setLocationType(jsonLocation.type);
        // An upcoming trip also supplies the stay: its start and end dates become check-in and
        // check-out in the params and, through setCheckInDate and setCheckOutDate, in the view
        // model and the date fields.
        if ("upcomingTrip".equals(jsonLocation.type)) {
            params.setCheckIn(toCalendar(jsonLocation.startDate));
            params.setCheckOut(toCalendar(jsonLocation.endDate));
            setCheckInDate(jsonLocation.startDate);
            setCheckOutDate(jsonLocation.endDate);
            addProperty("Upcoming Trip", true);
        } else {
            addProperty("Upcoming Trip", false);
        }
        addProperty("Recent search", jsonLocation.isPastItem);
        // Params are written back only after every field is set, and refreshSearchEnabled then
        // re-evaluates the button.
        vm.setSearchParams(params);
        refreshSearchEnabled();
    }

    @Override
    public void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) AppContext.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    @Override
    public boolean shouldTrackOnPause() {
        return false;
    }

    @Override
    public void onGranted() {
        if (loadState == 1) {
            fetchLastLocation(new CurrentLocationProvider.AddressListener() {
                @Override
                public void onAddressResolved(Address address) {
                    locationListener.onAddressResolved(address);
                    if (pendingAction != null) {
                        pendingAction.run();
                    }
                }
            });
        }
    }

    @Override
    public void onDenied() {
        final BaseActivity baseActivity = getBaseActivity();
        String[] ungrantedPerms = PermissionChecker.filterUngranted(baseActivity, PermissionChecker.getLocationPermissions());
        if (!CollectionUtils.isEmptyArray(ungrantedPerms)) {
            baseActivity.makeSnackbar(ungrantedPerms, R.id.coordinatorLayout);
        }
        if (pendingAction != null) {
            pendingAction.run();
        }
    }

    @Override
    public void onItemPicked(Object item) {
        onLocationSelected((JsonLocation) item);
    }

    @Override
    public String getTrackingScreenName() {
        return "Hotel Search Click";
    }

    @Override
    public String getScreenName() {
        return "Hotel Search";
    }

    @Override
    protected int getOptionsMenuId() {
        return R.menu.hotel_default_menu;
    }

    @Override
    public boolean shouldShowRationale() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hotel_search_controller;
    }

    @Override
    protected void initViews(View root) {
        locationText = (TextView) root.findViewById(R.id.tv_location);
        // With accessibility on, the fixed description is cleared so screen readers announce the
        // field's text instead.
        if (AccessibilityUtils.isAccessibilityEnabled()) {
            locationText.setContentDescription(null);
        }
        dummyView = root.findViewById(R.id.dummy_edittext);
        checkInText = (TextView) root.findViewById(R.id.txt_check_in);
        checkOutText = (TextView) root.findViewById(R.id.txt_check_out);
        promotionBanner = (ImageView)root.findViewById(R.id.imageViewPromotionBanner);
        addProperty("Date Search Clicked", false);

        View checkInLayout = root.findViewById(R.id.check_in_layout);
        if (AccessibilityUtils.isAccessibilityEnabled()) {
            checkInLayout.setContentDescription(null);
        }
        View checkOutLayout = root.findViewById(R.id.check_out_layout);
        View.OnClickListener mCheckinClickListener;
        View.OnClickListener mCheckoutClickListener;
        // Accessibility users get a separate dialog per field; others share one listener that
        // opens the range picker activity, which tells the two fields apart by comparing ids with
        // the check-out layout.
        if (AccessibilityUtils.isAccessibilityEnabled()) {
            //bind local pickers
            HotelSearchViewModel vm = ViewModelProviders.of(getBaseActivity()).get(HotelSearchViewModel.class);
            mCheckinClickListener = v -> showCheckInPicker(vm, checkOutLayout, v);
            mCheckoutClickListener = v -> showCheckOutPicker(vm, checkOutLayout, v);
        } else {
            //bind dpa pickers
            mCheckinClickListener = v -> openDatePickerActivity(checkOutLayout, v);
            mCheckoutClickListener = mCheckinClickListener;
        }

        com.appdynamics.eumagent.runtime.c.B(checkInLayout, mCheckinClickListener);
        com.appdynamics.eumagent.runtime.c.B(checkOutLayout, mCheckoutClickListener);

        // Kept out of accessibility focus until a check-in date is picked (see applyPickedDate).
        checkOutLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        searchButton = (Button) root.findViewById(R.id.button_hotel_search);
        // Sets the starting state of the button before any field has been filled.
        refreshSearchEnabled();

        com.appdynamics.eumagent.runtime.c.B(searchButton, new LastChanceReportListener(this) {
            @Override
            public void onClick(final View v) {
                performSearch();
            }
        });

        com.appdynamics.eumagent.runtime.c.B(root.findViewById(R.id.location_wrapper), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLocationSearch();
            }
        });
        addProperty("Search Location Clicked", false);

        HotelSearchViewModel hotelSearchViewModel = ViewModelProviders.of(getBaseActivity()).get(HotelSearchViewModel.class);
        TextView radiusValueTv = root.findViewById(R.id.tv_radius);
        // Shows the label at the radius view model's selected index.
        radiusValueTv.setText(hotelSearchViewModel.getRadiusViewModel().getLabelArray()[hotelSearchViewModel.getRadiusViewModel().getSelectedIndex()]);

        com.appdynamics.eumagent.runtime.c.B(root.findViewById(R.id.radius_wrapper), v -> showRadiusPicker(v));

        // The radius row is shown only when this feature flag is on; when it is off the search
        // uses a fixed radius of 10 with an empty unit instead of the sheet's selection.
        boolean isRadiusSearchEnabled = ModelsHub.getInstance().isFeatureFlagEnabled("android-january-release-flag");

        root.findViewById(R.id.radius_wrapper).setVisibility(isRadiusSearchEnabled ? View.VISIBLE : View.GONE);

        hotelSearchViewModel.setRadius(isRadiusSearchEnabled ? hotelSearchViewModel.getRadiusViewModel().getSelectedDistance() : 10);
        hotelSearchViewModel.setRadiusUnit(isRadiusSearchEnabled ? hotelSearchViewModel.getRadiusViewModel().getUnitCode() : "");

        Observer<Boolean> isRadiusConfirmedObserver = this::dismissRadiusSheet;

        Observer<Boolean> isReloadRadiusObserver = isReloadRadius -> {
            updateRadiusView(isRadiusSearchEnabled, hotelSearchViewModel, root, isReloadRadius);
        };

        // Both radius observers use the view lifecycle, so they stop when the view is destroyed,
        // while the error observer registered in onCreate follows the fragment itself.
        hotelSearchViewModel.getRadiusViewModel().observeConfirm(getViewLifecycleOwner(), isRadiusConfirmedObserver);
        hotelSearchViewModel.getRadiusViewModel().observeClose(getViewLifecycleOwner(), isReloadRadiusObserver);

        // Subscribes only when no ad response is held yet.
        if (adResponse == null) {
            OpenXAdManager.getInstance().subscribeDefault((OpenXAdManager.OpenXListener) selfRef.get(), LOG_TAG, 1, telneTiaGuid);
        }
    }

    @Override
    protected void setupViews() {

        if(AppLog.isLoggingEnabled()) {
            AppLog.info(LOG_TAG, "@@ in init");
        }

        HotelSearchViewModel viewModel = ViewModelProviders.of(getActivity()).get(HotelSearchViewModel.class);

        // use values from ViewModel
        HotelAvailabilityRequestParams hotelParams = viewModel.getSearchParams();

        // Stops when there are no params or the fragment is not attached to an activity.
        if (hotelParams == null || !isAdded()) {
            return;
        }

        if (locationText != null) {
            String displayedText = HotelUtils.buildLocationString(hotelParams.getCity(), hotelParams.getStateCode(), hotelParams.getCountryCode());

            // Only an exactly empty city is skipped; a null city is not equal to "" and is still
            // shown through buildLocationString.
            if (!"".equals(hotelParams.getCity())) {
                refreshSearchEnabled();
                setFieldText(locationText, displayedText);
                // Baseline for "Search Location Changed" in onLeave.
                addProperty("Pre-populated Location", displayedText);
            }
            locationText.requestFocus();
        }

        if (checkInText != null && dateFormat != null) {
            if (isDatesValid()) {
                // Check-in is shown as returned by the view model's clampToPresent, while
                // check-out below is shown as stored.
                Date safeCheckInDate = viewModel.clampToPresent(hotelParams.getCheckIn().getTime());

                setFieldText(checkInText, dateFormat.format(safeCheckInDate));
            }
        }

        if (checkOutText != null && dateFormat != null) {
            if (isDatesValid()) {
                setFieldText(checkOutText, dateFormat.format(hotelParams.getCheckOut().getTime()));
            }
        }

        DateFormatter dateFormatter = DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE);
        addProperty("Check In Date", dateFormatter.format(hotelParams.getCheckIn().getTime()));
        addProperty("Check Out Date", dateFormatter.format(hotelParams.getCheckOut().getTime()));
    }

    /**
     * Besides the text, switches the field from placeholder to filled styling (color wtc01, 16dip,
     * bold) and re-evaluates the search button, which is why every field update in this class goes
     * through here.
     */
    private void setFieldText(TextView field, String text) {
        field.setText(text);

        field.setTextColor(ContextCompat.getColor(getActivity(), R.color.wtc01));
        field.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        field.setTypeface(Typeface.DEFAULT_BOLD);
        refreshSearchEnabled();
    }

    @Override
    public void setLoading(boolean loading) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The range picker reports success with result code 200. Both extras default to 0, so if
        // either is missing or not positive neither date changes.
        if (requestCode == 11 && resultCode == 200) {
            long firstDateInMillis = data.getLongExtra("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", 0);
            long secondDateInMillis = data.getLongExtra("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", 0);
            if (firstDateInMillis > 0 && secondDateInMillis > 0) {
                setCheckInDate(new Date(firstDateInMillis));
                setCheckOutDate(new Date(secondDateInMillis));
            }
        } else if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {

                Date startDate = (Date) data.getSerializableExtra("start_date");
                Date endDate = (Date) data.getSerializableExtra("end_date");

                String cityName = data.getStringExtra("city_name");
                String countryCode = data.getStringExtra("country_code");
                String stateName = data.getStringExtra("state_name");
                double latitude = data.getDoubleExtra("latitude", 0.0);
                double longitude = data.getDoubleExtra("longitude", 0.0);

                final SettingsManager settingsManager = SettingsManager.getInstance(getActivity());
                String topGuid = settingsManager.getTopGuid();
                String subGuid = settingsManager.getSubGuid();

                HotelSearchViewModel viewModel = ViewModelProviders.of(getBaseActivity()).get(HotelSearchViewModel.class);
                viewModel.updateSearchParams(startDate, endDate, 1, cityName, countryCode, stateName, longitude, latitude, true, topGuid, subGuid);

            }
        } else if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                // Location picked through openLocationSearch; handled the same way as
                // onItemPicked.
                JsonLocation jsonLocation = (JsonLocation) ExtrasHelper.getObject(data, "SELECTED_LOCATION", JsonLocation.class);
                onLocationSelected(jsonLocation);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the arguments, so the value read at first creation is taken from
        // the saved state after recreation.
        if (savedInstanceState != null) {
            telneTiaGuid = ExtrasHelper.getString(savedInstanceState, "com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID");
        } else if (getArguments() != null) {
            telneTiaGuid = ExtrasHelper.getString(getArguments(), "com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID");
        }

        Context context = getContext();
        boolean englishLocale = true;
        int patternResolvedSettings = DateUtils.resolveLocaleSetting(context, englishLocale);
        // Created here because setupViews, called at the end of this method, needs it to display
        // the dates.
        dateFormat = DateUtils.newContextFormatter(context, ResourceDatePattern.WEEKDAY_MONTH_DAY, Locale.getDefault(), patternResolvedSettings);

        handler = new Handler();

        HotelSearchViewModel hotelSearchViewModel = ViewModelProviders.of(getBaseActivity()).get(HotelSearchViewModel.class);

        Observer<HashSet<String>> errors = this::showErrors;
        // Errors are observed with this fragment as lifecycle owner. Radius updates use the
        // fragment's view as owner.
        hotelSearchViewModel.observeErrors(this, errors);
        setupViews();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the chat icon and currency item to the menu the superclass inflates.
        super.onCreateOptionsMenu(menu, inflater);

        ChatMenuViews.addMenuIcon(menu, getActivity(), getScreenName(),
                MainVariantProvider.getMainVariant().getThirdPartyReportingManager(getContext()));
        CurrencyMenu.addCurrencyItem(menu, getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Unregistering here as well as in onPause leaves no provider callback holding a detached
        // fragment.
        super.onDetach();

        CurrentLocationProvider.unregisterListener(locationListener);
    }

    @Override
    public void onOpenXError() {
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug(LOG_TAG, "OpenXListener - onOpenXError");
        }
    }

    @Override
    public void onOpenXSuccess(String requestId, OpenXResponse result) {
        // Responses after the fragment has left its activity are ignored.
        if (getActivity() == null) {
            return;
        }
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug(LOG_TAG, "OpenXListener - onOpenXSuccess || requestId: " + requestId);
        }
        // Stored even when null, so a null result makes the next initViews subscribe again.
        adResponse = result;
        if(result != null && result.getAds() != null) {
            addProperty("Promotion Banner Shown", "Yes");
            // Drawing is queued on handler instead of done in this callback.
            handler.post(this::loadPromotionBanner);
        } else {
            addProperty("Promotion Banner Shown", "No");
        }
    }

    @Override
    public void onPause() {
        // Stops address callbacks while the screen is paused; onGranted or other callers register
        // again when needed.
        CurrentLocationProvider.unregisterListener(locationListener);

        super.onPause();
    }

    @Override
    public void onResume() {
        // Drops the focus that setupViews requested on the location field before resuming.
        locationText.clearFocus();

        super.onResume();
    }

    /**
     * On a booking host, the city code, or an empty string when there is none, is passed first to
     * update the destination image. The location is then applied, its display name shown, focus
     * moved to the dummy view and the keyboard hidden.
     */
    public void onLocationSelected(JsonLocation jsonLocation) {

        String destinationImage = "";
        if (getActivity() instanceof HotelBookingCwtActivity) {
            if (jsonLocation.city != null && jsonLocation.city.code != null && jsonLocation.city.code != null && !jsonLocation.city.code.equalsIgnoreCase("")) {
                destinationImage = jsonLocation.city.code;
            }
            ((HotelBookingCwtActivity) getActivity()).updateDestinationImage(destinationImage);
        }

        final String areaUIDisplay = FormatUtils.getDisplayName(jsonLocation);

        applyLocation(jsonLocation, areaUIDisplay);
        refreshSearchEnabled();

        setFieldText(locationText, areaUIDisplay);
        locationText.clearFocus();
        dummyView.requestFocus();

        hideKeyboard();

        // An address pick without latitude or longitude triggers a place-details download; its
        // location is applied again with a null display name, so only coordinates and codes
        // change, and download errors are ignored.
        if ("addresses".equals(jsonLocation.type) && (jsonLocation.lat == null || jsonLocation.lon == null)) {
            final JsonLocation selected = jsonLocation;
            SimpleJsonDownloader.doDownload(buildPlacesDetailsPrefs(selected), getActivity(), new SimpleJsonDownloader.SimpleJsonDownloaderListener() {
                public void onPlacesDetails(PlacesDetailsResponse response, boolean cache) {
                    JsonLocation jsonLocation = response.getLocation();
                    // The pick's type is copied onto the downloaded location so applyLocation
                    // looks up the same radius and records the same type.
                    jsonLocation.type = selected.type;
                    applyLocation(jsonLocation, null);
                };
                public void onJsonResult(BaseJsonResponse response, boolean cache) {
                    onPlacesDetails((PlacesDetailsResponse) response, cache);
                };
                public void onError(int errorCode) {}
            }, true);
        }
    }

    /**
     * The view model may adjust the date, so the value it returns, not the argument, is displayed
     * and the field matches what is stored.
     */
    public void setCheckInDate(Date date) {
        Date d = ViewModelProviders.of(getBaseActivity()).get(HotelSearchViewModel.class).setCheckInDate(date);
        setFieldText(checkInText, dateFormat.format(d));
    }

    /**
     * Same as setCheckInDate: the returned, possibly adjusted date is the one displayed.
     */
    public void setCheckOutDate(Date date) {
        Date d = ViewModelProviders.of(getBaseActivity()).get(HotelSearchViewModel.class).setCheckOutDate(date);
        setFieldText(checkOutText, dateFormat.format(d));
    }

    public void showErrorDialog(String message) {
        // Cancelable dialog with the standard error title and an OK button that only closes it.
        showDialog(message, getString(R.string.error_msg_header), getString(R.string.dialog_button_ok), true);
    }

    public void showDialog(String message, String headerTitle, String buttonText, boolean isCancelable) {
        showAlertDialog(message, headerTitle, buttonText, isCancelable, null);
    }

    /**
     * Building is deferred to getHandler2's queue, so getActivity is read only when the Runnable
     * runs; a null title or button text leaves that part out, and with no button the dialog shows
     * only its message.
     */
    public void showAlertDialog(final String message, final String headerTitle, final String buttonText,
                                final boolean isCancelable, final DialogInterface.OnClickListener onClickListener) {
        Handler uiHandler = getHandler2();
        uiHandler.post(new Runnable() {
            public void run() {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                dialogBuilder.setMessage(message).setCancelable(isCancelable);

                if (headerTitle != null) {
                    dialogBuilder.setTitle(headerTitle);
                }

                if (buttonText != null) {
                    dialogBuilder.setPositiveButton(buttonText, onClickListener);
                }

                AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();
            }
        });
    }

    @Override
    public void onLeave() {
        HotelSearchViewModel vm = ViewModelProviders.of(getBaseActivity()).get(HotelSearchViewModel.class);
        HotelAvailabilityRequestParams params = vm.getSearchParams();
        addProperty("Searched Type", params.getLocationType() == null ? "cities" : params.getLocationType());
        addProperty("Number Of Nights", (int) TimeDiff.getDifferenceParts(params.getCheckOut().getTime(), params.getCheckIn().getTime())[0]);
        addProperty("Searched City", params.getCity());
        addProperty("Searched Destination", params.getAreaUIDisplay() == null ? locationText.getText().toString() : params.getAreaUIDisplay());
        String oldLoc = (String) getProperties().get("Pre-populated Location");
        // True only when a pre-filled location existed, a display name is set and the two differ;
        // e.g. pre-filled "Paris" and final "Lyon" give true, while no pre-filled value always
        // gives false.
        if (oldLoc != null && !oldLoc.isEmpty() && params.getAreaUIDisplay() != null && !oldLoc.equals(params.getAreaUIDisplay())) {
            addProperty("Search Location Changed", true);
        } else {
            addProperty("Search Location Changed", false);
        }
        String oldCheckIn = (String) getProperties().get("Check In Date");
        String oldCheckOut = (String) getProperties().get("Check Out Date");
        DateFormatter dateFormatter = DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE);
        String checkIn = dateFormatter.format(params.getCheckIn().getTime());
        addProperty("Check In Date", checkIn);
        String checkOut = dateFormatter.format(params.getCheckOut().getTime());
        addProperty("Check Out Date", checkOut);
        addProperty("Hotel Search Radius", vm.getRadiusViewModel().getLabelArray()[vm.getRadiusViewModel().getSelectedIndex()]);

        // A missing baseline counts as unchanged; e.g. a baseline check-in one day earlier than
        // the stored check-in makes this true.
        if ((oldCheckIn != null && !oldCheckIn.equals(checkIn)) || (oldCheckOut != null && !oldCheckOut.equals(checkOut))) {
            addProperty("Date Search Changed", true);
        } else {
            addProperty("Date Search Changed", false);
        }

        addProperty("Travel arranger - Booking for a managed traveler", !com.welderel.common.utils.StringUtils.isBlank(telneTiaGuid));
    }
}
