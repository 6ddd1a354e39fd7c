/*
 * Carries one trip message: its text, action, message type, line and connection types, a flag, a
 * date range, an optional expiry and a map of attributes. Expiry is judged against a time read
 * from the SettingsManager time source. Whether the action can be offered depends on FeatureConfig
 * switches and on hotel permission in SettingsManager. For hotel booking it also depends on city
 * coordinates in the attributes.
 */
package com.galletix.schemas.itinerary;

import android.content.Context;

import com.galletix.utils.FeatureConfig;
import com.utils.common.app.SettingsManager;

import java.util.Date;
import java.util.Map;

public class TripMessage {

	private Date startDate;
	private Date expiryDate;
	private Date endDate;
	private String text;
	/**
	 * Raw map; getAttribute casts each value it reads to String, so values read that way must be
	 * Strings.
	 */
	private Map attributes;
	private String action;

	protected String messageType;
	private boolean flagged;
	private String connectionType;
	private String lineType;

	// setters \ getters
	public void setLineType(String type) {
		this.lineType = type;
	}

	/**
	 * 
	 * @param key
	 * @return Value if exists in attributes map, otherwise return null
	 */
	public String getAttribute(String key)
	{
		if (null != attributes)
		{
			return (String) attributes.get(key);
		}
		return null;
	}
	
	public Map getAttributes() {
		return this.attributes;
	}

	public String getAction() {
		return this.action;
	}

	public Date getStartDate() {
		return this.startDate;
	}

	public Date getEndDate() {
		return this.endDate;
	}

	public String getText() {
		return this.text;
	}

	public String getMessageType() {
		return this.messageType;
	}

	public String getConnectionType()
	{
		return this.connectionType;
	}
	public String getLineType() {
		return lineType;
	}

	// util
	public boolean isConnectedFlights() {
		return "CONNECTED_FLIGHTS".equals(connectionType);
	}

	/**
	 * Checks for expiration using the expiration date attached to the trip message if exists.
	 * 
	 * @param currentTime
	 * @return True if the expiryDate of the trip message exists and passed at 'currentTime'; otherwise return false
	 */
	public boolean isExpiredAt(long currentTime) {
		// A missing expiry becomes 0, and an expiry at or before the epoch is treated the same
		// way, so such messages never expire. The test is strict: with an expiry of 1000, a time
		// of 1000 is not expired but 1001 is.
		long expiryTime = expiryDate != null ? expiryDate.getTime() : 0;
		return expiryTime > 0 && currentTime > expiryTime;
	}

	/**
	 * Uses {@link TripMessage#isExpiredAt(long)} with the currentTime
	 */
	public boolean isExpired(Context context) {
		return isExpiredAt(getCurrentTimeMillis(context));
	}

	public boolean isAdvisoryLine() {
		// Compares against the constant, so a null lineType is not advisory.
		return LINE_TYPE_ADVISORY_LINE.equals(lineType);
	}

	public boolean hasAction() {
		// Only the exact string "NO_ACTION" counts as no action; a null action returns true.
		return !"NO_ACTION".equals(this.action);
	}

	public boolean isFlagged() {
		return flagged;
	}

	public boolean isActionAvailable(Context context) {
		return isActionAvailable(SettingsManager.getInstance(context));
	}

	/**
	 * Checks in order. FeatureConfig must allow the action at all, and "NO_ACTION" is then always
	 * available. Hotel booking and car search each have their own conditions, and any other action
	 * is unavailable.
	 */
	public boolean isActionAvailable(SettingsManager settingsManager) {

		if(!FeatureConfig.isActionAllowed(this.action)) {
			return false;
		}

		if("NO_ACTION".equals(this.action)) {
			return true;
		}

		if("BOOK_HOTEL".equals(this.action))
		{
			// Hotel booking needs the hotel flow enabled and hotels allowed for the settings'
			// context. Experimental mode then skips the coordinate check; otherwise both the
			// "longCity" and "latCity" attributes must be present.
			if (FeatureConfig.isHotelFlowEnabled() && settingsManager.isHotelAllowed(settingsManager.getContext()))
			{
				if (FeatureConfig.isExperimental())
				{
					return true;
				}
				if (attributes != null && !(attributes.get("longCity") == null) && !(attributes.get("latCity") == null))
				{
					return true;
				}
			}
			return false;
		}
		
		if("ACTION_OPEN_SEARCH_CAR_SCREEN".equals(this.action))
		{
			return FeatureConfig.isLegacyMode(); 
		}
		
		return false;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	public void setAttributes(Map attrs) {
		this.attributes = attrs;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}
	@Override
	public String toString() {
		return "TripMessage[" + action + ", " + text + "]";
	}
	public static long getCurrentTimeMillis(Context context) {
		return getCurrentTimeMillis(SettingsManager.getInstance(context));
	}
	/**
	 * Uses the settings' time source instead of the system clock, so expiry follows whatever time
	 * that source reports.
	 */
	public static long getCurrentTimeMillis(SettingsManager settingsManager) {
		return settingsManager.getTimeSource().currentTimeMillis();
	}

	

	public static final String LINE_TYPE_ADVISORY_LINE = "ADVISORY_LINE";

}
