/*
 * Wraps an optional WeatherCasterRecord with a success flag, an error message and a timestamp. It
 * persists them as a presence byte, then the record when present, then the three values.
 */
package com.galletix.weather;

import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class WeatherCasterResult implements Persistable
{
    private String errorMessage;

    private WeatherCasterRecord record;

    private boolean successful;

    private long timestamp;

    /**
     * Constructor
     */
    public WeatherCasterResult()
    {
        // A new result counts as successful, with no message and a timestamp of 0; after
        // construction only internalize changes these.
        this.successful = true;
        this.errorMessage = null;
        this.timestamp = 0;
    }

    /**
     * Getter
     * 
     * @return the successful
     */
    public boolean isSuccessful()
    {
        return this.successful;
    }

    /**
     * Setter
     * 
     * @param r
     *            WeatherCasterRecord
     */
    public final void setRecord(WeatherCasterRecord r)
    {
        this.record = r;
    }

    /**
     * External implementation
     */
    @Override
    public void externalize(DataOutput dataOutput) throws IOException
    {
        final WeatherCasterRecord wcastRecord = this.record;
        // A 0 byte marks a missing record and a 1 byte a present one, so internalize can tell the
        // two cases apart.
        if (wcastRecord == null)
        {
            dataOutput.writeByte(0);
        }
        else
        {
            dataOutput.writeByte(1);
            wcastRecord.externalize(dataOutput);
        }
        dataOutput.writeBoolean(this.successful);
        DataStreams.writeNullableString(dataOutput, this.errorMessage);
        dataOutput.writeLong(this.timestamp);
    }

    /**
     * Initializes Object from data stream
     */
    @Override
    public void internalize(DataInput dataInput) throws IOException
    {
        switch (dataInput.readByte())
        {
        // Any presence byte other than 0 or 1 is treated as a corrupt stream.
        default:
            throw new IOException("corrupt");
        case 0:
            this.record = null;
            break;
        case 1:
            this.record = WeatherCasterRecord.read(dataInput);
            break;
        }
        this.successful = dataInput.readBoolean();
        this.errorMessage = DataStreams.readNullableString(dataInput);
        this.timestamp = dataInput.readLong();

    }

    public final WeatherCasterRecord getRecord()
    {
        return this.record;
    }
}
