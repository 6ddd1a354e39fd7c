/*
 * Hosts a single-date picker screen and hands the picked day back to the caller as an activity
 * result. onCreate sets the single-pane layout and toolbar, then calls addContentFragment. That
 * method copies the launching intent's date extras and flags into the arguments of a
 * SimpleDatePickerDialog and places it in the content frame. When the fragment's done button is
 * pressed, it calls returnSelectedDates, which relies on the end-of-day flag that
 * addContentFragment read earlier.
 */
package com.welderel.ui.customviews.materialdaterangepicker.date.simple;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.galletix.cwttogo.R;
import com.utils.common.app.BookingCommonBaseActivity;
import com.utils.common.reporting.internal.reporting.ReportingConstants;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class SimpleDatePickerActivity extends BookingCommonBaseActivity {

    /**
     * Set from the intent in addContentFragment and read by returnSelectedDates, so the fragment
     * setup has to run before any result is returned.
     */
    private boolean returnsEndOfDay = false;
    private boolean isModifyExchange = false;
    /**
     * Returns two instants in milliseconds: the picked day at midnight, or at 23:59:59 when
     * returnsEndOfDay is set, and the same time three calendar days later. Month uses Calendar's
     * zero-based numbering. GregorianCalendar rolls the month over, so the 28th of a 30-day month
     * gives the 1st of the next month as the second date. The result code is 200, and the activity
     * does not finish itself here.
     */
    public void returnSelectedDates(int year, int month, int day) {
        Intent resultIntent = new Intent();
        GregorianCalendar cal1 = returnsEndOfDay ?
            new GregorianCalendar(year, month, day, 23, 59, 59) :
            new GregorianCalendar(year, month, day);
        resultIntent.putExtra("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", cal1.getTimeInMillis());
        cal1.add(Calendar.DATE, 3);
        resultIntent.putExtra("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", cal1.getTimeInMillis());
        setResult(200, resultIntent);
    }

    protected void addContentFragment() {
        // Missing extras fall back to 0 ms and false, and those defaults are passed on to the
        // fragment unchanged.
        long startTime = 0, endTime = 0;
        boolean isRail = false;
        Intent intent  = getIntent();
        if (intent != null) {
            startTime = intent.getLongExtra("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", 0);
            endTime = intent.getLongExtra("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", 0);
            returnsEndOfDay = intent.getBooleanExtra("DATE_PICKER_RETURNS_END_OF_DAY", false);
            isRail = intent.getBooleanExtra("IS_RAIL", false);
        }

        isModifyExchange = intent.getBooleanExtra("IS_MODIFY_EXCHANGE", false);
        SimpleDatePickerDialog f = new SimpleDatePickerDialog();
        Bundle args = new Bundle();
        args.putBoolean("actionbar_home_as_up_enabled", true);
        args.putString("actionbar_title_key", getString(R.string.select_date).toUpperCase());
        args.putLong("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", startTime);
        args.putLong("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", endTime);
        args.putBoolean("IS_RAIL", isRail);
        args.putBoolean("DATE_PICKER_RETURNS_END_OF_DAY", returnsEndOfDay);
        args.putBoolean("IS_MODIFY_EXCHANGE", isModifyExchange);
        // Read directly from the intent. In the fragment, this flag turns the two timestamps into
        // the selectable range's bounds.
        args.putBoolean("DISABLE_BEFORE_INITIAL", intent.getBooleanExtra("DISABLE_BEFORE_INITIAL", false));
        f.setArguments(args);

        // A recreated activity keeps its restored picker, with the day picked in it.
        if (this.getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
            this.getSupportFragmentManager().beginTransaction()
                                   .add(R.id.content_frame, f, f.getTagName())
                                   .commit();
        }
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.flightBooking.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.simpleDatePicker.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the toolbar lookup and before addContentFragment, which
        // adds into R.id.content_frame from this layout.
        setContentView(R.layout.activity_single_pane);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        addContentFragment();
    }
}
