package com.galletix.weather;

import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Has no public constructor. Instances come only from read.
 */
public class WeatherCasterRecord implements Persistable
{
    private String description;

    private String name;

    private ForecastSettings settings;

    private WeatherRecord weather;

    /**
     * Empty constructor
     */
    private WeatherCasterRecord()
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
    public static WeatherCasterRecord read(DataInput dataInput) throws IOException
    {
        final WeatherCasterRecord record = new WeatherCasterRecord();
        record.internalize(dataInput);
        return record;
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
        final WeatherRecord weatherRecord = this.weather;
        final ForecastSettings fcstSettings = this.settings;
        if (weatherRecord == null)
        {
            // A presence byte of 0 or 1 comes before the optional weather record.
            dataOutput.writeByte(0);
        }
        else
        {
            dataOutput.writeByte(1);
            weatherRecord.externalize(dataOutput);
        }
        DataStreams.writeNullableString(dataOutput, this.name);
        DataStreams.writeNullableString(dataOutput, this.description);
        // Settings are written with no presence byte, so settings must be non-null here or this
        // line throws NullPointerException.
        fcstSettings.externalize(dataOutput);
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
        // Any presence byte other than 0 or 1 fails with IOException "corrupt" before any further
        // field is read.
        switch (dataInput.readByte())
        {
        default:
            throw new IOException("corrupt");
        case 0:
            this.weather = null;
            break;
        case 1:
            this.weather = WeatherRecord.read(dataInput);
            break;
        }
        this.name = DataStreams.readNullableString(dataInput);
        this.description = DataStreams.readNullableString(dataInput);
        // Read last, to match the order in externalize.
        this.settings = ForecastSettings.read(dataInput);
    }

    public ForecastSettings getSettings()
    {
        return this.settings;
    }

    public WeatherRecord getWeather()
    {
        return this.weather;
    }
}
