/*
 * Holds one leg of a flight: carrier and operating-carrier details, equipment, air and block
 * times, stop count, a direct flag, departure and arrival airport details, an effective period and
 * several strings. Like Flight, it has a DataStreams stream encoding and an Android Parcel
 * encoding; here both use the field declaration order. Nested objects are read back through
 * nullable helpers, so any of them may be absent. Flight.getReportingProperties reads the
 * departure and arrival fields of the first leg directly.
 */
package com.welderel.flightsearch;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

public class FlightLeg implements KeepPersistable, Serializable,Parcelable {

	protected FlightDetails flightDetails;
	protected String frequency;
	protected Changeable equipment;
	protected Duration airTime;
	protected Duration blockTime;
	/**
	 * Stored as given; nothing here checks this count against isDirect or against the owning
	 * Flight's legs.
	 */
	protected int numberOfStops;
	protected boolean isDirect;
	/**
	 * Kept as a string and passed through both encodings without parsing.
	 */
	protected String arrivalDayOffset;
	protected AirportDetails departure;
	protected AirportDetails arrival;
	protected DateDuration effective;
	protected String designation;
	protected String fromAirport;
	protected String toAirport;
	/**
	 * A second FlightDetails, written last in both encodings and read with the same nullable
	 * helper as flightDetails.
	 */
	protected FlightDetails operatedByFlightDetails;

	@Keep
	public FlightLeg() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void externalize(DataOutput out) throws IOException {
		// Each writeExternalizable here pairs with a readNullableInstance of the same class at the
		// same position in internalize, because the stream has no field tags.
		DataStreams.writeExternalizable(out, flightDetails);
		DataStreams.writeNullableString(out, frequency);
		DataStreams.writeExternalizable(out, equipment);
		DataStreams.writeExternalizable(out, airTime);
		DataStreams.writeExternalizable(out, blockTime);
		// Primitives are written raw, so numberOfStops and isDirect always take fixed slots
		// between the nested objects.
		out.writeInt(numberOfStops);
		out.writeBoolean(isDirect);
		DataStreams.writeNullableString(out, arrivalDayOffset);
		DataStreams.writeExternalizable(out, departure);
		DataStreams.writeExternalizable(out, arrival);
		DataStreams.writeExternalizable(out, effective);
		DataStreams.writeNullableString(out, designation);
		DataStreams.writeNullableString(out, fromAirport);
		DataStreams.writeNullableString(out, toAirport);
		DataStreams.writeExternalizable(out, operatedByFlightDetails);
	}
	
	public Duration getAirTime() {
		return airTime;
	}
	
	public AirportDetails getArrival() {
		return arrival;
	}

	public String getArrivalDayOffset() {
		return arrivalDayOffset;
	}
	
	public Duration getBlockTime() {
		return blockTime;
	}
	
	public AirportDetails getDeparture() {
		return departure;
	}
	
	public String getDesignation() {
		return designation;
	}
	
	public DateDuration getEffective() {
		return effective;
	}
	
	public Changeable getEquipment () {
		return equipment;
	}
	
	public FlightDetails getFlightDetails() {
		return flightDetails;
	}
	
	public String getFrequency () {
		return frequency;
	}
	
	public String getFromAirport() {
		return fromAirport;
	}
	
	public int getNumberOfStops() {
		return numberOfStops;
	}
	
	public FlightDetails getOperatedByFlightDetails() {
		return operatedByFlightDetails;
	}
	
	public String getToAirport() {
		return toAirport;
	}
	
	@Override
	public void internalize(DataInput in) throws IOException {
		// Must follow externalize's order exactly. A shift here misreads every later field,
		// including the nested objects.
		flightDetails = DataStreams.readNullableInstance(FlightDetails.class, in);
		frequency = DataStreams.readNullableString(in);
		equipment = DataStreams.readNullableInstance(Changeable.class, in);
		airTime = DataStreams.readNullableInstance(Duration.class, in);
		blockTime = DataStreams.readNullableInstance(Duration.class, in);
		numberOfStops = in.readInt();
		isDirect = in.readBoolean();
		arrivalDayOffset = DataStreams.readNullableString(in);
		departure = DataStreams.readNullableInstance(AirportDetails.class, in); 
		arrival = DataStreams.readNullableInstance(AirportDetails.class, in);
		effective = DataStreams.readNullableInstance(DateDuration.class, in);
		designation = DataStreams.readNullableString(in);
		fromAirport = DataStreams.readNullableString(in);
		toAirport = DataStreams.readNullableString(in);
		operatedByFlightDetails = DataStreams.readNullableInstance(FlightDetails.class, in);
	}

