/*
 * Holds a forecast header (an id, the GMT and local forecast times, and a city name) and a list of
 * ForecastRecord entries. It persists them as four nullable strings, a count and then that many
 * forecasts; read and externalize share this layout. A null or empty list is written as count 0
 * and read back as null. getForecasts replaces a null list with an empty one, so getForecast and
 * callers of getForecasts always get a list. getForecastDate parses the local time string once and
 * caches the result.
 */
package com.galletix.weather;

import com.utils.common.utils.download.Externalizer;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.log.AppLog;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class WeatherRecord implements Externalizer
{

    private static final String LOG_TAG = WeatherRecord.class.getSimpleName();

    private final String cityName;

    private final String forecastTimeGMT;

    private final String forecastTimeLocal;

    /**
     * Holds ForecastRecord elements, since getForecast and externalize cast each one; it may be
     * null until getForecasts runs.
     */
    private List forecasts;

    private final String weatherID;

    /**
     * Transient and volatile: it is not part of the stream and starts as true in each new
     * instance, so the date is parsed again after read.
     */
    private transient volatile boolean dateNeedsParse = true;

    private transient volatile Date parsedForecastTime;

    /**
     * Constructor.
     */
    public WeatherRecord(String weatherID, String forecastTimeGMT, String forecastTimeLocal, String cityName)
    {
        this.weatherID = weatherID;
        this.forecastTimeGMT = forecastTimeGMT;
        this.forecastTimeLocal = forecastTimeLocal;
        this.cityName = cityName;
        this.dateNeedsParse = true;
    }

    /**
     * Finds the data stream and initializes object with supplied data stream.
     * 
     * @param dataInput
     *            Data stream
     * @return Object, initializes with data stream
     * @throws IOException
     *             If any exceptions happens
     */
    public static WeatherRecord read(DataInput dataInput) throws IOException
    {
        final String wWeatherID = DataStreams.readNullableString(dataInput);
        final String wForecastTimeGMT = DataStreams.readNullableString(dataInput);
        final String wForecastTimeLocal = DataStreams.readNullableString(dataInput);
        final String wCityName = DataStreams.readNullableString(dataInput);

        int index;
        final int count = dataInput.readInt();
        List wForecasts;
        // A count of 0 or below gives a null list rather than an empty one.
        if (count > 0)
        {
            wForecasts = new ArrayList();
            for (index = 0; index < count; index += 1)
            {
                wForecasts.add(ForecastRecord.read(dataInput));
            }
        }
        else
        {
            wForecasts = null;
        }

        final WeatherRecord weather = new WeatherRecord(wWeatherID, wForecastTimeGMT, wForecastTimeLocal, wCityName);
        weather.setForecasts(wForecasts);
        return weather;
    }

    /**
     * Implementation of date parsing
     */
    private static Date parseForecastTime(String forecastTimeStr)
    {
        // Returns the parsed date moved to the start of its day in GMT, or null when parsing
        // returns null or throws ParseException.
        Date date = null;
        try
        {
            date = DateUtils.parseIsoDate(forecastTimeStr);
            if (date == null)
            {
                if (AppLog.isLoggingEnabled())
                {
                    AppLog.debug(LOG_TAG, "Can't parse date string: " + forecastTimeStr);
                }
            }
            else
            {
                date = DateUtils.startOfDayGmt(date);
            }

        }
        catch (ParseException e)
        {
            AppLog.debug(LOG_TAG, "Can't parse date string: " + forecastTimeStr);
        }
        return date;
    }

    /**
     * Getter
     * 
     * @return the cityName
     */
    public String getCityName()
    {
        return this.cityName;
    }

    /**
     * Getter, parses the local forecast time on first use
     * 
     * @return the forecast date
     */
    public Date getForecastDate()
    {
        if (this.dateNeedsParse)
        {
            // Parses the local forecast time, not the GMT one.
            this.parsedForecastTime = parseForecastTime(this.forecastTimeLocal);
            // The flag is cleared even when parsing fails, so a null result is cached and never
            // retried.
            this.dateNeedsParse = false;
        }
        return this.parsedForecastTime;
    }

    /**
     * Gets the forecast for given index.
     * 
     * @param index
     *            Index
     * @return ForecastRecord
     */
    public ForecastRecord getForecast(int index)
    {
        final List forecasts = getForecasts();
        // Out-of-range indexes give null; e.g. with three forecasts, indexes 0 to 2 return
        // entries, while 3 and -1 return null.
        return (index >= 0 && index < forecasts.size()) ? (ForecastRecord) forecasts.get(index) : null;
    }

    /**
     * Writes Object data to the data stream
     */
    @Override
    public void externalize(DataOutput dataOutput) throws IOException
    {
        DataStreams.writeNullableString(dataOutput, this.weatherID);
        DataStreams.writeNullableString(dataOutput, this.forecastTimeGMT);
        DataStreams.writeNullableString(dataOutput, this.forecastTimeLocal);
        DataStreams.writeNullableString(dataOutput, this.cityName);
        final List attForecasts = this.forecasts;
        // A null list and an empty list are both written as count 0.
        final int count = (attForecasts == null) ? (0) : (attForecasts.size());
        dataOutput.writeInt(count);
        if (count > 0)
        {
            ForecastRecord forecast;
            final Iterator iterator = attForecasts.iterator();
            while (iterator.hasNext())
            {
                forecast = (ForecastRecord) iterator.next();
                forecast.externalize(dataOutput);
            }
        }
    }

    public String getForecastTimeLocal()
    {
        return this.forecastTimeLocal;
    }

    /**
     * Getter
     * 
     * @return the forecasts
     */
    public List getForecasts()
    {
        if (this.forecasts == null)
        {
            this.forecasts = new ArrayList();
        }
        return this.forecasts;
    }

    /**
     * Getter
     * 
     * @return the weatherID
     */
    public String getWeatherID()
    {
        return this.weatherID;
    }

    /**
     * Setter
     * 
     * @param fcst
     *            List
     */
    public void setForecasts(List fcst)
    {
        // Stores the given list itself, so later changes to that list show here; null is accepted,
        // and getForecasts replaces it with an empty list.
        this.forecasts = fcst;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("WeatherRecord [cityName=");
        sb.append(this.cityName);
        sb.append(", forecastTimeGMT=");
        sb.append(this.forecastTimeGMT);
        sb.append(", forecastTimeLocal=");
        sb.append(this.forecastTimeLocal);
        sb.append(", forecasts=");
        sb.append(this.forecasts);
        sb.append(", weatherID=");
        sb.append(this.weatherID);
        sb.append("]");
        return sb.toString();
    }
}
