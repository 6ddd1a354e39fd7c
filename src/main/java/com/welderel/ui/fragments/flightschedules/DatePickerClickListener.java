/*
 * Opens a date picker dialog, seeded with the fragment's travelDate, when the date label is
 * tapped. The chosen day goes to DatePickerDateSetListener, which reaches back through this
 * listener's fragment, dateSelector and leftArrow fields.
 */
package com.welderel.ui.fragments.flightschedules;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

class DatePickerClickListener implements View.OnClickListener {
    final FlightSchedulesResultsFragment fragment;
    final TextView dateSelector;
    final ImageView leftArrow;

    DatePickerClickListener(FlightSchedulesResultsFragment fragment, TextView dateSelector, ImageView leftArrow) {
        this.fragment = fragment;
        this.dateSelector = dateSelector;
        this.leftArrow = leftArrow;
    }

    @Override
    public void onClick(View v) {
        // Copying travelDate into a Calendar supplies the year, month and day the dialog opens on.
        Calendar date = Calendar.getInstance();
        date.setTime(fragment.travelDate);

        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDateSetListener(this);

        DatePickerDialog datePickerDialog = new DatePickerDialog(fragment.requireActivity(),
                dateListener,
                date.get(Calendar.YEAR),
                date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH));
        // The current time is the minimum, so days before today cannot be chosen in the dialog.
        datePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());

        datePickerDialog.show();
    }
}
