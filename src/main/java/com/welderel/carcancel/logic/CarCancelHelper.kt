/*
 * Static helpers for car rental cancellation screens. They build the bottom action bar from a
 * cancellable flag and turn a CarRental into display strings and numeric ids. canCancel decides
 * whether cancelling is offered, using the rental's creator, whether it is in the past, and a
 * remote feature flag.
 */
package com.welderel.carcancel.logic

import com.galletix.cwttogo.R
import com.galletix.model.users.telnetia.controller.TelneTiaController
import com.galletix.schemas.itinerary.CarRental
import com.utils.common.app.SettingsManager
import com.welderel.config.LaunchDarklyFeatureFlagManager
import com.welderel.ui.customviews.BottomBarIconAction
import com.welderel.ui.customviews.CustomBottomBar
import java.text.SimpleDateFormat
import java.util.Locale

abstract class CarCancelHelper {
    companion object {
        @JvmStatic
        fun createCancelButtons(isCancellable: Boolean): CustomBottomBar {
            val cancelAction = BottomBarIconAction(
                R.string.dialog_button_cancel,
                R.drawable.drawable_cancel_flight,
                true,
                isCancellable
            )

            val emailAction = BottomBarIconAction(
                R.string.settings_email_title,
                R.drawable.ic_email,
                true,
                true
            )

            // The slot depends on cancellability. A cancellable rental gets cancel in the second
            // slot and email in the fourth; otherwise email sits alone in the third slot.
            return if (isCancellable) {
                CustomBottomBar(null, cancelAction, null, emailAction, null, null)
            } else {
                CustomBottomBar(null, null, emailAction, null, null, null)
            }
        }

        @JvmStatic
        fun getUserAccountId(): Int {
            // Returns 0 when there is no current user or the user has no account id.
            return TelneTiaController.getInstance().getCurrentUser()?.userProfileAccountId?.toInt() ?: 0
        }

        @JvmStatic
        fun formatDateRange(item: CarRental): String {
            // Uses weekday, month abbreviation and two-digit day in the device locale; times are
            // dropped.
            val dateFormat = SimpleDateFormat("EEE, MMM dd", Locale.getDefault())
            return "${dateFormat.format(item.pickUpDateTime) ?: ""} - ${dateFormat.format(item.dropOffDateTime) ?: ""}"
        }

        @JvmStatic
        fun buildRentalTitle(item: CarRental): String {
            // Each missing part becomes empty. A null company with city Paris and country code FR
            // gives " - Car rental | Paris, FR".
            return "${item.rentalCompany ?: ""} - Car rental | ${item.pickupLocation?.city
                ?: ""}, ${item.pickupLocation?.countryCode ?: ""}"
        }

        @JvmStatic
        fun getIdAsInt(item: CarRental): Int {
            return item.id.toInt()
        }

        @JvmStatic
        fun getConfirmationNumber(item: CarRental): String {
            return item.confirmationNumber
        }

        @JvmStatic
        fun getItineraryIdAsInt(item: CarRental): Int {
            return item.itineraryId.toInt()
        }

        @JvmStatic
        fun getPnr(item: CarRental): String {
            return item.getPNR()
        }

        @JvmStatic
        fun canCancel(item: CarRental, settingsManager: SettingsManager): Boolean {
            // The constant is on the left, so a null creator compares false instead of throwing.
            val isMyBooking = "BOOKING" == item.creator
            val isPastItinerary = item.isInPast(settingsManager.timeSource)
            // The default false applies when the flag cannot be evaluated, so cancelling stays
            // hidden in that case.
            val isCancelCarEnabled = LaunchDarklyFeatureFlagManager.getInstance().boolVariation(
                "cancel-car-booking-android", false
            )
            // All three must hold. A rental created elsewhere, a past rental, or a disabled flag
            // each hides cancelling.
            return isMyBooking && !isPastItinerary && isCancelCarEnabled
        }
    }
}
