/*
 * Models one rail search result and derives display text from it. The replacement-service label
 * comes from replacementServiceInfo, and the full-replacement text takes precedence over the
 * partial one. Price strings either show a travel class's precomputed cheapest ticket or, for
 * totals, pick the cheapest ticket option after adding a money difference to unbundled tickets.
 * matches compares the timing, availability, connections and leg identities of two results.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.rail.ui.views.formatDuration
import kotlin.time.Duration

@Keep
data class Item(
        val arriveAt: String = "",
        val carrier: String = "",
        val connections: Int = 0,
        val departAt: String = "",
        val destination: Destination? = null,
        val direction: String = "",
        val fares: Fares? = null,
        val id: String="",
        val sectionId: String? = null,
        val legs: List<Leg> = emptyList(),
         val origin: Origin? = null,
        val totalDuration: String ="",
        val trainNumber: String ="",
        val vendor: String="",
        val available: Boolean = false,
        val unsellableReason: String? = null,
        val replacementServiceInfo: ReplacementServiceInfo? = null,

        ){
    val carrierString: String?
        get() {
            // The check ignores case, so any carrier containing "unknown", such as "Unknown
            // Carrier", yields null.
            val lowerCaseCarrier = carrier.lowercase()
            return when {
                lowerCaseCarrier.contains("unknown") -> null
                else -> carrier
            }
        }


    val serviceString: String?
        get() {
            // Full replacement is checked first, so when both flags are true the label reads
            // "FULLY REPLACED BY ...".
            val fullyReplacementServiceString = getFullyReplacementServiceString()
            if (fullyReplacementServiceString != null) return fullyReplacementServiceString
            return getPartialReplacementServiceString()
        }

    private fun getFullyReplacementServiceString(): String? {
        if (replacementServiceInfo?.isFullReplacementService == true) {
            // With a null transport mode, the label is "FULLY REPLACED BY " with only a trailing
            // space.
            return "FULLY REPLACED BY ".plus(
                    replacementServiceInfo?.replacementTransportMode?.uppercase()
                            ?: ""
            )
        }
        return null
    }

    private fun getPartialReplacementServiceString(): String? {
        if (replacementServiceInfo?.isPartialReplacementService == true) {
            return "PARTLY REPLACED BY ".plus(
                    replacementServiceInfo?.replacementTransportMode?.uppercase()
                            ?: ""
            )
        }
        return null
    }

    /**
     * This is true exactly when serviceString is non-null.
     */
    val isReplacementServiceTag: Boolean
        get() = getPartialReplacementServiceString() != null || getFullyReplacementServiceString() != null

    private fun firstTotalCheapestString(totalMoneyDiff: Double? = null): String? {
        val first = this.fares?.travelClass?.first
        var ticketOptions: List<Ticket>? = null

        ticketOptions = first?.allTicketOptions


        var cheapestOption: Ticket? = null
        // Bundled tickets already include the difference, others get it added
        fun getPrice(t: Ticket) = if (t.bundle) t.price ?: 0.0 else (t.price ?: 0.0) + (totalMoneyDiff
                ?: 0.0)
        if (ticketOptions != null) {
            // Example: with a bundled price of 50, an unbundled price of 40 and a diff of 15, the
            // unbundled ticket compares as 55, so the bundled one wins. Missing prices count as 0.
            cheapestOption = ticketOptions.minByOrNull { getPrice(it) }
        }

        // Formatting mirrors the comparison, and the difference is passed only to unbundled
        // tickets.
        return if (cheapestOption?.bundle == true) cheapestOption!!.getPrice()
        else if (cheapestOption != null) cheapestOption!!.getPrice(totalMoneyDiff)
        else null
    }

    private fun standardTotalCheapestString(totalMoneyDiff: Double? = null): String? {

        val standard = this.fares?.travelClass?.standard
        var ticketOptions: List<Ticket>? = null

        ticketOptions = standard?.allTicketOptions

        var cheapestOption: Ticket? = null
        // Bundled tickets already include the difference, others get it added
        fun getPrice(t: Ticket) = if (t.bundle) t.price ?: 0.0 else (t.price ?: 0.0) + (totalMoneyDiff
                ?: 0.0)
        if (ticketOptions != null) {
            // The selection matches firstTotalCheapestString but runs over the standard class.
            cheapestOption = ticketOptions.minByOrNull { getPrice(it) }
        }

        return if (cheapestOption?.bundle == true) cheapestOption!!.getPrice()
        else if (cheapestOption != null) cheapestOption!!.getPrice(totalMoneyDiff)
        else null
    }

    /**
     * The class's precomputed cheapest ticket is used with no difference, and null details or a
     * null cheapest both give "".
     */
    private fun getPriceString(details: TravelDetails?): String {
        if(details == null) return ""
        val cheapest = details.cheapest
        return cheapest?.getPrice() ?: ""
    }


    /**
     * Both branches fall back to "" when no price can be found.
     */
    fun standardPriceString(showTotalCheapest: Boolean = false, totalMoneyDiff: Double? = null): String = if (showTotalCheapest)  standardTotalCheapestString(totalMoneyDiff) ?: "" else getPriceString(fares?.travelClass?.standard)


    fun standardFirstString(showTotalCheapest: Boolean = false, totalMoneyDiff: Double? = null): String = if (showTotalCheapest) firstTotalCheapestString(totalMoneyDiff) ?: "" else getPriceString(fares?.travelClass?.first)

    fun matches(item: Item?): Boolean {
        if(item==null) return false

        // id, fares and vendor are ignored. Legs are compared in order by designation plus
        // timetableId, with a null designation treated as empty.
        return this.totalDuration == item.totalDuration &&
                this.available == item.available &&
                this.connections == item.connections &&
                this.arriveAt == item.arriveAt &&
                this.departAt == item.departAt &&
                this.legs.map { (it.transportDesignation ?: "") + it.timetableId } == item.legs.map { (it.transportDesignation ?: "") + it.timetableId }
    }

    fun totalDurationFormatted()  =  try{
        // An ISO-style string such as "PT2H30M" becomes "2h 30m", and unparsable text is returned
        // unchanged.
        Duration.parse(totalDuration).toString()
    }catch (e :IllegalArgumentException){
        totalDuration
    }

    fun legsCo2EmissionInGramsPerPassenger():Int {
        var co2Total =0
        legs.forEach{co2Total+=it.co2EmissionInGramsPerPassenger}
        // Per-leg grams are summed, then integer-divided by 1000. For example, 1500 + 800 gives 2.
        return co2Total/1000
    }

    val timeAndChanges :String
      get() = formatDuration(totalDuration) + ", " + (if(connections == 0) AppContext.context.getString(R.string.direct) else  AppContext.context.resources.getQuantityString(R.plurals.rail_changes, connections , connections))

}
