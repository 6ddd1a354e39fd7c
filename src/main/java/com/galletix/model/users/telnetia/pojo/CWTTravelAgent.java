/*
 * Holds a phone number and a default flag, persisted as a nullable string followed by a boolean
 * through DataStreams, and read back in that order.
 */
package com.galletix.model.users.telnetia.pojo;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class CWTTravelAgent implements LoadedInRuntime, Persistable {

    public String phoneNumber;

    public boolean isDefault;

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeNullableString(out, phoneNumber);
        DataStreams.writeBoolean(out, isDefault);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        phoneNumber = DataStreams.readNullableString(in);
        isDefault = DataStreams.readBoolean(in);
    }

    @Override
    public String toString() {
        // Unlike its sibling types, this one separates fields with commas and puts an HTML break
        // only before the closing brace.
        return "<b>CWTTravelAgent</b>{" +
                "phoneNumber='" + phoneNumber + '\'' +
                ", isDefault=" + isDefault +
                "<br>" + '}';
    }
}
