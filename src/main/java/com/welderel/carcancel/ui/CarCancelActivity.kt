/*
 * Hosts the car-cancellation flow around an activity-scoped CarCancelViewModel shared with its
 * fragments. addContentFragment reads booking extras, initializes the view model, registers three
 * observers and adds the confirmation fragment. A cancel click marks the work in progress and
 * starts the cancellation. The result observer then clears progress and either plays a circular
 * reveal before swapping in the summary, or slides in the error screen. mViewModel is assigned
 * only in addContentFragment, so every observer and onBackPressed depend on that having run first.
 */
package com.welderel.carcancel.ui

import android.animation.Animator
import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.galletix.cwttogo.R
import com.utils.common.reporting.internal.reporting.ReportingConstants
import com.utils.common.utils.DisplayUtils
import com.utils.common.utils.StringUtils
import com.welderel.carcancel.logic.CarCancelViewModel
import com.welderel.ui.activities.singlepane.SinglePaneActivity
import java.util.Locale

class CarCancelActivity : SinglePaneActivity() {

    lateinit var mViewModel: CarCancelViewModel

    /**
     * The emitted value is ignored, so any emission starts a cancellation; travelerGuid is null
     * when the extras bundle or the key is missing, and it is passed on unchanged.
     */
    private val travelerGuidObserver = Observer<Boolean>{
        val extras = intent.getBundleExtra("BUNDLE")
        var travelerGuid = extras?.getString("TRAVELER_GUID", null)
        // postValue queues the update to the main thread instead of setting it inline.
        mViewModel.inProgress.postValue(true)
        mViewModel.startCancel(travelerGuid)
    }

    /**
     * Any emission finishes the activity, whatever its value.
     */
    private val finishObserver = Observer<Boolean>{
        finish()
    }

    /**
     * True means the cancellation succeeded; false routes to the error screen.
     */
    private val cancelObserver = Observer<Boolean> {
        mViewModel.inProgress.postValue(false)
        if(it) {
            // The cast requires content_frame to still hold a CarCancelFragment, or it throws.
            val fragment = supportFragmentManager.findFragmentById(R.id.content_frame) as CarCancelFragment
            val displaySize = DisplayUtils.getScreenSize(this)

            val revealedView = fragment.animatedView

            // The reveal is centred on the screen: on a 1080x1920 display it grows from (540,
            // 960).
            val anim = fragment.createRevealAnimator(revealedView, displaySize.x/2, displaySize.y/2)

            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                // The summary replaces the confirmation screen only once the reveal has fully
                // played.
                override fun onAnimationEnd(animation: Animator) {
                    showSummaryScreen()
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {

                }
            })
            anim.start()
        }
        else {
            showErrorScreen()
        }
    }

    /**
     * The summary replaces the content without a back-stack entry. Its title is uppercased with
     * Locale.ROOT so casing does not vary with the device language.
     */
    private fun showSummaryScreen() {
        val fragment = CarCancellationSummaryFragment()
        val args = Bundle()
        args.putBoolean("actionbar_home_as_up_enabled", false)
        var title = getString(R.string.reservation_cancelled)
        title = title.uppercase(Locale.ROOT)
        args.putString("actionbar_title_key", title)

        fragment.arguments = args
        supportFragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit()
    }

    private fun showErrorScreen(){
        val fragment = CarCancelErrorFragment()
        val args = Bundle()
        args.putBoolean("actionbar_home_as_up_enabled", false)
        args.putString("actionbar_title_key", " ")
        fragment.arguments = args

        // Unlike the summary, the error screen is pushed onto the back stack under
        // "GenericErrorFragment"; the last two animations apply only when that entry is popped.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_up, R.anim.splash_out_fast, R.anim.splash_in, R.anim.slide_out_down)
            .addToBackStack("GenericErrorFragment")
            .replace(R.id.content_frame, fragment)
            .commit()
    }

    override fun addContentFragment() {
        if (intent != null) {
            // With no bundle every value is null; with a bundle, missing keys fall back to "" or
            // 0.
            val extras = intent.getBundleExtra("BUNDLE")
            val pnr = extras?.getString("PNR", "")
            val carId = extras?.getInt("CAR_ID", 0)
            val itineraryId = extras?.getInt("ITINERARY_ID", 0)
            val accountId = extras?.getInt("ACCOUNT_ID", 0)
            val title = extras?.getString("TITLE", "")
            val subTitle = extras?.getString("SUB_TITLE", "")
            val amount = extras?.getString("CONFIRMATION_NUMBER", "")

            // The view model is scoped to this activity, so the fragments that fetch it through
            // requireActivity() share the same instance and its LiveData.
            mViewModel = ViewModelProvider(this)[CarCancelViewModel::class.java]
            mViewModel.initialize(pnr, title, subTitle, carId, accountId, itineraryId, amount, this)
            mViewModel.observeCancelClick(this, travelerGuidObserver)
            mViewModel.observeDismiss(this, finishObserver)
            mViewModel.observeResult(this, cancelObserver)

            val args = Bundle()
            val screenTitle = StringUtils.capitalizeWords(getString(R.string.cancel_car_reservation))
            args.putBoolean("actionbar_home_as_up_enabled", true)
            args.putString("actionbar_title_key", screenTitle)

            val fragment = CarCancelFragment()
            fragment.arguments = args

            supportFragmentManager.beginTransaction().add(R.id.content_frame, fragment, fragment.tagName).commit()
        }
    }

    override fun getBIModuleName(): String {
        return ReportingConstants.modules.carBooking.toString()
    }

    override fun getBIViewName(): String {
        return ReportingConstants.views.carCancel.toString()
    }

    override fun onBackPressed() {
        // Back does nothing unless inProgress is exactly false, so a null value (never posted)
        // also blocks it. A completed cancellation is reported to the caller as RESULT_OK.
        if(mViewModel.inProgress.value == false){
            if(mViewModel.isCancelled){
                setResult(Activity.RESULT_OK)
            }
            finish()
        }
    }

    companion object
}
