/*
 * Lets the user edit a hotel search's filter options and sort order on a two-page pager, then
 * returns them to the calling screen. onCreate reads an IntentData from the "data" extra and
 * finishes at once if it is absent. It then builds the toolbar and pager and copies landmarks,
 * filter options and a currency symbol into fields. Star, price and row handlers all edit the one
 * shared filterOptions object in place, and the filter page's views mirror it. Apply copies the
 * slider prices and checked stars into it and returns a FilterResult under "result" with result
 * code 99; the close icon finishes without a result.
 */
package hotel.results.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.schemas.Landmark;
import com.galletix.utils.AppContext;
import com.utils.common.app.BaseActivity;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.CurrencyUtils;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.log.AppLog;
import com.utils.customviews.ColoredButton;
import com.utils.customviews.SeekBarWithTwoThumb;
import com.welderel.common.utils.MathUtils;
import com.welderel.ui.customviews.BaseAppBarLayout;
import com.welderel.ui.customviews.CustomTabHost;

import hotel.search.controllers.HotelSearchCwtProvider;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Listens to the two-thumb price slider itself. priceLow/priceHigh hold prices and
 * seekLow/seekHigh hold slider percents. computePriceRange turns prices into percents, and
 * onRangeChanged turns percents back into prices.
 */
