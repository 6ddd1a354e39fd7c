/*
 * Gathers hotel-cancellation helpers: bottom-bar action sets, a check on whether an itinerary
 * hotel can be cancelled, the cancel network call, and an analytics event for the cancel tap.
 * cancelHotelBooking returns nothing. It shows a progress dialog and hands the request and the
 * caller's listener to DownloadRetryController, so the outcome reaches that listener. The object
 * keeps no state of its own, so each call works only from its arguments and app-wide singletons.
 */
package hotel.cancel

import android.os.Handler
import com.galletix.cwttogo.R
import com.galletix.schemas.itinerary.ItineraryDetails
import com.galletix.schemas.itinerary.ItineraryHelper
import com.galletix.utils.AppContext
import com.utils.common.app.BaseActivity
import com.utils.common.app.SettingsManager
import com.utils.common.ServerEnvironments
import com.utils.common.request.AbstractJsonRequest
import com.welderel.ItineraryStore
import com.welderel.ui.customviews.BottomBarIconAction
import com.welderel.ui.customviews.CustomBottomBar
import com.welderel.utils.DownloadRetryController
import com.welderel.utils.variant.variants.reporting.ReportingHelper
import hotel.network.CwtDefaultRequest
import hotel.pojo.HotelCancelRequestParams
import hotel.pojo.hotelhub.HotelCancelResponse
import java.util.HashMap
import java.util.concurrent.TimeUnit

object HotelCancelUtils {

    /**
     * When cancel is shown, cancel goes in slot 2 and email in slot 4. Otherwise only email is
     * placed, in slot 3.
     */
    @JvmStatic
    fun createCancelDialog(shouldDisplayCancel: Boolean): CustomBottomBar {
        val cancelButton = BottomBarIconAction(R.string.dialog_button_cancel, R.drawable.drawable_cancel_flight, true, shouldDisplayCancel)
        val emailButton =  BottomBarIconAction(R.string.share_title, R.drawable.ic_email, true, true)
        return if(shouldDisplayCancel) CustomBottomBar(action2 = cancelButton, action4 = emailButton)
        else CustomBottomBar(action3 = emailButton )
    }

    /**
     * Places a single enabled cancel action in slot 3, the slot the email-only bar above uses.
     */
    @JvmStatic
    fun createDefaultCancelDialog(): CustomBottomBar {
        val cancelButton = BottomBarIconAction(R.string.dialog_button_cancel, R.drawable.drawable_cancel_flight, true, true)
        return  CustomBottomBar(action3 = cancelButton)
    }

    /**
     * price is passed unchanged into the request parameters and may be null. isCancelled selects
     * which server base URL receives the request.
     */
    @JvmStatic
    fun cancelHotelBooking(hotel: ItineraryDetails,
                           activity: BaseActivity,
                           listener: HotelCancelConfirmationCallback, price:String?,
                           isCancelled:Boolean) {

        // The dialog is not dismissed anywhere in this method, including when execute throws
        // below.
        activity.showProgressDialog("", activity.getString(R.string.please_wait), false)

        // The subscriber GUID comes from the app-wide SettingsManager, not from the hotel item.
        val cancelParams = HotelCancelRequestParams(hotel.bookingConfirmationNumber,
                hotel.itineraryId, hotel.id, SettingsManager.getInstance(AppContext.getContext()).subGuid,
                hotel.pnr, hotel.confirmationNumber,
                price)
        val environments = ServerEnvironments.getInstance()
        val baseUrl = if (isCancelled) environments.cancelHotelUrl else environments.railBaseUrl
        val request: AbstractJsonRequest =
                CwtDefaultRequest(HotelCancelResponse::class.java, baseUrl, cancelParams, true, true)
        request.isRepeatable = false

        // A no-argument Handler binds to the calling thread's Looper, so this method must run on a
        // thread that has one, normally the main thread.
        val handler: Handler = Handler()
        val downloader = DownloadRetryController(listener, request, handler, activity)
        try {
            downloader.execute()
        } catch (e: Exception) {
            downloader.clearSession()
        }
    }

