/*
 * Root of a car search response: a summary, the list of CarOffer entries, and maps from string
 * keys to rental location and vendor details.
 */
package com.welderel.car.model.search_response;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.HashMap;

@Keep
public class CarSearchRs {

    public CarSearchSummary carSearchSummary;
    public ArrayList<CarOffer> carOffers;
    public HashMap<String, RentalLocationInfo> rentalLocationsInfo;
    public HashMap<String, Vendor> vendorsInfo;

}
