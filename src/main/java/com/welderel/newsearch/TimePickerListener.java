/*
 * Turns a time chosen in the accessible time popup into a TimeData for the activity's view model,
 * then announces the selection for screen reader users.
 */
package com.welderel.newsearch;

import android.text.format.DateFormat;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.utils.AccessibilityUtils;
import com.welderel.newsearch.model.TimeData;

import flight.dorrovik.ui.TimePickerFragment;

import java.text.ParseException;

class TimePickerListener implements TimePickerFragment.TimeSelectionListener {

    /**
     * Holds the activity strongly and reads its viewModel directly.
     */
    NewSearchActivity activity;

    TimePickerListener(NewSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onTimeSet(int requestCode, String time, boolean isReturn) {
        TimeData data = null;
        try {
            if (isReturn) {
                data = new TimeData(activity.viewModel.getCurrentSearchItem().getDepartureField().getRawDate(),
                        time,
                        Integer.valueOf(0),Integer.valueOf(1));
            } else if (activity.viewModel.getCurrentSearchItem().getDateField().getRawDate().isEmpty()) {
                data = new TimeData(time,null,
                        Integer.valueOf(1),Integer.valueOf(0));
            } else {
                data = new TimeData(time,
                        activity.viewModel.getCurrentSearchItem().getDateField().getRawDate(),
                        Integer.valueOf(1),Integer.valueOf(0));
            }
            activity.viewModel.applySearchParams(data,DateFormat.is24HourFormat(AppContext.getContext()));
        } catch (ParseException e) {
            // The ParseException is rethrown unchecked, so no announcement is made.
            throw new RuntimeException(e);
        }
        // The announcement is made only after the view model has accepted the time.
        String message = AppContext.getFormattedString(R.string.accessibility_x_selected,time);
        AccessibilityUtils.announce(AppContext.getContext(),message);
    }
}
