/*
 * Applies the day chosen in the date picker to the results fragment. It builds the new travelDate
 * and passes it to updateDate with the views held by the DatePickerClickListener that opened the
 * dialog.
 */
package com.welderel.ui.fragments.flightschedules;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.utils.common.utils.date.DateUtils;

import java.util.Calendar;

class DatePickerDateSetListener implements DatePickerDialog.OnDateSetListener {
    final DatePickerClickListener clickListener;

    DatePickerDateSetListener(DatePickerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // Only year, month and day are replaced on the current calendar; its other fields keep
        // their current values until clearTime runs.
        Calendar date = DateUtils.currentCalendar();
        date.set(Calendar.YEAR, year);
        date.set(Calendar.MONTH, monthOfYear);
        date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        Calendar now = DateUtils.currentCalendar();
        DateUtils.clearTime(date);

        // The field is written before updateDate because the debounced search reads the travelDate
        // field, not updateDate's argument.
        clickListener.fragment.travelDate = date.getTime();
        clickListener.fragment.updateDate(clickListener.fragment.travelDate, clickListener.dateSelector, clickListener.leftArrow);
    }
}
