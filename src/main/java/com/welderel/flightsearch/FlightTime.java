/*
 * A flight's scheduled, estimated and actual times, any of which may be null, extending the alert
 * settings. The three dates can be written to and read from an Android Parcel and a data stream,
 * and both paths handle them in the same fixed order.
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
import java.util.Date;

public class FlightTime extends FlightAlertSettings implements KeepPersistable, Parcelable {

	protected Date scheduled;
	protected Date estimated;
	protected Date actual;
	
	@Keep
	public FlightTime() {
		super();
	}
	
	/**
	 * Reads the dates in the same order writeToParcel writes them: scheduled, estimated, actual.
	 * Changing the order on one side only would assign values to the wrong fields.
	 */
	protected FlightTime(Parcel in) {
		super();
		scheduled = (Date)in.readSerializable();
		estimated = (Date)in.readSerializable();
		actual = (Date)in.readSerializable();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void externalize(DataOutput out) throws IOException {
		DataStreams.writeDate(out, scheduled);
		DataStreams.writeDate(out, estimated);
		DataStreams.writeDate(out, actual);
	}
	
	public Date getActual() {
		return actual;
	}

	public Date getEstimated() {
		return estimated;
	}

	public Date getScheduled() {
		return scheduled;
	}
	
	@Override
	public void internalize(DataInput in) throws IOException {
		scheduled = DataStreams.readDate(in);
		estimated = DataStreams.readDate(in);
		actual = DataStreams.readDate(in);
	}

	public void setActual(Date actual) {
		this.actual = actual;
	}

	public void setEstimated(Date estimated) {
		this.estimated = estimated;
	}

	public void setScheduled(Date scheduled) {
		this.scheduled = scheduled;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(scheduled);
		dest.writeSerializable(estimated);
		dest.writeSerializable(actual);
	}

	public static final Parcelable.Creator<FlightTime> CREATOR = new Parcelable.Creator<FlightTime>() {

		@Override
		public FlightTime createFromParcel(Parcel source) {
			return new FlightTime(source);
		}

		@Override
		public FlightTime[] newArray(int size) {
			return new FlightTime[size];
		}
	};

}
