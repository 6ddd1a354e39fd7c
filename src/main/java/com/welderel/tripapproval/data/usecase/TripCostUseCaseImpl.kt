/*
 * Computes trip cost amounts as BigDecimal: the flight cost from stored flight details, rental and
 * hotel sums from lists, and a grand total. Hotel sums depend on TimeFormatter.compareTimes to
 * count nights. The cost label is a fixed currency code or sign.
 */
package com.welderel.tripapproval.data.usecase

import com.welderel.tripapproval.domain.model.AddCarDetails
import com.welderel.tripapproval.domain.model.AddHotelDetails
import com.welderel.tripapproval.domain.model.DefaultCurrency
import com.welderel.tripapproval.domain.model.TripApprovalFlightDetails
import com.welderel.tripapproval.domain.usecase.TimeFormatter
import com.welderel.tripapproval.domain.usecase.TripCostCalculator
import com.welderel.tripapproval.domain.usecase.UserSettingsProvider
import java.math.BigDecimal

class TripCostUseCaseImpl(
    private val manageDateTime: TimeFormatter,
    private val manageUserSettings: UserSettingsProvider,
    ) : TripCostCalculator {

    /**
     * Gives zero when the details are null or the flight list is empty, even if a flight cost is
     * stored. Otherwise the stored cost is used, or zero if it is null.
     */
    override fun calculateFlightCost(tripApprovals: TripApprovalFlightDetails?): BigDecimal =
        if (tripApprovals?.flightList.isNullOrEmpty()) {
        BigDecimal(0.0)
    } else {
        tripApprovals?.flightCost ?: BigDecimal(0.0)
    }

    /**
     * Adds the costOfRental of each car. Null rental costs are skipped, and a null list gives
     * zero.
     */
    override fun sumFlightCosts(carList: List<AddCarDetails>?): BigDecimal {
        var cost = BigDecimal(0.0)
        carList?.forEach { add ->
            add.costOfRental?.let {
                cost = cost.add(it)
            }
        }
        return cost
    }


    /**
     * Each hotel adds costPerNight times the whole days between check-in and checkout. For
     * example, 80 per night over 3 days adds 240. A null rate is skipped, and a null list returns
     * zero.
     */
    override fun sumHotelCosts(hotelList: List<AddHotelDetails>?): BigDecimal {
        var cost = BigDecimal(0.0)
        hotelList?.let {
            for (item in hotelList) {
                val checkIn = item.checkInDate
                val checkout = item.checkOutDate
                val numberOfDays = manageDateTime.compareTimes(checkIn, checkout)
                item.costPerNight?.let {
                    cost = cost.add(it.multiply(BigDecimal(numberOfDays)))
                }
            }

        } ?: return cost
        return cost
    }

    override fun getTotalTripCost(
        newFlightCost: BigDecimal?,
        newHotelCost: BigDecimal?,
        newRailCost: BigDecimal?,
        newCarCost: BigDecimal?,
    ): BigDecimal {
        // Each missing part counts as zero, so a null input never makes the total null.
        val flightCost = newFlightCost ?: BigDecimal.ZERO
        val hotelCost = newHotelCost ?: BigDecimal.ZERO
        val railCost = newRailCost ?: BigDecimal.ZERO
        val carCost = newCarCost ?: BigDecimal.ZERO
        return flightCost
            .add(hotelCost)
            .add(railCost)
            .add(carCost)
    }


    override fun formatCostLabel(isCodeOnly: Boolean): String {
        // The currency is fixed here and is not read from user settings.
        val defaultCurrencies = DefaultCurrency("USD", "\$")
        return if (isCodeOnly) {
            defaultCurrencies.currencyCode
        } else {
            defaultCurrencies.currencySign
        }
    }
}
