/*
 * List adapter for a multi-day weather forecast, with a detailed layout for the first row and a
 * compact layout for the rest. loadRecords parses the forecast's local time into today and drops
 * the days already passed according to getDayOffset. It then moves today forward by the same
 * number of days, so row n is dated today plus n days. getView reads the unit choices from the
 * Checkable settings on every call, so a refresh after a setting change redraws with the new
 * units. updateRecords reloads the data and notifies the list.
 */
package com.welderel.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.galletix.cwttogo.R;
import com.galletix.weather.ForecastRecord;
import com.galletix.weather.WeatherLoader;
import com.galletix.weather.WeatherRecord;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.welderel.Checkable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeatherListAdapter extends BaseAdapter {

	/**
	 * Date of row 0; it is mutated in place by loadRecords, so getView always works on clones.
	 */
	final private Calendar today;
	private DateFormatter dateFormat;
	private DateFormatter weekdayFormat;

	private List forecastRecords;
	private final Context context;
	private final Checkable settings;

	/**
	 * Returns the number of leading forecast days to skip: the days from recordsTime to now, minus
	 * one, never negative. Example: recordsTime 2.5 days ago needs 3 steps, giving offset 2; a
	 * time in the future gives 0.
	 */
	public static int getDayOffset(Calendar recordsTime) {
		Calendar currentLocalTime = DateUtils.currentCalendar();

		int dayOffset = (int) countDaysBetween(recordsTime, currentLocalTime);
		if (dayOffset > 0) {
			dayOffset -= 1;
		}
		return Math.max(dayOffset, 0);
	}

	/**
	 * Steps a clone of the start forward one calendar day at a time, so the argument is left
	 * unchanged; the loop stops at the first step not before the end, and returns 0 if the start
	 * is already at or after the end.
	 */
	public static long countDaysBetween(Calendar calendarStart, Calendar calendarEnd) {
		Calendar date = (Calendar) calendarStart.clone();
		long daysBetween = 0;
		while (date.before(calendarEnd)) {
			date.add(Calendar.DAY_OF_MONTH, 1);
			daysBetween++;
		}
		return daysBetween;
	}

	private String formatHighLow(Context context, int high, int low) {
		return context.getString(R.string.format_temperature_high_to_low, high, low);
	}

	private String formatTemperature(int high, int low, char measuringSystem) {
		// Example: high 75, low 60, 'F' gives 75°F/60°F.
		String s = "%d%s%s/%d%s%s";
		char c = '\u00b0';
		return String.format(s, high, c, measuringSystem, low, c, measuringSystem);
	}

	/**
	 * Label is plain and value bold, with the single separating space left unstyled.
	 */
	private SpannableString makeLabelSpannable(Context context, String labelText, String valueText) {
		SpannableString spannable = new SpannableString(labelText + ' ' + valueText);
		spannable.setSpan(new StyleSpan(Typeface.NORMAL), 0, labelText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new StyleSpan(Typeface.BOLD), labelText.length() + 1, spannable.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	/**
	 * Created on first use and then reused for every row.
	 */
	private final DateFormatter getDateFormat() {
		if (null == dateFormat) {
			dateFormat = DateUtils.createGmtFormatter(context, ResourceDatePattern.MONTH_DAY);
		}
		return dateFormat;
	}

	private final DateFormatter getWeekdayFormat() {
		if (null == weekdayFormat) {
			weekdayFormat = DateUtils.createGmtFormatter(context, ResourceDatePattern.WEEKDAY_SHORT);
		}
		return weekdayFormat;
	}

	private void loadRecords(WeatherRecord data) {
		today.setTime(DateUtils.parseDate(data.getForecastTimeLocal()));

		int dayOffset = getDayOffset(today);
		forecastRecords = new ArrayList();
		// If dayOffset reaches the forecast count, the list is empty and getCount returns 0.
		for (int i = dayOffset; i < data.getForecasts().size(); i++) {
			forecastRecords.add(data.getForecast(i));
		}

		// Moves today forward so it matches the first kept record.
		today.add(Calendar.DAY_OF_MONTH, dayOffset);
	}

	public WeatherListAdapter(Context context, Checkable settingsAdapter, WeatherRecord weatherResponse) {
		this.context = context;
		today = DateUtils.newCalendar();

		// Runs before loadRecords, so a missing settings object fails before any data is read.
		if (null == settingsAdapter) {
			throw new IllegalArgumentException("settingsAdapter may not be null");
		}
		this.settings = settingsAdapter;
		loadRecords(weatherResponse);
	}

	public List getRecords() {
		return forecastRecords;
	}

	@Override
	public int getCount() {
		return forecastRecords.size();
	}

	@Override
	public Object getItem(int position) {
		return forecastRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Row 0 is type 1 (today layout) and the rest are type 0, so recycled views come back with
		// the right layout.
		return position > 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// isDismissed chooses Celsius and isAvailable chooses kilometres; both are read on each
		// call.
		boolean displayCelsius = settings.isDismissed();
		boolean displayKm = settings.isAvailable();

		View view = convertView;
		if (position == 0) {
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.weather_today_item_list, null);
			}

			ForecastRecord todaysForecast = (ForecastRecord) forecastRecords.get(position);

			TextView weekDay = (TextView) view.findViewById(R.id.txt_weekday);
			TextView conditions = (TextView) view.findViewById(R.id.txt_conditions);
			TextView temperature = (TextView) view.findViewById(R.id.txt_temperature);
			TextView date = (TextView) view.findViewById(R.id.txt_date);
			TextView humidity = (TextView) view.findViewById(R.id.txt_humidity);
			TextView wind = (TextView) view.findViewById(R.id.txt_wind);
			TextView precipitation = (TextView) view.findViewById(R.id.txt_precipitation);

			conditions.setText(todaysForecast.getDayWeatherDescription());
			setTemperatureText(temperature, todaysForecast.getDayHighTemperature(displayCelsius),
					todaysForecast.getNightLowTemperature(displayCelsius), displayCelsius);
			
			humidity.setText(
					makeLabelSpannable(context, context.getString(R.string.format_humidity),
							todaysForecast.getDayRelativeHumidity() + "%"), BufferType.SPANNABLE);

			// The format string and the unit flag passed to getDayWindSpeed are chosen together,
			// so the number matches its label.
			String formatStr = displayKm ? String.format(context.getString(R.string.format_wind_km),
					todaysForecast.getDayWindSpeed(true)) : String.format(
					context.getString(R.string.format_wind_mph), todaysForecast.getDayWindSpeed(false));
			wind.setText(makeLabelSpannable(context, context.getString(R.string.wind_title), formatStr),
					BufferType.SPANNABLE);

			// Cloned so that formatting never shifts the shared today value.
			Calendar cal = (Calendar) today.clone();
			weekDay.setText(getWeekdayFormat().format(cal.getTime()));
			date.setText(getDateFormat().format(cal.getTime()));

			precipitation.setText(
					makeLabelSpannable(context, context.getString(R.string.format_percipitation),
							todaysForecast.getDayProbabilityPrecipitation() + "%"), BufferType.SPANNABLE);

			ImageView weatherImg = (ImageView) view.findViewById(R.id.img_weather);
			int icon = WeatherLoader.getWeatherIconRes(todaysForecast.getDaySkyCode());
			weatherImg.setImageResource(icon);
		} else {
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.weather_item_list, null);
			}
			ForecastRecord forecast = (ForecastRecord) forecastRecords.get(position);

			TextView weekDay = (TextView) view.findViewById(R.id.txt_weekday);
			TextView conditions = (TextView) view.findViewById(R.id.txt_conditions);
			TextView temperature = (TextView) view.findViewById(R.id.txt_temperature);

			conditions.setText(forecast.getDayWeatherDescription());
			setTemperatureText(temperature, forecast.getDayHighTemperature(displayCelsius),
					forecast.getNightLowTemperature(displayCelsius), displayCelsius);

			Calendar cal = (Calendar) today.clone();
			// Example: row 2 shows the weekday two days after row 0.
			cal.add(Calendar.DAY_OF_MONTH, position);
			weekDay.setText(getWeekdayFormat().format(cal.getTime()));

			ImageView weatherImg = (ImageView) view.findViewById(R.id.img_weather);
			int iconWeather = WeatherLoader.getSmallWeatherIconRes(forecast.getDaySkyCode());
			weatherImg.setImageResource(iconWeather);
		}

		return view;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public void updateRecords(WeatherRecord data) {
		loadRecords(data);
		notifyDataSetChanged();
	}

	private void setTemperatureText(TextView label, int highTemp, int lowTemp, boolean displayCelsius) {
		char symbol = displayCelsius ? 'C' : 'F';
		label.setText(formatTemperature(highTemp, lowTemp, symbol));
		// Screen readers get the localized high-to-low wording instead of the degree-symbol text.
		if (context == null) {
			label.setContentDescription(null);
		} else {
			label.setContentDescription(formatHighLow(context, highTemp, lowTemp));
		}
	}

}
