/*
 * Shows a list of trip items that are ready to book, one row per ReadyToBookData, in a
 * RecyclerView. bindItem resets the reused row, then checks the air, single car, car list, single
 * hotel, hotel list and rail fields of the item in that order. Each one that is present overwrites
 * the shared tag and segmentDetails locals and decides whether the row shows a Book button or a
 * total amount with a nested SegmentDetailsAdapter list. A click on the Book button passes the
 * values left at the end of binding to the SegmentClickListener and stores the item in the
 * ReadyToBookHolder instance. submitList replaces the backing list and reports the changes through
 * DiffUtil.
 */
package com.welderel.tripapproval.detail.adapters

import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.app.SettingsManager
import com.utils.common.utils.log.AppLog
import com.welderel.tripapproval.detail.ReadyToBookHolder
import com.welderel.tripapproval.detail.model.ApprovedTripSegmentDetails
import com.welderel.tripapproval.detail.model.ReadyToBookData
import com.welderel.tripapproval.detail.model.approvedtripresponse.airsegment.AirSegment
import com.welderel.tripapproval.detail.model.approvedtripresponse.airsegment.SegmentDetail
import com.welderel.tripapproval.detail.utils.ItineraryDiffCallback
import com.welderel.tripapproval.detail.utils.TripApprovalHelper
import com.welderel.tripapproval.detail.utils.TripDetailFormatter

/**
 * Adapter for displaying ready-to-book items
 */
