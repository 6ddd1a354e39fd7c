/*
 * Holds an optional alert threshold and check flag in nullable wrappers; the getters report an
 * unset value as 0 or false instead of null.
 */
package com.welderel.flightsearch;

public abstract class FlightAlertSettings {

	protected Integer alertThreshold;
	protected Boolean toCheck;
	
	public int getAlertThreshold() {
		return (alertThreshold == null ? 0 : alertThreshold);
	}

	public boolean isToCheck() {
		return (toCheck == null ? false : toCheck);
	}

	public void setAlertThreshold(Integer alertThreshold) {
		this.alertThreshold = alertThreshold;
	}

	public void setToCheck(Boolean toCheck) {
		this.toCheck = toCheck;
	}
}
