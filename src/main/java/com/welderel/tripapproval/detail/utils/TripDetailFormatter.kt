/*
 * Builds display text for trip approval detail rows: budget sentences from string resources, the
 * approved amount with a currency symbol, and place labels for air, car and hotel segments. The
 * budget methods hand span work to TripApprovalHelper, passing the amount as the part to mark. The
 * place methods each pick a name, a city or a code. The object holds no state, so calls are
 * independent.
 */
package com.welderel.tripapproval.detail.utils

import android.content.Context
import android.text.SpannableString

import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.utils.CurrencyUtils
import com.welderel.tripapproval.detail.adapters.ReadyToBookAdapter
import com.welderel.tripapproval.detail.model.approvedtripresponse.airsegment.SegmentDetail
import com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment.CarSegmentDetail
import com.welderel.tripapproval.detail.model.approvedtripresponse.hotelsegmentdetail.HotelSegmentDetailsItem

object TripDetailFormatter {
    fun formatWithConnector(
        text: String?,
        connector: String,
        extra: String?,
        context: Context
    ): SpannableString {
        return TripApprovalHelper.buildColoredText(context, text, extra, connector)
    }

    fun formatApprovedAmount(amount: String?, currency: String?): String {
        val cs = CurrencyUtils.getSymbol(currency, false)
        return AppContext.getFormattedString(R.string.approved_trip_amount, cs, amount)
    }

    fun formatDestinationBudget(
        text: String?,
        amount: String,
        holder: ReadyToBookAdapter.ReadyToBookViewHolder,
        averageDaily: String?,
        toDestination: Boolean? = false,
        inDestination: Boolean? = false,
        inDestinationCheck: Boolean? = false
    ): SpannableString {
        // Flags are checked in order and the first true one wins, so toDestination overrides both
        // in-destination flags; a null flag counts as false. With every flag off, a non-empty
        // averageDaily picks the average daily sentence, and otherwise the sentence without a
        // hotel is used.
        return if (toDestination == true) {
            val fullTextNoHotel = holder.itemView.context.getString(
                R.string.trip_approval_to_destination_with_a_budget,
                text, amount
            )

            TripApprovalHelper.boldSubstring(fullTextNoHotel, amount)
        } else if (inDestination == true) {
            val fullTextNoHotel = holder.itemView.context.getString(
                R.string.trip_approval_in_destination_with_a_budget,
                text, amount
            )

            TripApprovalHelper.boldSubstring(fullTextNoHotel, amount)
        } else if (inDestinationCheck == true) {
            // Uses the same resource and arguments as the inDestination branch, so either flag
            // gives identical text.
            val fullTextNoHotel = holder.itemView.context.getString(
                R.string.trip_approval_in_destination_with_a_budget,
                text, amount
            )

            TripApprovalHelper.boldSubstring(fullTextNoHotel, amount)
        } else if (averageDaily != null && averageDaily != "") {
            val fullTextNoHotel = holder.itemView.context.getString(
                R.string.trip_approval_in_destination_with_an_average_daily_budget,
                text, amount, averageDaily
            )

            TripApprovalHelper.boldSubstring(fullTextNoHotel, amount)
        } else {
            val fullTextNoHotel = holder.itemView.context.getString(
                R.string.trip_approval_in_destination_with_an_average_daily_budget_without_hotel,
                text, amount
            )

            TripApprovalHelper.boldSubstring(fullTextNoHotel, amount)
        }
    }

    fun formatAverageDailyBudget(
        connector: String,
        destination: String?,
        amount: String?,
        context: Context
    ): SpannableString {
        // toString() keeps only the characters of the colored text, so the result carries just the
        // spans boldSubstring adds around the amount.
        return TripApprovalHelper.boldSubstring(
            TripApprovalHelper.buildColoredText(
                context, "",
                "$destination, with an average daily budget of $amount", connector
            ).toString(), "$amount"
        )
    }

    fun formatAirDestination(data: SegmentDetail?): String {
        return if (data?.destination != null) {
            // A named place not flagged allAirports shows as name and code: name "Central" and
            // code "CEN" give "Central (CEN)". Otherwise the city is used, or an empty string when
            // the city is null. A null destination falls back to the country code.
            if (data.destination?.name?.isNotEmpty() == true && data.destination?.allAirports != true) {
                "${data.destination?.name} (${data.destination?.code})"
            } else {
                data.destination?.city ?: ""
            }
        } else {
            data?.destinationCountryCode ?: ""
        }
    }

    fun formatCarPickup(segment: CarSegmentDetail): String {
        return if (segment.origin?.name != null) {
            if (segment.origin?.name?.isNotEmpty() == true && segment.origin?.allAirports != true) {
                segment.origin?.name
            } else {
                segment.origin?.city
            }
        } else {
            // The elvis applies to the whole if expression, so a null from any branch becomes an
            // empty string.
            segment.pickupCityCode
        } ?: ""
    }

    fun formatHotelDestination(segment: HotelSegmentDetailsItem): String {
        // Same choice as the car pickup: the name unless it is empty or allAirports, else the
        // city, with destinationCityCode used only when destination itself is null.
        return if (segment.destination != null) {
            if (segment.destination?.name?.isNotEmpty() == true && segment.destination?.allAirports != true) {
                segment.destination?.name
            } else {
                segment.destination?.city
            }
        } else {
            segment.destinationCityCode
        } ?: ""
    }

    fun formatAirOrigin(data: SegmentDetail): String {
        return if (data.origin != null) {
            // The code in parentheses comes from originTravelPort rather than the origin object,
            // and a missing origin uses the country code.
            if (data.origin?.name?.isNotEmpty() == true && data.origin?.allAirports != true)
                "${data.origin?.name} (${data.originTravelPort})"
            else
                "${data.origin?.city}"
        } else {
            "${data.originCountryCode}"
        }
    }
}
