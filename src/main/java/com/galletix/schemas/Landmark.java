/*
 * A named point with a timestamp and latitude/longitude. It can be copied with clone, compared
 * field by field with isSameAs, and persisted as name, timestamp, latitude and longitude in that
 * order. isSameAs and hashCode use the same four fields, so landmarks that isSameAs reports equal
 * also hash alike. equals is not overridden, so collections still compare landmarks by identity.
 */
package com.galletix.schemas;

import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Landmark implements Persistable, Cloneable {
	
	private String name;
	private long timestamp;
	private double latitude;
	private double longitude;

	/**
	 * This is a shallow copy, but the fields are primitives plus an immutable String, so the copy
	 * shares nothing mutable.
	 */
	@Override
	public Landmark clone() {
		try {
			return (Landmark) super.clone();

		} catch (CloneNotSupportedException e) {
			// This cannot happen
			throw new RuntimeException();
		}
	}

	public boolean isSameAs(Landmark other) {
		if (this == other) {
			return true;
		}
		
		if (other == null) {
			return false;
		} 
		
		// The classes must match exactly, so a subclass instance is never the same as a plain
		// Landmark.
		if (getClass() != other.getClass()) {
			return false;
		} 
		
		if (timestamp != other.timestamp) {
			return false;
		} 
		
		// Bits are compared rather than values, so NaN matches NaN while 0.0 and -0.0 differ.
		if (Double.doubleToLongBits(longitude) != Double.doubleToLongBits(other.longitude)) {
			return false;
		}
		
		if (Double.doubleToLongBits(latitude) != Double.doubleToLongBits(other.latitude)) {
			return false;
		}
		
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		
		return true;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}
	
	@Override
	public void externalize(DataOutput out) throws IOException {
		DataStreams.writeNullableString(out, name);
		out.writeLong(timestamp);
		out.writeDouble(latitude);
		out.writeDouble(longitude);
	}
	
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each long or double's bits are folded to an int by XORing the high and low 32 bits, the
		// same fold Long.hashCode uses.
		result = prime * result + (int) (timestamp ^ (timestamp>>>32));
		result = prime * result + (int) (Double.doubleToLongBits(longitude) ^ (Double.doubleToLongBits(longitude)>>>32));
		result = prime * result + (int) (Double.doubleToLongBits(latitude) ^ (Double.doubleToLongBits(latitude)>>>32));
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		name = DataStreams.readNullableString(in);
		timestamp = in.readLong();
		latitude = in.readDouble();
		longitude = in.readDouble();
	}
	
	@Override
	public String toString() {
		// May return null when no name was set or read.
		return name;
	}
}
