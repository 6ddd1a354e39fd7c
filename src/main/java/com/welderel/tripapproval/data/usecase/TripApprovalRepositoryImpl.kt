/*
 * Implements TripApprovalStore by passing every read and write straight to a
 * TripApprovalDataStore, with no transformation of its own. Flight, hotel, car approval and user
 * settings each have a getter and a setter backed by the matching data-store call. Whatever the
 * data store holds is what later readers, such as the hotel and cost logic, see.
 */
package com.welderel.tripapproval.data.usecase

import com.welderel.tripapproval.data.manager.TripApprovalDataStore
import com.welderel.tripapproval.domain.model.DefaultUserSettings
import com.welderel.tripapproval.domain.model.TripApprovalCarDetails
import com.welderel.tripapproval.domain.model.TripApprovalFlightDetails
import com.welderel.tripapproval.domain.model.TripApprovalHotelDetails
import com.welderel.tripapproval.domain.repository.TripApprovalStore

class TripApprovalRepositoryImpl(private val tripApprovalRequestManager: TripApprovalDataStore) : TripApprovalStore {

    override fun clear() {
        tripApprovalRequestManager.clear()
    }

    override fun getFlightDetails(): TripApprovalFlightDetails? =
        tripApprovalRequestManager.getFlightDetails()

    override fun getHotelDetails(): TripApprovalHotelDetails? =
        tripApprovalRequestManager.getHotelDetails()

    /**
     * The trip approval is the car details value, read through the data store's approval details
     * accessor.
     */
    override fun getTripApproval(): TripApprovalCarDetails? =
        tripApprovalRequestManager.getApprovalDetails()

    override fun getUserSettings(): DefaultUserSettings? =
        tripApprovalRequestManager.getUserSettings()

    /**
     * A null value is passed through to the data store as is.
     */
    override fun setTripApproval(tripApproval: TripApprovalCarDetails?) {
       tripApprovalRequestManager.setApprovalDetails(tripApproval)
    }

    override fun setUserSettings(defaultUserSettings: DefaultUserSettings) {
        tripApprovalRequestManager.setUserSettings(defaultUserSettings)
    }

    override fun setFlightDetails(flightDetails: TripApprovalFlightDetails?) {
        tripApprovalRequestManager.setFlightDetails(flightDetails)
    }

    override fun setHotelDetails(tripApprovalHotelDetails: TripApprovalHotelDetails?) {
        tripApprovalRequestManager.setHotelDetails(tripApprovalHotelDetails)
    }

}
