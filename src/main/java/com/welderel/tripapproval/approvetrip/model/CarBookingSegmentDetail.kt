/*
 * Holds one car rental segment of a trip: car type, pickup and drop-off places with their city and
 * country codes, dates kept as strings, and the rental rate.
 */
package com.welderel.tripapproval.approvetrip.model

import com.utils.common.utils.download.LoadedInRuntime

data class CarBookingSegmentDetail(
    val carType: CarType,
    val destination: Destination,
    val dropOffCityCode: String,
    val dropOffCountryCode: String,
    val dropOffDate: String,
    val origin: Origin,
    val pickupCityCode: String,
    val pickupCountryCode: String,
    val pickupDate: String,
    val pickupTravelPort: String,
    val rentalRate: RentalRate
) : LoadedInRuntime
