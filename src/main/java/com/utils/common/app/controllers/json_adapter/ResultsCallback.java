/*
 * Receives loading on/off events and the item the user picked.
 */
package com.utils.common.app.controllers.json_adapter;

public interface ResultsCallback {
	void setLoading(boolean value);
	
	void onItemPicked(Object pickedValue);
}
