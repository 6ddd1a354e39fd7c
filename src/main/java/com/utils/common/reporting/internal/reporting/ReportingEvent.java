/*
 * Persisted event record of a timestamp, name, source, details and optional coordinates.
 * externalize writes version byte 113, the timestamp, three nullable strings and the
 * LocationCoordinates block, and internalize reads them back in the same order.
 */
package com.utils.common.reporting.internal.reporting;

import com.utils.common.pojo.LocationCoordinates;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ReportingEvent implements Persistable {

    private long timestamp;
    private String name;
    private String source;
    private String details;
    private LocationCoordinates location;

    @Override
    public void externalize(DataOutput out) throws IOException {
        out.writeByte(113);
        out.writeLong(this.timestamp);
        DataStreams.writeNullableString(out, this.name);
        DataStreams.writeNullableString(out, this.source);
        DataStreams.writeNullableString(out, this.details);
        LocationCoordinates.write(this.location, out);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        int version = in.readByte();
        // Any other version byte is rejected with IOException before fields are read.
        if (version != 113) {
            throw new IOException("corrupt");
        }
        this.timestamp = in.readLong();
        this.name = DataStreams.readNullableString(in);
        this.source = DataStreams.readNullableString(in);
        // Details pass through StringUtils.truncate with a limit of 1024 on read only; the write
        // side stores the full string.
        this.details = StringUtils.truncate(DataStreams.readNullableString(in), 1024);
        // Null when the stream recorded no location.
        this.location = LocationCoordinates.read(in);
    }
}
