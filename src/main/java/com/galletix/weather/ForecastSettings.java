/*
 * Immutable display options for a forecast: temperature unit, wind speed unit, a night flag and a
 * day offset. externalize writes the four values, and the static read rebuilds them in the same
 * order. equals and hashCode both use all four values, so settings that compare equal also hash
 * alike.
 */
package com.galletix.weather;

import com.utils.common.utils.download.Externalizer;
import com.welderel.utils.UnitConversions;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class ForecastSettings extends UnitConversions implements Externalizer
{
    /**
     * Final fields set once in the constructor, so an instance never changes after creation.
     */
    private final boolean celsius;

    private final boolean windSpeedKPH;

    private final boolean night;

    private final int offsetFromToday;

    /**
     * Defaults to Fahrenheit, miles per hour, night true and an offset of 0.
     */
    public ForecastSettings()
    {
        this(false, false, true, 0);
    }

    /**
     * Constructor
     * 
     * @param celsius
     *            boolean
     * @param windSpeedKPH
     *            boolean
     * @param night
     *            boolean
     * @param offsetFromToday
     *            int
     */
    public ForecastSettings(boolean celsius, boolean windSpeedKPH, boolean night, int offsetFromToday)
    {
        this.celsius = celsius;
        this.windSpeedKPH = windSpeedKPH;
        this.night = night;
        this.offsetFromToday = offsetFromToday;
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
    public static ForecastSettings read(DataInput dataInput) throws IOException
    {
        // The read order must match externalize: three booleans and then one int, 7 bytes in all.
        final boolean celcius = dataInput.readBoolean();
        final boolean windSpeedKPH = dataInput.readBoolean();
        final boolean night = dataInput.readBoolean();
        final int offsetFromToday = dataInput.readInt();

        return new ForecastSettings(celcius, windSpeedKPH, night, offsetFromToday);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object object)
    {
        if (this == object)
        {
            return true;
        }
        if (!(object instanceof ForecastSettings))
        {
            return false;
        }
        final ForecastSettings other = (ForecastSettings) object;
        if (this.celsius != other.celsius)
        {
            return false;
        }
        if (this.night != other.night)
        {
            return false;
        }
        if (this.offsetFromToday != other.offsetFromToday)
        {
            return false;
        }
        // All four fields must match; the order of the checks only decides how early a mismatch
        // returns.
        return this.windSpeedKPH == other.windSpeedKPH;
    }

    /**
     * External implementation
     */
    @Override
    public void externalize(DataOutput dataOutput) throws IOException
    {
        dataOutput.writeBoolean(this.celsius);
        dataOutput.writeBoolean(this.windSpeedKPH);
        dataOutput.writeBoolean(this.night);
        dataOutput.writeInt(this.offsetFromToday);
    }

    /**
     * Getter
     * 
     * @return the celsius
     */
    public boolean isCelsius()
    {
        return this.celsius;
    }

    /**
     * Getter
     * 
     * @return the night
     */
    public boolean isNight()
    {
        return this.night;
    }

    /**
     * Getter
     * 
     * @return the windSpeedKPH
     */
    public boolean isWindSpeedKPH()
    {
        return this.windSpeedKPH;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false. For the default
        // settings the steps give 1268, then 40539, then 1256709 and finally 38959216.
        result = prime * result + (this.celsius ? 1231 : 1237);
        result = prime * result + (this.night ? 1231 : 1237);
        result = prime * result + this.offsetFromToday;
        result = prime * result + (this.windSpeedKPH ? 1231 : 1237);
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("ForecastSettings [celsius=");
        sb.append(this.celsius);
        sb.append(", night=");
        sb.append(this.night);
        sb.append(", offsetFromToday=");
        sb.append(this.offsetFromToday);
        sb.append(", windSpeedKPH=");
        sb.append(this.windSpeedKPH);
        sb.append("]");
        return sb.toString();
    }

}
