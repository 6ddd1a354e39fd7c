/*
 * Bindable state for a time picker: label and button resources, a date and a time in epoch
 * milliseconds, the chosen time text, and a cached array of time-of-day labels spaced stepMinutes
 * apart. Date text and the time summary are formatted on demand with the DateFormatter supplied
 * through setFormatter. That setter must therefore be called before getDateText, before
 * getTimeSummary, and before setTimeText is given a non-empty value. The date, time and time-text
 * setters call notifyChange so bound views refresh; the flag and label setters do not.
 */
package com.welderel.newsearch.model;

import android.view.View;

import androidx.databinding.BaseObservable;

import com.galletix.cwttogo.R;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.welderel.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimePickerModel extends BaseObservable {

    /**
     * Ordered pair returned by getArriveDepartRes: arrive first, depart second.
     */
    public static int ARRIVE_BY_RES = R.string.arrive_by;
    public static int DEPART_AFTER_RES = R.string.depart_after;
    boolean expanded;
    boolean arrivalVisible;
    String timeSummary;
    String timeText;
    int cancelButtonRes;
    int pickerTitleRes;
    int departLabelRes;
    int preferredLabelRes;
    int labelRes;
    String dateText;
    String customLabel;
    String[] timeOptions;
    boolean roundTrip;
    int stepMinutes;
    long dateMillis;
    long timeMillis;
    DateFormatter formatter;

    public TimePickerModel(int preferredLabelRes, int labelRes, boolean roundTrip, int stepMinutes) {
        // Sets the date to now and the time to exactly 24 hours later (86,400,000 ms).
        this(preferredLabelRes, System.currentTimeMillis(), labelRes, System.currentTimeMillis() + 86_400_000L, roundTrip, stepMinutes);
    }

    public TimePickerModel(int preferredLabelRes, long dateMillis, int labelRes, long timeMillis, boolean roundTrip, int stepMinutes) {
        this.cancelButtonRes = R.string.dialog_button_cancel;
        this.pickerTitleRes = R.string.select_time_picker;
        this.departLabelRes = R.string.depart_after;
        // Initial time text shown before any selection.
        this.timeText = "12:00";
        this.arrivalVisible = false;
        this.preferredLabelRes = preferredLabelRes;
        this.dateMillis = dateMillis;
        this.labelRes = labelRes;
        this.timeMillis = timeMillis;
        // Stays empty until getTimeOptions builds it.
        this.timeOptions = new String[]{};
        this.roundTrip = roundTrip;
        this.stepMinutes = stepMinutes;
    }

    /**
     * Produces one label per step across a full day, starting from 10:00 on a fixed calendar date
     * and wrapping past midnight. With stepMinutes 30 this gives 48 labels, the second being
     * 10:30. stepMinutes must be positive for the loop to end.
     */
    public String[] buildTimeOptions(boolean is24FormatAccount, DateFormatPattern pattern12or24) {
        ArrayList<String> allTimes = new ArrayList();
        // The 24-hour pattern replaces pattern12or24 whenever is24FormatAccount is true.
        DateFormatter formatter = DateUtils.createLocalizedFormatter(is24FormatAccount ? DateFormatPattern.TIME_24H : pattern12or24, Locale.getDefault());
        Calendar calendar = DateUtils.newCalendar();
        calendar.set(2000, 1, 1, 10, 0);
        for (long minutes = 0; minutes < 1440; minutes += stepMinutes) {
            allTimes.add(formatter.format(calendar.getTime()));
            calendar.add(Calendar.MINUTE, stepMinutes);
        }
        return allTimes.toArray(new String[allTimes.size()]);
    }

    public String getCustomLabel() {
        return customLabel;
    }

    public String getDateText() {
        dateText = formatter.format(new Date(dateMillis));
        return dateText;
    }

    public int getCancelButtonRes() {
        return cancelButtonRes;
    }

    public int getPickerTitleRes() {
        return pickerTitleRes;
    }

    public int getLabelRes() {
        return labelRes;
    }

    public int getPreferredLabelRes() {
        return preferredLabelRes;
    }

    public String[] getTimeOptions(boolean is24FormatAccount,  DateFormatPattern pattern12or24) {
        // The array is built only on the first call; later calls return the cached array even if
        // the format flag or pattern differs.
        if (timeOptions.length == 0) {
            timeOptions = buildTimeOptions(is24FormatAccount, pattern12or24);
        }
        return timeOptions;
    }

    public int getStepMinutes() {
        return stepMinutes;
    }

    public String getTimeSummary() {
        // Formats timeMillis with the shared formatter and appends timeText after a comma and
        // space.
        timeSummary = String.format("%s, %s", formatter.format(new Date(timeMillis)), timeText);
        return timeSummary;
    }

    public boolean isArrivalVisible() {
        return arrivalVisible;
    }

    public int getArrivalVisibility() {
        return arrivalVisible ? View.VISIBLE : View.GONE;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isRoundTrip() {
        return roundTrip;
    }

    public void setDateMillis(long dateMillis) {
        this.dateMillis = dateMillis;
        notifyChange();
    }

    public void setDepartLabelRes(int res) {
        departLabelRes = res;
    }

    public void setArrivalVisible(boolean arrivalVisible) {
        this.arrivalVisible = arrivalVisible;
    }

    public void setTimeText(String timeText) {
        // Empty input keeps the old text and raises no notification.
        if (StringUtils.isEmpty(timeText)) {
            return;
        }
        this.timeText = timeText;
        timeSummary =  String.format("%s, %s", formatter.format(new Date(timeMillis)), timeText);
        notifyChange();
    }


    public DateFormatter getFormatter() {
        return formatter;
    }

    public void setFormatter(DateFormatter formatter) {
        this.formatter = formatter;
    }

    public void setExpanded(boolean toShow) {
        this.expanded = toShow;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
        notifyChange();
    }

    public void setCustomLabel(String customLabel) {
        this.customLabel = customLabel;
    }

    /**
     * Returns a fresh array on each call, indexed 0 for arrive and 1 for depart.
     */
    public static int[] getArriveDepartRes() {
        return new int[]{ARRIVE_BY_RES, DEPART_AFTER_RES};
    }

}