  /**
   * True only when the stay is not in the past by the settings time source, the item has a
   * non-blank PNR, and it was created by the hotel hub or the price-optimization flow.
   */
  @JvmStatic
  fun isCancellable(item: ItineraryDetails, settingsManager: SettingsManager) =  !item.isInPast(settingsManager.timeSource) && !item.pnr.isNullOrBlank() && (ItineraryHelper.isHotelHubCreator(item) || ItineraryHelper.isPriceOptimizationCreator(item))

    /**
     * Trip-level properties are added only when the itinerary is found in ItineraryStore. Origin
     * and the hotel-level properties are attempted every time.
     */
    @JvmStatic
    fun trackCancellationClicked(hotel: ItineraryDetails, activity: BaseActivity, origin: String) {
        val eventProps = HashMap<String, Any?>()
        val itineraryDO = ItineraryStore.ItineraryQueries.findItineraryById(hotel.itineraryId)
        val itinerary = itineraryDO?.info
        if (itinerary != null) {
            ReportingHelper.putIfNotNull(eventProps, "Trip Name", itinerary.name)
            ReportingHelper.putIfNotNull(eventProps, "Trip Start Date", itinerary.startDate)
            ReportingHelper.putIfNotNull(eventProps, "Trip End Date", itinerary.endDate)
            ReportingHelper.putIfNotNull(eventProps, "Trip Destination City", itinerary.city)
            ReportingHelper.putIfNotNull(eventProps, "Trip Destination State", itinerary.state)
            ReportingHelper.putIfNotNull(eventProps, "Trip Destination Country", itinerary.countryName)
            // toDays truncates, so a trip spanning 2.5 days in milliseconds reports 2. Both dates
            // are dereferenced here, so they must be non-null.
            ReportingHelper.putIfNotNull(eventProps, "Trip Length In Nights", TimeUnit.MILLISECONDS.toDays(itinerary.endDate.time - itinerary.startDate.time))
            ReportingHelper.putIfNotNull(eventProps, "Trip Type", itinerary.type)
        }
        ReportingHelper.putIfNotNull(eventProps, "Origin", origin)
        ReportingHelper.putIfNotNull(eventProps, "Trip Item Type", "Hotel")
        ReportingHelper.putIfNotNull(eventProps, "Currency", hotel.currency)
        ReportingHelper.putIfNotNull(eventProps, "Daily Price", hotel.dailyPrice)
        ReportingHelper.putIfNotNull(eventProps, "Hotel Name", hotel.name)
        ReportingHelper.putIfNotNull(eventProps, "Number Of Nights", hotel.nights)
        ReportingHelper.putIfNotNull(eventProps, "Phone", hotel.phone)
        ReportingHelper.putIfNotNull(eventProps, "Membership Program", hotel.membershipName)
        ReportingHelper.putIfNotNull(eventProps, "Program Number", hotel.membershipNumber)
        ReportingHelper.putIfNotNull(eventProps, "Program Points", hotel.points)
        ReportingHelper.putIfNotNull(eventProps, "Country", hotel.countryName)
        ReportingHelper.putIfNotNull(eventProps, "City", hotel.city)
        ReportingHelper.putIfNotNull(eventProps, "State", hotel.stateOrProvince)
        ReportingHelper.putIfNotNull(eventProps, "Total Price", hotel.totalPrice)
        ReportingHelper.putIfNotNull(eventProps, "Check In Date", hotel.checkin)
        ReportingHelper.putIfNotNull(eventProps, "Check Out Date", hotel.checkout)
        ReportingHelper.putIfNotNull(eventProps, "Start Date Time", hotel.checkinUTC)
        ReportingHelper.putIfNotNull(eventProps, "End Date Time", hotel.checkoutUTC)
        // Every gathered property is sent under this single event name through the activity.
        activity.trackEvent("Hotel Cancellation Clicked", eventProps)
    }
}
