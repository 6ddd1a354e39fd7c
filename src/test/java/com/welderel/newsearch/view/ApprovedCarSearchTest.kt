/*
 * Covers three paths from an approved trip into booking. The first test opens the new-search
 * activity through the car-booking navigation intent, with a car segment ten to twelve days ahead.
 * It presses search on the filled form and checks that the car booking activity starts and the
 * search location is kept. The second test sets the booking state and a client config, then checks
 * that two car segments collapse into one ready-to-book entry. The third binds one rail leg in the
 * segment adapter and checks its date and route texts.
 */
package com.welderel.newsearch.view

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import com.galletix.cwttogo.LoggedInSession
import com.galletix.cwttogo.R
import com.galletix.model.ClientConfigImmutableData
import com.galletix.model.ModelsHub
import com.galletix.model.modellogic.BookingToolRules
import com.welderel.car.model.CarBookingStore
import com.welderel.car.view.CarBookingActivity
import com.welderel.newsearch.NewSearchActivity
import com.welderel.tripapproval.detail.adapters.SegmentDetailsAdapter
import com.welderel.tripapproval.detail.model.ApprovedTripSegmentDetails
import com.welderel.tripapproval.detail.model.approvedtripresponse.BaseResponse
import com.welderel.tripapproval.detail.model.approvedtripresponse.Data
import com.welderel.tripapproval.detail.model.approvedtripresponse.RailSegment
import com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment.CarSegment
import com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment.CarSegmentDetail
import com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment.Destination
import com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment.Origin
import com.welderel.tripapproval.detail.utils.TripApprovalHelper
import com.welderel.ui.NavigationHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowChoreographer
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/**
 * An approved trip's car segment opens the car form filled in (as TripApprovalHelper hands it
 * on); pressing search keeps the search and starts the car results.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class ApprovedCarSearchTest {

    @Test
    fun filledCarFormSearchStartsResults() {
        LoggedInSession.start()
        // The form's waiting indicator animates forever: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true)
        // Dates use the default time zone. The offsets are whole days of 86,400,000 ms each, so 10
        // days is 864,000,000 ms: pickup is always ahead of today and drop-off two days later.
        val day = SimpleDateFormat("yyyy-MM-dd")
        // Pickup and drop-off are at the same airport, so origin and destination are filled the
        // same way.
        val segment = CarSegmentDetail(
            pickupDate = day.format(Date(System.currentTimeMillis() + 10 * 86_400_000L)),
            dropOffDate = day.format(Date(System.currentTimeMillis() + 12 * 86_400_000L)),
            pickupTime = "10:00 AM", dropOffTime = "10:00 AM",
            origin = Origin(name = "Heathrow", city = "London", code = "LHR", countryCode = "GB",
                latitude = 51.47, longitude = -0.45, type = "airports"),
            destination = Destination(name = "Heathrow", city = "London", code = "LHR", countryCode = "GB",
                latitude = 51.47, longitude = -0.45, type = "airports")
        )
        val extras = Bundle()
        extras.putString("INTENT_FLAG_BOOKING_SEARCH_FLOW", "CAR_SEARCH_SCREEN")
        extras.putParcelable("carSegment", segment)
        // The flow key and the segment ride in the extras of the intent built for the car-booking
        // route.
        val intent = NavigationHelper.buildIntent("NAV_CAR_BOOKING_CWT", Intent.FLAG_ACTIVITY_CLEAR_TOP, extras)
        val activity = Robolectric.buildActivity(NewSearchActivity::class.java, intent).setup().get()
        // idleFor moves the clock one second ahead, running posted work and the frames due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The cast fails if the container holds any other fragment.
        val form = activity.supportFragmentManager.findFragmentById(R.id.container) as NewSearchFragment

        form.mainBinding.searchButton.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // The started activity is read from the application's shadow.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CarBookingActivity::class.java.name, next.component!!.className)
        // Both origin and destination are Heathrow, so the kept location matches either one.
        assertEquals("Heathrow", CarBookingStore.getInstance().searchParams.selectedLocation1.name)
    }

    /** A client with flight booking but no car booking: the approved trip's cars are listed as one entry, not one each. */
    @Test
    fun carSegmentListedWholeWithoutCarBooking() {
        LoggedInSession.start()
        // The booking state goes into the shared data before the client config is set, so the list
        // is built against both.
        BookingToolRules.applyBookingState(ModelsHub.getInstance().sharedData, null,
            true, true, false, false, false, "cwt", null)
        ModelsHub.getInstance().clientConfigLiveData.value = ClientConfigImmutableData()
        // The two segments are empty, and both land in the single entry's list in their original
        // order.
        val cars = arrayListOf<CarSegmentDetail?>(CarSegmentDetail(), CarSegmentDetail())

        val list = TripApprovalHelper.buildReadyToBookList(BaseResponse(data = Data(carSegment = CarSegment(segmentDetails = cars))))

        assertEquals(1, list.size)
        assertEquals(cars, list[0].carSegmentDetails)
    }

    /** Without train booking, the approved trip's rail legs are listed as ReadyToBookAdapter hands them on: date and stations. */
    @Test
    fun railSegmentRowsShowTheirLegs() {
        LoggedInSession.start()
        val leg = RailSegment.SegmentDetail(travelDate = "2030-05-02",
            origin = RailSegment.SegmentDetail.Origin(name = "London Euston"),
            destination = RailSegment.SegmentDetail.Destination(name = "Manchester Piccadilly"))
        // One leg gives one row, at position 0.
        val adapter = SegmentDetailsAdapter(ApprovedTripSegmentDetails(railSegmentDetails = arrayListOf(leg)), false)
        // createViewHolder and bindViewHolder run the adapter's create and bind steps without a
        // RecyclerView, with a plain FrameLayout as parent.
        val row = adapter.createViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        adapter.bindViewHolder(row, 0)

        // The ISO date 2030-05-02 is shown as weekday, day, short month and year.
        assertEquals("Thu, 02 May 2030", row.travelDateView.text.toString())
        // The origin and destination names are joined with " to ".
        assertEquals("London Euston to Manchester Piccadilly", row.fromToView.text.toString())
    }
}
