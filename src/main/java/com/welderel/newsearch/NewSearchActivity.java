/*
 * Hosts the new search screen: it binds the layout, adds the search fragment and wires
 * SearchViewModel streams to dialogs, navigation, pickers and time selectors. onCreate starts
 * observing the screen type, messages and errors. Each screen type that arrives goes to
 * onLocationSelected, which binds that search item, registers the remaining observers and follows
 * booking currency changes. Picker results come back through onActivityResult to the bound search
 * view, through TimePickerListener, or through updateTimeFormat. updateTimeFormat steps between
 * the departure and arrival scenes of the time picker fragment before it applies the date
 * selection.
 */
package com.welderel.newsearch;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.Pair2;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.RailSettingsManager;
import com.welderel.common.helpers.RailAnalyticsMapper;
import com.welderel.databinding.NewSearchActivityBinding;
import com.welderel.newsearch.model.AgeData;
import com.welderel.newsearch.view.ModifySearchWarningClickType;
import com.welderel.newsearch.view.NewSearchFragment;
import com.welderel.newsearch.view.NewSearchTimePickerFragment;
import com.welderel.newsearch.view.SearchViewModel;
import com.welderel.rail.ui.screens.rail_card.card_screen.RailCardPickerScreen;
import com.welderel.rail.ui.views.rail_age_picker.AgePickerCompose;
import com.welderel.rail.ui.views.rail_time_picker.time_picker.TimePickerCompose;
import com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment.CarSegmentDetail;
import com.welderel.ui.NavigationHelper;

