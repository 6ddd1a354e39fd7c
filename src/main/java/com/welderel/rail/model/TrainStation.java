package com.welderel.rail.model;

import com.galletix.cwttogo.R;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.PersistenceUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A station as persisted inside a recent search; the field order is fixed by externalize and
 * internalize.
 */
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
        // The write order must match internalize. Changing it breaks reading stations that are
        // already stored.
        PersistenceUtils.writeString(output, code);
        PersistenceUtils.writeString(output, countryCode);
        PersistenceUtils.writeString(output, name);
        PersistenceUtils.writeString(output, timezone);
        PersistenceUtils.writeString(output, trainlineId);
        PersistenceUtils.writeDouble(output, latitude);
        PersistenceUtils.writeDouble(output, longitude);
        PersistenceUtils.writeBoolean(output, cityStation);
    }

    @Override
    public void internalize(DataInput input) throws IOException {
        code = PersistenceUtils.readString(input);
        countryCode = PersistenceUtils.readString(input);
        name = PersistenceUtils.readString(input);
        timezone = PersistenceUtils.readString(input);
        trainlineId = PersistenceUtils.readString(input);
        latitude = PersistenceUtils.readDouble(input);
        longitude = PersistenceUtils.readDouble(input);
        cityStation = PersistenceUtils.readBoolean(input);
    }

    public int getImageRes() {
        return cityStation ? R.drawable.ic_city_station : R.drawable.ic_train_station;
    }

    /**
     * Equality uses name and code only, so coordinates, timezone and the other fields are ignored.
     * other must be a TrainStation, and this station's name and code must be non-null.
     */
    @Override
    public boolean equals(Object other) {
        // fast ..
        if (!name.equals(((TrainStation) other).name)) {
            // Returns early on a name mismatch, so code is compared only for stations with equal
            // names.
            return false;
        }
        // .. and better
        return code.equals(((TrainStation) other).code);
    }
}
