/*
 * Collects an origin airport, a destination airport, a travel date and a nonstop flag, then hands
 * them to the hosting FlightSchedulesRootActivity to show results. The airport fields get
 * suggestions from autocomplete adapters whose pick callbacks set departurePlace and arrivalPlace.
 * The date lives in three int fields that updateDateText shows on the date button. Fragment
 * arguments, saved instance state and the recent-queries dialog all write into these same place
 * and date fields. Each new search is added to a persisted recent-search map, and entries dated
 * before today are dropped when that map is loaded.
 */
package com.welderel.ui.fragments.flightschedules;

import dorrovik.conroller.AirportAutoCompleteController;
import dorrovik.pojo.AirportPlaces;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.galletix.cwttogo.R;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.controllers.json_adapter.JsonAdapter;
import com.utils.common.app.controllers.json_adapter.ResultsCallback;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.utils.common.utils.log.AppLog;
import com.welderel.flightsearch.ui.AirportListAdapter;
import com.welderel.flightsearch.ui.FlightSearchCommon;
import com.welderel.ui.activities.multipane.FlightSchedulesRootActivity;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.utils.SqlCache;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Screen that collects information about origin airport, arrival airport, and date, so that a flight search can be performed. 
 * Allows the user to see a list of recent flight searches.
 */
public class FlightSchedulesMasterFragment extends RootFragment implements DatePickerDialog.OnDateSetListener {
	/**
	 * Null until the user picks an origin or one is filled in from arguments, saved state or a
	 * recent query; searchFlights refuses to run while it is null.
	 */
	protected AirportPlaces departurePlace;
	protected AirportPlaces arrivalPlace;
	/**
	 * Stays null until setupViews runs, so onPrepareOptionsMenu checks for null before reading its
	 * size.
	 */
	protected FlightSearchCommon.SearchEntryMap recentSearches;

	/**
	 * The selected date is kept as separate fields in Calendar form, so the month is zero-based (0
	 * is January); onCreate sets them to today.
	 */
	protected int selectedYear;
	protected int selectedMonth;
	protected int selectedDay;

	//Views we need to touch
	protected AutoCompleteTextView fromText;
	protected AutoCompleteTextView toText;
	protected Button dateButton;
	protected CheckBox nonstopCheckBox;
	protected Button findFlightsButton;

	private DateFormatter dateFormatter;

	/**
	 * Set only when the arguments hold a complete from, to and date; once set, later setupViews
	 * calls take the populate branch.
	 */
	private Bundle pendingArguments;

	@Override
	protected int getOptionsMenuId() {
		return R.menu.menu_fligth_schedules;
	}

	@Override
	protected int getLayoutId() {
			return R.layout.fragment_flight_schedules_master;
	}

	@Override
	protected void initViews(View rootView) {
		fromText = ((AutoCompleteTextView)rootView.findViewById(R.id.txt_from));
		// Suggestions start after 1 typed character in Japanese or Chinese locales and after 3 in
		// all others.
		fromText.setThreshold(LocaleUtils.isJapaneseLocale(getActivity()) || LocaleUtils.isChineseLocale(getActivity()) ? 1 : 3);

		toText = ((AutoCompleteTextView)rootView.findViewById(R.id.txt_to));
		toText.setThreshold(LocaleUtils.isJapaneseLocale(getActivity()) || LocaleUtils.isChineseLocale(getActivity()) ? 1 : 3);

		dateButton = (Button)rootView.findViewById(R.id.button_when);
		nonstopCheckBox = (CheckBox)rootView.findViewById(R.id.checkbox_nonstop);
		findFlightsButton = (Button)rootView.findViewById(R.id.button_find_flights);
	}

	@Override
	protected void setupViews() {
		// Show date in the date button
		updateDateText();

		/*
		 * Process query parameters if they were passed.
		 */
		AirportPlaces from;
		AirportPlaces to;
		Date date;
		boolean nonstop;
		boolean abort = false;

		recentSearches = loadRecentSearches();

		final Bundle arguments = getArguments();
		// With no arguments there is nothing to prefill, but pendingArguments may still be set
		// from an earlier call or from updateArguments.
		if (arguments == null) {
			from = to = null;
			date = null;
			nonstop = false;
			abort = true;
		}
		else {

			from = FlightSearchCommon.readFrom(arguments);
			to = FlightSearchCommon.readTo(arguments);

			date = FlightSearchCommon.readDate(arguments);
			nonstop = FlightSearchCommon.readNonstop(arguments, false);
			abort = from == null || to == null || date == null;
			if (!abort) {
				pendingArguments = arguments;
			}
		}

		if (pendingArguments != null) {
			if (abort) {
				// Reached when an earlier call stored complete arguments but the current arguments
				// lack from, to or date, so nothing is populated.
				AppLog.debug(getLogTag(), "Empty detail view");
			}
			else if (pendingArguments.getBoolean("open_detail_on_init")) {
				// The flag is removed before populating so the automatic search runs only on the
				// first setup that sees it, not on later calls.
				pendingArguments.remove("open_detail_on_init");
				populateSearch(from, to, date, nonstop, true);
			}
			else {
				populateSearch(from, to, date, nonstop, false);
			}
		}
	}

