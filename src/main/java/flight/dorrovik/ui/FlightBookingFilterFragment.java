/*
 * Lets the user narrow and reorder flight search results over a filter and a sort tab, working on
 * a private copy of the filter passed in through setFilter. The host must call setFilter,
 * setDorroVikSnapshot and the airport-name setters before the views are built, because onCreate
 * and initViews read them at once. Each checkbox tap, time slider move or sort choice writes into
 * that copy and recounts the matching entries on the show-results button. Tapping the button hands
 * the copy, the snapshot entries and the booking reference ids to the activity, if it implements
 * OnFilterAppliedListener.
 */
package flight.dorrovik.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.appdynamics.eumagent.runtime.c;
import com.common.currency.CurrencyMenu;
import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.app.BaseActivity;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.customviews.SeekBarWithTwoThumb;
import com.welderel.ui.customviews.CustomTabHost;
import com.welderel.ui.fragments.RootFragment;

import flight.dorrovik.apigateway.DorroVikSnapshot;
import flight.dorrovik.controller.FlightBookingFilter;
import flight.dorrovik.controller.FlightBookingFilterAdapter;
import flight.dorrovik.controller.FlightResultsFilter;
import flight.dorrovik.controller.FlightTimeFormatter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the item-click listener for the filter list and the checked-change listener for the sort
 * radio group, so both tabs write straight into the same filter copy.
 */
public class FlightBookingFilterFragment extends RootFragment implements AdapterView.OnItemClickListener, android.widget.RadioGroup.OnCheckedChangeListener
{

	private String[] tabTitles;
	public static String OPEN_IN_TAB_INDEX = "open_in_tab_index"; // bundle key of the tab to open first


	private RadioGroup sortRadioGroup;
	private ListView filterListView;
	private FlightBookingFilterAdapter filterAdapter;
	private FlightBookingFilter filter;
	private String selectedBookingRefIds;
	private Button showResultsButton;
	private DorroVikSnapshot dorroVikSnapshot;
	private String originAirportName;
	private String destinationAirportName;
	private FlightTimeFormatter timeFormatter;
	private ViewGroup arrivalTimeFilterView;
	private ViewGroup departureTimeFilterView;
	private CustomTabHost tabHost;


	public FlightBookingFilterFragment()
	{
		super();
	}

	/**
	 * Besides choosing an empty menu, applies the action-bar arguments and swaps the up icon for a
	 * close icon; onDestroy puts the back icon and its description back.
	 */
	@Override
	protected int getOptionsMenuId()
	{
		Bundle args = getArguments();
		applyActionBarArguments(args);

		getActionBar().setHomeAsUpIndicator(R.drawable.ic_toolbar_icon_close);
		getActionBar().setHomeActionContentDescription(R.string.accessibility_close_and_clear_filters);

		return R.menu.menu_empty;
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_flight_booking_filter;
	}