	/**
	 * Returns the stored flag, unlike Flight.isDirect, which counts the legs.
	 */
	public boolean isIsDirect(){
		return this.isDirect;
	}

	public void setFlightDetails(FlightDetails str){
		this.flightDetails = str;
	}

	public void setFrequency(String str){
		this.frequency = str;
	}

	public void setEquipment(Changeable str){
		this.equipment = str;
	}

	public void setAirTime(Duration str){
		this.airTime = str;
	}

	public void setBlockTime(Duration str){
		this.blockTime = str;
	}

	public void setNumberOfStops(int str){
		this.numberOfStops = str;
	}

	public void setIsDirect(boolean str){
		this.isDirect = str;
	}

	public void setArrivalDayOffset(String str){
		this.arrivalDayOffset = str;
	}

	public void setDeparture(AirportDetails str){
		this.departure = str;
	}

	public void setArrival(AirportDetails str){
		this.arrival = str;
	}

	public void setEffective(DateDuration str){
		this.effective = str;
	}

	public void setDesignation(String str){
		this.designation = str;
	}

	public void setFromAirport(String str){
		this.fromAirport = str;
	}

	public void setToAirport(String str){
		this.toAirport = str;
	}

	public void setOperatedByFlightDetails(FlightDetails str){
		this.operatedByFlightDetails = str;
	}

	protected FlightLeg(Parcel in) {
		// Each nested object is read with its own class's loader, in the order writeToParcel wrote
		// it.
		flightDetails = in.readParcelable(FlightDetails.class.getClassLoader());
		frequency = in.readString();
		equipment = (Changeable) in.readParcelable(Changeable.class.getClassLoader());
		airTime = (Duration) in.readParcelable(Duration.class.getClassLoader());
		blockTime = (Duration) in.readParcelable(Duration.class.getClassLoader());
		numberOfStops = in.readInt();
		// The flag travels as a byte. Any nonzero byte reads as true, which matches the 1/0
		// written in writeToParcel.
		isDirect = in.readByte() != 0;
		arrivalDayOffset = in.readString();
		departure = (AirportDetails) in.readParcelable(AirportDetails.class.getClassLoader());
		arrival = (AirportDetails) in.readParcelable(AirportDetails.class.getClassLoader());
		effective = (DateDuration) in.readParcelable(DateDuration.class.getClassLoader());
		designation = in.readString();
		fromAirport = in.readString();
		toAirport = in.readString();
		operatedByFlightDetails = (FlightDetails) in.readParcelable(FlightDetails.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same order as externalize. writeParcelable records null entries, so absent nested
		// objects come back as null.
		dest.writeParcelable(flightDetails,flags);
		dest.writeString(frequency);
		dest.writeParcelable(equipment,flags);
		dest.writeParcelable(airTime,flags);
		dest.writeParcelable(blockTime,flags);
		dest.writeInt(numberOfStops);
		dest.writeByte((byte) (isDirect ? 1 : 0));
		dest.writeString(arrivalDayOffset);
		dest.writeParcelable(departure,flags);
		dest.writeParcelable(arrival,flags);
		dest.writeParcelable(effective,flags);
		dest.writeString(designation);
		dest.writeString(fromAirport);
		dest.writeString(toAirport);
		dest.writeParcelable(operatedByFlightDetails,flags);
	}

	public static final Creator<FlightLeg> CREATOR = new Creator<FlightLeg>() {
		@Override
		public FlightLeg createFromParcel(Parcel in) {
			return new FlightLeg(in);
		}

		@Override
		public FlightLeg[] newArray(int size) {
			return new FlightLeg[size];
		}
	};

}