public class FiltersCwtActivity extends BaseActivity implements
        SeekBarWithTwoThumb.RangeChangeListener {

    /**
     * Module name reported with this screen's analytics events.
     */
    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.hotelBooking.toString();
    }

    /**
     * View name reported alongside the module name from getBIModuleName.
     */
    @Override
    public String getBIViewName() {
        return ReportingConstants.views.filtersCwt.toString();
    }

    /**
     * Arguments the caller packs into the launching intent under the "data" extra. onCreate reads
     * filterOptions, sortOrder, languageCode, landmarks and openSortTab from it.
     */
    public static class IntentData implements Persistable {
        private HotelSearchCwtProvider.FilterOptions filterOptions;
        private HotelSearchCwtProvider.SortOrder sortOrder;
        private String checkIn;
        private String searchQuery;
        private String destination;
        private CharSequence headerTitle;
        private CharSequence headerSubtitle;
        private String languageCode;
        private float latitude;
        private float longitude;
        /**
         * Raw list whose elements are read as Landmark; onApplyClicked casts its first element to
         * Landmark.
         */
        private List landmarks;
        /**
         * When true the pager opens on the sort page (index 1) instead of the filter page.
         */
        private boolean openSortTab;

        public void setFilterOptions(HotelSearchCwtProvider.FilterOptions filterOptions) {
            this.filterOptions = filterOptions;
        }

        public void setOpenSortTab(boolean openSortTab) {
            this.openSortTab = openSortTab;
        }

        public void setSortOrder(HotelSearchCwtProvider.SortOrder sortOrder) {
            this.sortOrder = sortOrder;
        }

        public void setCheckIn(String checkIn) {
            this.checkIn = checkIn;
        }

        public void setSearchQuery(String searchQuery) {
            this.searchQuery = searchQuery;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public void setHeaderTitle(CharSequence headerTitle) {
            this.headerTitle = headerTitle;
        }

        public void setHeaderSubtitle(CharSequence headerSubtitle) {
            this.headerSubtitle = headerSubtitle;
        }

        public void setLanguageCode(String languageCode) {
            this.languageCode = languageCode;
        }

        /**
         * Reads fields in exactly the order externalize writes them. Changing the order or type in
         * either method without the other misreads every later field of the stream.
         */
        @Override
        public void internalize(DataInput dataInput) throws IOException {
            this.searchQuery = DataStreams.readNullableString(dataInput);
            this.checkIn = DataStreams.readNullableString(dataInput);
            this.destination = DataStreams.readNullableString(dataInput);
            this.headerTitle = DataStreams.readNullableString(dataInput);
            this.headerSubtitle = DataStreams.readNullableString(dataInput);
            this.latitude = dataInput.readFloat();
            this.longitude = dataInput.readFloat();
            this.landmarks = DataStreams.readArrayList(Landmark.class, dataInput, 0);
            this.filterOptions = (HotelSearchCwtProvider.FilterOptions)DataStreams
                    .readNullableInstance(HotelSearchCwtProvider.FilterOptions.class, dataInput);
            this.languageCode = DataStreams.readNullableString(dataInput);
            this.sortOrder = (HotelSearchCwtProvider.SortOrder) DataStreams.readEnum(dataInput, HotelSearchCwtProvider.SortOrder.class);
            this.openSortTab = DataStreams.readBoolean(dataInput);
        }

        /**
         * Writes strings, coordinates, landmarks, filter options, language, sort order and the
         * sort-tab flag; this sequence is the format internalize expects.
         */
        @Override
        public void externalize(DataOutput dataOutput) throws IOException {
            DataStreams.writeNullableString(dataOutput, this.searchQuery);
            DataStreams.writeNullableString(dataOutput, this.checkIn);
            DataStreams.writeNullableString(dataOutput, this.destination);
            DataStreams.writeCharSequence(dataOutput, this.headerTitle);
            DataStreams.writeCharSequence(dataOutput, this.headerSubtitle);
            dataOutput.writeFloat(this.latitude);
            dataOutput.writeFloat(this.longitude);
            DataStreams.writeExternalizableCollection(dataOutput, this.landmarks);
            DataStreams.writeExternalizable(dataOutput, this.filterOptions);
            DataStreams.writeNullableString(dataOutput, this.languageCode);
            DataStreams.writeEnum(dataOutput, this.sortOrder);
            DataStreams.writeBoolean(dataOutput, this.openSortTab);
        }
    }

    private static final String TAG = FiltersCwtActivity.class.getSimpleName();

    /**
     * Value returned to the caller: the edited filter options, the chosen sort and whether Reset
     * was pressed during this visit.
     */
    public static class FilterResult implements KeepPersistable {
        public HotelSearchCwtProvider.FilterOptions filterOptions;
        public HotelSearchCwtProvider.SortOrder sort;
        public boolean resetFilterClicked = false;

        @Keep
        public FilterResult() { }

        public FilterResult(HotelSearchCwtProvider.FilterOptions filterOptions,
                            HotelSearchCwtProvider.SortOrder sort, boolean resetFilterClicked) {
            this.filterOptions = filterOptions;
            this.sort = sort;
            this.resetFilterClicked = resetFilterClicked;
        }

        /**
         * Field order here (sort, options, reset flag) must match externalize.
         */
        @Override
        public void internalize(DataInput dataInput) throws IOException {
            this.sort = (HotelSearchCwtProvider.SortOrder) DataStreams.readEnum(dataInput, HotelSearchCwtProvider.SortOrder.class);
            this.filterOptions = (HotelSearchCwtProvider.FilterOptions)DataStreams
                    .readNullableInstance(HotelSearchCwtProvider.FilterOptions.class, dataInput);
            this.resetFilterClicked = dataInput.readBoolean();
        }

        @Override
        public void externalize(DataOutput dataOutput) throws IOException {
            DataStreams.writeEnum(dataOutput, this.sort);
            DataStreams.writeExternalizable(dataOutput, this.filterOptions);
            dataOutput.writeBoolean(this.resetFilterClicked);
        }
    }

    /**
     * Set once in onCreate. Every later method assumes it is non-null, because onCreate finishes
     * before any view is built when it is missing.
     */
    private IntentData intentData;
    /**
     * Non-null after onCreate, since a missing list in the intent data is replaced by an empty
     * one; onApplyClicked relies on that.
     */
    private List landmarks = Collections.emptyList();
    private CustomTabHost tabHost;
    private RadioGroup sortGroup;
    private ViewGroup filterView;
    /**
     * Selected prices in currency units. They are shown in priceText and written into
     * filterOptions on Apply.
     */
    private int priceLow = 0;
    private int priceHigh = 100;
    /**
     * Slider thumb positions as percents of the options' price span, 0 to 100 by default.
     */
    private int seekLow = 0;
    private int seekHigh = 100;
    private SeekBarWithTwoThumb priceSeekBar;
    private TextView priceText;
    /**
     * Prefix placed before both prices in priceText; it stays empty when no language code was
     * given.
     */
    public String currencySymbol = "";
    /**
     * The shared options object every handler edits in place. It is the same instance the intent
     * data carried, so changes are also visible through intentData.
     */
    private HotelSearchCwtProvider.FilterOptions filterOptions;
    private View resetView;
    /**
     * True until onCreate ends and while resetFilters runs. During that time, slider callbacks do
     * not add PRICE_RANGE and validateStarSelection does not clear the stars.
     */
    private boolean resetting = true;
    /**
     * True while star filtering is on; then the radio marker is selected for each star not chosen.
     * applyAndFinish drops STARS_RANK when this is false.
     */
    private boolean starsSelected = false;
    /**
     * Set by the toolbar Reset and never cleared, so once Reset is pressed the result reports it
     * even if filters are changed afterwards.
     */
    private boolean resetClicked = false;

    /**
     * Index i of these three parallel arrays is the (i+1)-star row: its checkbox, its marker and
     * its clickable container. StarRank ordinals are used as indexes into them, so StarRank's
     * order must match star1..star5.
     */
    private static final int[] starCheckBoxIds = new int[]{
        R.id.star1,
        R.id.star2,
        R.id.star3,
        R.id.star4,
        R.id.star5,
    };

    private static final int[] starRadioIds = new int[]{
            R.id.rb_star1,
            R.id.rb_star2,
            R.id.rb_star3,
            R.id.rb_star4,
            R.id.rb_star5,
    };

    private static final int[] starContainerIds = new int[]{
            R.id.container_star1,
            R.id.container_star2,
            R.id.container_star3,
            R.id.container_star4,
            R.id.container_star5,
    };

    /**
     * Unchecks all five boxes but leaves the markers as they are.
     */
    private void clearStarChecks() {
        for (int i = 0; i < starCheckBoxIds.length; i++) {
            ((CheckBox) this.filterView.findViewById(starCheckBoxIds[i])).setChecked(false);
        }
    }

    /**
     * Builds the filter tab (index 0) and sort tab (index 1) and hands them to the tab host, with
     * an adapter that inflates each page only once.
     */
    private void setUpTabs() {

        final CustomTabHost.TabItem[] tabItems = new CustomTabHost.TabItem[]{
                new CustomTabHost.TabItem(
                        getString(R.string.flight_booking_filter_filter),
                        ContextCompat.getDrawable(this, R.drawable.ic_toolbar_icon_flight_filter),
                        ContextCompat.getDrawable(this, R.drawable.ic_toolbar_icon_flight_filter_black),
                        getString(R.string.flight_booking_filter_filter), null),
                new CustomTabHost.TabItem(
                        getString(R.string.flight_booking_filter_sort),
                        ContextCompat.getDrawable(this, R.drawable.ic_toolbar_icon_flight_sort),
                        ContextCompat.getDrawable(this, R.drawable.ic_toolbar_icon_flight_sort_black),
                        getString(R.string.flight_booking_filter_sort), null),
        };

        final PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return tabItems.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            // Pages are cached in filterView and sortGroup. A page the pager destroys and
            // re-creates comes back as the same view with its checks intact, and listeners and
            // initial state are set only on first inflation. Inflating with no parent and then
            // adding at index 0 lets the pager own the view.
            @Override
            public Object instantiateItem(ViewGroup viewGroup, int position) {
                View rv;

                switch(position) {
                    case 0:
                        if(filterView == null) {
                            filterView = (ViewGroup) LayoutInflater.from(viewGroup.getContext())
                                    .inflate(R.layout.hotel_filter_layout, null, false);
                            priceSeekBar = (SeekBarWithTwoThumb) filterView.findViewById(R.id.seekbar_price);
                            priceSeekBar.setSeekBarChangeListener(FiltersCwtActivity.this);
                            priceText = (TextView) filterView.findViewById(R.id.txt_price);

                            for (int i = 0; i < starCheckBoxIds.length; i++) {
                                ViewGroup container = filterView.findViewById(starContainerIds[i]);
                                CheckBox checkBox = (CheckBox) filterView.findViewById(starCheckBoxIds[i]);
                                final int finalI = i;
                                // The handler given with each container passes that row's checkbox
                                // and index to onStarClicked, so a tap anywhere in the row acts on
                                // that star.
                                com.appdynamics.eumagent.runtime.c.B(container, view -> onStarClicked(checkBox, finalI, view));
                                // For accessibility, each star box is described with a plural
                                // string for its count, i + 1 stars.
                                if(AccessibilityUtils.isAccessibilityEnabled()) {
                                    checkBox.setContentDescription((AppContext.getQuantityString2(R.plurals.accessibility_stars, i + 1)));
                                }
                            }

                            boolean isJanuaryReleaseFlagEnabled = ModelsHub.getInstance().isFeatureFlagEnabled("android-january-release-flag");

                            ViewGroup evcFilterContainer = (ViewGroup) filterView.findViewById(R.id.evc_filter_container);
                            ViewGroup companyPreferredFilterContainer = (ViewGroup) filterView.findViewById(R.id.company_preferred_filter_container);
                            ViewGroup inPolicyFilterContainer = (ViewGroup) filterView.findViewById(R.id.in_policy_filter_container);
                            ViewGroup availableFilterContainer = (ViewGroup) filterView.findViewById(R.id.available_filter_container);
                            ViewGroup accessibleFilterContainer = (ViewGroup) filterView.findViewById(R.id.accessible_filter_container);

                            // The electric-vehicle row is shown only when the feature flag is on,
                            // but it is wired like the other rows either way.
                            evcFilterContainer.setVisibility(isJanuaryReleaseFlagEnabled ? View.VISIBLE : View.GONE);
                            setupFilterItem(evcFilterContainer, HotelSearchCwtProvider.Filter.ELECTRIC_VEHICLE_CHARGE);
                            setupFilterItem(accessibleFilterContainer, HotelSearchCwtProvider.Filter.ACCESSIBLE);
                            setupFilterItem(availableFilterContainer, HotelSearchCwtProvider.Filter.AVAILABLE);
                            setupFilterItem(inPolicyFilterContainer, HotelSearchCwtProvider.Filter.IN_POLICY);
                            setupFilterItem(companyPreferredFilterContainer, HotelSearchCwtProvider.Filter.PREFERRED);

                            // Pushes the current options into the freshly inflated views.
                            // filterOptions and currencySymbol must already be set when this page
                            // is first built.
                            applyFilterOptions(filterOptions);
                            updatePriceText();
                        }
                        rv = filterView;
                        break;
                    default:
                        if(sortGroup == null) {
                            sortGroup = (RadioGroup) LayoutInflater.from(viewGroup.getContext())
                                    .inflate(R.layout.hotel_sort_layout, null, false);
                            // The distance option is forced visible. sortIdForOrder maps the
                            // incoming sort, and null or unknown orders land on featured.
                            RadioButton distance = (RadioButton)sortGroup.findViewById(R.id.distance);
                            distance.setVisibility(View.VISIBLE);
                            sortGroup.check(sortIdForOrder(intentData.sortOrder));
                        }
                        rv = sortGroup;
                        break;
                }
                viewGroup.addView(rv, 0);
                return rv;
            }

            // Sets a row's texts for its filter type and routes taps on the whole row to
            // toggleFilter; a type outside these five leaves the texts unset.
            private void setupFilterItem(ViewGroup filter, HotelSearchCwtProvider.Filter filterType) {
                CheckBox checkBox = (CheckBox) filter.findViewById(R.id.cb);
                TextView text = (TextView) filter.findViewById(R.id.filter_text);
                TextView title = (TextView) filter.findViewById(R.id.filter_title);

                switch (filterType) {
                    case PREFERRED:
                        text.setText(R.string.show_only_preferred_hotels);
                        title.setText(R.string.hotel_company_preferred_name);
                        break;
                    case ELECTRIC_VEHICLE_CHARGE:
                        text.setText(R.string.electric_vehicle_charging_filter_text);
                        title.setText(R.string.electric_vehicle_charging);
                        break;
                    case IN_POLICY:
                        text.setText(R.string.show_only_in_policy_hotels);
                        title.setText(R.string.in_policy);
                        break;
                    case ACCESSIBLE:
                        text.setText(R.string.show_only_accessible_hotels);
                        title.setText(R.string.accessible_rooms);
                        break;
                    case AVAILABLE:
                        text.setText(R.string.hide_sold_out_hotels);
                        title.setText(R.string.availability);
                        break;
                }

                com.appdynamics.eumagent.runtime.c.B(filter, v -> toggleFilter(filterType, checkBox, v));
            }

            // Keeps two records in step. The options' boolean flag for the type is inverted, and
            // the type's membership in the filter set then follows the checkbox after it is
            // flipped.
            private void toggleFilter(HotelSearchCwtProvider.Filter filterType, CheckBox checkBox, View view) {
                switch (filterType) {
                    case PREFERRED:
                        filterOptions.setPreferred(!filterOptions.isPreferred());
                        break;
                    case ELECTRIC_VEHICLE_CHARGE:
                        filterOptions.setElectricVehicleCharging(!filterOptions.getElectricVehicleCharging());
                        break;
                    case IN_POLICY:
                        filterOptions.setInPolicy(!filterOptions.isInPolicy());
                        break;
                    case ACCESSIBLE:
                        filterOptions.setAccessibleRooms(!filterOptions.isAccessibleRooms());
                        break;
                    case AVAILABLE:
                        filterOptions.setAvailable(!filterOptions.isAvailable());
                        break;
                }
                checkBox.setChecked(!checkBox.isChecked());
                if (checkBox.isChecked()) {
                    filterOptions.addFilter(filterType);
                } else {
                    filterOptions.removeFilter(filterType);
                }
            }

            // Unchecking a star: if none stay checked, all markers are cleared and star filtering
            // turns off, so STARS_RANK is dropped on Apply; otherwise that star's marker is
            // selected. Checking a star: the first check turns filtering on by selecting every
            // marker, then clears the star's own marker. Example: with nothing chosen, tapping 3
            // stars selects markers 1-5, clears marker 3 and adds STARS_RANK. Checking all five
            // clears every box and removes STARS_RANK, the same as no star filter.
            private void onStarClicked(CheckBox checkBox, int position, View view)
            {

                if (checkBox.isChecked()) {

                    checkBox.setChecked(false);
                    if (!validateStarSelection()) {
                        deselectAllStars();
                        starsSelected = false;
                    } else {
                        filterView.findViewById(starRadioIds[position]).setSelected(true);
                    }
                } else {

                    if (!starsSelected) {
                        selectAllStars();
                        starsSelected = true;
                    }

                    filterView.findViewById(starRadioIds[position]).setSelected(false);
                    checkBox.setChecked(true);

                    // Choosing all five stars would filter nothing, so it is turned back into the
                    // unfiltered state.
                    if (isAllStarsChecked()) {

                        clearStarChecks();
                        filterOptions.removeFilter(HotelSearchCwtProvider.Filter.STARS_RANK);
                        checkBox.setChecked(false);
                        starsSelected = false;
                    } else {

                        filterOptions.addFilter(HotelSearchCwtProvider.Filter.STARS_RANK);
                        checkBox.setChecked(true);
                        starsSelected = true;
                    }
                }
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabItems[position].title;
            }
        };

        // The pager opens on the sort page when openSortTab is set. Reset is hidden while the sort
        // page is shown, since it only affects filters.
        this.tabHost = (CustomTabHost) findViewById(R.id.tabHost);
        this.tabHost.setUpPager(new CustomTabHost.TabConfig(tabItems, this.intentData.openSortTab ? 1 : 0, pagerAdapter, new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                resetView.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        }));
    }

    /**
     * Maps a sort radio id to its order. Any other id, including the -1 RadioGroup returns when
     * nothing is checked, yields FEATURED.
     */
    public HotelSearchCwtProvider.SortOrder sortOrderForId(int id) {
        HotelSearchCwtProvider.SortOrder s;
        switch (id)
        {
            case R.id.price_high_low:
                s = HotelSearchCwtProvider.SortOrder.PRICE_HIGH_LOW;
                break;
            case R.id.price_low_high:
                s = HotelSearchCwtProvider.SortOrder.PRICE_LOW_HIGH;
                break;
            case R.id.distance:
                s = HotelSearchCwtProvider.SortOrder.DISTANCE;
                break;
            case R.id.featured:
            default:
                s = HotelSearchCwtProvider.SortOrder.FEATURED;
                break;
        }
        return s;
    }

    /**
     * Inverse of sortOrderForId, used for the initial check; null or any other order maps to the
     * featured button.
     */
    private int sortIdForOrder(HotelSearchCwtProvider.SortOrder order) {
        int id;
        if (order == HotelSearchCwtProvider.SortOrder.PRICE_HIGH_LOW) {
            id = R.id.price_high_low;
        } else if(order == HotelSearchCwtProvider.SortOrder.PRICE_LOW_HIGH) {
            id = R.id.price_low_high;
        } else if (order == HotelSearchCwtProvider.SortOrder.DISTANCE) {
            id = R.id.distance;
        } else {
            id = R.id.featured;
        }
        return id;
    }

    /**
     * Swaps the layout's toolbar for the filter toolbar. The stock toolbar is hidden, and the new
     * one is inserted first in the app bar and made the action bar, with a close icon for Up and a
     * Reset text view.
     */
    private void initToolbar() {

        BaseAppBarLayout abl = (BaseAppBarLayout) findViewById(R.id.app_bar_layout);
        Toolbar toolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.hotel_filter_toolbar, null);
        abl.getToolbar().setVisibility(View.GONE);
        abl.addView(toolbar, 0);
        abl.setToolbar(toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // The mask covers show-home, home-as-up and title, and only home-as-up and title are
        // turned on, so the home logo is hidden.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE, ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setTitle(getString(R.string.filter_resuls));
        actionBar.setHomeAsUpIndicator(R.drawable.ic_toolbar_icon_close);

        View tvReset = toolbar.findViewById(R.id.tv_reset);
        resetView = tvReset;
        // Reset clears filters in place and sets resetClicked so the caller learns of it on Apply.
        com.appdynamics.eumagent.runtime.c.B(tvReset, new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFilters();
                resetClicked = true;
            }
        });

    }

    /**
     * Missing intent data ends the activity before any layout is set, so no code below runs with a
     * null intentData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.intentData = (IntentData) ExtrasHelper.getObject(getIntent(), "data", IntentData.class);
        if (intentData == null) {
            finish();
            return;
        }
        setContentView(R.layout.hotel_filters);
        initToolbar();
        // setUpTabs runs before filterOptions and currencySymbol are assigned below; the filter
        // page reads them only when it is instantiated.
        setUpTabs();
        this.landmarks = this.intentData.landmarks;
        if (this.landmarks == null) {
            this.landmarks = Collections.emptyList();
        }
        filterOptions = this.intentData.filterOptions;
        if(intentData.languageCode != null && !intentData.languageCode.isEmpty()) {
            currencySymbol = CurrencyUtils.getSymbol(intentData.languageCode, true);
        } else {
            currencySymbol = "";
        }
        setupApplyButton();
        // Clearing resetting here ends the start-up window in which slider callbacks cannot add
        // PRICE_RANGE.
        resetting = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets a row's checkbox from the options' boolean flag for that type, not from the filter set.
     */
    private void syncFilterCheckBox(HotelSearchCwtProvider.Filter filterType) {
        switch (filterType) {
            case PREFERRED:
                CheckBox cb = (CheckBox) filterView.findViewById(R.id.company_preferred_filter_container).findViewById(R.id.cb);
                cb.setChecked(filterOptions.isPreferred());
                break;
            case ELECTRIC_VEHICLE_CHARGE:
                cb = (CheckBox) filterView.findViewById(R.id.evc_filter_container).findViewById(R.id.cb);
                cb.setChecked(filterOptions.getElectricVehicleCharging());
                break;
            case IN_POLICY:
                cb = (CheckBox) filterView.findViewById(R.id.in_policy_filter_container).findViewById(R.id.cb);
                cb.setChecked(filterOptions.isInPolicy());
                break;
            case ACCESSIBLE:
                cb = (CheckBox) filterView.findViewById(R.id.accessible_filter_container).findViewById(R.id.cb);
                cb.setChecked(filterOptions.isAccessibleRooms());
                break;
            case AVAILABLE:
                cb = (CheckBox) filterView.findViewById(R.id.available_filter_container).findViewById(R.id.cb);
                cb.setChecked(filterOptions.isAvailable());
                break;
        }
    }

    /**
     * Redraws the filter page from the options. The slider and price text come from
     * computePriceRange, star boxes and markers from STARS_RANK and its ranks, and the five row
     * boxes from their flags. Requires filterView, priceSeekBar and priceText to exist; the price
     * range is read from the field, which every caller passes as the argument.
     */
    private void applyFilterOptions(HotelSearchCwtProvider.FilterOptions filterOptions) {
        computePriceRange(this.filterOptions);

        if (AppLog.isLoggingEnabled()) {
            AppLog.debug(TAG, String.format("low: %d, high: %d", priceLow, priceHigh));
        }

        updatePriceText();
        priceSeekBar.setRange(seekLow, seekHigh);

        List<Integer> allStars;
        // With star filtering on, the ranks' boxes are checked and every other star is unchecked
        // with its marker selected. Example: ranks for 4 and 5 stars leave boxes 1-3 unchecked
        // with markers 1-3 selected.
        if (filterOptions.containsFilter(HotelSearchCwtProvider.Filter.STARS_RANK)) {

            this.starsSelected = true;
            allStars  = new ArrayList<Integer>();
            for (int i = 0; i < starCheckBoxIds.length; i++) {
                allStars.add(starCheckBoxIds[i]);
            }

            for (HotelSearchCwtProvider.StarRank rank : filterOptions.getStarRanks()) {

                ((CheckBox) filterView.findViewById(starCheckBoxIds[rank.ordinal()])).setChecked(true);
                // The cast to Integer makes remove delete that id value rather than the element at
                // that index.
                allStars.remove((Integer)starCheckBoxIds[rank.ordinal()]);
            }
            for (int i = 0; i < allStars.size(); i++) {

                CheckBox cb = ((CheckBox) filterView.findViewById(allStars.get(i)));
                cb.setChecked(false);
                for (int j = 0; j < starCheckBoxIds.length; j++) {
                    if (starCheckBoxIds[j] == allStars.get(i)) {
                        filterView.findViewById(starRadioIds[j]).setSelected(true);
                    }
                }
            }
        } else {
            // With star filtering off, every box is unchecked and every marker cleared.
            this.starsSelected = false;
            for (int i = 0; i < starCheckBoxIds.length; i++) {
                ((CheckBox) filterView.findViewById(starCheckBoxIds[i])).setChecked(false);
                filterView.findViewById(starRadioIds[i]).setSelected(false);
            }
        }
        syncFilterCheckBox(HotelSearchCwtProvider.Filter.PREFERRED);
        syncFilterCheckBox(HotelSearchCwtProvider.Filter.ELECTRIC_VEHICLE_CHARGE);
        syncFilterCheckBox(HotelSearchCwtProvider.Filter.IN_POLICY);
        syncFilterCheckBox(HotelSearchCwtProvider.Filter.ACCESSIBLE);
        syncFilterCheckBox(HotelSearchCwtProvider.Filter.AVAILABLE);
    }

    /**
     * Clamps the options into a consistent range: min at least 0, max at least min, low within
     * [min,max] and high within [low,max]. It then converts the bounds into slider percents.
     * Example: min 50, max 250, low 100, high 200 gives span 200 and percents round(50*100/200)=25
     * and round(150*100/200)=75. A zero span, including a max below min, puts the thumbs at the
     * slider's ends and the prices at min and max.
     */
    private void computePriceRange(HotelSearchCwtProvider.FilterOptions filterOptions) {
        int minimumPrice = Math.max(0, filterOptions.getMinimumPrice());
        int maximumPrice = Math.max(minimumPrice, filterOptions.getMaximumPrice());
        int priceLow = MathUtils.clampInt(minimumPrice, filterOptions.getPriceLow(), maximumPrice);
        int priceHigh = MathUtils.clampInt(priceLow, filterOptions.getPriceHigh(), maximumPrice);
        int diff = maximumPrice - minimumPrice;

        if (diff <= 0) {
            this.priceLow = minimumPrice;
            this.priceHigh = maximumPrice;
            seekLow = SeekBarWithTwoThumb.MIN_PERCENT;
            seekHigh = SeekBarWithTwoThumb.MAX_PERCENT;
        }
        else {
            this.priceLow = priceLow;
            this.priceHigh = priceHigh;
            int low = (int) Math.round((priceLow - minimumPrice) * 100.0f / diff);
            int high = (int) Math.round((priceHigh - minimumPrice) * 100.0f / diff);
            seekLow = MathUtils.clampInt(SeekBarWithTwoThumb.MIN_PERCENT, low, SeekBarWithTwoThumb.MAX_PERCENT);
            seekHigh = MathUtils.clampInt(SeekBarWithTwoThumb.MIN_PERCENT, high, SeekBarWithTwoThumb.MAX_PERCENT);
        }
    }

    /**
     * Upper-cases the button's existing label and routes clicks to onApplyClicked.
     */
    private void setupApplyButton() {

        ColoredButton btnApply = (ColoredButton) findViewById(R.id.btn_apply);
        String text = btnApply.getText().toString();
        btnApply.setText(text.toUpperCase());
        com.appdynamics.eumagent.runtime.c.B(btnApply, this::onApplyClicked);
    }


    /**
     * Selects every marker; used when the first star is checked.
     */
    private void selectAllStars() {
        for (int i = 0; i < starRadioIds.length; i++) {
            filterView.findViewById(starRadioIds[i]).setSelected(true);
        }
    }

    /**
     * Shows both prices, each prefixed with the currency symbol; with symbol "$" and prices 100
     * and 200 the arguments are "$100" and "$200".
     */
    private void updatePriceText() {
        priceText.setText(getString(R.string.filters_price_format_low_1d_percent_hi_2d_percent,
                currencySymbol + priceLow, currencySymbol + priceHigh));
    }

    private void deselectAllStars() {
        for (int i = 0; i < starRadioIds.length; i++) {
            filterView.findViewById(starRadioIds[i]).setSelected(false);
        }
    }

    /**
     * The Up/close icon finishes without calling setResult, so the caller receives the default
     * cancelled result.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the slider prices into the options even when PRICE_RANGE is off, and rebuilds star
     * ranks from the boxes when STARS_RANK is on. It then returns the options with the sort read
     * from the sort page. Both pages must have been instantiated, since filterView and sortGroup
     * are read here.
     */
    private void applyAndFinish() {
        filterOptions.setPriceLow(priceLow);
        filterOptions.setPriceHigh(priceHigh);

        if (filterOptions.containsFilter(HotelSearchCwtProvider.Filter.STARS_RANK)) {

            for (int i = 0; i < starCheckBoxIds.length; i++) {
                CheckBox cb = (CheckBox) filterView.findViewById(starCheckBoxIds[i]);
                // StarRank.values()[i] pairs box i with the rank of the same ordinal, so StarRank
                // needs at least five constants in star order.
                HotelSearchCwtProvider.StarRank[] ranks = HotelSearchCwtProvider.StarRank.values();

                if (cb.isChecked()) {
                    filterOptions.addStarRank(ranks[i]);
                } else {
                    filterOptions.removeStarRank(ranks[i]);
                }
            }
        }

        // When clicks have turned star filtering off, STARS_RANK is dropped even if it is still in
        // the set.
        if (!starsSelected) {
            filterOptions.removeFilter(HotelSearchCwtProvider.Filter.STARS_RANK);
        }

        Intent intent = new Intent();
        ExtrasHelper.putExternalizable(intent, "result", new FilterResult(filterOptions, sortOrderForId(sortGroup.getCheckedRadioButtonId()), resetClicked));
        // The caller reads back result code 99 and the FilterResult under the "result" extra.
        setResult(99, intent);
        finish();
    }

    /**
     * Clears each filter and its flag, then redraws the page. resetting stays true throughout, so
     * slider callbacks fired by setRange or reset do not re-add PRICE_RANGE. The prices are set to
     * the options' full range only after the slider reset, so the text shows the whole span
     * whatever those callbacks computed.
     */
    private void resetFilters() {
        resetting = true;
        filterOptions.removeFilter(HotelSearchCwtProvider.Filter.STARS_RANK);
        filterOptions.removeFilter(HotelSearchCwtProvider.Filter.PRICE_RANGE);
        filterOptions.removeFilter(HotelSearchCwtProvider.Filter.NAME);
        filterOptions.removeFilter(HotelSearchCwtProvider.Filter.PREFERRED);
        filterOptions.removeFilter(HotelSearchCwtProvider.Filter.ELECTRIC_VEHICLE_CHARGE);
        filterOptions.removeFilter(HotelSearchCwtProvider.Filter.AVAILABLE);
        filterOptions.removeFilter(HotelSearchCwtProvider.Filter.IN_POLICY);
        filterOptions.removeFilter(HotelSearchCwtProvider.Filter.ACCESSIBLE);

        filterOptions.setElectricVehicleCharging(false);
        filterOptions.setPreferred(false);
        filterOptions.setAvailable(false);
        filterOptions.setInPolicy(false);
        filterOptions.setAccessibleRooms(false);

        applyFilterOptions(filterOptions);
        priceSeekBar.reset();
        priceLow = filterOptions.getMinimumPrice();
        priceHigh = filterOptions.getMaximumPrice();
        updatePriceText();
        resetting = false;
    }

    /**
     * Turns a slider percent into a price by linear interpolation between the options' min and
     * max, truncating the result. Example: min 50, max 250 and progress 25 give rate 2.0 and
     * 2.0*25+50 = 100. Progress of 100 or more returns max and 0 or less returns min. Values at or
     * beyond the slider's own percent limits snap to the ends.
     */
    private int progressToPrice(int progress) {
        int min = filterOptions.getMinimumPrice();
        int max = filterOptions.getMaximumPrice();

        if (progress >= 100) {
            return max;
        }

        else if (progress <= 0) {
            return min;
        }

        else {
            float rate = (max - min) / 100f;

            if (progress >= SeekBarWithTwoThumb.MAX_PERCENT) {
                progress = 100;
            }

            if (progress <= SeekBarWithTwoThumb.MIN_PERCENT) {
                progress = 0;
            }

            return (int)(rate * progress + min);
        }
    }

    /**
     * True only when all five boxes are checked; 5 equals the array length.
     */
    private boolean isAllStarsChecked() {
        int count = 0;

        for (int i = 0; i < starCheckBoxIds.length; i++) {
            if (((CheckBox)filterView.findViewById(starCheckBoxIds[i])).isChecked()) {
                count++;
            }
        }
        return count == 5;
    }

    /**
     * Counts checked boxes. With none checked outside a reset, it returns false so the caller
     * turns star filtering off.
     */
    private boolean validateStarSelection() {
        int count = 0;
        boolean isValid = true;

        for (int i = 0; i < starCheckBoxIds.length; i++) {
            if (((CheckBox)filterView.findViewById(starCheckBoxIds[i])).isChecked()) {
                count++;
            }
        }

        // No star left checked outside a reset: the star selection is cleared
        if (count == 0 && !resetting) {
            for (int i = 0; i < starCheckBoxIds.length; i++) {
                ((CheckBox) filterView.findViewById(starCheckBoxIds[i])).setChecked(false);
            }
            isValid = false;
            resetting = false;
        }
        return isValid;
    }

    /**
     * When no LOCATION filter is set, the first landmark from the intent data is put into the
     * options before they are returned.
     */
    private void onApplyClicked(View view) {

        filterOptions.containsFilter(HotelSearchCwtProvider.Filter.PRICE_RANGE);
        filterOptions.containsFilter(HotelSearchCwtProvider.Filter.STARS_RANK);

        if (!filterOptions.containsFilter(HotelSearchCwtProvider.Filter.LOCATION) && !landmarks.isEmpty()) {
            filterOptions.setLandmark((Landmark)landmarks.get(0));
        }
        applyAndFinish();
    }

    /**
     * Slider callback: stores the percents and their prices, and keeps PRICE_RANGE only when the
     * span is narrowed. Example: with min 50 and max 250, thumbs at 0 and 100 give 50 and 250,
     * which covers everything, so PRICE_RANGE is removed. Thumbs at 25 and 100 give 100 and 250
     * and add it, unless a reset is running.
     */
    @Override
    public void onRangeChanged(int low, int high) {
        priceLow = progressToPrice(low);
        priceHigh = progressToPrice(high);
        seekLow = low;
        seekHigh = high;

        if (priceLow <= filterOptions.getMinimumPrice() &&
                priceHigh >= filterOptions.getMaximumPrice()) {
            filterOptions.removeFilter(HotelSearchCwtProvider.Filter.PRICE_RANGE);
        }
        else {
            if (!resetting) {
                filterOptions.addFilter(HotelSearchCwtProvider.Filter.PRICE_RANGE);
            }
        }
        updatePriceText();
    }
}
