/*
 * Lists the segments of an approved trip, one row per segment, inflating one of two row layouts
 * according to readyToBook. The row count comes from the first non-null list in air, car, hotel,
 * rail order. Each bind visits every non-null list, sorts it by its date field and reads the entry
 * at the row position. Air and rail rows show a date and an origin-to-destination line, while car
 * and hotel rows show a date range, a place line and a budget or name line. updateData swaps the
 * data and the flag, then calls notifyDataSetChanged so every row is rebound.
 */
package com.welderel.tripapproval.detail.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.galletix.cwttogo.R
import com.utils.common.utils.CurrencyUtils
import com.welderel.tripapproval.detail.model.ApprovedTripSegmentDetails
import com.welderel.tripapproval.detail.model.approvedtripresponse.airsegment.SegmentDetail
import com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment.CarSegmentDetail
import com.welderel.tripapproval.detail.model.approvedtripresponse.hotelsegmentdetail.HotelSegmentDetailsItem
import com.welderel.tripapproval.detail.utils.TripApprovalHelper
import com.welderel.tripapproval.detail.utils.TripDetailFormatter

/**
 * Both constructor values are vars so that updateData can replace them in place.
 */
class SegmentDetailsAdapter(
    private var segmentDetails: ApprovedTripSegmentDetails,
    private var readyToBook: Boolean
) : RecyclerView.Adapter<SegmentDetailsAdapter.SegmentViewHolder>() {

    /**
     * The three ids are looked up the same way in either layout, so both layouts chosen in
     * onCreateViewHolder must contain all three.
     */
    inner class SegmentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val travelDateView: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.txv_travel_date)!!
        val fromToView: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.txv_travel_fromTo)!!
        val inClassView: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.txv_connector_inClass)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SegmentViewHolder {
        // getItemViewType is not overridden, so every row shares one view type and the layout
        // depends only on readyToBook at creation time.
        val layout = TripApprovalHelper.selectByFlag(
            readyToBook,
            R.layout.ready_to_book_segment_details,
            R.layout.item_complete_itinerary_segments_details
        )

        val view = LayoutInflater.from(parent.context)
            .inflate(layout, parent, false)

        return SegmentViewHolder(view)
    }

    /**
     * Only the first non-null list counts. For example, a trip with 2 air and 3 hotel segments
     * reports 2 rows. A non-null but empty air list gives 0 rather than falling through to car.
     */
    override fun getItemCount(): Int {
        return when {
            segmentDetails.airSegmentDetails != null -> segmentDetails.airSegmentDetails?.size ?: 0
            segmentDetails.carSegmentDetails != null -> segmentDetails.carSegmentDetails?.size ?: 0
            segmentDetails.hotelSegmentDetails != null -> segmentDetails.hotelSegmentDetails?.size ?: 0
            segmentDetails.railSegmentDetails != null -> segmentDetails.railSegmentDetails?.size ?: 0
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: SegmentViewHolder, position: Int) {
        bindSegmentDetails(holder, position)
    }

    /**
     * Each non-null list is sorted again on every bind, so a row shows the position-th segment by
     * date. sortedWith returns a new list, so segmentDetails itself stays unsorted.
     */
    fun bindSegmentDetails(holder: SegmentViewHolder, position: Int) {
        val context: Context = holder.itemView.context

        // Only the hotel block writes these two; they carry the destination and formatted rate
        // into the combined place line.
        var fromToString = ""
        var inClassString = ""

        segmentDetails.airSegmentDetails?.let { airList ->
            val sorted = airList.sortedWith(TravelDateComparator())
            val item = sorted[position]

            // The codes are computed only when the entry itself is non-null.
            val originCode = item?.let { TripDetailFormatter.formatAirOrigin(it) }
            val destinationCode = item?.let { TripDetailFormatter.formatAirDestination(it) }

            // orEmpty passes an empty string when the entry or its date is null.
            holder.travelDateView.text =
                TripApprovalHelper.formatDate(item?.travelDate.orEmpty())

            holder.fromToView.text =
                TripDetailFormatter.formatWithConnector(
                    originCode,
                    "to",
                    destinationCode.toString(),
                    context
                )

            // The view shows the enum constant's name exactly as declared.
            holder.inClassView.text = item?.travelClass?.name
        }

        // The text views are set by whichever lists are non-null, in air, car, hotel, rail order, so
        // a later block overwrites values set by an earlier one.
        segmentDetails.carSegmentDetails?.let { carList ->
            val sorted = carList.sortedWith(PickupDateComparator())
            val item = sorted[position]

            holder.travelDateView.text =
                TripApprovalHelper.formatDateRange(
                    item?.pickupDate.orEmpty(),
                    item?.dropOffDate.orEmpty()
                )

            holder.fromToView.text = item?.origin?.name

            // The middle text joins the pickup city, a fixed phrase, the symbol CurrencyUtils
            // gives for the rate's currency code and the amount, with no space between symbol and
            // amount.
            holder.inClassView.text =
                TripApprovalHelper.buildColoredText(
                    context = context,
                    firstText = "",
                    middleText = item?.origin?.city + " with a budget of " +
                            CurrencyUtils.getSymbol(item?.rentalRate?.currencyCode, false) + item?.rentalRate?.amount,
                    lastText = "in"
                )
        }

        segmentDetails.hotelSegmentDetails?.let { hotelList ->
            val sorted = hotelList.sortedWith(CheckinDateComparator())
            val item = sorted[position]

            holder.travelDateView.text =
                TripApprovalHelper.formatDateRange(
                    item.checkinDate.orEmpty(),
                    item.checkoutDate.orEmpty()
                )

            fromToString = TripDetailFormatter.formatHotelDestination(item)

            inClassString = TripDetailFormatter.formatApprovedAmount(
                (item.averageNightlyRate?.amount).toString(),
                item.averageNightlyRate?.currencyCode
            )

            // Destination and nightly rate are merged into the place line with the word "In",
            // which leaves the third view free for the hotel name.
            holder.fromToView.text =
                TripDetailFormatter.formatAverageDailyBudget(
                    "In",
                    fromToString,
                    inClassString,
                    context
                )

            holder.inClassView.text = item.hotelName
        }

        segmentDetails.railSegmentDetails?.let { railList ->
            val item = railList.sortedWith(compareBy { it?.travelDate })[position]

            // Only the date and route views are set for rail segments.
            holder.travelDateView.text = TripApprovalHelper.formatDate(item?.travelDate.orEmpty())

            holder.fromToView.text =
                TripDetailFormatter.formatWithConnector(item?.origin?.name, "to", item?.destination?.name, context)
        }

    }

    /**
     * Both fields are replaced before notifyDataSetChanged, so the rebinding and getItemCount see
     * the new data.
     */
    fun updateData(data: ApprovedTripSegmentDetails, readyToBook: Boolean) {
        segmentDetails = data
        this.readyToBook = readyToBook
        notifyDataSetChanged()
    }

    /**
     * The nullable element type lets a null entry be sorted; it compares the same as an entry
     * whose date is null.
     */
    class TravelDateComparator : Comparator<SegmentDetail?> {
        override fun compare(o1: SegmentDetail?, o2: SegmentDetail?): Int =
            compareValues(o1?.travelDate, o2?.travelDate)
    }

    class PickupDateComparator : Comparator<CarSegmentDetail?> {
        override fun compare(o1: CarSegmentDetail?, o2: CarSegmentDetail?): Int =
            compareValues(o1?.pickupDate, o2?.pickupDate)
    }

    /**
     * Unlike the other two comparators, this one accepts only non-null hotel items.
     */
    class CheckinDateComparator : Comparator<HotelSegmentDetailsItem> {
        override fun compare(o1: HotelSegmentDetailsItem, o2: HotelSegmentDetailsItem): Int =
            compareValues(o1.checkinDate, o2.checkinDate)
    }
}
