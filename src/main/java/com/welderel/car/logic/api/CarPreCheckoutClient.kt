/*
 * Builds a car pre-checkout request from the selected offer and search parameters in a
 * CarBookingViewModel and POSTs it as JSON to the environment's car checkout URL. send clears the
 * cancelled flag, stores the listener, then builds and starts the request. The parsed
 * PreCheckoutCarResponse or any failure goes to the listener passed into send. cancel sets the
 * flag, drops the stored listener and cancels the in-flight request, and the error callback
 * forwards only while the flag is clear. Each send overwrites the request field, so an instance
 * tracks one request at a time.
 */
package com.welderel.car.logic.api

import com.galletix.model.users.telnetia.controller.TelneTiaController
import com.utils.common.ServerEnvironments
import com.utils.common.utils.date.DateFormatPattern
import com.utils.common.utils.date.DateUtils
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.utils.common.utils.log.AppLog
import com.welderel.car.logic.CarBookingViewModel
import com.welderel.car.model.prebooking.response.PreCheckoutCarRequest
import com.welderel.car.model.prebooking.response.PreCheckoutCarResponse
import java.util.Date
import okhttp3.ResponseBody

class CarPreCheckoutClient {

    interface CarPreCheckoutListener {
        fun onSuccess(carPreCheckoutResponse: PreCheckoutCarResponse)

        fun onError(error: Throwable?, httpError: HappyBaseError?, errorMessage: String?, errorBody: ResponseBody?, apiType: CarBookingViewModel.ApiType)
    }

    /**
     * Tag used for every debug log line written by the request callbacks.
     */
    val logTag = CarPreCheckoutClient::class.java.simpleName

    private var request: OkBodyRequest? = null
    private var listener: CarPreCheckoutListener? = null
    /**
     * Set by cancel and cleared at the start of each send; the error callback reads it through
     * isCancelled.
     */
    private var cancelled = false

    /**
     * Looks up each location's ref in the search response's rental locations map. An airport
     * location sends locationCode, while a non-airport or unknown ref sends extendedLocationCode,
     * and a null code becomes an empty string. For example, a pickup ref whose entry has
     * isAirportLocation true sends locationCode, but a ref missing from the map falls to false and
     * sends extendedLocationCode.
     */
    private fun buildRequest(model: CarBookingViewModel): PreCheckoutCarRequest {
        val isAirport: Boolean = model.carSearchResponse?.carSearchRS?.rentalLocationsInfo?.get(model.selectedCarOffer.pickUpLocation?.locationRef ?: "")?.isAirportLocation ?: false
        val locationCode = if (isAirport) {
            model.selectedCarOffer.pickUpLocation?.locationCode
        } else {
            model.selectedCarOffer.pickUpLocation?.extendedLocationCode
        } ?: ""
        val isReturnAirport: Boolean? = model.carSearchResponse?.carSearchRS?.rentalLocationsInfo?.get(model.selectedCarOffer.returnLocation?.locationRef ?: "")?.isAirportLocation
        val returnLocationCode: String = if (isReturnAirport == true) {
            model.selectedCarOffer.returnLocation?.locationCode
        } else {
            model.selectedCarOffer.returnLocation?.extendedLocationCode
        } ?: ""

        // A visible arranger section makes the traveler id the arranger's phone number, or an
        // empty string if that is null; otherwise it is the signed-in user's external id.
        val userId: String = if (model.arrangerModel.isVisible) {
            model.arrangerModel?.phoneNumber ?: ""
        } else {
            TelneTiaController.getInstance().user.externalId
        }

        // Dates are formatted from epoch millis with the ISO plain-date pattern, and a missing day
        // is formatted from 1 ms. Missing times, rate code, deal code and vehicle code are sent as
        // empty strings, and the frequent traveler and equipment codes are always empty.
        return PreCheckoutCarRequest(
                vendorCode = model.selectedCarOffer.vendorCode,
                pickUpDate = DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE_PLAIN).format(
                    Date(model.carSearchParams?.selectedDay1 ?: 1L)
                ),
                pickUpTime = model.carSearchParams?.selectedTime1 ?: "",
                pickUpLocationCode = locationCode,
                dropOffDate = DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE_PLAIN).format(
                    Date(model.carSearchParams?.selectedDay2 ?: 1L)
                ),
                dropOffTime = model.carSearchParams?.selectedTime2 ?: "",
                dropOffLocationCode = returnLocationCode,
                currencyCode = model.selectedCarOffer.rentalRate.currencyCode,
                rateCode = model.selectedCarOffer?.rentalRate?.rateCode ?: "",
                corporateIds = if (model.selectedCarOffer.rentalRate?.policySupplierDealCodeValue == null) "" else model.selectedCarOffer.rentalRate?.policySupplierDealCodeValue!!,
                frequentTravelerMembershipNumber = "",
                equipmentCode = "",
                vehicleType = model.selectedCarOffer?.rentalRate?.vehicle?.acrissCode ?: "",
                travelerGuid = userId
        )
    }

    /**
     * Can be called with no request in flight, because the request field is null-checked before it
     * is cancelled and then cleared.
     */
    fun cancel() {
        cancelled = true
        listener = null
        request?.cancel()
        request = null
    }

    /**
     * Builds the body from the view model at call time, so the offer and search params must
     * already be selected. The POST has caching and retry enabled.
     */
    fun send(listener: CarPreCheckoutListener, viewModel: CarBookingViewModel) {
        cancelled = false
        this.listener = listener
        val url = ServerEnvironments.getInstance().carCarCheckoutUrl
        request = OkBodyRequest()
                .setUrl(url)
                .body(buildRequest(viewModel))
                .addHeader("Content-Type", "application/json")
                .retry(true)
                .method(HappyDownloadHelper.RequestMethod.POST)
                .cache(true)
                .build()
        // The JSON callback is given PreCheckoutCarResponse as the target class, so onObject
        // receives that type and casts it.
        request?.setJsonCallback(
                object : ObjectCallback {
                    override fun onObject(response: Any?) {
                        handleResponse(response as PreCheckoutCarResponse)
                    }

                    override fun onError(error: Throwable?, httpError: HappyBaseError?, errorMessage: String?, errorBody: ResponseBody?) {
                        AppLog.debug(logTag, "Error on CarPreCheckout request")
                        AppLog.debug(logTag, "errorMessage: $errorMessage")
                        if (!isCancelled()) {
                            // Errors carry ApiType.PRE_SEARCH_CAR, which separates them from the
                            // user client's PRE_SEARCH_USER.
                            listener.onError(error, httpError, errorMessage, errorBody, CarBookingViewModel.ApiType.PRE_SEARCH_CAR)
                        }
                    }

                    private fun handleResponse(carPreCheckoutResponse: PreCheckoutCarResponse) {
                        AppLog.debug(logTag, "Success on CarPreCheckout request")
                        listener.onSuccess(carPreCheckoutResponse)
                    }
                }, PreCheckoutCarResponse::class.java)
    }

    fun isCancelled(): Boolean {
        return cancelled
    }

}
