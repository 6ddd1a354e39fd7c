/*
 * Describes one train station and stores it field by field through DataStreams, with equality
 * based on name and code and an icon chosen by whether it is a city station.
 */
package com.welderel.rail.model;

import com.galletix.cwttogo.R;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class TrainStation implements LoadedInRuntime, KeepPersistable {
    public String code;
    public String countryCode;
    public String name;
    public String timezone;
    public String trainlineId;
    public Double latitude;
    public Double longitude;
    public boolean cityStation;

    @Override
    public void externalize(DataOutput output) throws IOException {
        DataStreams.writeNullableString(output, code);
        DataStreams.writeNullableString(output, countryCode);
        DataStreams.writeNullableString(output, name);
        DataStreams.writeNullableString(output, timezone);
        DataStreams.writeNullableString(output, trainlineId);
        DataStreams.writeNullableDouble(output, latitude);
        DataStreams.writeNullableDouble(output, longitude);
        DataStreams.writeNullableBoolean(output, cityStation);
    }

    @Override
    public void internalize(DataInput input) throws IOException {
        code = DataStreams.readNullableString(input);
        countryCode = DataStreams.readNullableString(input);
        name = DataStreams.readNullableString(input);
        timezone = DataStreams.readNullableString(input);
        trainlineId = DataStreams.readNullableString(input);
        latitude = DataStreams.readNullableDouble(input);
        longitude = DataStreams.readNullableDouble(input);
        cityStation = DataStreams.readNullableBoolean(input);
    }

    public int getImageRes() {
        // City stations get the city icon; every other station gets the plain train-station icon.
        return cityStation ? R.drawable.ic_city_station : R.drawable.ic_train_station;
    }

    @Override
    public boolean equals(Object other) {
        // fast ..
        if (!name.equals(((TrainStation) other).name)) {
            return false;
        }
        // .. and better
        return code.equals(((TrainStation) other).code);
    }
}
