/*
 * Carries the result of a flight schedule lookup: the matching flights, the from and to airports,
 * a record count, a status string and a message. It is persisted only through the DataStreams
 * stream encoding, with the flights list written last. isOk and generateKeyPrefix derive their
 * results from these fields.
 */
package com.welderel.flightsearch;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.List;

public class FlightSchedulesResponse implements KeepPersistable {

	/**
	 * Checked with equals against status, so the match is exact and case-sensitive.
	 */
	private static final String STATUS_OK = "OK";

	private List<Flight> flights;
	private String fromAirport;
	private String toAirport;
	private Integer numberOfRecords;
	private String status;
	private String message;
	
	@Keep
	public FlightSchedulesResponse() {
		super();
	}
	
	@Override
	public void externalize(DataOutput out) throws IOException {
		// The scalar fields come before the flights list, and internalize must read them in this
		// same order.
		DataStreams.writeNullableInt(out, numberOfRecords);
		DataStreams.writeNullableString(out, fromAirport);
		DataStreams.writeNullableString(out, toAirport);
		DataStreams.writeNullableString(out, status);
		DataStreams.writeNullableString(out, message);
		DataStreams.writeExternalizableCollection(out, flights);
	}
	
	/**
	 * Concatenation turns null fields into the text "null". For example, JFK, LAX, 12 and OK give
	 * "JFK:LAX:12:OK". The message and flights are not part of the key.
	 */
	public String generateKeyPrefix() {
		return fromAirport + ":" + toAirport + ":" + numberOfRecords + ":" + status;
	}

	public List<Flight> getFlights() {
		return flights;
	}

	public String getFromAirport() {
		return fromAirport;
	}
	
	public String getMessage() {
		return message;
	}
	
	public Integer getNumberOfRecords() {
		return numberOfRecords;
	}
	
	public String getStatus() {
		return status;
	}

	public String getToAirport() {
		return toAirport;
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		numberOfRecords = DataStreams.readNullableInt(in);
		fromAirport = DataStreams.readNullableString(in);
		toAirport = DataStreams.readNullableString(in);
		status = DataStreams.readNullableString(in);
		message = DataStreams.readNullableString(in);
		// Replaces flights with a newly read list instead of adding to the current one.
		flights = DataStreams.readArrayList(Flight.class, in, 0);
	}

	/**
	 * The constant is the receiver, so a null status returns false instead of throwing.
	 */
	public boolean isOk() {
		return STATUS_OK.equals(status);
	}

	public void setFlights(List<Flight> flights) {
		this.flights = flights;
	}

	public void setFromAirport(String str){
		this.fromAirport = str;
	}

	public void setMessage(String str){
		this.message = str;
	}

	public void setNumberOfRecords(Integer str){
		this.numberOfRecords = str;
	}

	public void setStatus(String str){
		this.status = str;
	}

	public void setToAirport(String str){
		this.toAirport = str;
	}
}
