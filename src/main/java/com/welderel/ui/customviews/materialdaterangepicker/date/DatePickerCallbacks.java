package com.welderel.ui.customviews.materialdaterangepicker.date;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * What a DayPickerView asks of the fragment that hosts it: the bounds of the calendar, the current
 * selection, and where a tapped day goes. Selection states: 0 empty, 1 start only, 2 complete range.
 */
public interface DatePickerCallbacks {

	void addListener(DatePickerDialog.DateRangeListener listener);

	void onDaySelected(int year, int month, int day);

	boolean hasSelectedDays();

	Calendar getMinDate();

	Calendar getMaxDate();

	int getMinYear();

	int getMinMonth();

	void setDays(ArrayList days);

	void setStartDateText(String startDate);

	void setEndDateText(String endDate);

	/** The days of a complete range, one Calendar each, from the start up to the end. */
	List getDays();

	DayPickerData.DayPickerDataItem getStartDayPickerData();

	DayPickerData.DayPickerDataItem getEndDayPickerData();

	String getEndLabel();

	int getSelectionState();

	int getWeekStart();
}
