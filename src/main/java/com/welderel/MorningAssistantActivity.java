/*
 * Builds a summary screen for the day's daytime or evening slot, with a trip card, up to five
 * itinerary entries, the next calendar event and a weather card. On create and on each new intent,
 * resetViews hides every card and refreshContent refills them. refreshContent picks the current,
 * next or a nearby itinerary, stores its id and the weather location in the shared MorningState,
 * and marks a weather refresh as pending. onResume then runs refreshIfPending. That shows cached
 * weather if it is up to date, or posts WeatherRefreshTask to the handler; the fetch result comes
 * back through onWeatherLoaded or onWeatherError.
 */
package com.welderel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.DatedEntry;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryEntry;
import com.galletix.schemas.itinerary.ItineraryInfo;
import com.galletix.schemas.itinerary.Location;
import com.galletix.weather.ForecastRecord;
import com.galletix.weather.ForecastSettings;
import com.galletix.weather.WeatherCasterRecord;
import com.galletix.weather.WeatherCasterResult;
import com.galletix.weather.WeatherFetcher;
import com.galletix.weather.WeatherLoader;
import com.galletix.weather.WeatherRecord;
import com.utils.common.app.AppState;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.Pair;
import com.utils.common.utils.commons.CommonUtils;
import com.utils.common.utils.date.DateFormatStyle;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.time.Clock;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.common.utils.StringUtils;
import com.welderel.ui.AppNavigator;
import com.welderel.ui.ItineraryRow;
import com.welderel.ui.ItineraryRowFactory;
import com.welderel.ui.activities.RootActivity;
import com.welderel.utils.CalendarEventReader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The activity is the WeatherFetcher listener, so fetch results arrive on the callbacks near the
 * end of the class and feed showWeather.
 */
public class MorningAssistantActivity extends RootActivity implements WeatherFetcher.Listener {
    private static final String TAG = "MorningAssistantActivity";
    private static final DateFormatStyle timeFormat12h = DateFormatStyle.HOUR_MINUTE_12;
    private static final DateFormatStyle timeFormat24h = DateFormatStyle.HOUR_MINUTE_24;
    private static final DateFormatStyle amPmFormat = DateFormatStyle.AM_PM_MARKER;
    /**
     * Set in onCreate and read for its Clock, so any method that uses it must run after onCreate.
     */
    private AppState appState;

    /**
     * Removes the inflated rows as well as hiding the list, because addItineraryRows only appends;
     * without this a second refresh would show duplicate rows.
     */
    private void hideItineraryList() {
        View summary = findViewById(R.id.morningItineraries);
        summary.setVisibility(View.GONE);
        ViewGroup dayItineraries = (ViewGroup) summary.findViewById(R.id.events_layout);
        dayItineraries.removeAllViews();
    }

    private void hideEventCard() {
        View nextEvent = findViewById(R.id.morningNextEventCard);
        nextEvent.setVisibility(View.GONE);
    }

    private void hideNoTripsView() {
        findViewById(R.id.morningNoTripsLayout).setVisibility(View.GONE);
    }

    /**
     * Hides all five cards so that refreshContent only makes visible the ones that apply to the
     * current data.
     */
    private void resetViews() {
        hideNoTripsView();
        hideItineraryList();
        hideTripCard();
        hideEventCard();
        hideWeatherCard();
    }

    private void hideTripCard() {
        View tripLayout = findViewById(R.id.morningTripLayout);
        tripLayout.setVisibility(View.GONE);
    }

    private void hideWeatherCard() {
        View cardView = findViewById(R.id.morningWeatherCardLayout);
        cardView.setVisibility(View.GONE);
    }

    /**
     * Joins the two dates as "first - last"; the boolean passed to DateUtils.formatRangeDate
     * differs between the start and the end date.
     */
    private void setDateRangeText(TextView view, Date firstDate, Date lastDate) {
        String firstDateStr = DateUtils.formatRangeDate(this, firstDate, true);
        String lastDateStr = DateUtils.formatRangeDate(this, lastDate, false);
        String formattedRangeDate = String.format("%s - %s", firstDateStr, lastDateStr);
        view.setText(formattedRangeDate);
    }

