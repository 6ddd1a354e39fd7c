/*
 * Holds one travel alert for display, sorting and storage, built either from a TravelAlertInfo or
 * from explicit fields. Both constructors turn the numeric severity into a SeverityLevel and split
 * the id into countryName and tripID through TravelAlertUtils. externalize and internalize must
 * handle the fields in the same order. countryName is stored, while tripID is rebuilt from id on
 * reading. compareTo orders alerts from most to least severe.
 */
package com.welderel.travelalerts;

import com.google.common.base.Enums;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;
import com.welderel.travelalerts.TravelAlertUtils.AlertType;
import com.welderel.travelalerts.TravelAlertUtils.SeverityLevel;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;

public class AlertObject implements KeepPersistable, Comparable<AlertObject> {
	private String id;
	private String title;
	private String description;
	private SeverityLevel severityLevel;
	private String category;
	private Date lastUpdateTime;
	private String provider;
	private String countryName;
	private String tripID;

	/**
	 * The id is expected in the form tripId_country, because both derived fields come from it.
	 */
	public AlertObject(String id, String title, String description, int severityID, String category, Date lastUpdateTime, String provider) {
		this.id = id;
		this.title = title;
		this.description = description;
		// severityID is an index into SeverityLevel.values(): 0 is CLEAR and 4 is SEVERITY_4, and
		// any value outside 0..4 throws ArrayIndexOutOfBoundsException.
		this.severityLevel = SeverityLevel.values()[severityID];
		this.category = category;
		this.lastUpdateTime = lastUpdateTime;
		this.provider = provider;
		// Example: id "T42_France" gives countryName "France" and tripID "T42".
		setCountryName ( this.id);
		setTripID(this.id);
	}

	@Override
	public int compareTo(AlertObject travelAlertInfo) {
		// The comparison is reversed (the argument is compared to this), so Collections.sort puts
		// SEVERITY_4 alerts before SEVERITY_1 and CLEAR.
		return travelAlertInfo.severityLevel.compareTo(this.severityLevel);
	}

	public AlertObject(TravelAlertInfo travelAlertInfo) {
		id = travelAlertInfo.getId();
		title = travelAlertInfo.getTitle();
		description = travelAlertInfo.getDescription();
		severityLevel = SeverityLevel.values()[travelAlertInfo.getSeverityId()];
		category = travelAlertInfo.getCategory();
		lastUpdateTime = travelAlertInfo.getLastUpdateTime();
		provider = travelAlertInfo.getProvider();
		setCountryName (id);
		setTripID(id);
	}

	/**
	 * All fields stay null until internalize or the setters fill them.
	 */
	public AlertObject() {
	}

	private void setCountryName(String id) {
		countryName = TravelAlertUtils.extractCountryName(id);
	}

	private void setTripID( String id) {
		tripID = TravelAlertUtils.extractTripId(id);
	}

	@Override
	public void externalize(DataOutput output) throws IOException {
		DataStreams.writeCharSequence(output, id);
		DataStreams.writeNullableString(output, title);
		DataStreams.writeNullableString(output, description);
		DataStreams.writeNullableString(output, category);
		DataStreams.writeNullableString(output, provider);
		// Severity is written as its ordinal, which internalize uses again as an index into
		// SeverityLevel.values().
		DataStreams.writeNullableInt(output, severityLevel.ordinal());
		// lastUpdateTime must be non-null here, since getTime() is called on it.
		DataStreams.writeNullableLong(output, lastUpdateTime.getTime());

		// tripID is not written, because internalize derives it from id.
		DataStreams.writeCharSequence(output, countryName);
	}

	public String getCategory() {
		return category;
	}

	public TravelAlertUtils.AlertType getCategoryEnum() {
		// The category is upper-cased and matched to an AlertType name, so "weather" gives WEATHER
		// and an unknown value such as "fire" falls back to SECURITY.
		return Enums.getIfPresent(AlertType.class, category.toUpperCase()).or(AlertType.SECURITY);
	}

	public String getCountryName() {
		return countryName;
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

	public SeverityLevel getSeverityLevel() {
		return severityLevel;
	}

	public String getTitle() {
		return title;
	}

	public String getTripID() { return tripID; }

	@Override
	public void internalize(DataInput input) throws IOException {
		id = DataStreams.readNullableString(input);
		title = DataStreams.readNullableString(input);
		description = DataStreams.readNullableString(input);
		category = DataStreams.readNullableString(input);
		provider = DataStreams.readNullableString(input);
		severityLevel = SeverityLevel.values()[DataStreams.readNullableInt(input)];
		// The stored epoch milliseconds are turned back into a Date.
		lastUpdateTime = new Date(DataStreams.readNullableLongValue(input));
		countryName = DataStreams.readNullableString(input);
		// Called after id is read so that tripID matches the restored id.
		setTripID(id);
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Only id changes here; countryName and tripID keep the values derived from the earlier id.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void setLastUpdateTime(Date lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setSeverityLevel(SeverityLevel severityLevel) {
		this.severityLevel = severityLevel;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
