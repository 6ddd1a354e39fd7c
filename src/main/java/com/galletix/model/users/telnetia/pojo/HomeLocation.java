/*
 * Home location fields. Five of them are persisted as nullable strings in declaration order:
 * cityId, city, countryCode, timeZone, nearestLocation. After a round trip, stateCode keeps
 * whatever the instance already held, which is null for a fresh object, while toString still
 * prints it.
 */
package com.galletix.model.users.telnetia.pojo;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class HomeLocation implements LoadedInRuntime, Persistable {

    public String cityId;

    public String city;

    public String countryCode;

    public String timeZone;

    public String nearestLocation;

    /**
     * Not persisted by externalize/internalize.
     */
    public String stateCode;

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeNullableString(out, cityId);
        DataStreams.writeNullableString(out, city);
        DataStreams.writeNullableString(out, countryCode);
        DataStreams.writeNullableString(out, timeZone);
        DataStreams.writeNullableString(out, nearestLocation);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        cityId = DataStreams.readNullableString(in);
        city = DataStreams.readNullableString(in);
        countryCode = DataStreams.readNullableString(in);
        timeZone = DataStreams.readNullableString(in);
        nearestLocation = DataStreams.readNullableString(in);
    }

    @Override
    public String toString() {
        // Debug text lists all six fields, stateCode included, with a bold class-name prefix and
        // an HTML break before the closing brace.
        return "<b>HomeLocation</b>{" +
                "cityId='" + cityId + '\'' +
                ", city='" + city + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", nearestLocation='" + nearestLocation + '\'' +
                ", stateCode='" + stateCode + '\'' +
                "<br>" + '}';
    }
}
