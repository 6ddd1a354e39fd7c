/*
 * Builds the pick-up or return card for car checkout. It looks up the rental location the offer
 * references, picks the two address lines and turns separate date and time strings into a display
 * date.
 */
package com.welderel.car.logic;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.StringUtils;
import com.welderel.car.model.CarCheckoutGeneralInfo;
import com.welderel.car.model.CarSearchParams;
import com.welderel.car.model.CarSearchResponse;
import com.welderel.car.model.search_response.Address;
import com.welderel.car.model.search_response.CarOffer;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CarCheckoutInfoFactory {

    /**
     * A searched airport shows its name instead of the street line when the rental location is an
     * airport location. The type match ignores case.
     */
    private String getAddressLine1(JsonLocation jsonLocation, Address address, boolean isAirport) {
        return isAirport && jsonLocation.type.equalsIgnoreCase("airports") ? jsonLocation.name : StringUtils.capitalizeWords(address.addressLine1);
    }

    /**
     * Joins the capitalized city, the state code when present, and the country with commas. City
     * C, state WA and country US give "C, WA, US"; with no state code the result is "C, US".
     */
    private String formatCityLine(Address address) {
        String cityLine = StringUtils.capitalizeWords(address.city);
        if (!com.welderel.common.utils.StringUtils.isEmpty(address.stateProvinceCode))
        {
            cityLine = cityLine.concat(", ").concat(address.stateProvinceCode);
        }
        cityLine = cityLine.concat(", ").concat(address.country);
        return cityLine;
    }

	public CarCheckoutGeneralInfo buildGeneralInfo(String pickUpDate, String pickUpTime, CarSearchResponse car, CarOffer offer, CarSearchParams searchParams, int moreInfoVisibility, boolean primaryInfo) {
		CarCheckoutGeneralInfo generalInfo = new CarCheckoutGeneralInfo();
		String code;
		JsonLocation locInfo;
		// True selects the offer's pick-up location and the first searched location; false selects
		// the return location and the second.
		if (primaryInfo) {

			generalInfo.setTitle(R.string.pick_up);
			code = offer.pickUpLocation.locationRef;
			locInfo = searchParams.getSelectedLocation1();
		} else {
			generalInfo.setTitle(R.string.pick_off);
			code = offer.returnLocation.locationRef;
			locInfo = searchParams.getSelectedLocation2();
		}
		// The offer's location reference must be a key in the response's rental location map.
		Address address = car.carSearchRS.rentalLocationsInfo.get(code).locationInfo.address;
		generalInfo.setAddressLine1(getAddressLine1(locInfo, address, car.carSearchRS.rentalLocationsInfo.get(code).isAirportLocation));
		generalInfo.setAddressLine2(formatCityLine(address));
		// The date and time are joined with "T", so they must be yyyy-MM-dd and 24-hour HH:mm.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
		String formatCode;
		try {
			Date date = format.parse(pickUpDate + "T" + pickUpTime);
			// Follows the device's 12- or 24-hour setting, adding an AM/PM marker in 12-hour mode.
			if (!android.text.format.DateFormat.is24HourFormat(AppContext.getContext())) {
				formatCode = "EEE, MMM dd, yyyy - hh:mm a";
			} else {
				formatCode = "EEE, MMM dd, yyyy - HH:mm";
			}
			// Locale.US keeps day and month names in English whatever the device language.
			SimpleDateFormat formatter = new SimpleDateFormat(formatCode, Locale.US);
			formatCode = formatter.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
			// A date that cannot be parsed leaves an empty date text, but the card is still built.
			formatCode = "";
		}
		generalInfo.setDate(formatCode);
		generalInfo.setMoreInfoVisibility(moreInfoVisibility);
		return generalInfo;
	}

}
