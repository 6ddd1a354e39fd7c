/*
 * Takes the result of a booking rules request and reports it to a BookingRulesListener. onSuccess
 * casts the result and passes it to onValidResult. onValidResult checks the response header and
 * the hotel code, and on success stores the response and a timestamp on the room before notifying
 * the listener. onError turns the throwable into a message, except for status code 500440, which
 * goes to session-expiry handling instead of the listener. Each callback first calls
 * releaseRequest, and the synchronized methods share this object's lock.
 */
package hotel.network.bookingrules

import android.content.Context
import com.galletix.cwttogo.R
import com.utils.common.app.BaseActivity
import com.utils.common.utils.RequestDownload
import com.utils.common.utils.download.DownloadCallbackErrors
import com.utils.common.utils.download.DownloadFuture
import com.utils.common.utils.download.RequestListener
import com.utils.common.utils.log.AppLog
import com.welderel.common.utils.StringUtils
import com.welderel.hotelbooking.HotelBookingIntents
import hotel.pojo.data.CwtHotelResultItemWrapper
import hotel.pojo.data.HotelBookingCwtResultWrapper
import hotel.pojo.data.HotelBookingDataCwt
import hotel.pojo.data.HotelBookingRoomWrapper
import hotel.pojo.hotelhub.HotelBookingRulesResponse
import hotel.utils.HeaderStatusUtils
import hotel.utils.SessionExpiryHandler
import java.io.IOException

/**
 * Callback that receives a booking rules response (getHotelBookingRules),
 * stores it on the room and reports success or failure to the
 * [BookingRulesListener].
 */
class BookingRulesCallback(
    private val context: Context,
    private val baseActivity: BaseActivity,
    private val room: HotelBookingRoomWrapper,
    private val bookingData: HotelBookingDataCwt,
    private val bookingRulesUpdater: BookingRulesListener
) : RequestListener {

    /**
     * Cleared by releaseRequest only when the finished future is this same instance.
     */
    private var activeRequest: RequestDownload.RequestTask? = null
    private var handled = false

    /**
     * A booking rules response is valid if its HotelCode is set.
     */
    private fun isValidResponse(response: HotelBookingRulesResponse): Boolean {
        return response.isSetHotelCode
    }

    @Synchronized
    fun releaseRequest(requestTask: DownloadFuture?) {
        // Identity comparison, so a callback for a different request leaves the held one in place,
        // and a null future matches only when nothing is held.
        if (requestTask === activeRequest) {
            activeRequest = null
        }
    }

    @Synchronized
    fun isHandled(): Boolean {
        return handled
    }

    // region RequestListener

    override fun onStart(future: DownloadFuture?) {
        releaseRequest(future)
    }

    override fun onError(
        future: DownloadFuture?,
        t: Throwable?,
        statusCode: Int,
        downloadError: DownloadCallbackErrors.DownloadError?
    ) {
        releaseRequest(future)

        // IOException is checked first, so an IO failure shows the generic message even if its
        // status code is 500440.
        val errorMessage = when {
            t is IOException -> {
                // Network/IO error — show generic message.
                context.getString(R.string.hotel_booking_unexpected_error_message)
            }
            statusCode == 500440 -> {
                onSessionExpired(future)
                // Returns before the listener is called, so the session-expiry flow alone handles
                // this case.
                return
            }
            else -> {
                // A missing throwable or a blank message gives the generic message.
                if (StringUtils.isNotBlank(t?.message)) t?.message ?: "" else
                    context.getString(R.string.hotel_booking_unexpected_error_message)
            }
        }

        // A blank result from either branch falls back to this fixed English text.
        val completeError = if (errorMessage.isBlank()) "Something went wrong" else errorMessage

        bookingRulesUpdater.onBookingRulesFailure(completeError)
    }

    // endregion

    // region Response handling

    override fun onSuccess(future: DownloadFuture?, resultWrapper: Any?) {
        // A null result stays null and leads to the failure path, while a result of another type
        // throws ClassCastException.
        val params = resultWrapper as HotelBookingCwtResultWrapper<*>?
        onValidResult(future, params)
    }

    fun onValidResult(future: DownloadFuture?, resultWrapper: HotelBookingCwtResultWrapper<*>?) {
        AppLog.debug("SESSION", "onValidResult #0")
        // A null wrapper or null result leaves response null, which skips the checks below and
        // reaches the failure branch.
        var response: HotelBookingRulesResponse? = resultWrapper?.result as HotelBookingRulesResponse?

        releaseRequest(future)
        // The request is released before this return, so a handled callback still frees it but
        // neither stores nor notifies.
        if (isHandled()) return

        AppLog.debug("SESSION", "onValidResult #0.1")
        if (response != null) {
            val header = response.header
            // A non-success header shows a dialog and clears the response, so the failure
            // branch below runs.
            if (!HeaderStatusUtils.isSuccessStatus(header)) {
                baseActivity.getDialogsHelper().showMessage(
                    HeaderStatusUtils.getStatusMessageOrResource(
                        context, header, R.string.hotel_booking_error_title
                    )
                )
                response = null
            } else if (!isValidResponse(response)) {
                response = null
            }
        }

        if (response != null) {
            // Mark the timestamp of when rules were retrieved.
            room.bookingRuleResponseTimestamp = System.currentTimeMillis()
            room.hotelBookingRulesResponse = response
            room.bookingRuleResponseTimestamp = System.currentTimeMillis()
            AppLog.debug("SESSION", "onValidResult #0.2")
            // The listener receives the same timestamp that was just stored on the room.
            bookingRulesUpdater.onBookingRulesSuccess(room.bookingRuleResponseTimestamp)
        } else {
            // Failure path — notify the listener that rules couldn't be fetched.
            AppLog.debug("SESSION", "onValidResult FAILURE")
            // A header failure reaches this branch too, so the user sees the dialog and the
            // listener still gets the generic message.
            bookingRulesUpdater.onBookingRulesFailure(
                context.getString(R.string.hotel_booking_unexpected_error_message)
            )
        }
    }

    /**
     * Only frees the request and does not notify the listener.
     */
    override fun onFinish(future: DownloadFuture?) {
        releaseRequest(future)
    }

    // endregion

    private fun onSessionExpired(future: DownloadFuture?) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.info("PRICE AND AVAILABILITY", "@@ in onSessionExpired")
        }

        val result = SessionExpiryHandler()
        // The cast allows null when the intent carries no result item, and the null is passed on
        // as it is.
        val item = HotelBookingIntents.getResultItemWrapper(
            baseActivity.getIntent(), CwtHotelResultItemWrapper::class.java
        ) as CwtHotelResultItemWrapper?
        result.handleSessionExpiration(
            baseActivity, item, bookingData,
            "RoomDetails/getHotelBookingRules"
        )
    }
}