class ReadyToBookAdapter(
    private var recyclerItemSet: ArrayList<ReadyToBookData>,
    private val settingsManager: SettingsManager,
    private val listener: SegmentClickListener,
    private val useCompactLayout: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Adds the provided count in brackets after the provided string
     */
    private fun appendCount(title: String, count: Int): String {
        // For example, title "Flights" with count 3 gives "Flights (3)"; a count of 0 is still
        // appended, so callers check for a positive count first.
        return "$title ($count)"
    }

    /**
     * The count follows the mutable recyclerItemSet, which submitList refills in place.
     */
    override fun getItemCount() = recyclerItemSet.size

    /**
     * Every lookup uses !!, so both layouts that onCreateViewHolder can inflate must contain all
     * seven ids, or creating the holder throws.
     */
    inner class ReadyToBookViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.iv_item_icon)!!
        val title: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.txv_item_title)!!
        val description: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.txv_item_desc)!!
        val bookButton: AppCompatButton = itemView.findViewById<AppCompatButton>(R.id.btn_book)!!
        val amount: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.txv_item_amount)!!
        val recycler: RecyclerView = itemView.findViewById<RecyclerView>(R.id.rv_ready_to_book)!!
        val extra: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.txv_item_extra)!!


    }
    /**
     * Builds the row from a chain of independent blocks rather than an if/else. When an item
     * carries more than one segment kind, the later block wins for tag, segmentDetails, title and
     * description.
     */
    private fun bindItem(holder: ReadyToBookViewHolder, position: Int) {
        // These locals are created on every bind, and the click lambda below captures them. The
        // listener therefore receives the values they hold once bindItem has finished, not the
        // values at the point where the lambda is declared.
        val item = recyclerItemSet[position]
        val context = holder.itemView.context
        var tag = ""
        var segmentDetails = ApprovedTripSegmentDetails()
        var isRoundTrip = false
        var approvedId = ""
        var destination: String? = null

        // Prepare recyclerView and its adapter here itself
        val adapter = SegmentDetailsAdapter(segmentDetails, false)
        // A fresh nested adapter is attached on every bind with empty details. It only receives
        // data through updateData in the branches that show a total instead of a Book button.
        holder.recycler.adapter = adapter

        /*
         * Resetting views to their default values so that
         * they are refreshed with proper values when updated
         */
        item.itinerary?.let { approvedId = "${it.approvedTripId}" }
        // Holders are reused, so the title, description, amount, button and extra views are reset
        // before any segment block sets them again.
        holder.icon.setImageResource(item.icon)
        holder.title.text = AppContext.getString(item.label)
        holder.description.text = ""
        holder.bookButton.visibility =
            View.GONE
        holder.amount.visibility =
            View.GONE
        holder.amount.text = ""
        holder.extra.visibility = View.VISIBLE

        // Air branch: the Book button needs flight booking enabled and a flight type equal to the
        // localized one-way or round-trip string; any other type falls through to the
        // count-and-total display.
        if (item.airSegment != null) {
            tag = "airSegment"
            // Only if flights booking is enabled

            val flightBookingEnabled: Boolean = settingsManager.isFlightEnabled
            var segment: AirSegment? = item.airSegment
            // The !! cannot fail here because of the null check just above.
            var flightType = segment!!.flightType
            var segmentSize = 0

            // Sort segment details by travel date
            var sortedArray: List<SegmentDetail?>? = null
            if (segment.segmentDetails != null) {
                segmentSize = segment.segmentDetails!!.size
                // compareValues ranks null below any value, so a null detail or a detail without a
                // travelDate sorts before dated ones.
                sortedArray = segment.segmentDetails!!.sortedWith(TravelDateComparator())
            }

            // New segment object containing segmentDetails only
            segmentDetails = ApprovedTripSegmentDetails(
                airSegmentDetails = segment.segmentDetails
            )
            // The flight type is compared against localized resource strings, so the match depends
            // on the current locale's text.
            if (flightBookingEnabled && (flightType == context.getString(R.string.ready_to_book_one_way) || flightType == context.getString(
                    R.string.ready_to_book_roundtrip
                ))
            ) {
                holder.bookButton.visibility = View.VISIBLE

                if (flightType == context.getString(R.string.ready_to_book_roundtrip)) {
                    // Roundtrip tickets
                    isRoundTrip = true
                    // Describe the first segment that is not booked yet
                    if (sortedArray != null) {
                        // Takes the first detail in date order whose isBooked is not true (false
                        // or null), describes it with the total approved fare, and stops at that
                        // detail.
                        for (segmentDetail in sortedArray) {
                            if (segmentDetail?.isBooked != true) {
                                holder.description.text = segmentDetail?.let {
                                    destination =
                                        TripDetailFormatter.formatAirDestination(it)
                                    // The safe-call chain passes null to formatApprovedAmount when
                                    // the amount is missing.
                                    var budget: String? = segment.approvedTotalFare?.amount?.toString()
                                    budget = TripDetailFormatter.formatApprovedAmount(
                                        budget,
                                        "${segment.approvedTotalFare?.currencyCode}"
                                    )
                                    TripDetailFormatter.formatDestinationBudget(destination, budget, holder, null, toDestination = true)
                                }
                                break
                            }
                        }
                    }
                } else {
                    // One way tickets
                    holder.description.text = if (segmentSize == 1) {
                        // The one-way text is built only when there is exactly one detail; with
                        // zero or several details the description is empty. The button stays
                        // visible unless that detail is booked or submitted.
                        segment.segmentDetails?.get(0)?.let { firstDetail ->
                            if (firstDetail.isBooked == true || firstDetail.submitted == true) {
                                holder.bookButton.visibility = View.GONE
                            }
                            destination = firstDetail.destination?.name
                            // The formatted air destination replaces the plain destination name
                            // assigned on the line before.
                            destination = segment.segmentDetails?.get(0)?.let {
                                TripDetailFormatter.formatAirDestination(it)
                            }
                            // Inside the string template a missing amount becomes the literal text
                            // "null" before it is formatted.
                            var budget = "${segment.approvedTotalFare?.amount}"
                            budget = TripDetailFormatter.formatApprovedAmount(
                                budget,
                                "${segment.approvedTotalFare?.currencyCode}"
                            )
                            TripDetailFormatter.formatDestinationBudget(destination, budget, holder, null, toDestination = true)
                        }
                    } else {
                        ""
                    }
                }
            } else {
                // Not bookable in the app: for example, label "Flights" with 2 details shows
                // "Flights (2)", the total approved fare, a hint to use the online tool and the
                // nested list of details.
                if (segmentSize > 0) {
                    holder.title.text = appendCount(AppContext.getString(item.label), segmentSize)
                }
                holder.amount.visibility = View.VISIBLE
                holder.amount.text = TripDetailFormatter.formatApprovedAmount(
                    segment.approvedTotalFare?.amount?.toString(),
                    segment.approvedTotalFare?.currencyCode
                )

                holder.description.text =
                    context.getString(R.string.trip_approval_you_may_book_using_online_tool)
                adapter.updateData(segmentDetails,useCompactLayout)
            }
        }

        // Single car: the button appears only when both flags are not true, so null counts as not
        // set here.
        item.carSegmentDetail?.let { carSegment ->
            tag = "carSegment"
            segmentDetails = ApprovedTripSegmentDetails(
                carSegment = carSegment
            )
            // A null flag counts as not set; the button shows only when the car is neither
            // booked nor submitted.
            if (segmentDetails.carSegment?.isBooked != true) {
                if (segmentDetails.carSegment?.submitted != true) {
                    holder.bookButton.visibility = View.VISIBLE
                }
            }
            destination = TripDetailFormatter.formatCarPickup(carSegment)
            var budget = "${carSegment.rentalRate?.amount}"
            budget = TripDetailFormatter.formatApprovedAmount(
                budget,
                carSegment.rentalRate?.currencyCode ?: ""
            )
            // The description becomes null, and so shows empty text, when the pickup text is null.
            holder.description.text = destination?.let {
                TripDetailFormatter.formatDestinationBudget(it, budget, holder, null, inDestination = true)
            }
        }

        // Car list: the total is the sum of rental amounts, with null entries and null amounts
        // counted as 0. For example 50, null and 30 give 80. This block does not change tag.
        item.carSegmentDetails?.let detail@{ details ->
            val carCount = details.size
            segmentDetails = ApprovedTripSegmentDetails(carSegmentDetails = details)

            if (carCount > 0) {
                holder.title.text = appendCount(AppContext.getString(item.label), carCount)
            }

            var totalBudget = 0
            for (segmentDetail in details) {
                totalBudget += segmentDetail?.rentalRate?.amount ?: 0
            }
            // The currency comes from the first car only. An empty list leaves the amount text
            // empty, although the view is still made visible below.
            details.firstOrNull()?.let {
                val formattedTotal = TripDetailFormatter.formatApprovedAmount(
                    "$totalBudget",
                    it.rentalRate?.currencyCode
                )
                holder.amount.text = formattedTotal
            }
            holder.amount.visibility = View.VISIBLE

            holder.description.text =
                context.getString(R.string.trip_approval_you_may_book_using_online_tool)
            adapter.updateData(segmentDetails,useCompactLayout)
        }

        // A single hotel is bookable only when hotel booking is enabled and both flags are
        // explicitly false. A null isBooked or submitted hides the button, unlike the car check
        // above.
        item.hotelSegmentDetailsItem?.let hotel@{ details ->

            tag = "hotelSegment"
            val hotelBookingEnabled: Boolean = settingsManager.isHotelBookingEnabled

            // New segment object containing segmentDetails only
            segmentDetails = ApprovedTripSegmentDetails(hotelSegment = details)

            if (hotelBookingEnabled && details.isBooked == false && details.submitted == false) {
                holder.bookButton.visibility = View.VISIBLE
                var budgetHotel = "${details.averageNightlyRate?.amount}"
                budgetHotel = TripDetailFormatter.formatApprovedAmount(
                    budgetHotel,
                    details.averageNightlyRate?.currencyCode ?: ""
                )

                val hotelName = details.hotelName ?: ""
                destination = TripDetailFormatter.formatHotelDestination(details)
                holder.description.text = destination?.let {
                    TripDetailFormatter.formatDestinationBudget(it, budgetHotel, holder, hotelName)
                }

                // The extra view is hidden only in this bookable-hotel case; every other bind
                // shows it again in the reset.
                holder.extra.visibility=View.GONE
                
            }
        }

        // Hotel list: the title shows the count and the nested list is filled. The summed nightly
        // rates are formatted with the first hotel's currency.
        item.hotelSegmentDetails?.let detail@{ details ->
            segmentDetails = ApprovedTripSegmentDetails(hotelSegmentDetails = details)
            val hotelCount = details.size

            if (hotelCount > 0) {
                holder.title.text = appendCount(AppContext.getString(item.label), hotelCount)
            }

            holder.amount.visibility=View.GONE

            var totalBudget = 0
            for (segmentDetail in details) {
                // A null nightly rate amount adds 0; for example 120 and 80 sum
                // to 200.
                totalBudget += segmentDetail.averageNightlyRate?.amount ?: 0
            }
            details.firstOrNull()?.let {
                val formattedTotal = TripDetailFormatter.formatApprovedAmount(
                    "$totalBudget",
                    it.averageNightlyRate?.currencyCode
                )
                // The formatted total is written even though the amount view is hidden a few lines
                // above.
                holder.amount.text = formattedTotal
            }
            holder.description.text =
                context.getString(R.string.trip_approval_you_may_book_using_online_tool)
            adapter.updateData(segmentDetails,useCompactLayout)
        }

        item.railSegment?.let rail@{ segment ->

            if(AppLog.isLoggingEnabled())
            AppLog.debug("ReadyToBookAdapter", "railSegment: $segment")

            tag = "railSegment"
            // The rail Book button is gated by settingsManager.isFlightAlertAvailable.
            val trainBookingEnabled: Boolean = settingsManager.isFlightAlertAvailable
            val segmentSize = segment.segmentDetails?.size ?: 0

            // The rail details are copied into a new ArrayList for the segment object; null
            // details stay null.
            segmentDetails = ApprovedTripSegmentDetails(railSegmentDetails = segment.segmentDetails?.let { ArrayList(it) })
            if (trainBookingEnabled) {
                holder.bookButton.visibility = View.VISIBLE
                // With one or two details the first detail is described; with zero or three or
                // more, the item's own description is shown.
                holder.description.text = when ( segment.segmentDetails?.size ?: 0 ) {
                    1,2 -> {
                        var formatted: SpannableString? = null
                        segment.segmentDetails?.get(0)?.let { firstDetail ->
                            destination = firstDetail.destination?.name
                            // Fall back to the city when the destination has an empty name
                            if (destination?.isEmpty() == true) {
                                // The city replaces the name only when the name is empty; a null
                                // name leaves destination null, so no text is formatted.
                                destination = firstDetail.destination?.city
                            }
                            var budgets = "${segment.approvedTotalFare?.amount}"

                            budgets = TripDetailFormatter.formatApprovedAmount(
                                budgets,
                                segment.approvedTotalFare?.currencyCode ?: ""
                            )
                            destination?.let {
                                formatted =
                                    TripDetailFormatter.formatDestinationBudget(it, budgets, holder, null)
                            }
                        }
                        // Falls back to empty text when there is no first detail or no
                        // destination.
                        formatted ?: ""
                    }
                    else -> {
                        item.description
                    }
                }
            } else {
                if (segmentSize > 0) {
                    holder.title.text = appendCount(AppContext.getString(item.label), segmentSize)
                }
                holder.amount.visibility = View.VISIBLE
                holder.amount.text = TripDetailFormatter.formatApprovedAmount(
                    segment.approvedTotalFare?.amount?.toString(),
                    segment.approvedTotalFare?.currencyCode
                )
                holder.description.text =
                    context.getString(R.string.trip_approval_you_may_book_using_online_tool)
                adapter.updateData(segmentDetails,useCompactLayout)
            }

        }

        // On booking button click
        com.appdynamics.eumagent.runtime.c.B(
            holder.bookButton
        ) {
            // The position is read when the click happens, so it stays correct after moves. A
            // holder that is no longer bound reports NO_POSITION and the click is ignored.
            val currentPosition = holder.adapterPosition
            if (currentPosition == RecyclerView.NO_POSITION) return@B
            // The listener is called before the item is stored in ReadyToBookHolder, so code
            // inside the callback still sees the previously stored item.
            listener.onSegmentSelected(
                currentPosition,
                tag,
                segmentDetails,
                isRoundTrip,
                approvedId
            )
            if (AppLog.isLoggingEnabled()) {
                AppLog.verbose(
                    "ReadyToBookAdapter", "position: " + currentPosition + " tag: " + tag +
                            " Segment: " + segmentDetails + " ApprovedId: " + approvedId
                )
            }

            val readyToBookHolder = ReadyToBookHolder.getInstance()
            readyToBookHolder.readyToBookData = item
        }
    }

    /**
     * Update adapter content through [DiffUtil]
     */
    fun submitList(data: List<ReadyToBookData>) {
        // The diff is calculated while recyclerItemSet still holds the old rows. Only after that
        // is the list refilled, so the dispatched updates match the new item count.
        val diffResult = DiffUtil.calculateDiff(
            ItineraryDiffCallback(recyclerItemSet, data)
        )
        recyclerItemSet.clear()
        recyclerItemSet.addAll(data)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReadyToBookViewHolder {
        // TripApprovalHelper.selectByFlag chooses between the two item layouts based on
        // useCompactLayout.
        val v = LayoutInflater.from(parent.context).inflate(
            TripApprovalHelper.selectByFlag(
                useCompactLayout,
                R.layout.item_ready_to_book,
                R.layout.item_complete_itinerary
            ), parent, false
        )
        return ReadyToBookViewHolder(v)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder always returns a ReadyToBookViewHolder; there
        // is only one view type.
        bindItem(viewHolder as ReadyToBookViewHolder, position)
    }

    /**
     * Orders segment details by travel date in ascending order
     */
    class TravelDateComparator : Comparator<SegmentDetail?> {
        override fun compare(o1: SegmentDetail?, o2: SegmentDetail?): Int {
            // Two null dates compare as equal, and a null date sorts before any dated detail.
            return compareValues(o1?.travelDate, o2?.travelDate)
        }
    }

    /**
     * The callback receives the row position, a segment tag ("airSegment", "carSegment",
     * "hotelSegment", "railSegment" or empty), the segment object built during binding, the
     * round-trip flag and the approved trip id as text.
     */
    interface SegmentClickListener{
        fun onSegmentSelected(position:Int,tag:String,segmentDetails:ApprovedTripSegmentDetails,isRoundTrip:Boolean,approvedId:String)
    }
}