    /**
     * The list stays hidden unless there is at least one entry and ItineraryRowFactory turns them
     * into at least one row.
     */
    private void showEventList(Date date, boolean isDayTime, Itinerary itinerary, List<? extends ItineraryEntry> events) {
        View summary = findViewById(R.id.morningItineraries);
        if (events.size() > 0) {
            TextView timeOfDayMessage = (TextView) summary.findViewById(R.id.morningTodayCaption);
            // isDayTime picks the "today" caption and otherwise the "tonight" caption.
            String dayStr = getResources().getString(isDayTime ? R.string.morning_assistant_today : R.string.morning_assistant_tonight);
            timeOfDayMessage.setText(dayStr);

            // The refresh helper field is passed in here, so this must run after onCreate has
            // created it.
            List<ItineraryRow> itineraryRows = ItineraryRowFactory.createRows(this, refreshHelper, events, itinerary.getId(), date, null, itinerary);

            if (itineraryRows.size() > 0) {
                ViewGroup dayItineraries = (ViewGroup) summary.findViewById(R.id.events_layout);

                addItineraryRows(dayItineraries, itineraryRows);
                summary.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shown in refreshContent whenever a weather location is known, so the card appears at once
     * with blank values; showWeather later fills it in, or hideWeatherCard removes it.
     */
    private void showWeatherPlaceholder() {
        View weatherCard = findViewById(R.id.morningWeatherCardLayout);

        TextView dateIntroTextView = (TextView) weatherCard.findViewById(R.id.morningWeatherCardDateIntroDate);
        dateIntroTextView.setText(getString(R.string.morning_assistant_weather_placeholder_date));

        TextView dateTextView = (TextView) weatherCard.findViewById(R.id.morningWeatherCardDate);
        dateTextView.setVisibility(View.GONE);

        TextView temperatureTextView = (TextView) weatherCard.findViewById(R.id.morningWeatherCardTemperature);
        temperatureTextView.setText("");

        TextView climateTextView = (TextView) weatherCard.findViewById(R.id.morningWeatherCardClimate);
        climateTextView.setText("");

        ImageView weatherIconImageView = (ImageView) weatherCard.findViewById(R.id.morningWeatherImage);
        // Icon code 0 is passed to WeatherLoader to get a default image, because no forecast
        // exists yet.
        weatherIconImageView.setImageResource(WeatherLoader.getWeatherIconRes(0));

        TextView rainTextView = (TextView) weatherCard.findViewById(R.id.morningWeatherCardRain);
        rainTextView.setText("");

        TextView windTextView = (TextView) weatherCard.findViewById(R.id.morningWeatherCardWind);
        windTextView.setText("");

        weatherCard.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the next-event card: the heading depends on the daytime slot, and a null event shows
     * the "no more event" text instead of a title.
     */
    private void showNextEventCard(Boolean isDayTime, CalendarEventReader.CalendarEvent event) {
        TextView heading = (TextView) findViewById(R.id.morningNextEventCardDate);
        // setText is given a string resource id here, so TextView resolves the text itself.
        heading.setText((isDayTime ? R.string.morning_assistant_next_event_today : R.string.morning_assistant_next_event_tonight));
        TextView title = (TextView) findViewById(R.id.morningNextEventCardTitle);
        TextView location = (TextView) findViewById(R.id.morningNextEventCardLocation);
        // The location and the time block are cleared first, so an all-day event, or one without a
        // location, does not keep values from an earlier refresh.
        location.setText("");

        View eventTime = findViewById(R.id.morningNextEventCardTimeLayout);
        eventTime.setVisibility(View.GONE);

        if (event != null) {
            if (!event.allDay) {
                Locale locale = CommonUtils.getLocale(this);
                DateFormatter timeFormatter12h = DateUtils.getFormatter(timeFormat12h, locale);
                DateFormatter timeFormatter24h = DateUtils.getFormatter(timeFormat24h, locale);
                DateFormatter amPmFormatter = DateUtils.getFormatter(amPmFormat, locale);

                TimeZone timeZone = null;
                try {
                    // TimeZone.getTimeZone throws on a null ID, so the failure is caught and
                    // logged; in that case the formatters keep the time zone they already had.
                    timeZone = TimeZone.getTimeZone(event.timeZone);
                } catch (Throwable ex) {
                    AppLog.warn(TAG, "error retrieving time zone");
                }

                if (timeZone != null) {
                    timeFormatter12h.setTimeZone(timeZone);
                    amPmFormatter.setTimeZone(timeZone);
                    timeFormatter24h.setTimeZone(timeZone);
                }
                eventTime.setVisibility(View.VISIBLE);
                TextView timeTextView = (TextView) findViewById(R.id.morningNextEventCardTime);
                // Follows the device's 12 or 24 hour setting: in 12 hour mode the AM/PM marker
                // goes in its own view, and in 24 hour mode that view is blanked.
                if (!DateFormat.is24HourFormat(getBaseContext())) {
                    timeTextView.setText(timeFormatter12h.format(event.start));
                    TextView amPmTextView = (TextView) findViewById(R.id.morningNextEventCardTimeAmPm);
                    amPmTextView.setText(amPmFormatter.format(event.start));
                } else {
                    timeTextView.setText(timeFormatter24h.format(event.start));
                    TextView amPmTextView = (TextView) findViewById(R.id.morningNextEventCardTimeAmPm);
                    amPmTextView.setText("");
                }
            }
            title.setText(event.title);
            String locationText = event.location;
            if (locationText != null) {
                location.setText(locationText);
            }
        } else {
            title.setText(R.string.morning_assistant_no_more_event);
        }
        View eventCard = findViewById(R.id.morningNextEventCard);
        eventCard.setVisibility(View.VISIBLE);
    }

    private void updateLayout() {
    }

    /**
     * isCurrent chooses between the "today" and the "next" wording of the caption; the title line
     * and the date range come from the itinerary's own start and end dates.
     */
    private void showTripCard(Itinerary itinerary, boolean isCurrent) {
        Resources resources = getResources();
        View tripLayout = findViewById(R.id.morningTripLayout);
        TextView tripCaptionTextView = (TextView) tripLayout.findViewById(R.id.morningTripCaption);
        tripCaptionTextView.setText(buildTripTitle(resources, itinerary.getInfo(), isCurrent));

        TextView tripTitleTextView = (TextView) tripLayout.findViewById(R.id.morningTripTitle);

        tripTitleTextView.setText(buildLocationLine(resources, itinerary.getInfo()));

        TextView tripDatesTextView = (TextView) tripLayout.findViewById(R.id.morningTripDurationText);
        setDateRangeText(tripDatesTextView, itinerary.getOwnStartDate(), itinerary.getOwnEndDate());

        tripLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the weather card; isCurrent chooses between the today and tonight wording, and the
     * location, when it is not empty, is added into the intro text.
     */
    private void showWeatherCard(Date date, boolean isCurrent, String location, int lowTemperature, int highTemperature, String climate, int weatherIcon, int probabilityOfRain, double windSpeed, boolean isMetric) {
        Resources resources = getResources();
        View cardLayout = findViewById(R.id.morningWeatherCardLayout);
        boolean weatherForCurrentDay = false;
        // Gets a fresh calendar from the clock each time and may move it, so the shift does not
        // leak into other callers.
        Calendar currentTime = appState.getClock().getCalendar();
        TextView dateIntroTextView = (TextView) cardLayout.findViewById(R.id.morningWeatherCardDateIntroDate);
        // In the evening slot the reference day moves to tomorrow, so a forecast for the next day
        // still counts as "today/tonight" rather than as a dated forecast.
        if (!this.state.isCurrent())
            DateUtils.shiftToNextDay(currentTime);
        // A difference of 0 means the weather is for the reference day; any other value shows the
        // generic forecast intro plus an explicit date line.
        int dateDiff = DateUtils.compareDays(date, currentTime.getTime());

        if (dateDiff == 0) {
            if (StringUtils.isEmpty(location)) {
                dateIntroTextView.setText(resources.getString(isCurrent ? R.string.morning_assistant_weather_today : R.string.morning_assistant_weather_tonight));
            } else {
                dateIntroTextView.setText(resources.getString(isCurrent ? R.string.morning_assistant_weather_today_in_location : R.string.morning_assistant_weather_tonight_in_location, location));
            }
            weatherForCurrentDay = true;
        } else {
            if (StringUtils.isEmpty(location)) {
                dateIntroTextView.setText(resources.getString(R.string.morning_assistant_weather_forecast));
            } else {
                dateIntroTextView.setText(resources.getString(R.string.morning_assistant_weather_forecast_in_location, location));
            }
        }

        TextView dateTextView = (TextView) cardLayout.findViewById(R.id.morningWeatherCardDate);
        if (weatherForCurrentDay) {
            dateTextView.setVisibility(View.GONE);
        } else {
            dateTextView.setVisibility(View.VISIBLE);
            dateTextView.setText(DateUtils.formatDate(this, date));
        }

        TextView temperatureTextView = (TextView) cardLayout.findViewById(R.id.morningWeatherCardTemperature);
        // The high temperature is printed first; for example a high of 24 and a low of 15 show as
        // "24°-15°".
        temperatureTextView.setText(String.format("%d°-%d°",
                highTemperature,
                lowTemperature));

        TextView climateTextView = (TextView) cardLayout.findViewById(R.id.morningWeatherCardClimate);
        climateTextView.setText(climate);

        ImageView weatherIconImageView = (ImageView) cardLayout.findViewById(R.id.morningWeatherImage);
        weatherIconImageView.setImageResource(weatherIcon);

        TextView rainTextView = (TextView) cardLayout.findViewById(R.id.morningWeatherCardRain);
        // The rain and wind strings are read as HTML, so the markup in their resources is rendered
        // as styled text.
        rainTextView.setText(Html.fromHtml(resources.getString(R.string.morning_assistant_weather_chance_of_rain, probabilityOfRain)));

        TextView windTextView = (TextView) cardLayout.findViewById(R.id.morningWeatherCardWind);
        windTextView.setText(Html.fromHtml(isMetric ? resources.getString(R.string.morning_assistant_weather_wind_speed_metric, windSpeed) : resources.getString(R.string.morning_assistant_weather_wind_speed_imperial, windSpeed)));
        cardLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Chooses the format by what the location has: an empty country code picks the first resource,
     * a country with no state picks the second, and both present pick the third. Every format is
     * passed the same four arguments, so each resource decides which ones it shows.
     */
    private final CharSequence buildTripTitle(Resources resources, ItineraryInfo info, boolean isCurrent) {
        Location location = info.getLocation();
        String refPart = resources.getString(isCurrent ? R.string.morning_assistant_trip_title_ref_today : R.string.morning_assistant_trip_title_ref_next);

        String text = null;

        if (location != null) {
            String city = location.getCity();

            if (city != null) {
                String stateOrProvince = location.getStateOrProvince();
                String countryCode = location.getCountryCode();
                int resId = StringUtils.isEmpty(countryCode) ? R.string.morning_assistant_trip_title_city_and_country : (StringUtils.isEmpty(stateOrProvince) ? R.string.morning_assistant_trip_title_city_and_state : R.string.morning_assistant_trip_title_city_and_state_and_country);
                text = resources.getString(resId, refPart, city, stateOrProvince, countryCode);
            }
        }

        // Uses the trip name when there is no location or no city; if there is no name either, the
        // result is an empty string, never null.
        if (text == null) {
            String name = info.getName();
            if (name != null) {
                text = resources.getString(R.string.morning_assistant_trip_title_trip_name, refPart, name);
            }
        }

        return (text == null) ? "" : text;
    }

    /**
     * Same branching as buildTripTitle, but without the today/next reference part, and it falls
     * back to the raw itinerary name.
     */
    private final CharSequence buildLocationLine(Resources resources, ItineraryInfo info) {
        Location location = info.getLocation();
        String text = null;

        if (location != null) {
            String city = location.getCity();

            if (city != null) {
                String stateOrProvince = location.getStateOrProvince();
                String countryCode = location.getCountryCode();
                int resId = StringUtils.isEmpty(countryCode) ? R.string.morning_assistant_location_line_city_and_country : (StringUtils.isEmpty(stateOrProvince) ? R.string.morning_assistant_location_line_city_and_state : R.string.morning_assistant_location_line_city_and_country_and_state);
                text = resources.getString(resId, city, stateOrProvince, countryCode);
            }
        }

        if (text == null) {
            text = info.getName();
        }

        return (text == null) ? "" : text;
    }

    /**
     * Runs on the handler. A fetch is needed only when a weather location is set, and an earlier
     * fetch is cancelled first so that only the latest one reports back.
     */
    private final class WeatherRefreshTask implements Runnable {
        @Override
        public void run() {
            String location = state.getWeatherLocation();

            if (location != null) {
                // The field is copied to a local, so a fetcher that onDestroy has already cleared
                // to null is skipped rather than used.
                WeatherFetcher fetcher = weatherFetcher;
                boolean forCurrentDay = state.isCurrent();

                if (fetcher != null) {
                    fetcher.cancel();
                    fetcher.fetch(location, forCurrentDay);
                }
            } else {
                hideWeatherCard();
            }
        }
    }

    /**
     * Clears the flag before doing any work, so each markRefreshPending leads to at most one cache
     * check or fetch.
     */
    private void refreshIfPending() {
        if (state.isRefreshPending()) {
            state.setRefreshPending(false);

            final String location = state.getWeatherLocation();
            boolean missingLocation = true;

            if (location != null) {
                missingLocation = false;
                // The network fetch is posted only when the cache cannot supply weather for this
                // location; removing earlier callbacks first keeps at most one refresh task
                // queued.
                if (!showCachedWeather(location)) {
                    handler.removeCallbacks(weatherRefresh);
                    handler.post(weatherRefresh);
                }
            }

            if (missingLocation) {
                hideWeatherCard();
            }
        }
    }

    /**
     * Makes two passes: the first counts the displayable rows and the second inflates them. The
     * count is needed so separators go only between rows; for example, with 3 displayable rows a
     * separator follows the first and the second, but not the third.
     */
    private void addItineraryRows(ViewGroup itineraryLayout, List<ItineraryRow> itineraryRows) {
        LayoutInflater inflater = LayoutInflater.from(getBaseContext());
        int countItineraryRows = itineraryRows.size();
        Clock clock = appState.getClock();
        Locale locale = CommonUtils.getLocale(this);
        DateFormatter timeFormatter12h = DateUtils.getFormatter(timeFormat12h, locale);
        // The list rows use the short 24-hour style, while the next-event card uses the full
        // HOUR_MINUTE_24 style.
        DateFormatter timeFormatter24h = DateUtils.getFormatter(DateFormatStyle.HOUR_MINUTE_24_SHORT, locale);
        DateFormatter amPmFormatter = DateUtils.getFormatter(amPmFormat, locale);
        int countEvents = 0;

        for (int i = 0; i < countItineraryRows; i++) {
            ItineraryRow itineraryRow = (ItineraryRow) itineraryRows.get(i);
            int status = itineraryRow.getStatus();
            if (isDisplayableEvent(itineraryRow.getType(), status)) {
                ++countEvents;
            }
        }

        int displayableCounter = 0;
        for (int i = 0; i < countItineraryRows; i++) {
            ItineraryRow itineraryRow = (ItineraryRow) itineraryRows.get(i);
            int status = itineraryRow.getStatus();
            if (isDisplayableEvent(itineraryRow.getType(), status)) {

                ++displayableCounter;
                View itineraryRowView = inflater.inflate(R.layout.elisa_itinerary_details_row, null);

                ImageView eventIcon = (ImageView) itineraryRowView.findViewById(io.smooch.ui.R.id.icon);

                if (itineraryRow.getIcon() != null) {
                    eventIcon.setImageResource(itineraryRow.getIconResId(clock));

                } else {
                    eventIcon.setImageDrawable(null);
                }

                TextView headerTextView = (TextView) itineraryRowView.findViewById(R.id.itin_details_header);
                String headerRowText = itineraryRow.getLine(0);
                headerTextView.setText(headerRowText);

                String timeStr = "";
                TextView time1TextView = (TextView) itineraryRowView.findViewById(R.id.itin_details_header_time1);
                TextView time2TextView = (TextView) itineraryRowView.findViewById(R.id.itin_details_header_time2);

                // A text color of -1 means the layout's default colors are left as they are.
                int textColor = itineraryRow.getTextColor(appState.getClock());

                if (textColor != -1) {
                    time1TextView.setTextColor(textColor);
                    time2TextView.setTextColor(textColor);
                }

                // When the row status or its time status is 3, both time views are blanked instead
                // of formatted; a null display time also leaves them unchanged.
                if (!((status == 3) || (3 == itineraryRow.getTimeStatus()))) {
                    Date date = itineraryRow.getDisplayTime();
                    if (date != null) {
                        // In 12-hour mode time2 gets the AM/PM marker; in 24-hour mode it is set
                        // to an empty string.
                        if (!DateFormat.is24HourFormat(getBaseContext())) {
                            timeStr = timeFormatter12h.format(date);
                            time1TextView.setText(timeStr);
                            timeStr = amPmFormatter.format(date);
                        } else {
                            timeStr =  timeFormatter24h.format(date);
                            time1TextView.setText(timeStr);
                            timeStr = "";
                        }

                        time2TextView.setText(timeStr);
                    }
                } else {
                    time1TextView.setText("");
                    time2TextView.setText(timeStr);
                }

                TextView subHeaderTextView = (TextView) itineraryRowView.findViewById(io.smooch.ui.R.id.text2);
                String subHeaderRowText = itineraryRow.getLine(1);
                subHeaderTextView.setText(subHeaderRowText);

                TextView line1TextView = (TextView) itineraryRowView.findViewById(R.id.itin_details_txt1);
                if (textColor != -1) {
                    // Only when the row has its own text color does the first detail line become
                    // the red color for time status 3, and the list text color otherwise.
                    line1TextView.setTextColor((3 == itineraryRow.getTimeStatus()) ? getResources().getColor(R.color.details_red) : getResources().getColor(R.color.theme_color_text_list));
                }
                String line1Text = itineraryRow.getLine(2);
                line1TextView.setText(line1Text);
                TextView line2TextView = (TextView) itineraryRowView.findViewById(R.id.itin_details_txt2);
                String line2Text = itineraryRow.getLine(3);
                line2TextView.setText(line2Text);
                TextView line3TextView = (TextView) itineraryRowView.findViewById(R.id.itin_details_txt3);
                String line3Text = itineraryRow.getLine(4);
                line3TextView.setText(line3Text);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                itineraryLayout.addView(itineraryRowView, layoutParams);


                if (displayableCounter < countEvents) {
                    ImageView thinSeparator = new ImageView(getBaseContext());
                    // The separator is a 1-pixel-high gray ColorDrawable that spans the full
                    // width.
                    thinSeparator.setImageDrawable(new ColorDrawable(Color.parseColor("#9B9B9B")));
                    LinearLayout.LayoutParams separatorlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

                    itineraryLayout.addView(thinSeparator, separatorlayoutParams);
                }
            }
        }
    }

    /**
     * Keeps, in input order, the first maxItems entries whose start or end date is on or after the
     * cutoff. The loop stops as soon as the slots are used up, and entries with neither date set
     * are skipped.
     */
    private final List<DatedEntry> filterItemsFromDate(List<DatedEntry> itineraryItems, Date firstDayDaytimeStart, int maxItems) {
        List<DatedEntry> filteredItems = new ArrayList<DatedEntry>();
        int slotCount = maxItems;
        Iterator<DatedEntry> itemIterator = itineraryItems.iterator();

        while ((slotCount > 0) && (itemIterator.hasNext())) {
            DatedEntry itineraryItem = itemIterator.next();
            Date itemStartDate = itineraryItem.getDatedItemStartDate();
            Date itemEndDate = itineraryItem.getDatedItemEndDate();

            if (((itemStartDate != null) && (DateUtils.isOnOrAfter(itemStartDate, firstDayDaytimeStart))) || ((itemEndDate != null) && (DateUtils.isOnOrAfter(itemEndDate, firstDayDaytimeStart)))) {
                filteredItems.add(itineraryItem);
                slotCount--;
            }
        }

        return filteredItems;
    }

    /**
     * Like filterItemsFromDate, but an entry is kept only when its start or end falls between that
     * day's daytime start and daytime end as set by DateUtils.
     */
    private final List<DatedEntry> filterItemsOnDate(List<DatedEntry> itineraryItems, Date day, int maxItems) {
        List<DatedEntry> filteredItems = new ArrayList<DatedEntry>();
        int slotCount = maxItems;
        Calendar cal = DateUtils.newCalendar();
        cal.setTime(day);
        DateUtils.setToDaytimeStart(cal);
        Date daytimeStart = cal.getTime();
        DateUtils.setToDaytimeEnd(cal);
        Date daytimeEnd = cal.getTime();
        Iterator<DatedEntry> itemIterator = itineraryItems.iterator();

        while ((slotCount > 0) && (itemIterator.hasNext())) {
            DatedEntry itineraryItem = itemIterator.next();
            Date itemStartDate = itineraryItem.getDatedItemStartDate();
            Date itemEndDate = itineraryItem.getDatedItemEndDate();

            if ((itemStartDate != null && DateUtils.isBetween(itemStartDate, daytimeStart, daytimeEnd)) || (itemEndDate != null && DateUtils.isBetween(itemEndDate, daytimeStart, daytimeEnd))) {
                filteredItems.add(itineraryItem);
                slotCount--;
            }
        }

        return filteredItems;
    }

    /**
     * Does nothing when there is no intent. Otherwise it rebuilds all non-weather content and
     * marks a weather refresh as pending; the weather is loaded later, by refreshIfPending in
     * onResume.
     */
    private void refreshContent() {
        Intent intent = getIntent();

        if (intent != null) {
            Clock clock = appState.getClock();
            Date currentTime = clock.now();
            Calendar currentDate = clock.getCalendar();
            Date currentDay = currentDate.getTime();
            ItineraryManager itineraryManager = ItineraryManager.instance;
            // The first value tells whether now is in the daytime slot, and the second is the
            // daytime start of the day being summarised.
            final Pair<Boolean, Date> dayTimeInfo = computeDaytimeSlot(currentDay);
            boolean isCurrentDay = dayTimeInfo.first;

            state.readIntent(intent);
            state.setTargetId(null);
            state.setDaytime(isCurrentDay);
            state.setTargetDate(dayTimeInfo.second);

            Itinerary itinerary = null;

            // The current-or-next flag used by weather and the cache is set equal to the daytime
            // slot flag.
            state.setCurrent(state.isDaytime());
            Pair<Itinerary, Itinerary> itineraryNowOrNext = itineraryManager.getCurrentAndNext(currentDay);
            Itinerary itineraryNow = itineraryNowOrNext.first;
            Itinerary itineraryNext = itineraryNowOrNext.second;

            if (itineraryNow != null) {
                // A current itinerary is dropped if it is unassigned, or if it has already ended
                // while outside the daytime slot; the next itinerary is then tried.
                if (itineraryNow.isUnassigned() || (!isCurrentDay && itineraryManager.hasEnded(currentTime, itineraryNow))) {
                    itineraryNow = null;
                }
            }

            if (itineraryNext != null) {
                if (itineraryNext.isUnassigned()) {
                    itineraryNext = null;
                }
            }

            String weatherLocation;
            // 0 means nothing to show, 1 the current trip, 2 the next trip, and 3 the first
            // assigned itinerary from getNearby.
            int whatToShow = 0;

            if (itineraryNow != null) {
                itinerary = itineraryNow;
                whatToShow = 1;
            } else if (itineraryNext != null) {
                itinerary = itineraryNext;
                whatToShow = 2;
            } else {
                Collection<Itinerary> nearbyItinerariesToChooseFrom = itineraryManager.getNearby(currentDay);
                if (!nearbyItinerariesToChooseFrom.isEmpty()) {
                    Iterator<Itinerary> itineraryIterator = nearbyItinerariesToChooseFrom.iterator();

                    while ((itinerary == null) && itineraryIterator.hasNext()) {
                        Itinerary noIdeaWhatThisIs = itineraryIterator.next();

                        if (!noIdeaWhatThisIs.isUnassigned()) {
                            itinerary = noIdeaWhatThisIs;
                        }
                    }

                    if (itinerary != null) {
                        whatToShow = 3;
                    }
                }
            }
            // Being offline only shows a toast; the content is still built from local data.
            if(!NetworkUtils.isNetworkAvailable(getBaseContext())){
                String text = getBaseContext().getString(R.string.msg_morning_assistant_offline);
                Toast.makeText(getBaseContext(), text, Toast.LENGTH_LONG).show();
            }

            // Worked out even when no itinerary was found, so itinerary may be null here.
            weatherLocation = SummaryFormatter.getWeatherLocation(state.isCurrent(), currentDate, itinerary);

            if (itinerary != null && whatToShow != 0) {
                state.setTargetId(itinerary.getId());
                // For the current trip, the cutoff is the end of today's daytime; for the next
                // trip it is moved one day later. Up to 5 entries from that cutoff on are listed.
                if (whatToShow == 1 || whatToShow == 2) {
                    boolean isCurrentTrip = whatToShow == 1;
                    showTripCard(itinerary, isCurrentTrip);
                    List<DatedEntry> itineraryItems = itineraryManager.getItems(currentTime, itinerary);
                    Calendar targetDay = DateUtils.newCalendar();
                    targetDay.setTime(currentDay);
                    DateUtils.setToDaytimeEnd(targetDay);

                    if (!isCurrentTrip) {
                        targetDay.add(Calendar.DAY_OF_MONTH, 1);
                    }

                    List<DatedEntry> items = filterItemsFromDate(itineraryItems, targetDay.getTime(), 5);
                    showEventList(targetDay.getTime(), isCurrentTrip, itinerary, items);
                } else {
                    // A nearby itinerary gets no trip card; it lists up to 5 of its entries that
                    // fall on the target day from computeDaytimeSlot.
                    if (whatToShow == 3) {
                        Date targetDay;
                        isCurrentDay = dayTimeInfo.first;
                        targetDay = dayTimeInfo.second;
                        if (whatToShow == 1 || whatToShow == 2) {
                            showTripCard(itinerary, isCurrentDay);
                        }
                        List<DatedEntry> items = filterItemsOnDate(itineraryManager.getItems(currentTime, itinerary), targetDay, 5);
                        showEventList(targetDay, isCurrentDay, itinerary, items);
                    } else {
                        showUpcomingTripsCount(currentTime, currentDay);
                    }
                }
            } else {
                showUpcomingTripsCount(currentTime, currentDay);
            }

            // Must be stored before the weather placeholder check below and before
            // refreshIfPending, both of which read it from the state.
            state.setWeatherLocation(weatherLocation);
            setupWeatherAndCalendar(dayTimeInfo);
            
            // Opens the notification settings screen when the view is clicked.
            com.appdynamics.eumagent.runtime.c.w(findViewById(2131362199), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MorningAssistantActivity.this, NotificationsSettingsActivity.class);
                    startActivity(intent);
				}
			});

            // Both the dismiss button and the no-trips layout close the screen when clicked; the
            // null checks let the layout leave either one out.
            View dismissButton = findViewById(R.id.morningDismissButton);
            if (null != dismissButton) {
                com.appdynamics.eumagent.runtime.c.w(dismissButton, new View.OnClickListener() {
        			@Override
        			public void onClick(View v) {
        				finish();
        			}
        		});
            }

            dismissButton = findViewById(R.id.layoutMorningNoTrips);
            if (null != dismissButton) {
                com.appdynamics.eumagent.runtime.c.w(dismissButton, new View.OnClickListener() {
        			@Override
        			public void onClick(View v) {
        				finish();
        			}
        		});
            }

            if (state.getWeatherLocation() != null) {
                showWeatherPlaceholder();
            }

            // An in-flight fetch from the previous content is cancelled, because its location may
            // no longer match.
            if (weatherFetcher != null) {
                weatherFetcher.cancel();
            }

            state.markRefreshPending();
        }
    }

    /**
     * Only rows of category 2 are listed, and statuses 7 and 9 are excluded even within that
     * category.
     */
    private static boolean isDisplayableEvent(int eventCategory, int status) {
        return (eventCategory == 2 && status != 7 && status != 9);
    }

    /**
     * Returns true only if a cached record for the current-or-next slot exists and WeatherFetcher
     * considers it up to date for this location; false tells refreshIfPending to fetch.
     */
    private boolean showCachedWeather(String location) {
        final WeatherCasterResult result = getCachedWeather();
        if (result != null) {
            final WeatherCasterRecord record = result.getRecord();
            if (record != null) {
                final WeatherRecord weather = record.getWeather();
                if (WeatherFetcher.isUpToDate(getBaseContext(), weather, location, 28800000L)) {
                    showWeather(record);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Shared by refreshContent, the weather refresh task, the lifecycle callbacks and the home
     * button; it holds the chosen itinerary id, the weather location, the slot flags and the
     * pending-refresh flag.
     */
    private static final class MorningState {
        private boolean morning = true;
        private boolean daytime = true;
        private boolean current = true;
        private String weatherLocation;
        private String targetId = null;
        private boolean refreshPending = false;

        public String getTargetId() {
            return this.targetId;
        }

        public String getWeatherLocation() {
            return this.weatherLocation;
        }

        /**
         * morning stays true unless the intent's "notification_id" extra is exactly "evening"; a
         * missing extra also counts as morning.
         */
        public void readIntent(Intent intent) {
            if (intent != null) {
                String sourceNotification = intent.getStringExtra("notification_id");
                this.morning = sourceNotification != null ? !"evening".equals(sourceNotification) : true;
            }
        }

        public boolean isDaytime() {
            return this.daytime;
        }

        public boolean isRefreshPending() {
            return this.refreshPending;
        }

        public boolean isCurrent() {
            return this.current;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public void setTargetDate(Date time) {
        }

        public void setDaytime(boolean value) {
            this.daytime = value;
        }

        public void markRefreshPending() {
            this.refreshPending = true;
        }

        public void setRefreshPending(boolean value) {
            this.refreshPending = value;
        }

        public void setWeatherLocation(String location) {
            this.weatherLocation = location;
        }

        public void setCurrent(boolean value) {
            this.current = value;
        }
    }

    private final MorningState state = new MorningState();

    private WeatherFetcher weatherFetcher;
    /**
     * Created on the thread that builds the activity, so the posted refresh tasks and the fetcher
     * callbacks it is given run on that thread.
     */
    private final Handler handler = new Handler();
    private final WeatherRefreshTask weatherRefresh = new WeatherRefreshTask();
    private boolean isPaused = true;

    private RefreshHelper refreshHelper;

    /**
     * The cached result is chosen by the current-or-next flag, so today's and tomorrow's forecasts
     * are looked up apart.
     */
    private WeatherCasterResult getCachedWeather() {
        final boolean current = state.isCurrent();
        return WeatherFetcher.getCachedResult(getBaseContext(), current);
    }

    private RelativeLayout rootLayout;

    /**
     * The extras, including the target id, are added only when an itinerary was chosen. The next
     * startup is kept from locking, and home is opened with NEW_TASK and CLEAR_TOP before this
     * screen finishes.
     */
    private void setupOpenHomeListener() {
    	View home = findViewById(R.id.morningBottomBar);
    	View openHomeBtn = home.findViewById(R.id.openHomeImage);
        com.appdynamics.eumagent.runtime.c.w(openHomeBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	String id = state.getTargetId();
            	Bundle extras = new Bundle();
            	if (id != null){
	            	extras.putInt("contains_target_id_key", 691);
	                extras.putInt("open_with_default_tab_key", 1);
	            	extras.putString("id", id);
            	}
            	MainVariantProvider.getInstance().getSessionManager(MorningAssistantActivity.this).preventLockOnNextStartup();
            	AppNavigator.navigateTo("HOME", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, extras);
            	finish();
            }
        });        
    }
    
    /**
     * Reads calendar events in a window that runs from one second after the start of the target
     * day to one second after its end. The first timed event in sorted order is chosen, or, if
     * every event is all-day, the first event.
     */
    private void setupWeatherAndCalendar(Pair<Boolean, Date> dayTimeInfo) {
        Calendar timeHelperCal = DateUtils.newCalendar();
        timeHelperCal.setTime(DateUtils.startOfDay(dayTimeInfo.second));
        timeHelperCal.add(Calendar.SECOND, 1);
        final Date startDate = timeHelperCal.getTime();
        timeHelperCal.setTime(DateUtils.endOfDay(dayTimeInfo.second));
        timeHelperCal.add(Calendar.SECOND, 1);
        final Date endDate = timeHelperCal.getTime();
        final CalendarEventReader calendarEventReader = new CalendarEventReader(getBaseContext());
        List<CalendarEventReader.CalendarEvent> events = null;
        try {
            // A failure to read the calendar is logged and treated as no events, so the card shows
            // the "no more event" text.
            events = calendarEventReader.getEvents(startDate, endDate);
        } catch (Exception ex) {
            AppLog.error(TAG, "unable to retrieve calendar events", ex);
        }

        CalendarEventReader.CalendarEvent nextEvent = null;

        if ((events != null) && (!events.isEmpty())) {
            final List<CalendarEventReader.CalendarEvent> sortedEvents = CalendarEventReader.sortEvents(events);

            for (final CalendarEventReader.CalendarEvent event : sortedEvents) {
                if (!event.allDay) {
                    nextEvent = event;
                    break;
                }
            }

            if (nextEvent == null) {
                nextEvent = sortedEvents.get(0);
            }
        }

        showNextEventCard(dayTimeInfo.first , nextEvent);
    }

    /**
     * Shows the count of upcoming trips, with the first one's location and dates, when both are
     * present; otherwise it shows the no-trips layout.
     */
    private void showUpcomingTripsCount(Date time, Date currentDay) {
        final Pair<Integer, Itinerary> itineraryPair = ItineraryManager.instance.getUpcoming(currentDay);
        final Integer upcomingTripCount = (Integer) itineraryPair.first;
        final Itinerary firstUpcomingTrip = (Itinerary) itineraryPair.second;

        if ((firstUpcomingTrip != null) && ((upcomingTripCount != null) && (upcomingTripCount > 0))) {
            int count = upcomingTripCount.intValue();
            Resources resources = getResources();

            View tripLayout = findViewById(R.id.morningTripLayout);
            TextView tripCaptionTextView = (TextView) tripLayout.findViewById(R.id.morningTripCaption);
            // The count is passed both as the plural quantity and as the format argument.
            tripCaptionTextView.setText(resources.getQuantityString(R.plurals.morning_assistant_upcoming_trips_plurals_title, count, count));

            TextView tripTitleTextView = (TextView) tripLayout.findViewById(R.id.morningTripTitle);

            tripTitleTextView.setText(buildLocationLine(resources, firstUpcomingTrip.getInfo()));

            TextView tripDatesTextView = (TextView) tripLayout.findViewById(R.id.morningTripDurationText);
            setDateRangeText(tripDatesTextView, firstUpcomingTrip.getOwnStartDate(), firstUpcomingTrip.getOwnEndDate());

            tripLayout.setVisibility(View.VISIBLE);
        } else {
            View tripLayout = findViewById(R.id.morningNoTripsLayout);
            tripLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * From 02:00 up to 13:59 (minutes 120 to 839) is the daytime slot, and today's daytime start
     * is returned. From 14:00 on, for example at 15:30 (930 minutes), it returns false with
     * tomorrow's daytime start. Before 02:00, for example at 01:00 (60 minutes), it returns false
     * with today's daytime start.
     */
    private Pair<Boolean, Date> computeDaytimeSlot(Date currentDay) {
        final Calendar timeHelperCal = DateUtils.newCalendar();
        timeHelperCal.setTime(currentDay);
        final int minuteOfTheDay = timeHelperCal.get(Calendar.HOUR_OF_DAY) * 60 + timeHelperCal.get(Calendar.MINUTE);
        final boolean isBeforeDaytime = (minuteOfTheDay >= 120);

        DateUtils.setToDaytimeStart(timeHelperCal);

        if ((minuteOfTheDay >= 120) && (minuteOfTheDay < 840)) {
            return new Pair<Boolean, Date>(true, timeHelperCal.getTime());
        }

        if (isBeforeDaytime) {
            timeHelperCal.add(Calendar.DAY_OF_MONTH, 1);
        }

        return new Pair<Boolean, Date>(false, timeHelperCal.getTime());
    }

    /**
     * Both callers end here. The card is shown only if the record, its date and the forecast for
     * the slot are all present; otherwise the weather card is hidden.
     */
    private final void showWeather(WeatherCasterRecord result) {
        boolean weatherDisplayed = false;

        if (result != null) {
            final WeatherRecord weather = result.getWeather();
            Date date = weather.getDate();
            boolean isForecastForCurrentTime = state.isCurrent();

            if (date != null) {
                // Outside the current slot, the next-day forecast is requested and its date moves
                // one day forward to match.
                final ForecastRecord forecast = weather.getForecast(!isForecastForCurrentTime);

                if (forecast != null) {
                    ForecastSettings forecastSettings;

                    if (!isForecastForCurrentTime) {
                        date = DateUtils.nextDay(date);
                    }

                    forecastSettings = result.getSettings();
                    // If the record has no settings, default ForecastSettings supply the
                    // temperature unit and the metric choice.
                    if (forecastSettings == null) {
                        forecastSettings = new ForecastSettings();
                    }

                    showWeatherCard(
                            date,
                            isForecastForCurrentTime,
                            weather.getLocationName(),
                            forecast.getLowTemperature(forecastSettings.getTemperatureUnit()),
                            forecast.getHighTemperature(forecastSettings.getTemperatureUnit()),
                            forecast.getDescription(),
                            WeatherLoader.getWeatherIconRes(forecast.getIconCode()),
                            forecast.getChanceOfRain(),
                            forecast.getWindSpeed(forecastSettings.isMetric()),
                            forecastSettings.isMetric());
                    weatherDisplayed = true;
                }
            }
        }

        if (!weatherDisplayed) {
            hideWeatherCard();
        }
    }

    @Override
    public void onWeatherError(final WeatherFetcher fetcher, final Throwable throwable) {
        hideWeatherCard();

        if (AppLog.isDebugEnabled()) {
            AppLog.debug(TAG, "failed to fetch weather: " + ((throwable == null) ? "N/A" : throwable.getMessage()));
        }
    }

    @Override
    public void onWeatherLoaded(final WeatherFetcher fetcher, final WeatherCasterRecord result) {
        showWeather(result);
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.homeScreen.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.morningAssistant.toString();
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        updateLayout();
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Context context = getBaseContext();

        isPaused = false;
        appState = AppState.getInstance(context);
        refreshHelper = new RefreshHelper(this, appState);
        weatherFetcher = new WeatherFetcher(context, this, handler);
        setContentView(R.layout.morning_assistant_android);
        rootLayout = (RelativeLayout) findViewById(R.id.mainAppLayout);
        updateLayout();
        resetViews();
        setupOpenHomeListener();
        refreshContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isPaused = true;

        if (refreshHelper != null) {
            refreshHelper.release();
            refreshHelper = null;
        }

        final WeatherFetcher fetcher = weatherFetcher;

        if (fetcher != null) {
            weatherFetcher = null;

            try {
                fetcher.destroy();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        resetViews();
        refreshContent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        boolean pending = state.isRefreshPending();
        isPaused = true;
        if (pending)
            state.setRefreshPending(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        refreshIfPending();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isPaused = true;
    }

    @Override
    protected boolean setTagToApplication() {
        return false;
    }

}