import flight.dorrovik.ui.TimePickerFragment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class NewSearchActivity extends NewSearchBaseActivity {
    NewSearchActivityBinding binding;
    /**
     * Package-private because TimePickerListener reads viewModel directly.
     */
    SearchViewModel viewModel;
    /**
     * elapsedRealtime of the last accepted click. It starts at 0, so the first click is accepted.
     */
    private long lastClickTime;
    /**
     * Each observer only forwards its value to a private handler. They are held as fields so the
     * same instances are passed to the view model every time.
     */
    Observer errorObserver = new Observer<Pair2<String, String>>() {
        @Override
        public void onChanged(Pair2<String, String> object) {
            showErrorDialog(object);
        }
    };
    Observer dialogObserver = new Observer<SearchWarningParams>() {
        @Override
        public void onChanged(SearchWarningParams object) {
            showDialog(object);
        }
    };
    Observer activityNavigationObserver = new Observer<Bundle>() {
        @Override
        public void onChanged(Bundle object) {
            openActivityByName(object);
        }
    };
    Observer timePickerCloseObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean object) {
            onTimePickerDismissRequested(object);
        }
    };
    Observer dateTimePickerObserver = new Observer<Bundle>() {
        @Override
        public void onChanged(Bundle object) {
            showTimePicker(object);
        }
    };
    Observer agePickerObserver = new Observer<Bundle>() {
        @Override
        public void onChanged(Bundle object) {
            showAgePicker(object);
        }
    };
    Observer timePickerObserver = new Observer<Bundle>() {
        @Override
        public void onChanged(Bundle object) {
            showTimeSelector(object);
        }
    };
    Observer railCardObserver = new Observer<Bundle>() {
        @Override
        public void onChanged(Bundle object) {
            showRailCardPicker(object);
        }
    };
    Observer clickObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer object) {
            onFieldClicked(object);
        }
    };

    /**
     * Joins the selected journeys with commas, and a null list gives an empty string. For example,
     * ["a","b"] becomes "a,b". The event carries the stored search text, the currency code and the
     * new currency.
     */
    private void trackCurrencyChange(RailSettingsManager railSettingsManager, String newCurrency) {
        List<String> railSelectedJourneys = railSettingsManager.getSelectedJourneys();
        String sId = String.join(",", railSelectedJourneys == null ? new ArrayList<String>() : railSelectedJourneys);
        trackEvent("Change of currency",
                RailAnalyticsMapper.INSTANCE.buildCurrencyInfo(railSettingsManager.getSearchText(),
                        railSettingsManager.getCurrencyCode(),newCurrency,sId, railSettingsManager));
    }

    /**
     * Only the BackHome click type gets a listener. Any other type returns null, so no navigation
     * is attached to the button.
     */
    private DialogInterface.OnClickListener buildWarningClickListener(SearchWarningParams model) {
        if (model.getClickType() != ModifySearchWarningClickType.BackHome) return null;
        Map map = model.getExtras();
        return buildHomeClickListener(map);
    }

    private DialogInterface.OnClickListener buildHomeClickListener(Map map) {
        // The failure event is tracked when the dialog is built, not when its button is pressed.
        trackEvent("Rail Sync Profile Failed", map);

        return (dialogInterface, i) -> {
            navigateHome(dialogInterface,i);
        };
    }

    private void navigateHome(DialogInterface dialogInterface, int i) {
        NavigationHelper.startScreen(NewSearchActivity.this, "HOME", 0x14000000, null);
    }

    private void showErrorDialog(Pair2<String, String> titleMessage) {
        getDialogsHelper().showMessageDialog(titleMessage.second,titleMessage.first,getString(R.string.dialog_button_ok),false);
    }

    private void showDialog(SearchWarningParams model) {
        getDialogsHelper().showAlertDialog(model.getMessage(),model.getTitle(),model.getActionLabel(),false,buildWarningClickListener(model));
    }

    /**
     * Request codes: CALENDAR and NAV_CALENDAR_ONE_WAY share 11, train location uses 102 and car
     * location 101, and results return through onActivityResult. An unknown name does nothing,
     * while a null name makes the String switch throw NullPointerException.
     */
    private void openActivityByName(Bundle data) {
        String activityName = data.getString("EXTRA_ACTIVITY_NAME");
        switch (activityName) {
            case "CALENDAR":
                NavigationHelper.startScreenForResult(NewSearchActivity.this, "CALENDAR", Intent.FLAG_ACTIVITY_SINGLE_TOP,data,
                        11);
                break;
            case "NAV_TRAIN_LOCATION":
                NavigationHelper.startScreenForResult(NewSearchActivity.this, "NAV_TRAIN_LOCATION",Intent.FLAG_ACTIVITY_SINGLE_TOP,data,
                        102);
                break;
            case "NAV_CAR_LOCATION":
                NavigationHelper.startScreenForResult(NewSearchActivity.this, "NAV_CAR_LOCATION",Intent.FLAG_ACTIVITY_SINGLE_TOP,data,
                        101);
                break;
            case "NAV_CALENDAR_ONE_WAY":
                NavigationHelper.startScreenForResult(NewSearchActivity.this, "NAV_CALENDAR_ONE_WAY",Intent.FLAG_ACTIVITY_SINGLE_TOP,data,
                        11);
                break;
        }
    }

    private void onTimePickerDismissRequested(Boolean object) {
        dismissTimePicker();
    }

    private void showTimePicker(Bundle args) {
        final NewSearchTimePickerFragment fragment = new NewSearchTimePickerFragment();
        fragment.setArguments(args);
        // The picker is added over root_view, which is where dismissTimePicker looks for it.
        // commitAllowingStateLoss lets the add go through even after state has been saved.
        final FragmentTransaction FragmentManager = getSupportFragmentManager().beginTransaction();
        FragmentManager.setCustomAnimations(R.anim.slide_in_up,R.anim.slide_out_down);
        FragmentManager.add(R.id.root_view,fragment, NewSearchTimePickerFragment.TAG).commitAllowingStateLoss();
    }

    /**
     * Returns the view model's result, which showAgePicker ignores.
     */
    private Integer computeSelection(AgeData model) {
        return viewModel.applySelectedPlace(model);
    }

    private void showAgePicker(Bundle args) {
        // The lambda returns Unit to satisfy the Kotlin function type the Compose picker expects.
        new AgePickerCompose(data -> { computeSelection(data); return kotlin.Unit.INSTANCE; })
                .show(getSupportFragmentManager(), AgePickerCompose.class.getSimpleName());
    }

    private void showTimeSelector(Bundle args) {
        // The Compose picker opens only without accessibility. showAccessibleTimePicker opens its
        // popup only with accessibility, so one of the two appears.
        if (!AccessibilityUtils.isAccessibilityEnabled()) {
            final TimePickerCompose timePicker = new TimePickerCompose();
            timePicker.setArguments(args);
            timePicker.show(getSupportFragmentManager(), TimePickerCompose.class.getSimpleName());
        }

        View view = binding.searchForm.findViewById(R.id.date_time_1).findViewById(R.id.date_time_clock_img);
        // The IS_ARRIVE flag becomes the isReturn argument that TimePickerListener receives.
        showAccessibleTimePicker(view,"Time","",args.getBoolean("IS_ARRIVE"),new TimePickerListener(this));
    }

    private void showRailCardPicker(Bundle args) {
        new RailCardPickerScreen().show(getSupportFragmentManager(), RailCardPickerScreen.class.getSimpleName());
    }

    private void onFieldClicked(Integer object) {
        AppLog.debug("click", ViewIdNames.getFieldName(object));
        // Ignore clicks that come within 500 ms of the previous one
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        // Only accepted clicks move the timestamp. With clicks at 1000, 1300 and 1600 ms, the one
        // at 1300 is dropped (300 < 500) and the one at 1600 is accepted (600 since 1000).
        lastClickTime = SystemClock.elapsedRealtime();
        this.binding.getSearchView().onItemClicked(object,new Bundle());
    }

    private void onCurrencyChanged(RailSettingsManager railSettingsManager, String newCurrency) {
        // Skips a repeat of the current value and the case where no search text has been stored
        // yet, so only real changes are tracked and then saved.
        if (Objects.equals(railSettingsManager.getSearchText(), newCurrency)) return;
        if (railSettingsManager.getSearchText() == null) return;

        trackCurrencyChange(railSettingsManager,newCurrency);
        railSettingsManager.setSearchText(newCurrency);
    }

    /**
     * Binds the search item and model for the given field name. When the container holds
     * NewSearchFragment, it also passes that fragment the title, the up-enabled flag and an
     * optional carSegment, then dismisses its search. This expects the launching intent to carry
     * extras.
     */
    private void onLocationSelected(String fieldName) {
        binding.setSearchView(viewModel.getSearchItem(fieldName));
        binding.setSearchModel(viewModel.getSearchItem(fieldName).getModel());
        final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (currentFragment instanceof NewSearchFragment) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            Bundle checkDataTitle = new Bundle();
            checkDataTitle.putString("actionbar_title_key", viewModel.getSearchItem(fieldName).getModel().getTitle());
            checkDataTitle.putBoolean("actionbar_home_as_up_enabled", true);
            CarSegmentDetail segmentDetail = (CarSegmentDetail) getIntent().getExtras().getParcelable("carSegment");
            if (segmentDetail != null) {
                checkDataTitle.putParcelable("carSegment",segmentDetail);
            }
            ((NewSearchFragment)currentFragment).applyCarSegment(checkDataTitle);
            ((NewSearchFragment)currentFragment).dismissSearch();
        }

        // Each stream is paired with the handler it triggers. For example, the departure-time
        // stream opens the age picker and the arrival-time stream opens the rail card picker.
        viewModel.observeSearchResults(this,clickObserver);
        viewModel.observeRoundTripFlag(this,activityNavigationObserver);
        viewModel.observeTimeSelection(this,dateTimePickerObserver);
        viewModel.observeDepartureTime(this,agePickerObserver);
        viewModel.observeDepartureDate(this,timePickerObserver);
        viewModel.observeArrivalTime(this,railCardObserver);
        viewModel.observeSearchRequested(this,timePickerCloseObserver);

        observeCurrency();

    }

    /**
     * The settings manager is looked up once, and every new booking currency is compared against
     * its stored search text.
     */
    private void observeCurrency() {
        Context context = AppContext.getContext();
        RailSettingsManager railSettingsManager = RailSettingsManager.Companion.getInstance(context);
        MainVariantProvider.getMainVariant().getBookingCurrencyService().observeBookingCurrency(this, newCurrency -> {
            onCurrencyChanged(railSettingsManager,(String)newCurrency);
        });
    }

    /**
     * Removes the fragment only when the one under root_view is the time picker added by
     * showTimePicker. The same slide-out animation is used for both directions.
     */
    private void dismissTimePicker() {
        final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.root_view);
        final int animInOut = R.anim.slide_out_down;
        if (currentFragment instanceof NewSearchTimePickerFragment) {
            final FragmentTransaction FragmentManager = getSupportFragmentManager().beginTransaction();
            FragmentManager.setCustomAnimations(animInOut, animInOut);
            FragmentManager.remove(currentFragment).commit();
        }
    }

    /**
     * Builds and shows the popup only with accessibility enabled, and only when an application
     * context exists.
     */
    private void showAccessibleTimePicker(View view, String title, String pickerTitle, boolean isArrive, final TimePickerFragment.TimeSelectionListener listener) {
        if (AccessibilityUtils.isAccessibilityEnabled()) {

            AccessibilityUtils.TimeMenuPopup popupList = new AccessibilityUtils.
                    TimeMenuPopup(view,AppContext.getString(R
                    .string.select_departure_time),null,15,new AccessibilityUtils.MenuSelectListener() {
                @Override
                public void onMenuSelect(int x, Float durationAdded, String timeString) {
                    try {
                        listener.onTimeSet(x, timeString, isArrive);
                    } catch (Exception e) {
                        // A ParseException is wrapped in a RuntimeException, and any other
                        // exception is rethrown unchanged.
                        if (!(e instanceof ParseException)) throw e;
                        throw new RuntimeException(e);
                    }
                }
            });
            Context context = AppContext.getContext();
            if (context != null) {
                popupList.show(context);
            }
        }
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.common.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.newSearch.toString();
    }

    /**
     * The result feeds the date formatter built in onCreate.
     */
    public int getDateFormatStyle() {
        return DateUtils.resolveLocaleSetting(this, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The bound search view handles the result first, using the request codes set in
        // openActivityByName.
        binding.getSearchView().onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onCancelClicked(View view) {
        dismissTimePicker();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.new_search_activity);
        // On recreation the fragment manager restores the fragment itself. commitNow makes it
        // exist at once, before onLocationSelected looks it up.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, NewSearchFragment.newInstance()).commitNow();
        }
        viewModel = ((new ViewModelProvider(this))).get(SearchViewModel.class);
        // Extras and the flow must be set before registerSearchScreen and before any screen type
        // is observed.
        viewModel.setIntentExtras(getIntent().getExtras());
        String flow = getIntent().getStringExtra("INTENT_FLAG_BOOKING_SEARCH_FLOW");
        viewModel.registerSearchScreen(flow,DateUtils.newContextFormatter(this,ResourceDatePattern.WEEKDAY_MONTH_DAY, Locale.getDefault(),getDateFormatStyle()));
        binding.setItinerary(viewModel.buildTelneTiaInfo());
        viewModel.setScreenType(flow);
        // Every screen type value that arrives drives onLocationSelected.
        viewModel.observeScreenType(this, field -> {
            onLocationSelected((String)field);
        });
        viewModel.observeMessage(this,errorObserver);
        viewModel.observeErrorMessage(this,dialogObserver);
    }

    /**
     * Expects the time picker fragment to be attached under its tag.
     */
    public void onLowerViewClicked(View view) {
        ((SearchViewModel)this.viewModel).applyTimePreferences(false);
        ((NewSearchTimePickerFragment) getSupportFragmentManager().findFragmentByTag(NewSearchTimePickerFragment.TAG)).showPickScene();
    }

    public void onUpperViewClicked(View view) {
        ((SearchViewModel)this.viewModel).applyTimePreferences(true);
        ((NewSearchTimePickerFragment) getSupportFragmentManager().findFragmentByTag(NewSearchTimePickerFragment.TAG)).showDropScene();
    }

    /**
     * fromArrive with a valid departure and no error returns to the drop scene. A departure call
     * with a valid arrival and no error shows the pick scene unless the trip is one way. Any
     * error, or an invalid value on the other side, applies the date selection using the 24-hour
     * setting and closes the picker.
     */
    public void updateTimeFormat(boolean fromArrive, boolean withError) {
        if (!fromArrive || !viewModel.isDepartureValid() || withError) {
            if (fromArrive || !viewModel.isArrivalValid() || withError) {
                boolean hh24 = DateFormat.is24HourFormat(this);
                try {
                    viewModel.applyDateSelection(hh24);
                } catch (ParseException e) {
                    // A parse failure is only printed, and the picker is still dismissed.
                    e.printStackTrace();
                }
                dismissTimePicker();
            } else {
                viewModel.applyTimePreferences(false);
                ((NewSearchTimePickerFragment) getSupportFragmentManager().findFragmentByTag(NewSearchTimePickerFragment.TAG)).showPickIfNotOneWay();
            }
        } else {
            viewModel.applyTimePreferences(true);
            ((NewSearchTimePickerFragment) getSupportFragmentManager().findFragmentByTag(NewSearchTimePickerFragment.TAG)).returnToDrop();
        }
    }
}
