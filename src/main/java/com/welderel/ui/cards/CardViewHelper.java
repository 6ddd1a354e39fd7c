/*
 * Static helpers that turn dates and locations into display strings and write titles and times
 * into a card's views by resource id. The date helpers build a DateFormatter through DateUtils on
 * every call. The range helpers return an empty string when a date or the itinerary is missing.
 * Most view setters look up their TextView in the given root and do nothing when it is absent,
 * while setLocationTime expects its views to exist and hands the time part to setTimeViews.
 */
package com.welderel.ui.cards;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.ItineraryInfo;
import com.galletix.schemas.itinerary.Location;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.welderel.common.utils.StringUtils;
import com.welderel.ui.DownloaderImageCompoundView;

import java.util.Date;

public abstract class CardViewHelper {
    /**
     * formatFormat must hold a single %s, which receives the date formatted with the
     * WEEKDAY_MONTH_DAY_YEAR_B pattern.
     */
    public static String formatWithDate(String formatFormat, Date date, Context context) {
        DateFormatter formatter = DateUtils.createFormatterFor(context, ResourceDatePattern.WEEKDAY_MONTH_DAY_YEAR_B);
        String formattedDate = formatter.format(date);
        return String.format(formatFormat, formattedDate);
    }

    /**
     * Falls back to the city when StringUtils.isBlank reports the address as blank, and returns
     * whatever the city holds in that case.
     */
    public static String getAddressOrCity(Location location) {
        String state = location.getAddress();
        if (StringUtils.isBlank(state)) {
            state = location.getCity();
        }
        return state;
    }

    public static String formatDate(Date date, Context context) {
        DateFormatter formatter = DateUtils.createFormatterFor(context, ResourceDatePattern.WEEKDAY_SHORT_MONTH_DAY);
        return formatter.format(date);
    }

    public static String formatItineraryDates(ItineraryInfo itineraryInfo, Context context) {
        return formatItineraryRange(itineraryInfo, context, ResourceDatePattern.WEEKDAY_MONTH_DAY, ResourceDatePattern.WEEKDAY_MONTH_DAY_YEAR_B);
    }

    /**
     * A null itinerary gives an empty string; otherwise its start and end dates go to
     * formatDateRange.
     */
    public static String formatItineraryRange(ItineraryInfo itineraryInfo, Context context, ResourceDatePattern startPattern, ResourceDatePattern endPattern) {
        if (itineraryInfo != null) {
            return formatDateRange(itineraryInfo.getStartDate(), itineraryInfo.getEndDate(), context, startPattern, endPattern);
        }
        return "";
    }

    /**
     * Both dates use GMT formatters. When the years differ, the start date is also formatted with
     * endPattern, so both ends share one pattern: a range within one year uses startPattern for
     * the first date, and a range that crosses into a new year uses endPattern for both. If either
     * date is null the result is an empty string.
     */
    public static String formatDateRange(Date startDate, Date endDate, Context context, ResourceDatePattern startPattern, ResourceDatePattern endPattern) {
        if (startDate != null && endDate != null) {
            DateFormatter formatter1 = DateUtils.createGmtFormatter(context, startPattern);
            DateFormatter formatter2 = DateUtils.createGmtFormatter(context, endPattern);
            if (!DateUtils.isSameYear(startDate, endDate)) {
                formatter1 = formatter2;
            }
            return String.format("%s - %s", formatter1.format(startDate), formatter2.format(endDate));
        }
        return "";
    }

    /**
     * Does nothing if the view has no action bar title view.
     */
    public static void setActionBarTitle(String title, View view) {
        TextView titleTextView = (TextView) view.findViewById(R.id.card_action_bar_title);
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    public static void setCardTitle(CharSequence title, View view) {
        TextView titleTextView = (TextView) view.findViewById(R.id.card_title_text);
        // A null title leaves the current text in place instead of clearing it.
        if (titleTextView != null && title != null) {
            titleTextView.setText(title);
        }
    }

    public static void setTitleWithImage(CharSequence title, int image, View view) {
        TextView titleTextView = (TextView) view.findViewById(R.id.card_title_with_image_text);
        DownloaderImageCompoundView downloaderImageCompoundView = (DownloaderImageCompoundView) view.findViewById(R.id.card_title_with_image_icon);
        // The text and the image are set only when both views exist and the title is non-null;
        // otherwise neither changes.
        if (titleTextView != null && downloaderImageCompoundView != null && title != null) {
            titleTextView.setText(title);
            downloaderImageCompoundView.setImage(image);
        }
    }

    /**
     * These two views are not null-checked, so the root view must contain both location text ids.
     * The 12 or 24 hour choice follows the device setting from DateFormat.is24HourFormat.
     */
    public static void setLocationTime(CharSequence locationRName, CharSequence leftTitle, Date time, View view) {
        TextView rightTitleTextView = (TextView) view.findViewById(R.id.next_item_location_time_first);
        TextView leftTitleTextView = (TextView) view.findViewById(R.id.next_item_location_time_second);
        rightTitleTextView.setText(locationRName);
        leftTitleTextView.setText(leftTitle);
        setTimeViews(R.id.next_item_location_time_time, R.id.next_item_location_time_ampm, view, time, DateFormat.is24HourFormat(view.getContext()));
    }
    /**
     * The two views are handled separately, so either one may be missing. In 12 hour mode the time
     * view uses TIME_12H and the marker view shows the AMPM_MARKER text. In 24 hour mode the time
     * view uses TIME_24H_SHORT and the marker view is set to GONE, so it takes no space.
     */
    public static void setTimeViews(int timeViewId, int ampmViewId, View rootView, Date date, boolean is24HoursFormat) {
        TextView cachedAmPmView = (TextView) rootView.findViewById(ampmViewId);
        TextView cachedTimeTextView = (TextView) rootView.findViewById(timeViewId);
        DateFormatter formatter;
        if (cachedTimeTextView != null) {
            if (!is24HoursFormat) {
                formatter = DateUtils.createFormatter(rootView.getContext(), DateFormatPattern.TIME_12H);
            } else {
                formatter = DateUtils.createFormatter(rootView.getContext(), DateFormatPattern.TIME_24H_SHORT);
            }
            cachedTimeTextView.setText(formatter.format(date));
        }
        if (cachedAmPmView != null) {
            if (!is24HoursFormat) {
                DateFormatter formatter1 = DateUtils.createFormatter(rootView.getContext(), DateFormatPattern.AMPM_MARKER);
                cachedAmPmView.setText(formatter1.format(date));
                cachedAmPmView.setVisibility(View.VISIBLE);
            } else {
                cachedAmPmView.setVisibility(View.GONE);
            }
        }
    }
}
