/*
 * Lets the user pick a single day on a shared day-picker view and return it to
 * SimpleDatePickerActivity. onCreate reads the start/end timestamps and flags from the arguments,
 * and then any saved day. initViews builds a SimpleDayPickerView with this fragment as its
 * callbacks object. setupViews then computes the selectable range in initDates and wires the done
 * button. The view reports taps through onDaySelected into selectedCalendar, and the done button
 * passes that calendar's date to the activity. onSaveInstanceState stores the day and range;
 * onCreate and onCreateView read them back on recreation.
 */
package com.welderel.ui.customviews.materialdaterangepicker.date.simple;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.ui.customviews.materialdaterangepicker.date.BookingType;
import com.welderel.ui.customviews.materialdaterangepicker.date.DatePickerCallbacks;
import com.welderel.ui.customviews.materialdaterangepicker.date.DatePickerDialog;
import com.welderel.ui.customviews.materialdaterangepicker.date.DayPickerData;
import com.welderel.ui.customviews.materialdaterangepicker.date.DayPickerView;
import com.welderel.ui.customviews.materialdaterangepicker.date.SimpleDayPickerView;
import com.welderel.ui.fragments.RootFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class SimpleDatePickerDialog extends RootFragment implements DatePickerCallbacks{

    Button selectButton;
    private DayPickerView dayPickerView;
    private ArrayList selectedItems;
    /**
     * The one selected day. It starts from the first-date argument, is replaced by saved state and
     * by onDaySelected, and has its time of day zeroed in onCreate. It is read by the done button
     * and by getStartDayPickerData.
     */
    private final          Calendar selectedCalendar    = Calendar.getInstance();
    /**
     * Defaults to the first day of the week for the default locale, and is saved and restored with
     * the fragment.
     */
    private int              firstDayOfWeek       = selectedCalendar.getFirstDayOfWeek();
    /**
     * Year floor and ceiling. getMinYear returns the later of minYear and minDate's year; both
     * values are saved and restored.
     */
    private int minYear = 2016;
    private int maxYear = 2050;
    private Calendar minDate = Calendar.getInstance();
    /**
     * Stays null until initDates, unless onCreate sets it from the second-date argument or
     * onCreateView restores it.
     */
    private Calendar maxDate;
    private int currentMonth;
    private View selectDateButtonContainer;
    private boolean isRail;
    private boolean isModifyExchange = false;

    /**
     * Fills maxDate only when no bound exists yet, so a bound from the arguments or from restored
     * state is kept. The span is 330 days after minDate, or 180 for rail: 330*24*3600 = 28,512,000
     * fits in an int, and the trailing 1000L makes the product the long 28,512,000,000 ms. In
     * modify-exchange mode the same span is counted from the current time instead of from minDate.
     */
    private void initDates() {
        if (maxDate == null) {
            maxDate = new GregorianCalendar();
            int daysInFuture = isRail ? 180 : 330;
            maxDate.setTimeInMillis(minDate.getTimeInMillis() + daysInFuture*24*3600*1000L);

            if(isModifyExchange){
                maxDate.setTimeInMillis(Calendar.getInstance().getTimeInMillis() + daysInFuture*24*3600*1000L);
            }
        }

        // Seeds getMinMonth with minDate's month.
        currentMonth = minDate.get(Calendar.MONTH);
    }

    @Override
    public void addListener(DatePickerDialog.DateRangeListener listener) {

    }

    /**
     * Stores the tapped day in selectedCalendar, keeping its zeroed time. It enables the button
     * container, and in modify-exchange mode also the button, which setupSelectButton disabled
     * separately in that mode.
     */
    @Override
    public void onDaySelected(int year, int month, int day) {
        selectedCalendar.set(Calendar.YEAR, year);
        selectedCalendar.set(Calendar.MONTH, month);
        selectedCalendar.set(Calendar.DAY_OF_MONTH, day);
        selectDateButtonContainer.setEnabled(true);
        if(isModifyExchange)
            selectButton.setEnabled(true);
       }

    /**
     * Starts disabled so done cannot be pressed before a day is tapped. The listener casts the
     * host to SimpleDatePickerActivity, so this fragment must run inside that activity. The
     * listener passes the selected year, month and day to returnSelectedDates and then calls
     * navigateBack.
     */
    private void setupSelectButton() {
        selectDateButtonContainer.setEnabled(false);
        selectButton = (Button)selectDateButtonContainer.findViewById(R.id.out_in_details_select_btn);
        if(isModifyExchange)
            selectButton.setEnabled(false);
        selectButton.setText(getString(R.string.btn_done).toUpperCase());
        c.B(selectButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SimpleDatePickerActivity) getActivity()).returnSelectedDates(
                    selectedCalendar.get(Calendar.YEAR),
                    selectedCalendar.get(Calendar.MONTH), selectedCalendar.get(Calendar.DAY_OF_MONTH));
                navigateBack();
            }
        });
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (getArguments() != null) {
            Bundle arguments = getArguments();
            long timestamp = arguments.getLong("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", 0);
            Date startTime = new Date(timestamp);
            long timestamp1 = arguments.getLong("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", 0);
            Date endTime = new Date(timestamp1);
            // A zero or missing first timestamp puts the initial selection at the epoch day.
            selectedCalendar.setTime(startTime);
            isRail = arguments.getBoolean("IS_RAIL");
            isModifyExchange = arguments.getBoolean("IS_MODIFY_EXCHANGE", false);
            boolean disableBeforeInitial = arguments.getBoolean("DISABLE_BEFORE_INITIAL", false);
            // With DISABLE_BEFORE_INITIAL set, a nonzero first timestamp becomes minDate and a
            // nonzero second one becomes maxDate, which initDates then keeps. A zero timestamp
            // leaves that bound at its default: now for minDate, null for maxDate.
            if (disableBeforeInitial ) {
                if(timestamp!=0){
                    minDate.setTime(startTime);
                }
                if(timestamp1!=0){
                    maxDate = Calendar.getInstance();
                    maxDate.setTime(endTime);
                }
            }
        }
        // A saved year/month/day overrides the argument's start date, so a recreated picker keeps
        // the day that was tapped.
        if (savedInstanceState != null) {
            selectedCalendar.set(savedInstanceState.getInt("year"), savedInstanceState.getInt("month"),
                    savedInstanceState.getInt("day"));
        }
        // Makes the calendar handed to the picker through getStartDayPickerData represent midnight
        // of the day, whatever time the argument timestamp carried.
        clearTimeOfDay(selectedCalendar);
    }

    private void clearTimeOfDay(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    @Override
    public boolean hasSelectedDays() {
        // True only after setDays has supplied a non-empty list; before that selectedItems is
        // null.
        boolean res = CollectionUtils.isEmptyCollection(selectedItems) == false;
        return res;
    }

    @Override
    public Calendar getMinDate() {
        return minDate;
    }

    @Override
    public Calendar getMaxDate() {
        return maxDate;
    }

    @Override
    public int getMinYear() {
        if (minDate != null && minDate.get(Calendar.YEAR) > minYear) {
            return minDate.get(Calendar.YEAR);
        }
        return minYear;
    }

    @Override
    public int getMinMonth() {
        // Compares month numbers only and returns the larger of minDate's month and currentMonth.
        if (minDate != null && minDate.get(Calendar.MONTH) > currentMonth) {
            return minDate.get(Calendar.MONTH);
        }
        return currentMonth;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Restores the week start, years and date bounds before the base class builds the views.
        // The selected day itself is restored in onCreate.
        if (savedInstanceState != null) {
            firstDayOfWeek = savedInstanceState.getInt("week_start");
            minYear = savedInstanceState.getInt("year_start");
            maxYear = savedInstanceState.getInt("max_year");

            minDate = (Calendar) savedInstanceState.getSerializable("min_date");
            maxDate = (Calendar) savedInstanceState.getSerializable("max_date");
        }

        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void setDays(ArrayList days) {
        this.selectedItems = days;
    }

    @Override
    public void setStartDateText(String startDate) {

    }

    @Override
    public void setEndDateText(String endDate) {

    }

    @Override
    public List getDays() {
        return selectedItems;
    }

    @Override
    public DayPickerData.DayPickerDataItem getStartDayPickerData() {
        return new DayPickerData.DayPickerDataItem(selectedCalendar);
    }

    @Override
    public DayPickerData.DayPickerDataItem getEndDayPickerData() {
        return null;
    }

    @Override
    public String getEndLabel() {
        return null;
    }


    /**
     * Fixed at 1. No end day is supplied either, since getEndDayPickerData and getEndLabel return
     * null.
     */
    @Override
    public int getSelectionState() {
        return 1;
    }

    @Override
    public int getWeekStart() {
        return firstDayOfWeek;
    }

    @Override
    protected int getOptionsMenuId() {
        return 0; //nothing
    }


    /**
     * The keys written here are read back by onCreate (year, month, day) and by onCreateView (week
     * start, years, bounds).
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("year", selectedCalendar.get(Calendar.YEAR));
        outState.putInt("month", selectedCalendar.get(Calendar.MONTH));
        outState.putInt("day", selectedCalendar.get(Calendar.DAY_OF_MONTH));

        outState.putInt("week_start", firstDayOfWeek);

        outState.putInt("year_start", minYear);
        outState.putInt("max_year", maxYear);

        outState.putSerializable("min_date", minDate);
        outState.putSerializable("max_date", maxDate);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // update the UI
        if (dayPickerView != null) {
            dayPickerView.goTo(getStartDayPickerData(), true, false);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.simple_datepicker_view;
    }

    /**
     * The booking type follows isRail, which onCreate has already read. This fragment is passed in
     * as the view's callbacks, and the view is then placed inside date_picker_container.
     */
    @Override
    protected void initViews(View view) {
        FrameLayout datePickerContainer = view.findViewById(R.id.date_picker_container);
        BookingType bookingType = isRail ? BookingType.RAIL : BookingType.FLIGHT;
        dayPickerView       = new SimpleDayPickerView(getContext(), this, bookingType);
        selectDateButtonContainer = view.findViewById(R.id.select_date_button_container);
        datePickerContainer.addView(dayPickerView);
    }

    /**
     * initDates runs here, after onCreate has read isRail and isModifyExchange, so the range
     * follows the arguments. setupSelectButton needs selectDateButtonContainer from initViews.
     */
    @Override
    protected void setupViews() {
        initDates();
        setupSelectButton();
    }

}
