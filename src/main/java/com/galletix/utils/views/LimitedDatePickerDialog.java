/*
 * Date picker dialog limited to month and year. It opens on day 1 of the given month, accepts
 * dates from one second before now up to 15 years ahead, hides the day spinner and keeps a fixed
 * title.
 */
package com.galletix.utils.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.utils.common.utils.log.AppLog;

import java.lang.reflect.Field;
import java.util.Calendar;

public class LimitedDatePickerDialog extends DatePickerDialog {

	private CharSequence title;

	public LimitedDatePickerDialog(Context context, 
			int theme,
			DatePickerDialog.OnDateSetListener listener, 
			int year,
			int monthOfYear,
			CharSequence title) {

		super(context, theme, listener, year, monthOfYear, 1);

		configurePicker();

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.YEAR,15);
		long millis = cal.getTimeInMillis();
		
		this.getDatePicker().setMaxDate(millis);
		
		this.title = title;
		setTitle(title);
	}
	
	/**
	 * Reaches the superclass's private mDatePicker field by reflection to set the minimum date and
	 * hide the day spinner; any exception is only logged, and the picker then goes without those
	 * limits. The lookup goes through getClass().getSuperclass(), so it reaches DatePickerDialog
	 * only for instances of exactly this class.
	 */
	private void configurePicker() {
		try {
			Class<?> superclass = getClass().getSuperclass();
			Field[] fields = superclass.getDeclaredFields();
			for (Field field : fields) {
				if (field.getName().equals("mDatePicker")) {
					field.setAccessible(true);
					DatePicker picker = (DatePicker) field.get(this);
					picker.setMinDate(System.currentTimeMillis()-1000);
					// hide the day spinner
					int daySpinnerId = 
							   Resources.getSystem().getIdentifier("day", "id", "android");
					
					if (daySpinnerId != 0) {
							View daySpinner = picker.findViewById(daySpinnerId);
							if (daySpinner != null) {
							    daySpinner.setVisibility(View.GONE);
							}
						}
					}
				}
		}
		catch (Exception e) {
			AppLog.error(getClass().getSimpleName(), e.toString());
		}
	}

	/**
	 * @param savedInstanceState The last saved instance state of the dialog
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month,
			int day) {
		super.onDateChanged(view, year, month, day);
		// Sets the caller's title again after the superclass has handled the change.
		setTitle(title);
	}
	
}
