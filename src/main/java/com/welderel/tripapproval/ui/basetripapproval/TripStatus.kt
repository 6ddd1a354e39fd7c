package com.welderel.tripapproval.ui.basetripapproval

import androidx.annotation.DrawableRes
import com.galletix.cwttogo.R

/**
 * Status of a trip approval request, with the badge text and background shown for it.
 */
enum class TripStatus(private val text: String, @DrawableRes private val bgResource: Int) {
    NEW("New", R.drawable.trip_status_new_bg),
    APPROVED("Approved", R.drawable.trip_status_approved_bg),
    REJECTED("Rejected", R.drawable.trip_status_rejected_bg);

    fun getText(): String = text

    @DrawableRes
    fun getBgResource(): Int = bgResource
}
