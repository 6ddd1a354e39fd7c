/*
 * Maps flight status codes from the trips API to a display colour and to localized Android string
 * text. Colour and text each prefer the departure status and consult the arrival status only when
 * the departure status is null; the text lookup also treats two null statuses as on time. The
 * canceled and diverted checks look only at the departure status.
 */
package com.welderel.tripsapi.adaptor;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.welderel.common.utils.StringUtils;

public abstract class TripsApiFlightStatusHelper {


	public enum FLIGHT_STATUS_COLOR{
		FLIGHT_STSTUS_COLOR_BLUE,
		FLIGHT_STSTUS_COLOR_GREEN,
		FLIGHT_STSTUS_COLOR_RED,
		FLIGHT_STSTUS_COLOR_GREY
	}

	/**
	 * Unlisted statuses, including null, "LANDED" and "ON_TIME", fall through to green.
	 */
	public static FLIGHT_STATUS_COLOR departureColor(String status){
		FLIGHT_STATUS_COLOR result = FLIGHT_STATUS_COLOR.FLIGHT_STSTUS_COLOR_GREEN;
		
		if (status!=null){
			switch (status) {
				case "EN_ROUTE": 
				case "MONITORED": {
					result = FLIGHT_STATUS_COLOR.FLIGHT_STSTUS_COLOR_BLUE;
					break;}
				case "DELAYED_DEPARTURE": 
				case "EARLY_DEPARTURE": 
				case "CANCELED": 
				case "DIVERTED": {
					result = FLIGHT_STATUS_COLOR.FLIGHT_STSTUS_COLOR_RED;
					break;}
				case "FLIGHT_STATUS_TICKETING_IN_PROGRESS": {
					result = FLIGHT_STATUS_COLOR.FLIGHT_STSTUS_COLOR_GREY;
					break;}
			}
		}
		return result;
	}
	
	/**
	 * Here the default is blue, so "LANDED" or an unknown code shows blue; only on-time and early
	 * arrivals turn green.
	 */
	public static FLIGHT_STATUS_COLOR arrivalColor(String status){
		FLIGHT_STATUS_COLOR result = FLIGHT_STATUS_COLOR.FLIGHT_STSTUS_COLOR_BLUE;
		
		if (status!=null){
			switch (status) {
				case "ON_TIME": 
				case "EARLY_ARRIVAL": {
					result = FLIGHT_STATUS_COLOR.FLIGHT_STSTUS_COLOR_GREEN;
					break;}
				case "DELAYED_ARRIVAL": {
					result = FLIGHT_STATUS_COLOR.FLIGHT_STSTUS_COLOR_RED;
					break;}
				case "FLIGHT_STATUS_TICKETING_IN_PROGRESS": {
					result = FLIGHT_STATUS_COLOR.FLIGHT_STSTUS_COLOR_GREY;
					break;}
			}
		}
		return result;
	}
	
	public static FLIGHT_STATUS_COLOR statusColor(String departureStatus, String arrivalStatus){
		// A non-null departure status wins even when it is unknown, e.g. ("UNKNOWN_CODE",
		// "DELAYED_ARRIVAL") gives green from departureColor; both null gives arrivalColor(null),
		// which is blue.
		return (departureStatus!=null) ? departureColor(departureStatus):arrivalColor(arrivalStatus);
	}
	
	private static String getLocalizedStatus(String departureStatus, boolean upperCase){
		// Zero marks no matching code, so such statuses produce an empty string rather than an
		// error; a null status would throw NullPointerException in the string switch, which
		// getStatusText prevents.
		int textId = 0;
		switch (departureStatus) {
			case "MONITORED": {
				textId = R.string.travel_arranger_flight_status_monitored;
				break;}
			case "EN_ROUTE": {
				textId = R.string.travel_arranger_flight_status_en_route;
				break;}
			case "EARLY_DEPARTURE": {
				textId = R.string.travel_arranger_flight_status_early_departure;
				break;}
			case "DELAYED_DEPARTURE": {
				textId = R.string.travel_arranger_flight_status_delayed_departure;
				break;}
			case "DIVERTED": {
				textId = R.string.travel_arranger_flight_status_diverted;
				break;}
			case "CANCELED": {
				textId = R.string.travel_arranger_flight_status_canceled;
				break;}
			case "FLIGHT_STATUS_TICKETING_IN_PROGRESS": {
				textId = R.string.ticketing_in_progress_status;
				break;}
			case "EARLY_ARRIVAL": {
				textId = R.string.travel_arranger_flight_status_early_arrival;
				break;}
			case "DELAYED_ARRIVAL": {
				textId = R.string.travel_arranger_flight_status_delayed_arrival;
				break;}
			case "LANDED": {
				textId = R.string.travel_arranger_flight_status_landed;
				break;}
			case "ON_TIME": {
				textId = R.string.travel_arranger_flight_status_on_time;
				break;}
		}
		
		String result = (textId != 0) ? AppContext.getContext().getString(textId) : "";
		// Blank text is left as is, so upper-casing only applies to a label that was found.
		result = (upperCase && StringUtils.isNotBlank(result) ? result.toUpperCase(): result);
		return result;
	}

	public static String getStatusText(String departureStatus, String arrivalStatus, boolean isUpperCase){
		String status = (departureStatus!=null) ? departureStatus:arrivalStatus;
		status = (status!=null)?status:"ON_TIME";
		return getLocalizedStatus(status, isUpperCase);
	}

	public static boolean isCanceled(String departureStatus) {
		// Constant-first equals keeps these checks null-safe: a null status is neither canceled
		// nor diverted.
		return "CANCELED".equals(departureStatus);
	}
	
	public static boolean isDiverted(String departureStatus) {
		return "DIVERTED".equals(departureStatus);
	}
	
	public static boolean isCanceledOrDiverted(String departureStatus) {
		return  (isCanceled(departureStatus) || isDiverted(departureStatus));
	}
	
	
}
