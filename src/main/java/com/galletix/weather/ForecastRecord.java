/*
 * Holds one forecast entry with a day half and a night half, and persists it as a fixed sequence
 * of fields on a DataOutput or DataInput. The constructor takes its arguments in the same order
 * that externalize writes them and internalize reads them. The static read builds an empty
 * instance through the private constructor, then internalize fills it. Temperatures are kept in
 * Fahrenheit and wind speeds in miles per hour, and the getters convert through UnitConversions
 * only when Celsius or kilometres per hour are asked for. The day half carries a UV index, a UV
 * description and a sunrise time, and the night half carries a sunset time instead.
 */
package com.galletix.weather;

import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;
import com.welderel.utils.UnitConversions;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ForecastRecord implements Persistable
{
    /**
     * Kept in Fahrenheit; getDayHighTemperature converts it only when Celsius is requested.
     */
    private int dayHighTemperature;

    private int dayProbabilityPrecipitation;

    private int dayRelativeHumidity;
    
    private int daySkyCode;

    private String daySunriseTime;
    
    private String dayUVdescription;

    private int dayUVindex;

    private String dayWeatherDescription;

    private String dayWindDirection;
    
	/**
	 * Kept in miles per hour; getDayWindSpeed converts it to kilometres per hour on request.
	 */
	private double dayWindSpeed;

    /**
     * Kept in Fahrenheit, like the day high.
     */
    private int nightLowTemperature;

    private int nightProbabilityPrecipitation;

    private int nightRelativeHumidity;
    
    private int nightSkyCode;

    private String nightSunsetTime;

    private String nightWeatherDescription;
    
    private String nightWindDirection;

    private double nightWindSpeed;

    /**
     * The arguments follow the stream order of externalize, not the order the fields are declared
     * in, so a new field must be placed in the same position in the constructor, externalize and
     * internalize.
     */
    public ForecastRecord(int dayHigh, int daySky, String dayWeatherDesc, int dayPrecip, String dayWindDir, double dayWindSpd, int dayHumid, int daySUVIndex,
                    String daySUVDesc, String dayRiseTime, int nightLow, int nightSky, String nightWeatherDesc, int nightPrecip, String nightWindDir,
                    double nightWindSpd, int nightHumid, String nightSetTime)
    {
        this.dayHighTemperature = dayHigh;
        this.daySkyCode = daySky;
        this.dayWeatherDescription = dayWeatherDesc;
        this.dayProbabilityPrecipitation = dayPrecip;
        this.dayWindDirection = dayWindDir;
        this.dayWindSpeed = dayWindSpd;
        this.dayRelativeHumidity = dayHumid;
        this.dayUVindex = daySUVIndex;
        this.dayUVdescription = daySUVDesc;
        this.daySunriseTime = dayRiseTime;
        this.nightLowTemperature = nightLow;
        this.nightSkyCode = nightSky;
        this.nightWeatherDescription = nightWeatherDesc;
        this.nightProbabilityPrecipitation = nightPrecip;
        this.nightWindDirection = nightWindDir;
        this.nightWindSpeed = nightWindSpd;
        this.nightRelativeHumidity = nightHumid;
        this.nightSunsetTime = nightSetTime;
    }

    /**
     * Empty constructor
     */
    private ForecastRecord()
    {

    }

    /**
     * Finds data stream and initializes Object from data stream
     * 
     * @param dataInput
     *            Data stream
     * @return Initialized Object
     * @throws IOException
     *             If any exceptions happens
     */
    public static ForecastRecord read(DataInput dataInput) throws IOException
    {
        // Uses the private no-argument constructor so that every field comes from the stream.
        ForecastRecord fcst = new ForecastRecord();
        fcst.internalize(dataInput);
        return fcst;
    }

    /**
     * Get the daytime high temperature.
     * @param usesDegreesC Indicates if temperature degrees should be in Celcius (true) or Farenheit (false)
     * @return The temperature.
     */
    public int getDayHighTemperature(boolean usesDegreesC)
    {
        // With usesDegreesC false, the stored Fahrenheit value is returned unchanged.
        return (usesDegreesC) ? (UnitConversions.fahrenheitToCelsius(this.dayHighTemperature)) : (this.dayHighTemperature);
    }

    /**
     * Get the percentage chance of daytime precipitation
     * @return An int value.
     */
    public int getDayProbabilityPrecipitation()
    {
        return this.dayProbabilityPrecipitation;
    }

    /**
     * Get the daytime relative humidity 
     * @return An int value.
     */
    public int getDayRelativeHumidity()
    {
        return this.dayRelativeHumidity;
    }

    /**
     * Write Object data to the data stream
     * 
     * @param dataOutput
     *            Data stream to be written
     * @throws IOException
     *             If any exceptions happens
     */
    @Override
    public void externalize(DataOutput dataOutput) throws IOException
    {
        // The write order here is the stream format and must match internalize exactly. The
        // fixed-size part is five ints and one double for the day (28 bytes) plus four ints and
        // one double for the night (24 bytes), 52 bytes in all, with seven nullable strings placed
        // between them.
        dataOutput.writeInt(this.dayHighTemperature);
        dataOutput.writeInt(this.daySkyCode);
        DataStreams.writeNullableString(dataOutput, this.dayWeatherDescription);
        dataOutput.writeInt(this.dayProbabilityPrecipitation);
        DataStreams.writeNullableString(dataOutput, this.dayWindDirection);
        dataOutput.writeDouble(this.dayWindSpeed);

        dataOutput.writeInt(this.dayRelativeHumidity);
        dataOutput.writeInt(this.dayUVindex);
        DataStreams.writeNullableString(dataOutput, this.dayUVdescription);
        DataStreams.writeNullableString(dataOutput, this.daySunriseTime);

        // The night block mirrors the day block without the UV index, the UV description and the
        // sunrise time, and ends with the sunset time.
        dataOutput.writeInt(this.nightLowTemperature);
        dataOutput.writeInt(this.nightSkyCode);
        DataStreams.writeNullableString(dataOutput, this.nightWeatherDescription);
        dataOutput.writeInt(this.nightProbabilityPrecipitation);
        DataStreams.writeNullableString(dataOutput, this.nightWindDirection);
        dataOutput.writeDouble(this.nightWindSpeed);

        dataOutput.writeInt(this.nightRelativeHumidity);
        DataStreams.writeNullableString(dataOutput, this.nightSunsetTime);
    }

    public int getDaySkyCode()
    {
        return this.daySkyCode;
    }

    public String getDayWeatherDescription()
    {
        return this.dayWeatherDescription;
    }

    /**
     * Get the daytime wind speed.
     * @param usesKPHs Indicates if wind speed should be in KPHs (true) or MPHs (false)
     * @return The wind speed.
     */
    public double getDayWindSpeed(boolean usesKPHs)
    {
        // Converts with milesToKm only when kilometres per hour are requested.
        return (usesKPHs) ? (UnitConversions.milesToKm(this.dayWindSpeed)) : (this.dayWindSpeed);
    }

    /**
     * Get the nighttime low temperature.
     * @param usesDegreesC Indicates if temperature degrees should be in Celcius (true) or Farenheit (false)
     * @return The temperature.
     */
    public int getNightLowTemperature(boolean usesDegreesC)
    {
        // With usesDegreesC false, the stored Fahrenheit value is returned unchanged.
        return (usesDegreesC) ? (UnitConversions.fahrenheitToCelsius(this.nightLowTemperature)) : (this.nightLowTemperature);
    }

    /**
     * Initializes Object from data stream
     * 
     * @param dataInput
     *            Data stream
     * @throws IOException
     *             If any exceptions happens
     */
    @Override
    public void internalize(DataInput dataInput) throws IOException
    {
        // Reads in the same order externalize writes. No marker or length is checked, so a stream
        // written in another order shifts every later field instead of being rejected.
        this.dayHighTemperature = dataInput.readInt();
        this.daySkyCode = dataInput.readInt();
        this.dayWeatherDescription = DataStreams.readNullableString(dataInput);
        this.dayProbabilityPrecipitation = dataInput.readInt();
        this.dayWindDirection = DataStreams.readNullableString(dataInput);
        this.dayWindSpeed = dataInput.readDouble();

        this.dayRelativeHumidity = dataInput.readInt();
        this.dayUVindex = dataInput.readInt();
        this.dayUVdescription = DataStreams.readNullableString(dataInput);
        this.daySunriseTime = DataStreams.readNullableString(dataInput);

        // Night values begin right after the day's sunrise time string.
        this.nightLowTemperature = dataInput.readInt();
        this.nightSkyCode = dataInput.readInt();
        this.nightWeatherDescription = DataStreams.readNullableString(dataInput);
        this.nightProbabilityPrecipitation = dataInput.readInt();
        this.nightWindDirection = DataStreams.readNullableString(dataInput);
        this.nightWindSpeed = dataInput.readDouble();

        this.nightRelativeHumidity = dataInput.readInt();
        this.nightSunsetTime = DataStreams.readNullableString(dataInput);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Lists the fields in alphabetical order, which differs from the stream order.
        final StringBuilder sb = new StringBuilder();
        sb.append("ForecastRecord [dayHighTemperature=");
        sb.append(this.dayHighTemperature);
        sb.append(", dayProbabilityPrecipitation=");
        sb.append(this.dayProbabilityPrecipitation);
        sb.append(", dayRelativeHumidity=");
        sb.append(this.dayRelativeHumidity);
        sb.append(", daySkyCode=");
        sb.append(this.daySkyCode);
        sb.append(", daySunriseTime=");
        sb.append(this.daySunriseTime);
        sb.append(", dayUVdescription=");
        sb.append(this.dayUVdescription);
        sb.append(", dayUVindex=");
        sb.append(this.dayUVindex);
        sb.append(", dayWeatherDescription=");
        sb.append(this.dayWeatherDescription);
        sb.append(", dayWindDirection=");
        sb.append(this.dayWindDirection);
        sb.append(", dayWindSpeed=");
        sb.append(this.dayWindSpeed);
        sb.append(", nightLowTemperature=");
        sb.append(this.nightLowTemperature);
        sb.append(", nightProbabilityPrecipitation=");
        sb.append(this.nightProbabilityPrecipitation);
        sb.append(", nightRelativeHumidity=");
        sb.append(this.nightRelativeHumidity);
        sb.append(", nightSkyCode=");
        sb.append(this.nightSkyCode);
        sb.append(", nightSunsetTime=");
        sb.append(this.nightSunsetTime);
        sb.append(", nightWeatherDescription=");
        sb.append(this.nightWeatherDescription);
        sb.append(", nightWindDirection=");
        sb.append(this.nightWindDirection);
        sb.append(", nightWindSpeed=");
        sb.append(this.nightWindSpeed);
        sb.append("]");
        return sb.toString();
    }

}
