/*
 * Details of one rental location: its codes, type, name, owner and counter text, an airport flag
 * that reads false when unset, its opening schedule, vendor details and geographic info.
 */
package com.welderel.car.model.search_response;

import androidx.annotation.Keep;

@Keep
public class RentalLocationInfo {

    public String locationCode;
    public String extendedLocationCode;
    public String locationType;
    public String locationName;
    public String locationOwner;
    public String counterLocation;
    public boolean isAirportLocation;
    public OperationSchedule operationSchedule;
    public VendorDetails vendorDetails;
    public LocationInfo locationInfo;

}
