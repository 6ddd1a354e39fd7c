/*
 * Carries raw alert data as it arrives, including both a severity label and the numeric severityId
 * that AlertObject uses as an enum index. It can move in three ways: as an Android Parcel through
 * writeToParcel and CREATOR, through externalize and internalize on data streams, or by Java
 * serialization. Each reader must consume fields in the same order its writer produced them.
 */
package com.welderel.travelalerts;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class TravelAlertInfo implements LoadedInRuntime, KeepPersistable, Parcelable, Serializable {
	private String id;
	private String title;
	private String description;
	private String severity;
	private int severityId;
	private String category;
	private List<String> subCategories;
	private Date lastUpdateTime;
	private String provider;

	public TravelAlertInfo() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes: id, title, description, severity,
	 * severityId, category, subCategories, lastUpdateTime, provider.
	 */
	protected TravelAlertInfo(Parcel in) {
		id = in.readString();
		title = in.readString();
		description = in.readString();
		severity = in.readString();
		severityId = in.readInt();
		category = in.readString();
		// The list written by writeStringList is read back as an array and wrapped by
		// Arrays.asList, giving a fixed-size list; add or remove on it throws
		// UnsupportedOperationException.
		subCategories = Arrays.asList(in.createStringArray());
		// The date travels as epoch milliseconds.
		lastUpdateTime = new Date(in.readLong());
		provider = in.readString();
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void externalize(DataOutput output) throws IOException {
		DataStreams.writeCharSequence(output, id);
		DataStreams.writeNullableString(output, title);
		DataStreams.writeNullableString(output, description);
		DataStreams.writeNullableString(output, severity);
		DataStreams.writeNullableInt(output, severityId);
		DataStreams.writeNullableString(output, category);
		DataStreams.writeStringList(output, subCategories);
		DataStreams.writeDate(output, lastUpdateTime);
		DataStreams.writeNullableString(output, provider);
	}

	public String getCategory() {
		return category;
	}

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public Date getLastUpdateTime() {
		return lastUpdateTime;
	}

	public String getProvider() {
		return provider;
	}

	public String getSeverity() {
		return severity;
	}

	public int getSeverityId() {
		return severityId;
	}

	public List<String> getSubCategories() {
		return subCategories;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Mirrors externalize field by field, so a new field must be added at the same position in
	 * both.
	 */
	@Override
	public void internalize(DataInput input) throws IOException {
		id = DataStreams.readNullableString(input);
		title = DataStreams.readNullableString(input);
		description = DataStreams.readNullableString(input);
		severity = DataStreams.readNullableString(input);
		severityId = DataStreams.readNullableInt(input);
		category = DataStreams.readNullableString(input);
		subCategories = DataStreams.readStringList(input);
		lastUpdateTime = DataStreams.readDate(input);
		provider = DataStreams.readNullableString(input);
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLastUpdateTime(Date lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	public void setSeverityId(int severityId) {
		this.severityId = severityId;
	}

	public void setSubCategories(List<String> subCategories) {
		this.subCategories = subCategories;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Android rebuilds Parcelable objects through this public static CREATOR, which delegates to
	 * the Parcel constructor.
	 */
	public static final Creator<TravelAlertInfo> CREATOR = new Creator<TravelAlertInfo>() {
		@Override
		public TravelAlertInfo createFromParcel(Parcel in) {
			return new TravelAlertInfo(in);
		}

		@Override
		public TravelAlertInfo[] newArray(int size) {
			return new TravelAlertInfo[size];
		}
	};

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(id);
		parcel.writeString(title);
		parcel.writeString(description);
		parcel.writeString(severity);
		parcel.writeInt(severityId);
		parcel.writeString(category);
		parcel.writeStringList(subCategories);
		// lastUpdateTime must be non-null here, since getTime() is called on it.
		parcel.writeLong(lastUpdateTime.getTime());
		parcel.writeString(provider);
	}
}
