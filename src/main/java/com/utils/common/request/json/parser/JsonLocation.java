package com.utils.common.request.json.parser;

import androidx.annotation.Keep;

import com.utils.common.app.controllers.json_adapter.JsonAdapter;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;

/**
 * externalize and internalize handle the fields in one fixed order. Both must keep it, and a new
 * field must be appended to both.
 */
public class JsonLocation implements JsonAdapter.AutoCompleteResultValidator, KeepPersistable {

	/**
	 * Null when no ordering index is set. It is stored as a nullable int.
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

		/**
		 * Writes name before wmId, not in declaration order. internalize reads in this same order.
		 */
		@Override
		public void externalize(DataOutput arg0) throws IOException {
			DataStreams.writeNullableString(arg0, code);
			DataStreams.writeNullableString(arg0, name);
			DataStreams.writeNullableString(arg0, wmId);
		}

		@Override
		public void internalize(DataInput arg0) throws IOException {
			code = DataStreams.readNullableString(arg0);
			name = DataStreams.readNullableString(arg0);
			wmId = DataStreams.readNullableString(arg0);			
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
		public void externalize(DataOutput arg0) throws IOException {
			DataStreams.writeNullableString(arg0, code);
			DataStreams.writeNullableString(arg0, name);
		}

		@Override
		public void internalize(DataInput arg0) throws IOException {
			code = DataStreams.readNullableString(arg0);
			name = DataStreams.readNullableString(arg0);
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
		public void externalize(DataOutput arg0) throws IOException {
			DataStreams.writeNullableString(arg0, code);
			DataStreams.writeNullableString(arg0, name);
		}

		@Override
		public void internalize(DataInput arg0) throws IOException {
			code = DataStreams.readNullableString(arg0);
			name = DataStreams.readNullableString(arg0);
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
		public void externalize(DataOutput arg0) throws IOException {
			DataStreams.writeNullableString(arg0, code);
			DataStreams.writeNullableString(arg0, name);
		}

		@Override
		public void internalize(DataInput arg0) throws IOException {
			code = DataStreams.readNullableString(arg0);
			name = DataStreams.readNullableString(arg0);
		}
	}

	public Date startDate;

	public Date endDate;

	public int itemType;

	/**
	 * Defaults to false. internalize overwrites it with the stored value.
	 */
	public boolean isPastItem = false;

	/**
	 * This overloads Object.equals and does not override it, so collections ignore it. Requires
	 * name, lat and lon to be non-null on both locations.
	 */
	public boolean equals(JsonLocation loc) {
		return this.name.equals(loc.name) && this.lat.equals(loc.lat) && this.lon.equals(loc.lon);
	}

	@Override
	public void externalize(DataOutput arg0) throws IOException {
		DataStreams.writeExternalizable(arg0, city);
		DataStreams.writeExternalizable(arg0, country);
		DataStreams.writeNullableDouble(arg0, lat);
		DataStreams.writeNullableDouble(arg0, lon);
		DataStreams.writeNullableString(arg0, name);
		DataStreams.writeExternalizable(arg0, state);
		DataStreams.writeNullableString(arg0, timezone);
		DataStreams.writeNullableString(arg0, type);
		DataStreams.writeExternalizable(arg0, nearestAirport);
		DataStreams.writeNullableString(arg0, placeId);
		DataStreams.writeNullableInt(arg0, orderByIndex);
		DataStreams.writeDate(arg0, startDate);
		DataStreams.writeDate(arg0, endDate);
		// itemType is written as a raw int with no null marker.
		arg0.writeInt(itemType);
		DataStreams.writeBoolean(arg0, isPastItem);
	}

	public String getName() {
		// type must be non-null whenever name is set. For "addresses", "10 Main St, Springfield"
		// gives "10 Main St".
		if (name!=null && type.equalsIgnoreCase("addresses")) {
			return name.split(",")[0];
		}
		return name;
	}

	@Override
	public void internalize(DataInput arg0) throws IOException {
		city = (City) DataStreams.readNullableInstance(City.class, arg0);
		country = (Country) DataStreams.readNullableInstance(Country.class, arg0);
		lat = DataStreams.readNullableDouble(arg0);
		lon = DataStreams.readNullableDouble(arg0);
		name = DataStreams.readNullableString(arg0);
		state = (State) DataStreams.readNullableInstance(State.class, arg0);
		timezone = DataStreams.readNullableString(arg0);
		type = DataStreams.readNullableString(arg0);
		nearestAirport = (NearestAirport) DataStreams.readNullableInstance(NearestAirport.class, arg0);
		placeId = DataStreams.readNullableString(arg0);
		orderByIndex = DataStreams.readNullableInt(arg0);
		startDate = DataStreams.readDate(arg0);
		endDate = DataStreams.readDate(arg0);
		itemType = arg0.readInt();
		isPastItem = DataStreams.readBoolean(arg0);
	}

    @Override
    public boolean isValidForParam(String parameter) {
	    // Every location passes validation, whatever the parameter.
	    return true;
    }
}
