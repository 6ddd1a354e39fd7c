/*
 * Holds one latitude/longitude pair as a Google Maps LatLng and writes it to, or reads it from, a
 * data stream as two doubles with latitude first. The field is transient, so externalize, the
 * DataInput constructor and internalize carry the value, and all of them must keep the same order.
 */
package com.welderel.maps;

import androidx.annotation.Keep;

import com.google.android.gms.maps.model.LatLng;
import com.utils.common.utils.download.ConstructorInternalizable;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class BaseGeoPoint implements KeepPersistable, ConstructorInternalizable {

	private transient LatLng mLatLng;

	public BaseGeoPoint(double latitude, double longitude) {
		mLatLng = new LatLng(latitude, longitude);
	}

	@Keep
	public BaseGeoPoint(final DataInput in) throws IOException {
		doInternalizeSelf(in);
	}

	/**
	 * Because this method is private, a subclass constructor that calls super(in) still reads
	 * exactly these two doubles before reading its own fields.
	 */
	private void doInternalizeSelf(final DataInput in) throws IOException {
		double latitude = in.readDouble();
		double longitude = in.readDouble();
		mLatLng = new LatLng(latitude, longitude);
	}

	@Override
	public void externalize(final DataOutput out) throws IOException {
		out.writeDouble(mLatLng.latitude);
		out.writeDouble(mLatLng.longitude);
	}

	public double getLatitude() {
		return mLatLng.latitude;
	}

	/**
	 * Scales degrees to integer millionths, rounding to the nearest: 48.8588437 gives 48858844.
	 */
	public int getLatitudeE6() {
		return (int) Math.round((mLatLng.latitude * 1000000));
	}

	public double getLongitude() {
		return mLatLng.longitude;
	}

	public int getLongitudeE6() {
		return (int) Math.round((mLatLng.longitude * 1000000));
	}

	/**
	 * Returns the held LatLng object itself, which marker options and camera updates use directly.
	 */
	public LatLng googleLatLng() {
		return mLatLng;
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		doInternalizeSelf(in);
	}

}
