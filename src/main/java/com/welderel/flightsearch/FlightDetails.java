/*
 * Holds a flight's carrier code, carrier name and flight number, with a stream encoding and a
 * Parcel encoding that both use the order code, name, number.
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

public class FlightDetails implements KeepPersistable,Parcelable {

	protected String carrierCode;
	protected String carrierName;
	/**
	 * This is a primitive, so an unset number is 0 and is stored as a plain int with no null
	 * marker.
	 */
	protected int number;
	
	@Keep
	public FlightDetails() {
		super();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void externalize(DataOutput out) throws IOException {
		// internalize must read code, name, then number, in this same order.
		DataStreams.writeNullableString(out, carrierCode);
		DataStreams.writeNullableString(out, carrierName);
		out.writeInt(number);
	}
	
	public String getCarrierCode() {
		return carrierCode;
	}
	
	public String getCarrierName() {
		return carrierName;
	}
	
	public int getNumber() {
		return number;
	}
	
	@Override
	public void internalize(DataInput in) throws IOException {
		carrierCode = DataStreams.readNullableString(in);
		carrierName = DataStreams.readNullableString(in);
		number = in.readInt();
	}
	
	public void setCarrierCode(String str){
		this.carrierCode = str;
	}

	public void setCarrierName(String str){
		this.carrierName = str;
	}

	public void setNumber(int str){
		this.number = str;
	}

	/**
	 * Mirrors writeToParcel's order. Parcel strings keep null without a flag, so no presence bytes
	 * are needed here.
	 */
	protected FlightDetails(Parcel in) {
		carrierCode = in.readString();
		carrierName = in.readString();
		number = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(carrierCode);
		dest.writeString(carrierName);
		dest.writeInt(number);
	}

	public static final Creator<FlightDetails> CREATOR = new Creator<FlightDetails>() {
		@Override
		public FlightDetails createFromParcel(Parcel in) {
			return new FlightDetails(in);
		}

		@Override
		public FlightDetails[] newArray(int size) {
			return new FlightDetails[size];
		}
	};
}
