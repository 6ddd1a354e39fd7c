/*
 * Turns the text of a forecast response into a WeatherResponse keyed by weather ID. parse splits
 * the body on "~", drops the first two tokens and any "Err" token, and passes each other token to
 * parseWeatherRecord. parseWeatherRecord splits that token on "^" into a header, read by
 * parseWeatherHeader, and forecast segments, each read by parseForecastRecord. Every level uses
 * StringTokenizer, so fields must not be empty, and "*" stands for a missing number that reads as
 * zero.
 */
package com.galletix.weather;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public abstract class ForecastParser {
    /**
     * A "*" field yields 0.0; anything else must be a valid double, or NumberFormatException
     * reaches the caller, while "3.5" gives 3.5.
     */
    private static double parseDoubleOrZero(String s) {
        if ("*".equals(s))
            return 0d;
        else
            return Double.parseDouble(s);
    }

    /**
     * @param s String
     * @return ForecastRecord, or null if the record has too few fields
     */
    private static ForecastRecord parseForecastRecord(String s) {
        // Fields are read strictly by position, so the nextToken calls below must stay in wire
        // order. StringTokenizer returns no empty token for two adjacent "|", so an empty field
        // would shift every later field.
        StringTokenizer st = new StringTokenizer(s, "|");
        int tokens = st.countTokens();
        // Fewer than 18 fields gives null; any fields after the eighteenth are ignored.
        if (tokens >= 18) {
            int tempMinF = parseIntOrZero(st.nextToken());
            int tempMinC = parseIntOrZero(st.nextToken());
            String dewPoint = st.nextToken();
            int humidity = parseIntOrZero(st.nextToken());
            String precipCM = st.nextToken();
            double snow = parseDoubleOrZero(st.nextToken());
            int dayProbability = parseIntOrZero(st.nextToken());
            int nightProbability = parseIntOrZero(st.nextToken());
            String dayForecast = st.nextToken();
            String nightForecast = st.nextToken();
            int dayWeatherCode = parseIntOrZero(st.nextToken());
            int nightWeatherCode = parseIntOrZero(st.nextToken());
            String windDegree = st.nextToken();
            int windDirection = parseIntOrZero(st.nextToken());
            String windGustSpeed = st.nextToken();
            double windSpeed = parseDoubleOrZero(st.nextToken());
            int relativityHumidity = parseIntOrZero(st.nextToken());
            String date = st.nextToken();

            return new ForecastRecord(tempMinF, tempMinC, dewPoint, humidity, precipCM, snow, dayProbability,
                    nightProbability, dayForecast, nightForecast, dayWeatherCode, nightWeatherCode, windDegree,
                    windDirection, windGustSpeed, windSpeed, relativityHumidity, date);
        }
        return null;

    }

    /**
     * Same rule as parseDoubleOrZero, for ints: "*" gives 0, "12" gives 12, and a non-integer such
     * as "1.5" throws NumberFormatException.
     */
    private static int parseIntOrZero(String s) {
        if ("*".equals(s))
            return 0;
        else
            return Integer.parseInt(s);
    }

    /**
     * @param s        String
     * @param settings ForecastSettings
     * @return WeatherRecord with its forecasts, or null if there are none
     */
    private static WeatherRecord parseWeatherRecord(String s, ForecastSettings settings) {
        StringTokenizer st = new StringTokenizer(s, "^");
        int tokens = st.countTokens();
        // A header with no forecast segment counts as no record, so parse leaves that ID out of
        // the response.
        if (tokens > 1) {
            WeatherRecord record = parseWeatherHeader(st.nextToken());
            List forecasts = new ArrayList();
            while (st.hasMoreTokens()) {
                forecasts.add(parseForecastRecord(st.nextToken()));
            }
            record.setForecasts(forecasts);
            return record;
        }
        return null;
    }

    /**
     * @param s String
     * @return WeatherRecord
     */
    private static WeatherRecord parseWeatherHeader(String s) {
        // The header must carry at least four "|" fields in this order, or nextToken throws
        // NoSuchElementException.
        StringTokenizer st = new StringTokenizer(s, "|");
        String weatherID = st.nextToken();
        String forecastTimeGmt = st.nextToken();
        String forstast = st.nextToken();
        String forecastTime = st.nextToken();
        return new WeatherRecord(weatherID, forecastTimeGmt, forstast, forecastTime);
    }

    /**
     * @param s        String
     * @param settings
     * @return WeatherResponse
     */
    public static WeatherResponse parse(String s, ForecastSettings settings) {
        WeatherResponse response = new WeatherResponse();

        StringTokenizer st = new StringTokenizer(s, "~");
        if (st.hasMoreTokens()) {
            // skip the two leading header tokens
            st.nextToken();
            if (st.hasMoreTokens()) {
                st.nextToken();
                while (st.hasMoreTokens()) {
                    String token = st.nextToken();
                    WeatherRecord record = null;
                    // For "h1~h2~Err~rec", h1 and h2 are skipped above, "Err" in any letter case
                    // is skipped here, and only rec is parsed.
                    if (!"Err".equalsIgnoreCase(token)) {
                        record = parseWeatherRecord(token, settings);
                    }
                    if (record != null) {
                        // A later record with the same weather ID replaces the earlier one's
                        // value.
                        response.put(record.getWeatherID(), record);
                    }
                }
            }
        }
        return response;
    }
}
