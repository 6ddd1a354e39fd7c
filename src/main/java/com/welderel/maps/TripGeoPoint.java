/*
 * Extends the stored point with a start-point flag and a Location, both serialized after the base
 * latitude and longitude. On reading, super reads the two doubles and then this class reads the
 * flag and the Location. This mirrors externalize, which writes the base values, then the flag,
 * then the Location.
 */
package com.welderel.maps;

import androidx.annotation.Keep;

import com.galletix.schemas.itinerary.Location;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class TripGeoPoint extends BaseGeoPoint implements KeepPersistable {

	/**
	 * True when the point marks the start of an itinerary item; TripMapItem uses it to choose
	 * start or end titles and addresses.
	 */
	private boolean mStartPoint;
	private Location mLocation;

	public TripGeoPoint(boolean startPoint, double latitude, double longitude, Location location) {
		super(latitude, longitude);
		mStartPoint = startPoint;
		mLocation = location;
	}

	@Keep
	public TripGeoPoint(final DataInput in) throws IOException {
		super(in);
		doInternalizeSelf(in);
	}

	private void doInternalizeSelf(final DataInput in) throws IOException {
		mStartPoint = in.readBoolean();
		mLocation = (Location)DataStreams.readNullableInstance(Location.class, in);
	}

	@Override
	public void externalize(DataOutput out) throws IOException {
		super.externalize(out);
		out.writeBoolean(mStartPoint);
		DataStreams.writeExternalizable(out, mLocation);		
	}
	
	public Location getLocation() {
		return mLocation;
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		super.internalize(in);
		doInternalizeSelf(in);
	}

	public boolean isStartPoint() {
		return mStartPoint;
	}


}
