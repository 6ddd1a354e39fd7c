package hotel.network.bookingrules

import android.content.Context
import android.content.Intent
import android.os.Handler
import com.utils.common.ServerEnvironments
import com.utils.common.app.MockFlags
import com.utils.common.utils.date.DateFormatPattern
import com.utils.common.utils.date.DateUtils
import com.utils.common.utils.log.AppLog
import com.welderel.utils.DownloadRetryController
import hotel.network.CwtDefaultRequest
import hotel.pojo.HotelBookingRulesRequestParams
import hotel.pojo.data.HotelBookingCwtResultWrapper
import hotel.pojo.data.HotelBookingDataCwt
import hotel.pojo.hotelhub.CwtHotelResult
import hotel.pojo.hotelhub.HotelBookingRulesResponse
import hotel.utils.SessionExpiryHandler
import welderel.mocks.StubHelper

/**
 * Performs the actual network fetch for booking rules (getHotelBookingRules).
 * Constructs the request, sends it via DownloadRetryController, and
 * delivers results to the BookingRulesCallback.
 */
class BookingRulesFetcher {

    /**
     * Fire a getHotelBookingRules request.
     *
     * @param ratePlanId  The rate plan item's unique ID.
     * @param mBookingData The hotel booking data with all context.
     * @param hotelBookingRulesListener The callback that handles the response.
     * @param intent The booking request intent (for the travel arranger's external GUID).
     * @param ctx The context for the request controller.
     * @param useBookingRulesEndpoint Selects which of the two server URLs the request goes to.
     */
    fun fetchBookingRules(
        ratePlanId: String,
        mBookingData: HotelBookingDataCwt,
        hotelBookingRulesListener: BookingRulesCallback,
        intent: Intent,
        ctx: Context,
        useBookingRulesEndpoint: Boolean
    ) {
        // The log tags in this class and in BookingRulesCallback use "SESSION" so the whole
        // booking-rules flow can be followed in one log filter.
        AppLog.debug("SESSION", "retrieveBookingRulesData #2")

        val sdf = DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE)

        // When the expiry check for "fail_getHotelBookingRules" reports expired, this fixed id is
        // sent instead of the availability response's session id.
        val sessionId = if (SessionExpiryHandler.isSessionExpired("fail_getHotelBookingRules"))
            "dad36383-2e05-49c4-b707-f23eb1071e09-junk"
        else
            mBookingData.hotelAvailabilityResponse.sessionId

        // selectedHotel must be a CwtHotelResult, or both casts throw ClassCastException. Dates go
        // out as ISO dates from a US-locale formatter, and the guest count is sent as a string.
        val requestParams = HotelBookingRulesRequestParams(
            (mBookingData.selectedHotel as CwtHotelResult).hotelId,
            sessionId,
            ratePlanId,
            sdf.format(mBookingData.checkIn.time),
            sdf.format(mBookingData.checkOut.time),
            mBookingData.numOfGuests.toString(),
            (mBookingData.selectedHotel as CwtHotelResult).iataCode,
            mBookingData.countryCode
        )

        // This is null when the intent has no arranger GUID extra.
        requestParams.setTravelerExternalGuid(
            intent.getStringExtra("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID"))

        val env = ServerEnvironments.getInstance()
        // Only the URL changes with the flag. The params, cookie and response type stay the same.
        val requestUrl = if (useBookingRulesEndpoint)
            env.hotelBookingRulesUrl
        else
            env.urlBaseUrl

        val request = CwtDefaultRequest<HotelBookingRulesResponse>(
            HotelBookingRulesResponse::class.java,
            requestUrl,
            requestParams,
            true,
            true
        )
        request.setSessionCookie(mBookingData.sessionCookie)
        request.setRepeatable(true)

        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one.
        val handler = Handler()
        val requestListener = DownloadRetryController(hotelBookingRulesListener, request, handler, ctx)

        try {
            // In stub mode the network is skipped. onStart and then onValidResult run
            // synchronously with a null future.
            if (StubHelper.isOnline() && !MockFlags.isHotelBookingMockDisabled()) {
                val stubResponse = StubHelper.obtainDefaultT(HotelBookingRulesResponse::class.java) as HotelBookingRulesResponse
                val wrappedResponse = HotelBookingCwtResultWrapper(stubResponse)
                hotelBookingRulesListener.onStart(requestListener.session)
                hotelBookingRulesListener.onValidResult(null, wrappedResponse)
            } else {
                AppLog.debug("SESSION", "execute #3")
                requestListener.execute()
            }
        } catch (e: Exception) {
            // Any exception from the stub or from execute ends here. The callback gets only
            // onFinish, not onError or a failure message.
            AppLog.debug("SESSION", "onError #0")
            requestListener.clearSession()
            hotelBookingRulesListener.onFinish(requestListener.session)
        }
    }
}
