/*
 * Hosts the range picker fragment full screen and hands its result back to the caller. Start and
 * end times in milliseconds and mode flags are read from the launching intent. The flags are
 * reduced to one booking type, and the picker is built through its millisecond factory before
 * being placed in the content frame. A confirmed range comes back as day fields and is turned into
 * milliseconds under the same extra keys the intent used.
 */
package com.welderel.ui.customviews.materialdaterangepicker.date;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.galletix.cwttogo.R;
import com.utils.common.app.BookingCommonBaseActivity;
import com.utils.common.reporting.internal.reporting.ReportingConstants;

import java.util.GregorianCalendar;

public class DatePickerActivity extends BookingCommonBaseActivity {

	private void setResultDates(final DatePickerDialog view, final int startYearNew,
		final int startMonthNew, final int startDayNew,
		final int endYearNew, final int endMonthNew,
		final int endDayNew) {
		// Months arrive 0-based, so month 2, day 5 becomes 5 March at 23:59:59 local time.
		long startTimeInMillis = new GregorianCalendar(startYearNew, startMonthNew, startDayNew, 23, 59, 59).getTimeInMillis();
		long endTimeInMillis = new GregorianCalendar(endYearNew, endMonthNew, endDayNew, 23, 59, 59).getTimeInMillis();
		Intent intent = new Intent();
		intent.putExtra("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", startTimeInMillis);
		intent.putExtra("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", endTimeInMillis);
		// Callers see result code 200 here, not RESULT_OK.
		setResult(200, intent);
	}

	protected void addContentFragment() {
		long startTimeInMillis = 0;
		long endTimeInMillis = 0;
		boolean isFlightBookingMode = false;
		boolean isCarBookingMode = false;
		boolean isRailBookingMode = false;
		boolean returnDateClicked = false;

		// Extract the dates passed in the intent.
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra yields 0, which the picker factory treats as no preselected range.
			startTimeInMillis = intent.getLongExtra("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", 0);
			endTimeInMillis = intent.getLongExtra("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", 0);
			isFlightBookingMode = intent.getBooleanExtra("DATE_PICKER_MODE_FLIGHT_BOOKING", false);
			isCarBookingMode = intent.getBooleanExtra("DATE_PICKER_MODE_CAR_BOOKING", false);
			isRailBookingMode = intent.getBooleanExtra("DATE_PICKER_MODE_RAIL_BOOKING", false);
			returnDateClicked = intent.getBooleanExtra("DATE_PICKER_RETURN_DATE_CLICKED", false);
		}

		// Later flags overwrite earlier ones, so rail beats car beats flight, and with no flag set
		// the type stays hotel.
		BookingType bookingType = BookingType.HOTEL;
		if (isFlightBookingMode) {
			bookingType = BookingType.FLIGHT;
		}
		if (isCarBookingMode) {
			bookingType = BookingType.CAR;
		}
		if (isRailBookingMode) {
			bookingType = BookingType.RAIL;
		}

		final DatePickerDialog mDatePicker = DatePickerDialog.newInstanceFromMillis(
			(DatePickerDialog.OnDateSetListener) (view, startYearNew, startMonthNew, startDayNew,
				endYearNew, endMonthNew, endDayNew) -> setResultDates(view, startYearNew,
														startMonthNew, startDayNew,
														endYearNew, endMonthNew, endDayNew),
			startTimeInMillis,
			endTimeInMillis, bookingType, returnDateClicked);

		// action bar
		final Bundle actionBarConfig = new Bundle();
		actionBarConfig.putBoolean("actionbar_home_as_up_enabled", true);
		// Only flight mode gets the flight title; car, rail and hotel all use the schedule title,
		// shown upper-cased.
		String pageName = isFlightBookingMode ? getString(R.string.flight_dates) :
			getString(R.string.hotel_booking_schedule_title);
		actionBarConfig.putString("actionbar_title_key", pageName.toUpperCase());
		mDatePicker.setArguments(actionBarConfig);

		// Replacing rather than adding keeps a single picker in the frame.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mDatePicker, mDatePicker.getTagName()).commit();
	}

	@Override
	public String getBIModuleName() {
		// Reports the flight booking module whatever the booking mode is.
		return ReportingConstants.modules.flightBooking.toString();
	}

	@Override
	public String getBIViewName() {
        return ReportingConstants.views.datePicker.toString();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The single-pane layout supplies both the toolbar and content_frame, so it must be set
		// before either is looked up.
		setContentView(R.layout.activity_single_pane);

		// add toolbar as action bar
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// replace the fragment container with our content fragment
		addContentFragment();
	}
}
