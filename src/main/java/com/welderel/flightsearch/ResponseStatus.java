/*
 * Response status OK or ERROR, converted to and from its exact constant name.
 */
package com.welderel.flightsearch;

import androidx.annotation.Keep;

@Keep
public enum ResponseStatus {

	OK, ERROR;
	
	public static ResponseStatus fromValue(String rs) {
		return ResponseStatus.valueOf(rs);
	}
	
	public String value() {
		return name();
	}
}
