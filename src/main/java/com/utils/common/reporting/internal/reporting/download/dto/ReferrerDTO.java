/*
 * Holds a referrer type and id, either of which may be null, and can write itself to a data stream
 * and read itself back through Persistable.
 */
package com.utils.common.reporting.internal.reporting.download.dto;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ReferrerDTO implements LoadedInRuntime, Persistable
{
    private String id;
    private String type;

    /**
     * Leaves both fields null until they are set or read by internalize.
     */
    public ReferrerDTO()
    {
        super();
    }

    /**
     * Takes the type first, then the id.
     */
    public ReferrerDTO(String type, String id)
    {
        this.type = type;
        this.id = id;
    }

    @Override
    public void externalize(DataOutput out) throws IOException
    {
        // The type is written before the id, and internalize reads them in the same order, so the
        // two methods must change together.
        DataStreams.writeNullableString(out, type);
        DataStreams.writeNullableString(out, id);
    }

    public String getId()
    {
        return id;
    }

    public String getType()
    {
        return type;
    }

    @Override
    public void internalize(DataInput in) throws IOException
    {
        type = DataStreams.readNullableString(in);
        id = DataStreams.readNullableString(in);
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