	/**
	 * The two time-range views are inflated and filled before the snapshot check, so filter and
	 * timeFormatter must already be set, and they exist before the pager adapter hands them to the
	 * filter adapter.
	 */
	@Override
	protected void initViews(View rootView)
	{

		// init the time ranges filters
		this.departureTimeFilterView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.flight_time_filter_seekbar_layout, null, false);
		this.arrivalTimeFilterView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.flight_time_filter_seekbar_layout, null, false);
		this.setupTimeFilter(true);
		this.setupTimeFilter(false);


		// Without a snapshot no tabs, pager or results button are set up and the screen shows only
		// the bare layout.
		if (this.dorroVikSnapshot != null)
		{

			// Getting the input and configuring the tabs
			this.tabTitles = new String[]{getString(R.string.flight_booking_filter_filter), getString(R.string.flight_booking_filter_sort)};
			this.showResultsButton = (Button) rootView.findViewById(R.id.out_in_details_select_btn);
			c.B(showResultsButton, new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					BaseActivity activity;
					activity = getBaseActivity();
					// Activities that don't implement the listener get nothing, so the tap is
					// silently ignored.
					if (activity instanceof FlightBookingFilterFragment.OnFilterAppliedListener) {
						((FlightBookingFilterFragment.OnFilterAppliedListener) activity).onFilterApplied(filter, dorroVikSnapshot.entries, selectedBookingRefIds);
					}
				}
			});
			if (AccessibilityUtils.isAccessibilityEnabled()) {
				AccessibilityUtils.setDescriptionRes(this.showResultsButton, R.string.accessibility_apply_filter, 0);
			}

			// Gives the button its count and enabled state before the user touches any filter.
			this.updateShowResultsButton();

			this.tabHost = ((CustomTabHost) rootView.findViewById(R.id.tabHost));
			// Tab pager adapter: page 0 is the filter list, page 1 the sort options
			PagerAdapter pagerAdapter = new PagerAdapter()
			{
						@Override
						public int getCount()
						{
							return tabTitles.length;
						}

				@Override
				public Object instantiateItem(ViewGroup container, int position)
				{
					ViewGroup groupView;
					// Each page view is built once and kept in a field; destroyItem only detaches
					// it, so coming back to a tab re-adds the same view with its state intact.
					if (position == 0)
					{
						if (filterListView == null)
						{
							filterListView = ((ListView) LayoutInflater.from(getContext()).inflate(R.layout.flight_booking_filter_filter_layout, null, false));
							filterListView.setChoiceMode(2);
							filterListView.requestDisallowInterceptTouchEvent(false);
							filterAdapter = new FlightBookingFilterAdapter();
							filterAdapter.setListener(FlightBookingFilterFragment.this);
							filterAdapter.setDividerView(departureTimeFilterView);
							filterAdapter.setFooterView(arrivalTimeFilterView);
							// Runs before the adapter is attached, so the list's first layout
							// already has the items, title and subtitle built from the filter.
							refreshTabs(false);

							View footerView = LayoutInflater.from(getContext()).inflate(R.layout.flight_booking_filter_list_footer, filterListView, false);
							filterListView.addFooterView(footerView, null, false);

							filterListView.setAdapter(FlightBookingFilterFragment.this.filterAdapter);
							c.D(filterListView, FlightBookingFilterFragment.this);
						}
						groupView = filterListView;
					}
					else
					{
						if (sortRadioGroup == null)
						{
							sortRadioGroup = ((RadioGroup) LayoutInflater.from(getContext()).inflate(R.layout.flight_booking_filter_sort_layout, null, false));
							// The fifth option stays visible only when the filter's sort label
							// matches the recommended label; otherwise it is hidden.
							if (!filter.getSortLabel().equalsIgnoreCase(
											FlightBookingFilter.FlightBookingEnum.SORT_RECOMMENDED.label))
							{

								sortRadioGroup.findViewById(R.id.radio5).setVisibility(View.GONE);
							}
							// The matching radio button is checked before the listener is
							// attached, so this first check neither rewrites sortOrder nor
							// triggers an announcement.
							refreshTabs(true);
							sortRadioGroup.setOnCheckedChangeListener(FlightBookingFilterFragment.this);
						}

						groupView = sortRadioGroup;
					}
					// Inserted at index 0; the pager tells pages apart through isViewFromObject,
					// not through their order in the container.
					container.addView(groupView, 0);
					return groupView;
				}

				@Override
				public void destroyItem(ViewGroup container, int position, Object object)
				{
					container.removeView((View) object);
				}

				@Override
				public boolean isViewFromObject(View view, Object object)
				{
					return view == object;
				}

				@Override
				public CharSequence getPageTitle(int position)
				{
					return tabTitles[position];
				}
					};



			// The tab to open first comes from the OPEN_IN_TAB_INDEX argument; if the key is
			// missing, getInt returns 0 and the filter tab opens.
			CustomTabHost.TabConfig config = new CustomTabHost.TabConfig(new CustomTabHost.TabItem[]{
					new CustomTabHost.TabItem(getString(R.string.flight_booking_filter_filter), ContextCompat.getDrawable(getContext(), R.drawable.ic_toolbar_icon_flight_filter), ContextCompat.getDrawable(getContext(), R.drawable.ic_toolbar_icon_flight_filter_black), getString(R.string.flight_booking_filter_filter), null),
					new CustomTabHost.TabItem(getString(R.string.flight_booking_filter_sort), ContextCompat.getDrawable(getContext(), R.drawable.ic_toolbar_icon_flight_sort), ContextCompat.getDrawable(getContext(), R.drawable.ic_toolbar_icon_flight_sort_black), getString(R.string.flight_booking_filter_sort), null)},
							getArguments().getInt(OPEN_IN_TAB_INDEX), pagerAdapter);

			this.tabHost.setUpPager(config);
		}
	}


	@Override
	public String getModuleName()
	{
		return ReportingConstants.modules.flightBooking.toString();
	}


	/**
	 * With sortTab false, rebuilds the filter items from the current filter and redraws the list;
	 * in both cases it syncs the sort radio group to filter.sortOrder once that group exists.
	 */
	private void refreshTabs(boolean sortTab) {

		if(sortTab == false) {
			filterAdapter.setItems(FlightBookingFilterAdapter.buildFilterItems(filter, getActivity()));
			filterAdapter.setTitle(this.originAirportName);
			filterAdapter.setSubtitle(this.destinationAirportName);
			filterAdapter.notifyDataSetChanged();
			if (filterListView != null) {

				filterListView.invalidateViews();
			}

		}

		if (sortRadioGroup != null) {
			switch (filter.sortOrder) {
				case SORT_DEPARTURE: {
					sortRadioGroup.check(R.id.radio1);
					break;
				}
				case SORT_ARRIVAL: {
					sortRadioGroup.check(R.id.radio2);
					break;
				}
				case SORT_DURATION: {
					sortRadioGroup.check(R.id.radio3);
					break;
				}
				case SORT_CHEAPEST: {
					sortRadioGroup.check(R.id.radio4);
					break;
				}
				case SORT_RECOMMENDED: {
					sortRadioGroup.check(R.id.radio5);
					break;
				}
				// Any other sort order falls back to radio5 when the sort label is the recommended
				// one, otherwise to radio4.
				default: {
					if (filter.getSortLabel().equalsIgnoreCase(FlightBookingFilter.FlightBookingEnum.SORT_RECOMMENDED.label)) {
						sortRadioGroup.check(R.id.radio5);
					} else {
						sortRadioGroup.check(R.id.radio4);
					}
					break;
				}
			}
		}
	}



	@Override
	protected void setupViews()
	{}

	/**
	 * Maps the checked radio id back to a sort order in the filter copy. The change only reaches
	 * the results through onFilterApplied, and the results count is not recalculated here.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (checkedId)
		{
		case R.id.radio1:
			filter.sortOrder = FlightBookingFilter.FlightBookingEnum.SORT_DEPARTURE;
			break;
		case R.id.radio2:
			filter.sortOrder = FlightBookingFilter.FlightBookingEnum.SORT_ARRIVAL;
			break;
		case R.id.radio3:
			filter.sortOrder = FlightBookingFilter.FlightBookingEnum.SORT_DURATION;
			break;
		case R.id.radio4:
			filter.sortOrder = FlightBookingFilter.FlightBookingEnum.SORT_CHEAPEST;
			break;
		case R.id.radio5:
			filter.sortOrder = FlightBookingFilter.FlightBookingEnum.SORT_RECOMMENDED;
			break;
			default:{
				if (filter.getSortLabel().equalsIgnoreCase(FlightBookingFilter.FlightBookingEnum.SORT_RECOMMENDED.label)) {
					filter.sortOrder = FlightBookingFilter.FlightBookingEnum.SORT_RECOMMENDED;
				} else {
					filter.sortOrder = FlightBookingFilter.FlightBookingEnum.SORT_CHEAPEST;
				}
			}
		}

		// Reads out the content description of the chosen option so screen-reader users hear which
		// sort was picked.
		if (AccessibilityUtils.isAccessibilityEnabled())
		{
			View checkedRadioButton = group.findViewById(checkedId);
			if (checkedRadioButton != null)
			{
				AccessibilityUtils.announce(getContext(), checkedRadioButton.getContentDescription());
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The formatter must exist before initViews, because setupTimeFilter formats the labels
		// straight away.
		this.timeFormatter = new FlightTimeFormatter(new WeakReference<>(getActivity()));

	}

	@Override
	public void onDestroy()
	{
		getActionBar().setHomeAsUpIndicator(R.drawable.action_bar_icon_back_primary_color);
		getActionBar().setHomeActionContentDescription(R.string.accessibility_back);
		super.onDestroy();
	}

	/**
	 * A row with a checkbox flips its selection and applies that one item to the filter. A
	 * checkbox-less row of type 2 instead sets every airline to the opposite of its own selected
	 * flag.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		FlightBookingFilterAdapter.FilterItem grouppedFilterItem = (FlightBookingFilterAdapter.FilterItem) filterAdapter.getItem(position);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.flight_bookig_filter_checkbox);
		if (checkBox != null)
		{
			// The new state comes from the checkbox rather than from the item, so item and
			// checkbox cannot drift apart on repeated taps.
			grouppedFilterItem.selected = !checkBox.isChecked();
			checkBox.setChecked(grouppedFilterItem.selected);
			FlightBookingFilterAdapter.applyFilterItem(filter, grouppedFilterItem);
		}
		else if (grouppedFilterItem.type == 2)
		{
			FlightBookingFilterAdapter.selectAllAirlines(filter, !grouppedFilterItem.selected);
		}
		// After any change the count is refreshed and the list is rebuilt, so derived rows such as
		// the type-2 row show the new selection.
		updateShowResultsButton();
		refreshTabs(false);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		CurrencyMenu.updateMenu(menu);
	}


	/**
	 * Clears only this fragment's copy, so leaving by the close icon never changes the filter the
	 * caller passed in.
	 */
	public void onHomePressed()
	{
		filter.clearFilters();
	}





	/**
	 * Fills one time slider: true takes the departure view with outboundRange and the origin name,
	 * false takes the arrival view with returnRange and the destination name. The range's minPrice
	 * and maxPrice act as slider positions from 0 to 100.
	 */
	private void setupTimeFilter(boolean departureTab)
	{

		ViewGroup rootView;
		String title;
		FlightBookingFilter.FilterRange filterRange;

		if(departureTab){
			rootView =  this.departureTimeFilterView;
			title = String.format(getContext().getString(R.string.flight_booking_filter_depart_from), this.originAirportName);
			filterRange = filter.outboundRange;
		}else{
			rootView = this.arrivalTimeFilterView;
			title = String.format(getContext().getString(R.string.flight_booking_filter_arrive_at), this.destinationAirportName);
			filterRange = filter.returnRange;
		}


		TextView leftLabel = (TextView) rootView.findViewById(R.id.seek_bar_val_left);
		TextView rightLabel = (TextView) rootView.findViewById(R.id.seek_bar_val_right);
		TextView titleFilterTextView = (TextView) rootView.findViewById(R.id.seek_bar_title);
		SeekBarWithTwoThumb timeSeekBar = (SeekBarWithTwoThumb) rootView.findViewById(R.id.seek_bar);
		titleFilterTextView.setText(title);

		// Converts the stored slider positions into the two dates between minDate and maxDate that
		// the end labels show.
		Date[] dates = FlightTimeFormatter.splitTimeRange(filterRange.minPrice, filterRange.maxPrice, filterRange.minDate, filterRange.maxDate);
		timeSeekBar.setRange(filterRange.minPrice, filterRange.maxPrice);
		// The lambda captures this slider's labels and range, so each slider updates only its own
		// range object.
		timeSeekBar.setSeekBarChangeListener((minValue, maxValue) -> onTimeRangeChanged(leftLabel, rightLabel, filterRange, minValue, maxValue));

		leftLabel.setText(timeFormatter.formatDate(dates[0]));
		rightLabel.setText(timeFormatter.formatDate(dates[1]));

		setupAccessibleTimeLabels(leftLabel, rightLabel, dates, filterRange, timeSeekBar);

	}

	private void onTimeRangeChanged(TextView leftLabel, TextView rightLabel, FlightBookingFilter.FilterRange filterRange, int minValue, int maxValue) {
		applyTimeRange(minValue, maxValue, leftLabel, rightLabel, filterRange);
	}






	/**
	 * Runs the snapshot entries through the current filter and shows how many pass. For example, 3
	 * matches give enabled text formatted with 3, and 0 matches disable the button. Needs the
	 * snapshot and the button to be set.
	 */
	private void updateShowResultsButton()
	{

		ArrayList airBookings = FlightResultsFilter.filterFlights(this.dorroVikSnapshot.entries, filter, false);
		int addedAirBookingsCount = airBookings.size();
		this.showResultsButton.setEnabled(addedAirBookingsCount > 0);
		this.showResultsButton.setText(String.format(getString(R.string.flight_booking_filter_show_results_format),
				addedAirBookingsCount));
		if (AccessibilityUtils.isAccessibilityEnabled())
		{
			AccessibilityUtils.announce(getContext(),
					AppContext.getFormattedString(R.string.accessibility_filtered_results_count, addedAirBookingsCount));
		}
	}


	/**
	 * Only with accessibility on, both end labels get one shared listener that opens a time
	 * picker, as an alternative to dragging the thumbs.
	 */
	private void setupAccessibleTimeLabels(TextView leftLabel, TextView rightLabel, Date[] dates, FlightBookingFilter.FilterRange filterRange, SeekBarWithTwoThumb timeSeekBar) {

		if (!AccessibilityUtils.isAccessibilityEnabled()) {
			return;
		}

		TimeLabelClickListener listener = new TimeLabelClickListener(leftLabel, rightLabel, dates, filterRange, timeSeekBar);
		c.B(leftLabel, listener);
		c.B(rightLabel, listener);
	}



	/**
	 * Shared by slider drags and picker choices: snaps, stores the positions and selected dates in
	 * the range, then relabels and recounts.
	 */
	private void applyTimeRange(int minValue, int maxValue, TextView leftLabel, TextView rightLabel, FlightBookingFilter.FilterRange filterRange) {

		// snap values close to the ends to the full range
		if(minValue <= SeekBarWithTwoThumb.MIN_PERCENT) {
			minValue = 0;
		}

		// For example, a min at or below MIN_PERCENT is stored as 0 and a max at or above
		// MAX_PERCENT as 100, so a thumb near an end selects the whole span.
		filterRange.minPrice = minValue;
		if(maxValue >= SeekBarWithTwoThumb.MAX_PERCENT){
			maxValue = 100;
		}

		filterRange.maxPrice = maxValue;

		// The selected dates are taken from the snapped values, so a snapped end matches minDate
		// or maxDate exactly.
		Date[] dates = FlightTimeFormatter.splitTimeRange(minValue, maxValue, filterRange.minDate, filterRange.maxDate);
		filterRange.selectedMinDate = dates[0];
		filterRange.selectedMaxDate = dates[1];

		leftLabel.setText(timeFormatter.formatDate(dates[0]));
		rightLabel.setText(timeFormatter.formatDate(dates[1]));
		updateShowResultsButton();
	}

	public void setDestinationAirportName(String destinationAirportName) {

		this.destinationAirportName = destinationAirportName;
	}

	public interface OnFilterAppliedListener {

		void onFilterApplied(FlightBookingFilter filter, ArrayList airBookings, String bookingRefIDs);

	}

	public void setSelectedBookingRefIds(String selectedBookingRefIds) {

		this.selectedBookingRefIds = selectedBookingRefIds;
	}

	public void setOriginAirportName(String originAirportName) {

		this.originAirportName = originAirportName;
	}

	/**
	 * Clones the filter so all edits stay local until the activity receives the copy in
	 * onFilterApplied.
	 */
	public void setFilter(FlightBookingFilter filter) {

		this.filter = filter.clone();
	}

	public void setDorroVikSnapshot(DorroVikSnapshot dorroVikSnapshot) {

		this.dorroVikSnapshot = dorroVikSnapshot;
	}



	/**
	 * Opens a time picker for the tapped end label and feeds the choice back through the same path
	 * as a slider drag.
	 */
	class TimeLabelClickListener implements View.OnClickListener {


		private final TextView leftLabel;

		private final TextView rightLabel;

		private final Date[] dates;

		private final FlightBookingFilter.FilterRange timeRange;

		private final SeekBarWithTwoThumb seekBar;

		/**
		 * Working copies of the slider positions, reloaded from the range on every pick.
		 */
		int minValue = 0;

		int maxValue = 100;


		public TimeLabelClickListener(TextView leftLabel, TextView rightLabel, Date[] dates, FlightBookingFilter.FilterRange timeRange, SeekBarWithTwoThumb seekBar){

			this.leftLabel =  leftLabel;

			this.rightLabel = rightLabel;

			this.dates = dates;

			this.timeRange = timeRange;

			this.seekBar = seekBar;

		}


		@Override
		public void onClick(View view) {

			// Which label was tapped decides both the popup title and, in onTimeSelected, which
			// end of the range changes.
			String title = view.equals(leftLabel) ? AppContext.getString(R.string.accessibility_earliest_time) : AppContext.getString(R.string.accessibility_latest_time);


			int quantization = 60;
			AccessibilityUtils.TimeMenuPopup menu = new AccessibilityUtils.TimeMenuPopup(view, title, dates, quantization, (index, value, label) -> onTimeSelected(view, index, value, label));
			menu.show(getContext());

		}



		/**
		 * Starts from the range's current positions and replaces the tapped end with the picked
		 * value as a percentage.
		 */
		private void onTimeSelected(View view, int index, Float value, String label) {

			minValue = timeRange.minPrice;
			maxValue = timeRange.maxPrice;

			if (view.equals(this.leftLabel)) {

				// For example, a picked value of 0.25 becomes position 25.
				minValue = (int) (value * 100.0F);

			} else {

				maxValue = (int) (value * 100.0F);
			}



			// If the pick crosses the other end, the two are swapped. For example, a left pick of
			// 80 with a max of 60 gives 60 to 80, never an inverted range.
			if(this.minValue > this.maxValue){

				int minValue =  this.minValue;
				this.minValue =  this.maxValue;
				this.maxValue =  minValue;

			}


			// Moves the slider thumbs to match before applying, so the slider and the labels show
			// the same range.
			seekBar.setRange(this.minValue, this.maxValue);
			applyTimeRange(this.minValue, this.maxValue, this.leftLabel, this.rightLabel, this.timeRange);
		}





	}






}
