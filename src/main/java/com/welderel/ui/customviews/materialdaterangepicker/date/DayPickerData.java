package com.welderel.ui.customviews.materialdaterangepicker.date;

import java.util.Calendar;

/**
 * Day values passed between the picker fragments and DayPickerView.
 */
public class DayPickerData {

	/** One day: year, month (0-11, as in Calendar) and day of month. */
	public static class DayPickerDataItem {
		public final int year;
		public final int month;
		public final int day;

		public DayPickerDataItem(Calendar calendar) {
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
		}
	}
}
