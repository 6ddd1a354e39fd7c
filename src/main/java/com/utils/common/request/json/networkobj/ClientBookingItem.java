/*
 * Gson target for the client.generic.bookingItem entry: a list of UiConfig icon settings.
 */
package com.utils.common.request.json.networkobj;

public class ClientBookingItem {
	public UiConfig[] uiConfig;
}
