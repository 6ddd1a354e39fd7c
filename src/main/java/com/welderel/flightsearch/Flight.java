/*
 * Holds one flight as a list of legs plus summary fields (designation, route, leg count, total
 * duration, departure and arrival dates), and supports two encodings: a DataStreams stream
 * (externalize/internalize) and an Android Parcel (writeToParcel and the Parcel constructor). Each
 * pair must read fields in the order they were written, and the two orders differ from each other.
 * getLegs creates the list on demand, so the leg accessors and the direct checks see an empty list
 * instead of null.
 */
package com.welderel.flightsearch;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.ItineraryCityUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Flight implements KeepPersistable, Parcelable {

	protected ArrayList<FlightLeg> leg;
	protected String designation;
	protected String route;
	protected Integer numberOfLegs;
	protected Integer totalDuration;
	protected Date departureDate;
	protected Date arrivalDate;
	
	@Keep
	public Flight() {
		super();
	}
	
	/**
	 * Null legs are ignored, and the list is created on first add, so a new Flight needs no setup.
	 */
	public void addLeg(FlightLeg flightLeg) {
		if (flightLeg == null) {
			return;
		}
		ArrayList<FlightLeg> legs = leg;
		if (legs == null) {
			legs = new ArrayList<>();
			leg = legs;
		}
		legs.add(flightLeg);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void externalize(DataOutput out) throws IOException {
		// The stream carries no field names, so internalize must read in exactly this order or
		// every later field is misread.
		DataStreams.writeExternalizableCollection(out, leg);
		DataStreams.writeNullableString(out, designation);
		DataStreams.writeNullableInt(out, numberOfLegs);
		DataStreams.writeDate(out, departureDate);
		DataStreams.writeDate(out, arrivalDate);
		DataStreams.writeNullableString(out, route);
		DataStreams.writeNullableInt(out, totalDuration);
	}
	
	public Date getArrivalDate() {
		return arrivalDate;
	}

	public Date getDepartureDate() {
		return departureDate;
	}

	public String getDesignation() {
		return designation;
	}
	
	public FlightLeg getFirstLeg()
	{
		return getLegs().get(0);
	}
	
	/**
	 * With no legs, size()-1 is -1 and get throws, as getFirstLeg does. With one leg, the first
	 * and last leg are the same object.
	 */
	public FlightLeg getLastLeg()
	{
		List<FlightLeg> legs = getLegs();
		return legs.get(legs.size()-1);
	}

	public List<FlightLeg> getLegs() {
		if (leg == null) {
			leg = new ArrayList<>();
		}
		return leg;
	}
	
	public Integer getNumberOfLegs() {
		return numberOfLegs;
	}
	
	/**
	 * Returns an empty map when there are no legs. Otherwise carrier, gate, terminal and airport
	 * values all come from the first leg, while the dates and duration are flight-level values.
	 * That leg must have flight details, departure and arrival set, or this throws
	 * NullPointerException.
	 */
	public Map<String, Object> getReportingProperties() {
		Map<String, Object> properties = new HashMap<>();
		if (CollectionUtils.isNotEmptyCollection(leg)) {
			FlightLeg leg = this.leg.get(0);
			properties.put("Airline Name",leg.getFlightDetails().getCarrierName());
			properties.put("Airline Code",leg.getFlightDetails().getCarrierCode());
			properties.put("Arrival Date",arrivalDate);
			properties.put("Arrival Gate", leg.arrival.gate);
			properties.put("Arrival Terminal", leg.arrival.terminal);
			properties.put("Departure Date",departureDate);
			properties.put("Departure Gate", leg.departure.gate);
			properties.put("Departure Terminal", leg.departure.terminal);
			properties.put("Origin Airport Code", leg.departure.airport.getCode());
			properties.put("Destination Airport Code", leg.arrival.airport.getCode());
			properties.put("Flight Duration in Minutes", getTotalDuration());
			properties.put("Flight Number",leg.getFlightDetails().getNumber());

			if(leg.getEquipment() != null && ItineraryCityUtils.notBlank(leg.getEquipment().getName())) {
				properties.put("Airplane", leg.getEquipment().getName());
			}
		}
		return properties;
	}

	public String getRoute() {
		return route;
	}

	public Integer getTotalDuration() {
		// A null duration is returned as 0, so callers cannot tell an unknown duration from a real
		// zero.
		return totalDuration == null ? 0 : totalDuration;
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		// Replaces the leg list rather than merging, so legs added before internalize are dropped.
		leg = DataStreams.readArrayList(FlightLeg.class, in, 0);
		designation = DataStreams.readNullableString(in);
		numberOfLegs = DataStreams.readNullableInt(in);
		departureDate = DataStreams.readDate(in);
		arrivalDate = DataStreams.readDate(in);
		route = DataStreams.readNullableString(in);
		totalDuration = DataStreams.readNullableInt(in);
	}
	
	/**
	 * Counts the legs and ignores numberOfLegs: exactly one leg gives true. With zero legs, both
	 * this and isNonDirect return false.
	 */
	public boolean isDirect() {
		List<FlightLeg> legs = getLegs();
		if (legs != null && legs.size() == 1){
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isNonDirect() {
		List<FlightLeg> legs = getLegs();
		if (legs != null && legs.size() > 1){
			return true;
		} else {
			return false;
		}
	}
	

	public void setArrivalDate(Date str){
		this.arrivalDate = str;
	}

	public void setDepartureDate(Date str){
		this.departureDate = str;
	}

	public void setDesignation(String str){
		this.designation = str;
	}

	public void setNumberOfLegs(Integer str){
		this.numberOfLegs = str;
	}

	public void setRoute(String str){
		this.route = str;
	}

	public void setTotalDuration(Integer str){
		this.totalDuration = str;
	}
	
	/**
	 * Reads in writeToParcel's order. Each nullable Integer is preceded by a presence byte, and 0
	 * means null.
	 */
	protected Flight(Parcel in) {
		leg = in.createTypedArrayList(FlightLeg.CREATOR);
		designation = in.readString();
		if (in.readByte() == 0) {
			numberOfLegs = null;
		} else {
			numberOfLegs = in.readInt();
		}
		route = in.readString();
		if (in.readByte() == 0) {
			totalDuration = null;
		} else {
			totalDuration = in.readInt();
		}
		departureDate = (Date) in.readSerializable();
		arrivalDate = (Date) in.readSerializable();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Unlike externalize, route and totalDuration are written before the two dates here.
		dest.writeTypedList(leg);
		dest.writeString(designation);
		// Stores null as a flag: a value of 5 becomes byte 1 then int 5, while null becomes byte 0
		// alone.
		if (numberOfLegs == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(numberOfLegs);
		}
		dest.writeString(route);
		if (totalDuration == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(totalDuration);
		}
		dest.writeSerializable(departureDate);
		dest.writeSerializable(arrivalDate);
	}

	public static final Creator<Flight> CREATOR = new Creator<Flight>() {
		@Override
		public Flight createFromParcel(Parcel in) {
			return new Flight(in);
		}

		@Override
		public Flight[] newArray(int size) {
			return new Flight[size];
		}
	};
}
