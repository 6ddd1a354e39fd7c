/*
 * Place record used in search results, place details and past trips: coordinates, name, type,
 * optional city, country, state and nearest airport, plus dates and an ordering index. Besides
 * Gson, it persists itself through externalize and internalize. The stream carries no field names,
 * so both methods must write and read the same fields in the same order, nested parts included.
 */
package com.utils.common.request.json.parser;

import androidx.annotation.Keep;

import com.utils.common.app.controllers.json_adapter.JsonAdapter;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;

public class JsonLocation implements JsonAdapter.AutoCompleteResultValidator, KeepPersistable {

	/**
	 * Nullable, and written with writeNullableInt, so a null value survives a round trip.
	 */
	public Integer orderByIndex;

	@Keep
	public JsonLocation() {
		super();
	}

	public City city;
	public static class City implements KeepPersistable {

		public String code;

		public String wmId;

		public String name;

		@Keep
		public City() {
			super();
		}

		@Override
		public void externalize(DataOutput out) throws IOException {
			// Order here is code, name, wmId, not declaration order; internalize reads in that
			// same order.
			DataStreams.writeNullableString(out, code);
			DataStreams.writeNullableString(out, name);
			DataStreams.writeNullableString(out, wmId);
		}

		@Override
		public void internalize(DataInput in) throws IOException {
			code = DataStreams.readNullableString(in);
			name = DataStreams.readNullableString(in);
			wmId = DataStreams.readNullableString(in);			
		}
	}

	public Country country;
	public static class Country implements KeepPersistable {

		public String code;
		public String name;

		@Keep
		public Country() {
			super();
		}

		@Override
		public void externalize(DataOutput out) throws IOException {
			DataStreams.writeNullableString(out, code);
			DataStreams.writeNullableString(out, name);
		}

		@Override
		public void internalize(DataInput in) throws IOException {
			code = DataStreams.readNullableString(in);
			name = DataStreams.readNullableString(in);
		}
	}

	public Double lat;

	public Double lon;

	public String name;

	public String placeId;

	public State state;
	public static class State implements KeepPersistable {

		public String code;
		public String name;

		@Keep
		public State() {
			super();
		}

		@Override
		public void externalize(DataOutput out) throws IOException {
			DataStreams.writeNullableString(out, code);
			DataStreams.writeNullableString(out, name);
		}

		@Override
		public void internalize(DataInput in) throws IOException {
			code = DataStreams.readNullableString(in);
			name = DataStreams.readNullableString(in);
		}
	}

	public String timezone;

	public String type;

	public NearestAirport nearestAirport;
	public static class NearestAirport implements KeepPersistable {

		public String code;
		public String name;

		@Keep
		public NearestAirport() {
			super();
		}

		@Override
		public void externalize(DataOutput out) throws IOException {
			DataStreams.writeNullableString(out, code);
			DataStreams.writeNullableString(out, name);
		}

		@Override
		public void internalize(DataInput in) throws IOException {
			code = DataStreams.readNullableString(in);
			name = DataStreams.readNullableString(in);
		}
	}

	public Date startDate;

	public Date endDate;

	public int itemType;

	public boolean isPastItem = false;

	/**
	 * Overloads rather than overrides equals(Object), so it runs only when the argument's static
	 * type is JsonLocation. It needs name, lat and lon set on this object. Coordinates compare
	 * with Double.equals, so 0.0 and -0.0 count as different.
	 */
	public boolean equals(JsonLocation loc) {
		return this.name.equals(loc.name) && this.lat.equals(loc.lat) && this.lon.equals(loc.lon);
	}

	@Override
	public void externalize(DataOutput out) throws IOException {
		// Nested objects go out through writeExternalizable and come back through
		// readNullableInstance. A new field must be added at the same position in internalize, and
		// streams written before such a change will no longer read correctly.
		DataStreams.writeExternalizable(out, city);
		DataStreams.writeExternalizable(out, country);
		DataStreams.writeNullableDouble(out, lat);
		DataStreams.writeNullableDouble(out, lon);
		DataStreams.writeNullableString(out, name);
		DataStreams.writeExternalizable(out, state);
		DataStreams.writeNullableString(out, timezone);
		DataStreams.writeNullableString(out, type);
		DataStreams.writeExternalizable(out, nearestAirport);
		DataStreams.writeNullableString(out, placeId);
		DataStreams.writeNullableInt(out, orderByIndex);
		DataStreams.writeDate(out, startDate);
		DataStreams.writeDate(out, endDate);
		// Primitive fields use plain writes with no null marker.
		out.writeInt(itemType);
		DataStreams.writeBoolean(out, isPastItem);
	}

	public String getName() {
		// For entries whose type is addresses, only the text before the first comma is returned,
		// so "A, B, C" gives "A". type must be set whenever name is non-null; other types and a
		// null name return name unchanged.
		if (name!=null && type.equalsIgnoreCase("addresses")) {
			return name.split(",")[0];
		}
		return name;
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		city = (City) DataStreams.readNullableInstance(City.class, in);
		country = (Country) DataStreams.readNullableInstance(Country.class, in);
		lat = DataStreams.readNullableDouble(in);
		lon = DataStreams.readNullableDouble(in);
		name = DataStreams.readNullableString(in);
		state = (State) DataStreams.readNullableInstance(State.class, in);
		timezone = DataStreams.readNullableString(in);
		type = DataStreams.readNullableString(in);
		nearestAirport = (NearestAirport) DataStreams.readNullableInstance(NearestAirport.class, in);
		placeId = DataStreams.readNullableString(in);
		orderByIndex = DataStreams.readNullableInt(in);
		startDate = DataStreams.readDate(in);
		endDate = DataStreams.readDate(in);
		// Reads a plain int with no null marker, matching the writeInt in externalize.
		itemType = in.readInt();
		isPastItem = DataStreams.readBoolean(in);
	}

    @Override
    public boolean isValidForParam(String parameter) {
	    // Accepts every parameter, so this check filters out no result.
	    return true;
    }
}
