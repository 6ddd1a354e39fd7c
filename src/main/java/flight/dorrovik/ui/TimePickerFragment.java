/*
 * Fragment that lets the user pick a whole hour plus a depart or arrive choice, then reports the
 * pick to a TimeSelectionListener. The hour picker follows the device's 24-hour setting: it runs
 * 0..23 in 24-hour mode and 1..12 with a visible AM/PM picker otherwise. Arguments supply the
 * starting time, the arrive flag and a title, and TimeState converts between hour of day and
 * displayed hour. The buttons only record which button was pressed and pop the back stack. The
 * actual callback is sent once from onStop during removal or from onDestroy.
 */
package flight.dorrovik.ui;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.time.TimeFormatter;
import com.welderel.common.utils.StringUtils;
import com.welderel.ui.fragments.RootFragment;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks an hour of the day and whether it is a departure or an arrival time.
 */
public class TimePickerFragment extends RootFragment implements View.OnClickListener {

    /**
     * Argument key for the starting time string, which setTimeFromString parses.
     */
    private static final String CURRENT_TIME_KEY = "CURRENT_TIME_KEY";
    private static final String IS_ARRIVE = "IS_ARRIVE";

    private final TimeState timeState = new TimeState();

    private NumberPicker hourPicker;
    private NumberPicker amPmPicker;
    private NumberPicker departureArrivalPicker;

    private String[] departureArrivalLabels;
    private TextView headerView;