	@Override
	protected void setupData() {
		final JsonAdapter fromAdapter = new AirportListAdapter(getActivity());
		fromAdapter.attachToAutoComplete(new AirportAutoCompleteController(ServerEnvironments.getInstance().getPlacesAutocompleteUrl(), "flights"), fromText, new ResultsCallback() {
			@Override
			public void setLoading(boolean isLoading) {
			}

			@Override
			public void onItemPicked(Object object) {
				selectOrigin((AirportPlaces) object);
			}

			// A null pick is ignored. The selection is reset to the start so the beginning of the
			// airport name shows.
			private void selectOrigin(AirportPlaces selected) {
				if (selected != null) {
					hideKeyboard();
					fromText.setSelection(0, 0);

					departurePlace = selected;
				}
			}
		}, getString(R.string.flight_search_type_origin_airport));
		// Touching a field that already holds a chosen place clears both the text and the place,
		// so a new place must be picked from the suggestions. Returning false keeps the normal
		// touch handling, such as focus and cursor placement.
		fromText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (departurePlace != null) {
					if (!fromText.getText().toString().equals("")) {
						fromText.setText("");
						departurePlace = null;
					}
				}
				return false;
			}
		});

		final JsonAdapter toAdapter = new AirportListAdapter(getActivity());
		toText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (arrivalPlace != null) {
					if (!toText.getText().toString().equals("")) {
						toText.setText("");
						arrivalPlace = null;
					}
				}
				return false;
			}
		});
		toAdapter.attachToAutoComplete(new AirportAutoCompleteController(ServerEnvironments.getInstance().getPlacesAutocompleteUrl(), "flights"), toText, new ResultsCallback() {

			@Override
			public void setLoading(boolean isLoading) {
			}

			@Override
			public void onItemPicked(Object object) {
				selectDestination((AirportPlaces) object);
			}

			private void selectDestination(AirportPlaces selected) {
				if (selected != null) {
					hideKeyboard();
					toText.setSelection(0, 0);

					arrivalPlace = selected;
				}
			}
		}, getString(R.string.flight_search_type_destination_airport));

		com.appdynamics.eumagent.runtime.c.B(dateButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});
		com.appdynamics.eumagent.runtime.c.B(findFlightsButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchFlights();
			}
		});
	}

	protected FlightSchedulesRootActivity getRootActivity() {
		return (FlightSchedulesRootActivity) getActivity();
	}

	/**
	 * Loads recent flight queries.
	 *
	 * @return search entries.
	 */
	private synchronized FlightSearchCommon.SearchEntryMap loadRecentSearches() {
		// Recent searches are stored under a fixed cache key that saveRecentSearch writes with a
		// 30-day lifetime.
		final SqlCache cache = SqlCache.getDefaultInstance();
		//noinspection unchecked
		final FlightSearchCommon.SearchEntryMap cached = (FlightSearchCommon.SearchEntryMap) cache.readPersistable("FLIGHT_SEARCH_ENTRIES3", FlightSearchCommon.SearchEntryMap.class);

		if (cached != null) {
			final FlightSearchCommon.SearchEntryMap destination = new FlightSearchCommon.SearchEntryMap();
			final Date today = DateUtils.copyWithClearedTime(Calendar.getInstance()).getTime();
			for (Map.Entry<String, FlightSearchCommon.SearchEntry> entry: cached.entrySet()) {
				// Counts days from today (time cleared) to the entry date. An entry dated
				// yesterday gives -1 and is dropped, while today gives 0 and is kept. The pruned
				// map is only written back on the next saveRecentSearch.
				final long days = DateUtils.daysBetweenMillis(today.getTime(), entry.getValue().getDate().getTime());
				if (days >= 0) {
					destination.put(entry.getKey(), entry.getValue());
				}
			}
			return destination;
		} else {
			return new FlightSearchCommon.SearchEntryMap();
		}
	}

	@Override
	public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
		/*
		 * Check that the date is at least today.
		 */
		Calendar selected = DateUtils.currentCalendar();
		selected.set(Calendar.YEAR, year);
		selected.set(Calendar.MONTH, monthOfYear);
		selected.set(Calendar.DAY_OF_MONTH, dayOfMonth);

		Calendar today = DateUtils.currentCalendar();

		// Times are cleared on both calendars so the day difference is not thrown off by the hour
		// of the day.
		DateUtils.clearTime(selected);
		DateUtils.clearTime(today);

		long days = DateUtils.daysBetweenMillis(today.getTimeInMillis(), selected.getTimeInMillis());
		if (days < 0) {
			Toast.makeText(getActivity(), R.string.message_booking_date_passed, Toast.LENGTH_SHORT).show();

			return;
		}

		selectedYear = year;
		selectedMonth = monthOfYear;
		selectedDay = dayOfMonth;

		updateDateText();
	}

	protected void saveRecentSearch(FlightSearchCommon.SearchEntry entry) {
		/*
		 * See if this is a new entry
		 */
		boolean found = false;
		// Duplicates are found with SearchEntry.equals on the values, not by key. A search that is
		// already stored leaves the map and the cache untouched.
		for (Map.Entry<String, FlightSearchCommon.SearchEntry> orig: recentSearches.entrySet()) {
			if (orig.getValue().equals(entry)) {
				found = true;
			}
		}

		if (!found) {
			String key = entry.toString();
			recentSearches.put(key, entry);
			// The whole map is rewritten, including any entries pruned in loadRecentSearches, with
			// a lifetime of 30 days.
			SqlCache.getDefaultInstance().putPersistable("FLIGHT_SEARCH_ENTRIES3", recentSearches, android.text.format.DateUtils.DAY_IN_MILLIS * 30);

		}
	}


	@Override
	public void onResume() {
		super.onResume();

		FlightSchedulesRootActivity activity = (FlightSchedulesRootActivity)getActivity();
		activity.getMultiState();
		getActionBar().setSubtitle(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			getActivity().onBackPressed();
		} else if (itemId == R.id.action_recent_queries) {
			showRecentQueries();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		hideKeyboard();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The recent-queries item is hidden when the list is empty, or left alone when the map has
		// not been loaded yet.
		if (menu.findItem(R.id.action_recent_queries) != null && recentSearches != null) {
			boolean visible = recentSearches.size() > 0;
			menu.findItem(R.id.action_recent_queries).setVisible(visible);
		}
	}

	protected void searchFlights() {
		if (departurePlace == null || arrivalPlace == null) {
			Toast.makeText(getActivity(), R.string.flight_search_fill_fields, Toast.LENGTH_SHORT).show();
			return;
		}

		// Marks the click for the report; onReportPrepared sets the default of false for sessions
		// with no search.
		addProperty("Find Flights Clicked", Boolean.TRUE);
		boolean nonstop = nonstopCheckBox.isChecked();

		//We save the search
		FlightSearchCommon.SearchEntry entry = new FlightSearchCommon.SearchEntry(departurePlace, arrivalPlace, selectedYear, selectedMonth, selectedDay);
		saveRecentSearch(entry);

		openFlightResults(departurePlace, arrivalPlace, FlightScheduleUtils.toDate(selectedYear, selectedMonth, selectedDay), nonstop);
	}

	protected void openFlightResults(AirportPlaces from, AirportPlaces to, Date date, boolean nonstop) {
		final Bundle arguments = getArguments();
		// When the fragment has arguments, the search values are written into that same Bundle
		// instead of a copy.
		Bundle searchArguments = arguments == null ? new Bundle() : arguments;
		FlightSearchCommon.storeSearchArgs(searchArguments, null, from, to, date, nonstop, null);
		getRootActivity().showResultsFragment(searchArguments);
	}

	private void populateSearch(AirportPlaces from, AirportPlaces to, Date date, boolean nonstop, boolean findFlights) {
		FragmentActivity activity = getActivity();
		final String departureName  = FlightSearchCommon.describeAirport(activity, from);
		departurePlace = from;
		fromText.setText(departureName);

		final String arrivalName  = FlightSearchCommon.describeAirport(activity, to);
		arrivalPlace = to;
		toText.setText(arrivalName);

		final Calendar c = Calendar.getInstance();
		// The date is only accepted if its parts fall in plausible ranges (year after 1970, month
		// 0 to 11, day 1 to 31); otherwise the earlier selection, today by default, stays.
		c.setTime(date);
		int selectedYear = c.get(Calendar.YEAR);
		int selectedMonth = c.get(Calendar.MONTH);
		int selectedDay = c.get(Calendar.DAY_OF_MONTH);
		if (selectedYear > 1970 && selectedMonth >= 0 && selectedMonth <= 11 && selectedDay >= 1 && selectedDay <= 31) {
			this.selectedYear = selectedYear;
			this.selectedMonth = selectedMonth;
			this.selectedDay = selectedDay;
		}
		updateDateText();

		// The checkbox is only ever ticked here, never cleared, so a false nonstop value leaves
		// the current state.
		if (nonstop) {
			nonstopCheckBox.setChecked(true);
		}

		// The automatic search also needs an airlineName string in the arguments; without it the
		// fields are only filled in.
		if (findFlights && getArguments().getString("airlineName") != null) {
			searchFlights();
		}
	}

	/**
	 * Stores the new arguments and reruns setupViews. setupViews reads getArguments() rather than
	 * this Bundle, so the fragment's own arguments decide what gets populated.
	 */
	public void updateArguments (final Bundle arguments){
		applyActionBarArguments(arguments);
		pendingArguments = arguments;
		setupViews();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		ExtrasHelper.putExternalizable(outState, "FlightSearchActivity.FROM", departurePlace);
		ExtrasHelper.putExternalizable(outState, "FlightSearchActivity.TO", arrivalPlace);

		// Saved as a three-element array of year, zero-based month and day, which
		// restoreFromBundle reads back.
		outState.putIntArray("FlightSearchActivity.DATE", new int[] {selectedYear, selectedMonth, selectedDay});
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		restoreFromBundle(savedInstanceState);
	}

	private void restoreFromBundle(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			/*
			 * Restore data if it was not already set from arguments.
			 */
			if (departurePlace == null) {
				// Places already set from arguments take priority. A restored place is kept only
				// if the field's restored text still matches its description.
				departurePlace = validatePlace(FlightSearchCommon.readPlace(savedInstanceState, "FlightSearchActivity.FROM"), fromText);
			}

			if (arrivalPlace == null) {
				arrivalPlace = validatePlace(FlightSearchCommon.readPlace(savedInstanceState, "FlightSearchActivity.TO"), toText);
			}

			int[] date = savedInstanceState.getIntArray("FlightSearchActivity.DATE");
			if (date != null && date.length == 3) {
				int selectedYear = date[0];
				int selectedMonth = date[1];
				int selectedDay = date[2];
				// Unlike the places, the date is restored even if arguments already set one, as
				// long as all three parts pass the range check.
				if (selectedYear > 1970 && selectedMonth >= 0 && selectedMonth <= 11 && selectedDay >= 1 && selectedDay <= 31) {
					this.selectedYear = selectedYear;
					this.selectedMonth = selectedMonth;
					this.selectedDay = selectedDay;
				}
			}

			updateDateText();
		}
	}

	/**
	 * Returns said airport if it is indeed same content, otherwise returns
	 * NULL
	 *
	 * @param airport
	 *            The airport to be validated
	 * @param textField
	 *            The text view
	 * @return Validated airport
	 */
	private AirportPlaces validatePlace(AirportPlaces airport, TextView textField) {
		if (airport != null) {
			String nameText = FlightSearchCommon.describeAirport(getActivity(), airport);
			String fieldText = textField.getText().toString();

			// When the text shown in the field differs from the airport's description, the field
			// is cleared, so text and place never disagree.
			if (nameText.equals(fieldText)) {
				return airport;
			} else {
				textField.setText("");
			}
		}

		return null;
	}

	private void showDatePicker() {
		DatePickerDialog datePickerDialog = new DatePickerDialog(requireActivity(), this, selectedYear, selectedMonth, selectedDay);
		// Dates before the current moment cannot be picked; onDateSet still checks the day as a
		// second guard.
		datePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
		datePickerDialog.show();
	}

	/**
	 * Shows a list of recent flight searches.
	 */
	private void showRecentQueries() {
		// The dialog's click index refers to this same ordered list, so the list must not change
		// while the dialog is open.
		final List<FlightSearchCommon.SearchEntry> entries = recentSearches.getAsOrderedList();

		final RecentQueriesAdapter adapter = new RecentQueriesAdapter(getActivity(), entries, R.layout.simple_list_item_2);

		AlertDialog recentQueries = new AlertDialog.Builder(getActivity()).setTitle(R.string.menu_recent_queries).setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface alertDialog, int entryIndex) {
				final Context context = getActivity();
				alertDialog.dismiss();
				FlightSearchCommon.SearchEntry entry = entries.get(entryIndex);

				// Picking a recent query replaces places, date and field texts but leaves the
				// nonstop checkbox as it is.
				departurePlace = entry.getOrigin();
				arrivalPlace = entry.getDestination();

				selectedYear  = entry.getYear();
				selectedMonth = entry.getMonth();
				selectedDay   = entry.getDay();

				fromText.setText(FlightSearchCommon.describeAirport(context, entry.getOrigin()));
				toText.setText(FlightSearchCommon.describeAirport(context, entry.getDestination()));

				updateDateText();
			}
		}).create();

		recentQueries.show();
		hideKeyboard();
	}

	private static class RecentQueriesAdapter extends BaseAdapter {
		private final List<FlightSearchCommon.SearchEntry> entries;
		private final Context context;
		private final DateFormatter dateFormatter;
		private final int layoutRes;

		public RecentQueriesAdapter(Context context, List<FlightSearchCommon.SearchEntry> entries, int layoutRes) {
			this.entries = entries;
			this.context = context;

			dateFormatter = DateUtils.createContextFormatter(context, ResourceDatePattern.WEEKDAY_MONTH_DAY);
			this.layoutRes = layoutRes;
		}

		@Override
		public int getCount() {
			return entries.size();
		}

		@Override
		public Object getItem(int i) {
			return entries.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Uses the list position as the id, since entries have no id of their own.
			return i;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final View view;
			// Reuses a recycled row when one is given and inflates a new one only when none is
			// available.
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(layoutRes, null);
			} else {
				view = convertView;
			}

			final FlightSearchCommon.SearchEntry entry = entries.get(position);

			final TextView txtFirst = (TextView) view.findViewById(R.id.text1);
			final TextView txtSecond = (TextView) view.findViewById(io.smooch.ui.R.id.text2);

			final AirportPlaces origin = entry.getOrigin();
			final AirportPlaces destination = entry.getDestination();
			// The first line reads "origin - destination". For an all-airports place the city name
			// is used, otherwise the airport code.
			txtFirst.setText(String.format("%s - %s",
					(origin.isAllAirports() ? origin.getCity() : origin.getCode()),
					(destination.isAllAirports() ? destination.getCity() : destination.getCode())));
			// The second line uses the weekday-month-day pattern set in the constructor, without
			// the year, unlike the date button.
			txtSecond.setText(dateFormatter.format(FlightScheduleUtils.toDate(entry.getYear(), entry.getMonth(), entry.getDay())));

			return view;
		}
	}

	@Override
	public String getScreenName() {
		return "Flight Schedules Search Screen";
	}

	@Override
	public String getTrackingScreenName() {
		return "Flight Schedules Search Screen Displayed";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The formatter must exist before updateDateText first runs in setupViews. initDateToToday
		// gives the date fields a default before any arguments or saved state replace it.
		dateFormatter = DateUtils.createContextFormatter(getActivity(), ResourceDatePattern.WEEKDAY_MONTH_DAY_YEAR_B);
		initDateToToday();
	}

	private void initDateToToday() {
		Calendar now = DateUtils.currentCalendar();
		selectedYear = now.get(Calendar.YEAR);
		selectedMonth = now.get(Calendar.MONTH);
		selectedDay = now.get(Calendar.DAY_OF_MONTH);
	}

	private void updateDateText() {
		dateButton.setText(dateFormatter.format(FlightScheduleUtils.toDate(selectedYear, selectedMonth, selectedDay)));
	}

	@Override
	public void onReportPrepared() {
		super.onReportPrepared();
		addDefaultValueProperty("Find Flights Clicked", Boolean.FALSE);
	}

	@Override
	public void onLeave() {
		super.onLeave();
		if (departurePlace != null) {
			addProperty("Departure City", departurePlace.getCity());
			addProperty("Departure Code", departurePlace.getCode());
			addProperty("Departure Country", departurePlace.getCountry());
			addProperty("Departure Name",
					FlightSearchCommon.describeAirport(getActivity(), departurePlace));
		}
		if (arrivalPlace != null) {
			addProperty("Arrival City", arrivalPlace.getCity());
			addProperty("Arrival Code", arrivalPlace.getCode());
			addProperty("Arrival Country", arrivalPlace.getCountry());
			addProperty("Arrival Name",
					FlightSearchCommon.describeAirport(getActivity(), arrivalPlace));
		}
		// Only sends the date when a year is set, which onCreate always does. Calendar.set keeps
		// the current time of day, so the reported date carries the current clock time.
		if (selectedYear > 0) {
			Calendar cal = Calendar.getInstance();
			cal.set(selectedYear, selectedMonth, selectedDay);
			addProperty("Flight Date", cal.getTime());
		}
	}

}
