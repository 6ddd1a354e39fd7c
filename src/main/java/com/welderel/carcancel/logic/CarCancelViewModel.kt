/*
 * Holds the state of the car cancellation confirmation screen. It also acts as the callback for
 * CarCancelService. initialize must run first, because the text, pnr and context fields are
 * lateinit. Button handlers post single-delivery events that the screen observes. startCancel
 * sends the request, and onSuccess and onError record the outcome and post it to resultEvent.
 */
package com.welderel.carcancel.logic

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.galletix.model.SingleLiveEvent
import com.galletix.model.users.telnetia.controller.TelneTiaController
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.variants.MainVariantProvider
import com.welderel.carcancel.model.CarCancelResponse
import okhttp3.ResponseBody
import java.util.HashMap

class CarCancelViewModel : ViewModel(), CarCancelCallback {
    private var cancelRequest: CarCancelService? = null
    /**
     * The lateinit fields below are set by initialize; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pnr: String
    lateinit var title: String
    lateinit var subTitle: String
    lateinit var context: Context
    private var adultCount = 0
    private var childCount = 0
    private var infantCount = 0
    lateinit var confNumber: String

    /**
     * Holds only the HappyBaseError from the last failure; the throwable, message and body are not
     * kept.
     */
    var error: HappyBaseError? = null
        private set
    private var recordLocator: String? = null
    val inProgress = MutableLiveData(false)

    private val cancelClickEvent = SingleLiveEvent<Boolean>()
    private val dismissEvent = SingleLiveEvent<Boolean>()
    private val resultEvent = SingleLiveEvent<Boolean>() // true=success, false=error

    /**
     * Set to true by onSuccess and never reset to false in this class.
     */
    private var cancelled = false

    fun getTitleText(): String? {
        return title
    }

    fun getSubTitleText(): String? {
        return subTitle
    }

    fun onCancelClicked(view: View) {
        // The comparison is with false, so a null value also ignores the click, the same as true.
        if (inProgress.value == false) {
            cancelClickEvent.postValue(true)
            trackEvent(context, "Cancel Car Reservation button selected", "Cancel Car Reservation")
        }
    }

    fun onDismissClicked(view: View) {
        if(inProgress.value == false)
            dismissEvent.postValue(true)
    }

    fun observeCancelClick(owner: LifecycleOwner, observer: Observer<Boolean>) {
        cancelClickEvent.observe(owner, observer)
    }

    fun observeDismiss(owner: LifecycleOwner, observer: Observer<Boolean>) {
        dismissEvent.observe(owner, observer)
    }

    fun observeResult(owner: LifecycleOwner, observer: Observer<Boolean>) {
        resultEvent.observe(owner, observer)
    }

    val isCancelled: Boolean
        get() = cancelled

    /**
     * Sends eventName with one attribute, the screen name, to the variant's third-party reporting
     * manager.
     */
    fun trackEvent(context: Context, eventName: String, screenName: String) {
        val dict = HashMap<String, Any>()
        dict["Screen name"] = screenName
        MainVariantProvider.getMainVariant().getThirdPartyReportingManager(context).trackMap(eventName, dict)
    }

    override fun onError(
        throwable: Throwable?,
        happyError: HappyBaseError?,
        message: String?,
        responseBody: ResponseBody?) {
        error = happyError
        // postValue delivers on the main thread later, and observers of SingleLiveEvent see each
        // result once.
        resultEvent.postValue(false)
        trackEvent(context, "Cancel Car unsuccessful", "Reservation Cancelled")
    }

    override fun onSuccess(carCancelResponse: CarCancelResponse?) {
        recordLocator = carCancelResponse?.carCancelReservation?.recordLocator
        cancelled = true
        resultEvent.postValue(true)
        trackEvent(context, "Cancel Car success screen displayed", "Reservation Cancelled")
    }

    fun startCancel(travelerGuid: String?) {
        cancelRequest = CarCancelService()

        // Uses the current user's externalId when no guid is passed. If both are null, the !!
        // below throws NullPointerException.
        val finalGuid = travelerGuid ?: run {
            val user = TelneTiaController.getInstance().getCurrentUser()
            user?.externalId
        }

        // The segment number is always "1".
        cancelRequest?.cancelCarReservation(this,
            pnr, "1", finalGuid!!, childCount, adultCount, infantCount)
    }

    fun initialize(
        pnr: String?,
        title: String?,
        subTitle: String?,
        adultCount: Int?,
        childCount: Int?,
        infantCount: Int?,
        confirmationNumber: String?,
        context: Context) {
        // Nulls become empty strings or zero. An empty pnr still reaches the service, which then
        // reports an error through onError without sending a request.
        this.pnr = pnr ?: ""
        this.title = title ?: ""
        this.subTitle = subTitle ?: ""
        this.adultCount = adultCount ?: 0
        this.childCount = childCount ?: 0
        this.infantCount = infantCount ?: 0
        this.confNumber = confirmationNumber ?: ""
        this.context = context

    }
}
