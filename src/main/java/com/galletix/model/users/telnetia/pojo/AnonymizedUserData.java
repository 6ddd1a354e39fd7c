/*
 * Carries three nullable string identifiers and persists them through DataStreams in a fixed
 * order: travellerGuid, topUnit, subUnit. internalize reads them in that same order, so a new
 * field must go at the same position in both methods.
 */
package com.galletix.model.users.telnetia.pojo;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class AnonymizedUserData implements LoadedInRuntime, Persistable {

    public String travellerGuid;

    public String topUnit;

    public String subUnit;

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeNullableString(out, travellerGuid);
        DataStreams.writeNullableString(out, topUnit);
        DataStreams.writeNullableString(out, subUnit);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        travellerGuid = DataStreams.readNullableString(in);
        topUnit = DataStreams.readNullableString(in);
        subUnit = DataStreams.readNullableString(in);
    }

    @Override
    public String toString() {
        // Builds debug text with a bold class name and br tags between fields, so plain-text
        // output shows the raw HTML tags.
        return "<b>AnonymizedUserData</b>{" +
                "travellerGuid='" + travellerGuid + '\'' +
                "<br>" + "topUnit='" + topUnit + '\'' +
                "<br>" + "subUnit='" + subUnit + '\'' +
                "<br>" + '}';
    }
}
