/*
 * Groups the join-trip and rebook entry points into one stateless object. It hands every call on
 * to PastTripsManager, ModelsHub, ApiStubs, JoinTripManager or ServerEnvironments. Rebooking is
 * available only when the "android-rebook-previous-trip" flag is on and ApiStubs.isFeatureOn() is
 * off.
 */
package com.common

import com.galletix.model.ModelsHub
import com.utils.common.ServerEnvironments
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.welderel.PastTripsManager
import com.welderel.api.ApiStubs

object JoinTripFacade {


    fun hasTrips(): Boolean = PastTripsManager.getInstance().getPastTrips().size > 0

    /**
     * Example: with the flag on and ApiStubs.isFeatureOn() true, this returns false.
     */
    fun isRebookEnabled(): Boolean = ModelsHub.getInstance().isFeatureFlagEnabled("android-rebook-previous-trip") && !ApiStubs.isFeatureOn()

    fun getPendingJoinId(): String? = JoinTripManager.getJoinTripKey()

    /**
     * Rebooking goes through the join-trip loader, pointed at the current environment's rebook-cards URL, which ends in "tripId=".
     */
    fun rebookTrip(tripId: String, callback: ObjectCallback) {
        JoinTripManager
            .loadJoinTrip(ServerEnvironments.getEnv().rebookCardsUrl, tripId, callback)
    }

    fun flushTripState() {
        PastTripsManager.getInstance().requestSyncCurrent()
    }

    /**
     * A null response is passed straight to JoinTripManager, which builds the list.
     */
    fun toTripList(response: JoinResponse?): ArrayList<Any> =
        JoinTripManager.getJoinedItems(response)
}
