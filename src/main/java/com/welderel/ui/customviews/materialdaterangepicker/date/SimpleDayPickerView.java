package com.welderel.ui.customviews.materialdaterangepicker.date;

import android.content.Context;

/**
 * The day picker both picker fragments build in code: the months of DayPickerView, for one booking
 * type.
 */
public class SimpleDayPickerView extends DayPickerView {

	public SimpleDayPickerView(Context context, DatePickerCallbacks controller, BookingType bookingType) {
		super(context, controller);
	}
}