    private TimeSelectionListener listener;
    private boolean isArrive;
    /**
     * Set by onClick; it decides whether deliverResult reports onTimeSet or onCancel.
     */
    private boolean setButtonClicked;
    /**
     * Guards against a second callback when both onStop and onDestroy run for the same removal. It
     * is cleared on resume and on each button click.
     */
    private boolean callbackSent;

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.time_picker_layout;
    }

    private void deliverResult() {
        // Nothing is sent without a listener. In that case callbackSent stays false, so a later
        // lifecycle call can still deliver once a listener is set.
        if (!callbackSent && listener!= null) {
            callbackSent = true;
            if (setButtonClicked) {
                // Picker values are read only now, at delivery, so the last spun values are used.
                timeState.setTime(hourPicker.getValue(), amPmPicker.getValue());

                try {
                    listener.onTimeSet(timeState.getHourOfDay(),
                            TimeFormatter.formatHour(timeState.hourOfDay), departureArrivalPicker.getValue() == 1);
                } catch (Exception e) {
                   // A ParseException is wrapped in an unchecked RuntimeException; any other
                   // exception propagates unchanged.
                   if (!(e instanceof ParseException)) throw e;
                   throw new RuntimeException(e);
                }
            } else {
                listener.onCancel();
            }
        }
    }

    public void setListener(TimeSelectionListener timeSelectionListener) {
        listener = timeSelectionListener;
    }

    @Override
    protected void initViews(View view) {
        departureArrivalLabels = new String[]{getString(R.string.depart), getString(R.string.arrive)};
        hourPicker = view.findViewById(R.id.time_picker_id);
        headerView = view.findViewById(R.id.time_picker_title);
        amPmPicker = view.findViewById(R.id.time_picker_format);
        departureArrivalPicker = view.findViewById(R.id.departure_arrival_picker_id);
        boolean is24h = timeState.is24HourFormat();
        // Picker value ranges match the label arrays exactly: 24 labels for 0..23 and 12 labels
        // for 1..12, so value minus minimum indexes the label.
        hourPicker.setMinValue(is24h ? 0 : 1);
        hourPicker.setMaxValue(is24h ? 23 : 12);

        final String[] hoursLabel = is24h ? timeState.get24HourLabels() : timeState.get12HourLabels();
        hourPicker.setDisplayedValues(hoursLabel);

        amPmPicker.setMinValue(0);
        amPmPicker.setMaxValue(1);
        amPmPicker.setDisplayedValues(timeState.getValidAmPmLabels());
        // The AM/PM picker keeps its range and labels in 24-hour mode but is hidden.
        amPmPicker.setVisibility(is24h ? View.GONE : View.VISIBLE);
        // Value 0 means depart and 1 means arrive; deliverResult and setupViews rely on this
        // mapping.
        departureArrivalPicker.setMinValue(0);
        departureArrivalPicker.setMaxValue(1);
        departureArrivalPicker.setDisplayedValues(departureArrivalLabels);
        com.appdynamics.eumagent.runtime.c.B(view.findViewById(R.id.cancel_time_picker_view), this);
        com.appdynamics.eumagent.runtime.c.B(view.findViewById(R.id.cancel_time_picker), this);
        com.appdynamics.eumagent.runtime.c.B(view.findViewById(R.id.set_time_picker), this);
    }

    @Override
    protected void setupViews() {
        BaseBundle args = getArguments();
        String laString = (args == null) ? null : args.getString(CURRENT_TIME_KEY);
        // With no arguments or no time string, the state keeps hour 0. That shows as 00:00 in
        // 24-hour mode, or 12 with AM otherwise.
        timeState.setTimeFromString(laString);
        isArrive = (args != null && args.getBoolean(IS_ARRIVE));
        // For a starting time of "15", for example, hourOfDay becomes 15, the 12-hour picker shows
        // 3 and the AM/PM picker is set to 1.
        hourPicker.setValue(timeState.getDisplayHour());
        amPmPicker.setValue(timeState.getAmPmFlag());
        departureArrivalPicker.setValue(isArrive? 1 : 0);
        headerView.setText(args != null? args.getString("TITLE_KEY") : null);
    }


    @Override
    public void onClick(View v) {
        // All three registered views land here, and only set_time_picker counts as confirming. The
        // cancel area and cancel button both lead to onCancel.
        setButtonClicked = (v.getId() == R.id.set_time_picker);
        // Cleared so the removal that follows sends this choice even if an earlier callback was
        // already sent.
        callbackSent = false;
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            navigateBack();
        } else {
            fm.popBackStack();
        }
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy so the listener hears the result while the fragment still
        // exists; callbackSent keeps this from repeating the onStop delivery.
        deliverResult();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset so that a fragment resumed after an earlier delivery can report again.
        callbackSent = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a stop caused by removal delivers; going to the background leaves the result
        // pending.
        if (isRemoving()) {
            deliverResult();
        }
    }

    static final class TimeState {

        /**
         * Boxed so that null means not yet read. The system 24-hour setting is queried once and
         * then cached.
         */
        private Boolean use24Hour;

        private int hourOfDay = 0;

        /**
         * 0 means AM and 1 means PM, matching the label order from getAmPmLabels.
         */
        private int amPmFlag = 0;

        private String[] get12HourLabels() {
            return new String[]{"1:00", "2:00", "3:00", "4:00", "5:00", "6:00", "7:00", "8:00", "9:00", "10:00",
                    "11:00", "12:00"};
        }

        private String[] get24HourLabels() {
            return new String[]{"00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00",
                    "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00",
                    "20:00", "21:00", "22:00", "23:00"};
        }

        String[] getAmPmLabels(Locale locale) {
            String[] result = new String[2];
            DateFormatter dateFormatter =
                    DateUtils.createGmtPatternFormatter(DateFormatPattern.AMPM_MARKER,
                            locale);
            // The marker text comes from formatting 01:00 and 13:00 on an epoch calendar with a
            // GMT formatter. Index 0 therefore holds the AM label and index 1 the PM label.
            Calendar calendar = TimeFormatter.createEpochCalendar();
            calendar.set(Calendar.HOUR_OF_DAY, 1);
            result[0] = dateFormatter.format(calendar.getTime());
            calendar.set(Calendar.HOUR_OF_DAY, 13);
            result[1] = dateFormatter.format(calendar.getTime());
            return result;
        }

        /**
         * @return AM/PM labels for the default locale, or the US locale labels
         * when the default ones can't be built or one of them is blank.
         */
        String[] getValidAmPmLabels() {
            String[] localeSpecific = null;
            try {
                localeSpecific = getAmPmLabels(Locale.getDefault());
            } catch (Exception skip) {
                //Skip to use default after this stage
            }

            if (localeSpecific != null) {
                for (String aStr : localeSpecific) {
                    if (StringUtils.isBlank(aStr)) {
                        return getAmPmLabels(Locale.US);
                    }
                }
            }
            return localeSpecific == null ? getAmPmLabels(Locale.US) : localeSpecific;
        }

        int getAmPmFlag() {
            return amPmFlag;
        }

        int getHourOfDay() {
            return hourOfDay;
        }

        int getDisplayHour() {
            int hour = getHourOfDay();
            final boolean is24HourFormat = is24HourFormat();
            if (is24HourFormat) {
                return hour;
            } else {
                // 12-hour mapping: 0 shows as 12, 12 stays 12 and 13 shows as 1.
                int hour12hrs = hour%12;
                return hour12hrs != 0 ? hour12hrs : 12;
            }
        }

        boolean is24HourFormat() {
            if (use24Hour == null) {
                use24Hour = DateFormat.is24HourFormat(AppContext.getContext());
            }
            return use24Hour;
        }

        public void setTimeFromString(String time) {
            if (TextUtils.isEmpty(time)) {
                return;
            }
            // The current hourOfDay is passed as the default, so unparseable input leaves the hour
            // unchanged. The AM/PM flag is then derived again from the hour, giving PM from 12
            // upward.
            int parsedTime = TimeFormatter.parseHourOrDefault(time, hourOfDay, false);
            hourOfDay = parsedTime;
            amPmFlag = hourOfDay < 12? 0 : 1;
        }

        void setTime(int numVal, int formatVal) {
            // Any format value other than 1 counts as AM. The flag is stored even in 24-hour mode,
            // where it does not affect the hour.
            amPmFlag = (formatVal == 1) ? 1 : 0;
            final boolean is24h = is24HourFormat();
            if (is24h) {
                hourOfDay = Math.abs(numVal) % 24;
            } else {
                // Examples: 12 with PM gives 0 + 12 = 12, 12 with AM gives 0, and 3 with PM gives
                // 15. In 24-hour mode, 23 stays 23 and values of 24 or more wrap around.
                int hour12hrs = Math.abs(numVal) % 12;
                hourOfDay = amPmFlag == 1? hour12hrs + 12 : hour12hrs;
            }
        }
    }

    public interface TimeSelectionListener {
        void onTimeSet(int hourOfDay, String formattedTime, boolean isArrive);

        void onCancel();
    }
}
