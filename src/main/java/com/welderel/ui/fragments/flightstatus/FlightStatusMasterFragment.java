/*
 * Lets the user pick an airline, a flight number and one of four days. It checks that input and
 * hands the search to FlightStatusRootActivity as a Bundle for the results screen. Each new search
 * is also kept in an insertion-ordered map of at most ten entries, which is written to SqlCache
 * with a three-day lifetime. On setup the stored entries are filtered by their day offset from
 * today, and they are offered from the options menu to refill the form. setupViews builds the day
 * list and loads the recent entries before setupData wires the buttons whose handlers read them.
 */
package com.welderel.ui.fragments.flightstatus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.utils.common.utils.download.Externalizer;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.log.AppLog;
import com.welderel.flightstatus.Airline;
import com.welderel.flightstatus.FlightStatusFetcher;
import com.welderel.ui.activities.multipane.FlightStatusRootActivity;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.utils.SqlCache;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FlightStatusMasterFragment extends RootFragment {
    /**
     * SqlCache key under which the recent-entry map is both written and read.
     */
    private static final String SQL_CACHE_KEY = "FLIGHT_STATUS_ENTRIES_V2";
    /**
     * 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, passed to SqlCache as the stored map's lifetime.
     */
    private static final long THREE_DAYS_MILLIS = 259200000L;
    /**
     * Used both as how far back the day list starts and as the cutoff when loading stored entries.
     */
    private static final int PAST_CONSTRAINT_DAYS = 2;
    private static final int NUM_DAYS_IN_WIDGET = PAST_CONSTRAINT_DAYS + 2; // and 2 days in the future
    /**
     * Cap enforced by SearchEntryMap.removeEldestEntry.
     */
    private static final int MAX_NUM_RECENT_ENTRIES = 10;

    /**
     * Parallel to dates: dayTitles.get(i) labels dates.get(i). Both are unmodifiable and stay null
     * until setupAirlineInput runs buildDayOptions.
     */
    private List<String> dayTitles;
    private List<Date> dates;

    /**
     * Index into dayTitles and dates, range 0..3. The list starts one day before today, so the
     * default of 1 selects today.
     */
    private int selectedDayIndex = 1;
    private Button whenButton;
    private AutoCompleteTextView airlineInput;
    private TextView flightNumberInput;
    private Button checkStatusButton;
    /**
     * Null until setupAirlineInput loads it. onPrepareOptionsMenu checks for null, while
     * saveRecentEntry and showRecentQueries expect it loaded.
     */
    private SearchEntryMap recentEntries;
    /**
     * Set only by picking from the dropdown or by choosing a recent query; typed text alone never
     * sets it. It is cleared when the filled airline field is touched, and checkStatus stops with
     * a toast while it is null.
     */
    private Airline selectedAirline;

    private void saveRecentEntry(SearchEntry newEntry) {
        // Matches by equals, which compares airline, flight and date. Repeating an identical
        // search therefore changes neither the map nor the stored copy.
        boolean saved = false;
        for (Map.Entry<String, SearchEntry> entry : recentEntries.entrySet()) {
            if (entry.getValue().equals(newEntry)) {
                saved = true;
            }
        }

        if (!saved) {
            // SearchEntry does not override toString, so the key is Object.toString: the class
            // name plus the hex of the overridden hashCode. Equal entries therefore yield the same
            // key.
            String key = newEntry.toString();
            // Putting an eleventh entry evicts the oldest insertion through removeEldestEntry. The
            // whole map is then written back with a fresh three-day lifetime.
            recentEntries.put(key, newEntry);
            SqlCache.getDefaultInstance().putPersistable(SQL_CACHE_KEY, recentEntries, THREE_DAYS_MILLIS);
        }
    }

    private void checkStatus() {
        // The checks run in this order, and each one stops with a toast: airline chosen, flight
        // number typed, network available, number parses as an int. For example, "0042" passes as
        // 42 and "42A" fails the parse.
        if (selectedAirline == null) {
            Toast.makeText(getActivity(), R.string.flight_status_select_airline, Toast.LENGTH_LONG).show();
            return;
        }

        String flightNumberText = flightNumberInput.getText().toString();
        if (flightNumberText.length() == 0) {
            Toast.makeText(getActivity(), R.string.flight_status_enter_flight_number, Toast.LENGTH_LONG).show();
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            String text = getActivity().getString(R.string.error_no_network);
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
            return;
        }

        int flightNumber;
        try {
            flightNumber = Integer.parseInt(flightNumberText);
        } catch (NumberFormatException e) {
            Toast.makeText(AppContext.getContext(), R.string.flight_status_enter_valid_flight_number, Toast.LENGTH_LONG).show();
            return;
        }

        addProperty("Check Status Clicked", Boolean.TRUE);

        hideKeyboard(flightNumberInput);

        // Splits the chosen day into Calendar fields. MONTH is zero-based, and the results
        // fragment sets it back through Calendar.MONTH, so both sides agree.
        Date date = dates.get(selectedDayIndex);
        Calendar calendar = DateUtils.currentCalendar();
        calendar.setTime(date);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        final int month = calendar.get(Calendar.MONTH);
        final int year = calendar.get(Calendar.YEAR);

        // Reuses the fragment's own arguments Bundle when there is one, so any keys it already
        // holds travel along with the search fields.
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        // The airline is handed over under the key "airline", which FlightStatusResultsFragment
        // reads back with ExtrasHelper.getObject.
        ExtrasHelper.getExternalizable(arguments, "airline", selectedAirline);
        arguments.putInt("flight", flightNumber);
        arguments.putInt("day", day);
        arguments.putInt("month", month);
        arguments.putInt("year", year);

        saveRecentEntry(new SearchEntry(selectedAirline, flightNumber, year, month, day));

        getResultsActivity().showResultsFragment(arguments);
    }

    private void hideKeyboard(View view) {
        InputMethodManager service = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        service.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private FlightStatusRootActivity getResultsActivity() {
        return (FlightStatusRootActivity) getActivity();
    }

    /**
     * Keeps stored entries whose DateUtils.daysBetweenMillis difference from the start of today is
     * at least -2. Dropped entries stay in SqlCache until the next save overwrites it with this
     * filtered map. Nothing stored gives an empty map.
     */
    private synchronized SearchEntryMap loadRecentEntries() {
        SearchEntryMap sqlCache = (SearchEntryMap) SqlCache.getDefaultInstance().readPersistable(SQL_CACHE_KEY, SearchEntryMap.class);
        SearchEntryMap valid = new SearchEntryMap();
        if (sqlCache != null) {
            Date nowLocal = DateUtils.startOfDayGmt(new Date());
            for (Map.Entry<String, SearchEntry> entry : sqlCache.entrySet()) {
                final long entryLocalTimeMillis = entry.getValue().getEntryLocalDate().getTime();
                final long queryToEntryDayDiff = DateUtils.daysBetweenMillis(nowLocal.getTime(), entryLocalTimeMillis);
                if (queryToEntryDayDiff >= -PAST_CONSTRAINT_DAYS) {
                    valid.put(entry.getKey(), entry.getValue());
                }
            }
        }

        return valid;
    }

    /**
     * Builds a Date in the current calendar from a year, a zero-based month and a day, with the
     * time cleared through DateUtils.clearTime. Entries are therefore compared by day only.
     */
    private static Date toLocalDate(final int year, final int month, final int day) {
        Calendar entryCalendar = DateUtils.currentCalendar();
        entryCalendar.set(Calendar.YEAR, year);
        entryCalendar.set(Calendar.MONTH, month);
        entryCalendar.set(Calendar.DAY_OF_MONTH, day);
        DateUtils.clearTime(entryCalendar);
        return entryCalendar.getTime();
    }

    /**
     * Steps back two days, then advances one day before each of the four iterations, giving
     * yesterday, today, tomorrow and the day after. Titles read "<day name>, <month-day>", so
     * R.array.flight_status_day_titles needs at least four names, matched by position. The dates
     * keep the current time of day.
     */
    private void buildDayOptions() {
        List<String> newDayTitles = new ArrayList<>();
        List<Date> newDates = new ArrayList<>();
        String[] dayNames = getResources().getStringArray(R.array.flight_status_day_titles);
        DateFormatter formatter = DateUtils.createContextFormatter(getBaseActivity(), ResourceDatePattern.MONTH_DAY);
        Calendar today = DateUtils.currentCalendar();
        today.add(Calendar.DAY_OF_YEAR, -PAST_CONSTRAINT_DAYS);
        for (int i = 0; i < NUM_DAYS_IN_WIDGET; i++) {
            today.add(Calendar.DAY_OF_YEAR, 1);
            Date addedDate = today.getTime();
            newDayTitles.add(String.format("%s, %s", dayNames[i], formatter.format(addedDate)));
            newDates.add(addedDate);
        }

        dayTitles = Collections.unmodifiableList(newDayTitles);
        dates = Collections.unmodifiableList(newDates);
    }

    private void setupAirlineInput() {
        // Must come before updateDateLabel, which reads dayTitles.
        buildDayOptions();

        updateDateLabel();

        List<Airline> airlineList = FlightStatusFetcher.loadAirlines();
        Airline[] airlines = airlineList.toArray(new Airline[airlineList.size()]);

        ArrayAdapter<Airline> adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_list_item_1, airlines);
        airlineInput.setAdapter(adapter);
        airlineInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                hideKeyboard();
                // Puts the cursor at the start of the field after a pick.
                airlineInput.setSelection(0, 0);

                selectedAirline = (Airline) adapterView.getItemAtPosition(position);

            }
        });
        airlineInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the filled field after a pick clears both the text and the selection,
                // so an airline must be picked again. Returning false lets the view still handle
                // the touch itself.
                if (selectedAirline != null) {
                    AutoCompleteTextView autoCompleteView = (AutoCompleteTextView) v;
                    if (!autoCompleteView.getText().toString().equals("")) {
                        autoCompleteView.setText("");
                        selectedAirline = null;
                    }
                }
                return false;
            }
        });

        // Loaded last; showRecentQueries and onPrepareOptionsMenu read it later.
        recentEntries = loadRecentEntries();
    }

    public static FlightStatusMasterFragment newInstance(Bundle arguments) {
        FlightStatusMasterFragment fragment = new FlightStatusMasterFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private void showDatePicker() {
        // The dialog is built only while an activity is attached. The tapped row index becomes
        // selectedDayIndex, which lines up with dates because both lists come from
        // buildDayOptions.
        if (getBaseActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity());
            builder.setTitle(R.string.dialog_title_select_date)
                    .setAdapter(new ArrayAdapter<>(getBaseActivity(), R.layout.simple_list_item_1, dayTitles), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedDayIndex = which;
                            updateDateLabel();
                            dialog.dismiss();
                        }
                    });
            builder.create().show();

        }
    }

    private void showRecentQueries() {
        // Entries come newest date first, as ordered by getAsOrderedList.
        final List<SearchEntry> entries = recentEntries.getAsOrderedList();

        RecentQueriesAdapter adapter = new RecentQueriesAdapter(getBaseActivity(), entries, R.layout.simple_list_item_2);

        AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity());
        builder.setTitle(R.string.menu_recent_queries).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                SearchEntry chosenEntry = entries.get(which);
                // Refills the form from the tapped entry. The airline field is later set from
                // Airline.toString, the same text the dropdown's ArrayAdapter shows.
                selectedAirline = chosenEntry.airline;
                flightNumberInput.setText(String.format("%d", chosenEntry.flight));

                Date nowLocal = DateUtils.startOfDayGmt(new Date());
                final long entryLocalTimeMillis = chosenEntry.getEntryLocalDate().getTime();
                final long queryToEntryDayDiff = DateUtils.daysBetweenMillis(nowLocal.getTime(), entryLocalTimeMillis);
                // With d as the day difference from the start of today, the index is max(0, d +
                // 1). For example, d = 0 gives 1 (today), d = 2 gives 3, and d = -2 clamps to 0.
                selectedDayIndex = Math.max(0, (int) queryToEntryDayDiff + PAST_CONSTRAINT_DAYS - 1);
                AppLog.debug(getLogTag(), "mSelectedDate:" + selectedDayIndex);

                airlineInput.setText(selectedAirline.toString());

                updateDateLabel();
            }
        });
        builder.create().show();
    }

    private void updateDateLabel() {
        // Requires dayTitles to be built and selectedDayIndex to be within 0..3.
        whenButton.setText(dayTitles.get(selectedDayIndex));
    }

    @Override
    public String getTrackingScreenName() {
        return "Flight Status Search Screen Displayed";
    }

    @Override
    public String getScreenName() {
        return "Flight Status Search Screen";
    }

    @Override
    protected int getOptionsMenuId() {
        return R.menu.flight_status_menu;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_flight_status_master;
    }

    @Override
    protected void initViews(View view) {
        whenButton = (Button) view.findViewById(R.id.button_when);
        airlineInput = (AutoCompleteTextView) view.findViewById(R.id.txt_airline);
        flightNumberInput = (TextView) view.findViewById(R.id.txt_flight_number);
        checkStatusButton = (Button) view.findViewById(R.id.button_check_status);

    }

    @Override
    protected void setupViews() {
        setupAirlineInput();
        setupData();
    }

    @Override
    public void setupData() {
        com.appdynamics.eumagent.runtime.c.B(checkStatusButton, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkStatus();
            }
        });

        com.appdynamics.eumagent.runtime.c.B(whenButton, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.flight_status_recent_queries) {
            showRecentQueries();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The recent-queries item is shown only while at least one entry is loaded. The null check
        // covers menu preparation before setupAirlineInput has run.
        if (menu.findItem(R.id.flight_status_recent_queries) != null && recentEntries != null) {
            menu.findItem(R.id.flight_status_recent_queries).setVisible(recentEntries.size() > 0);
        }
    }

    @Override
    protected void addPropertiesOnResume() {
        super.addPropertiesOnResume();
        // Defaults that checkStatus and onLeave overwrite when they record their own values.
        addDefaultValueProperty("Check Status Clicked", Boolean.FALSE);
        addDefaultValueProperty("Flight Number", "-1");
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // Airline properties are recorded only when an airline was picked. The flight number and
        // the date at selectedDayIndex are recorded every time.
        if (selectedAirline != null) {
            addProperty("Airline Code", selectedAirline.getCode());
            addProperty("Airline Name", selectedAirline.getName());
            addProperty("Airline Code and Name", selectedAirline.getCode() + " " + selectedAirline.getName());
        }
        addProperty("Flight Number", flightNumberInput.getText().toString());
        addProperty("Flight Date", dates.get(selectedDayIndex));
    }

    /**
     * One saved search: an airline, a flight number and a calendar date with a zero-based month.
     * equals and hashCode use all five fields, but compareTo orders by date alone, so different
     * flights on the same day compare as 0.
     */
    private static class SearchEntry implements LoadedInRuntime, Externalizer, Comparable<SearchEntry> {
        public final Airline airline;
        public final int flight, year, month, day;

        private SearchEntry(Airline airline, int flight, int year, int month, int day) {
            this.airline = airline;
            this.flight = flight;
            this.year = year;
            this.month = month;
            this.day = day;
        }

        @Keep
        SearchEntry(DataInput input) throws IOException {
            airline = (Airline) DataStreams.readNullableInstance(Airline.class, input);
            flight = input.readInt();
            year = input.readInt();
            month = input.readInt();
            day = input.readInt();
        }

        private Date getEntryLocalDate() {
            return toLocalDate(year, month, day);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            SearchEntry other = (SearchEntry) obj;
            if (airline == null) {
                if (other.airline != null) {
                    return false;
                }
            } else if (!airline.equals(other.airline)) {
                return false;
            }
            if (day != other.day) {
                return false;
            }
            if (flight != other.flight) {
                return false;
            }
            if (month != other.month) {
                return false;
            }
            if (year != other.year) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((airline == null) ? 0 : airline.hashCode());
            result = prime * result + day;
            result = prime * result + flight;
            result = prime * result + month;
            result = prime * result + year;
            return result;
        }

        @Override
        public void externalize(DataOutput output) throws IOException {
            DataStreams.writeExternalizable(output, airline);
            output.writeInt(flight);
            output.writeInt(year);
            output.writeInt(month);
            output.writeInt(day);
        }

        @Override
        public int compareTo(SearchEntry another) {
            // Differences of small calendar values, so they cannot overflow an int. The year
            // decides first, then the month, then the day.
            int yearDiff = this.year - another.year;
            int monthDiff = this.month - another.month;
            int dayDiff = this.day - another.day;

            int result;
            if (yearDiff != 0) {
                result = yearDiff;
            } else if (monthDiff != 0) {
                result = monthDiff;
            } else {
                result = dayDiff;
            }
            return result;
        }
    }

    /**
     * Insertion-ordered map keyed by the strings from saveRecentEntry. After each put, the eldest
     * insertion is evicted once the size passes ten. It is stored and restored through externalize
     * and internalize.
     */
    private static class SearchEntryMap extends LinkedHashMap<String, SearchEntry> implements KeepPersistable {
        @Keep
        public SearchEntryMap() {
            super();
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, SearchEntry> eldest) {
            // For example, a put that reaches size 11 returns true, and the eldest entry is
            // removed to leave 10. Replacing an existing key neither grows the size nor changes
            // the order.
            return size() > MAX_NUM_RECENT_ENTRIES;
        }

        private List<SearchEntry> getAsOrderedList() {
            // Stable ascending sort by date, then reversed. The newest date comes first, and among
            // entries on the same date the later insertion comes first.
            List<SearchEntry> list = new ArrayList<>(values());
            Collections.sort(list);
            Collections.reverse(list);
            return list;
        }

        @Override
        public void externalize(DataOutput output) throws IOException {
            synchronized (this) {
                // Writes the count first, then each key and value in insertion order; internalize
                // reads them back in that layout.
                output.writeInt(size());
                for (Map.Entry<String, SearchEntry> entry : entrySet()) {
                    DataStreams.writeNullableString(output, entry.getKey());
                    DataStreams.writeExternalizable(output, entry.getValue());
                }
            }
        }

        @Override
        public void internalize(DataInput input) throws IOException {
            // Clears first, so an IOException partway through leaves only the records read so far.
            clear();
            final int numRecords = input.readInt();
            if (numRecords < 0) {
                throw new IOException("corrupt");
            }
            for (int i = 0; i < numRecords; i++) {
                String key = null;
                // A flag comes before both the key and the value; when readNullFlag returns false
                // that slot stays null and null is put.
                if (DataStreams.readNullFlag(input)) {
                    key = input.readUTF();
                }

                SearchEntry entry = null;
                if (DataStreams.readNullFlag(input)) {
                    entry = new SearchEntry(input);
                }

                put(key, entry);
            }
            // A mismatch means duplicate keys collapsed or eviction trimmed the map. For example,
            // 12 records leave a size of 10, which throws.
            if (size() != numRecords) {
                throw new IOException("corrupt");
            }
        }
    }

    /**
     * Rows for the recent-queries dialog, built on a two-line layout with text1 and text2 ids.
     */
    private static class RecentQueriesAdapter extends BaseAdapter {

        private final List entries;
        private final Context context;
        private final DateFormatter dateFormatter;
        private final int layoutResId;

        public RecentQueriesAdapter(Context context, List entries, int layoutResId) {
            this.entries = entries;
            this.context = context;
            this.dateFormatter = DateUtils.createContextFormatter(context, ResourceDatePattern.WEEKDAY_MONTH_DAY);
            this.layoutResId = layoutResId;
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(this.layoutResId, null);
            }

            SearchEntry entry = (SearchEntry) (entries.get(position));

            TextView airlineFlight = (TextView) (convertView.findViewById(R.id.text1));
            TextView date = (TextView) (convertView.findViewById(R.id.text2));

            // The first line reads "CODE 123, Name" and the second shows the entry date with
            // weekday, month and day. entry.airline must be non-null here.
            airlineFlight.setText(String.format("%s %d, %s", entry.airline.getCode(), entry.flight, entry.airline.getName()));
            date.setText(dateFormatter.format(toLocalDate(entry.year, entry.month, entry.day)));

            return convertView;
        }

    }
}
