/*
 * Lists the four booking kinds that decide the picker's date window, minimum gap and labels.
 */
package com.welderel.ui.customviews.materialdaterangepicker.date;

public enum BookingType {
	FLIGHT,
	RAIL,
	CAR,
	HOTEL
}
