/*
 * Holds a car booking's traveller details and derives display values from them. The private
 * visible flag drives visibility, isVisible and isArrangerExternal. The profile check tests the
 * name, phone and email. The title is built twice from the same pieces, a booking_a_car_for prefix
 * filled with mode and then a bolded driver name: once as a Compose AnnotatedString and once as a
 * Spanned for classic Views.
 */
package com.welderel.model

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.ThemeColors

class CarBookingDetails(
    val bookingRef: String? = null,
    val driverName: String? = null,
    val phoneNumber: String? = null,
    val address: String? = null,
    val email: String? = null,
    private val visible: Boolean = false,
    private val mode: String = "",
    val notes: String? = null,
    val extra: String? = null
) {
    val displayName: String?
        get() = driverName

    /**
     * Maps the private visible flag to View.VISIBLE or View.GONE, so a hidden booking takes no
     * layout space.
     */
    val visibility: Int
        get() = if (visible) View.VISIBLE else View.GONE

    val isVisible: Boolean
        get() = visible

    /**
     * The traveller's profile lacks a name, phone number or email address.
     */
    fun isProfileIncomplete(): Boolean =
        driverName.isNullOrEmpty() || phoneNumber.isNullOrEmpty() || email.isNullOrEmpty()

    // The traveler's ids when a travel arranger books for one of the travelers.
    val isArrangerExternal: Boolean
        get() = visible

    val externalGuid: String?
        get() = phoneNumber

    val externalSubGuid: String?
        get() = address

    /**
     * Only the view's context is used, to load the localized prefix that is joined to the email by
     * one space.
     */
    fun emailSentMessage(v: View): String {
        val context = v.context
        val sb = StringBuilder().append(context.getString(R.string.a_confirmation_email_was_sent_to))

        return (sb.append(" ").append(email)).toString()
    }

    /**
     * Builds the car booking title for Compose, with the driver's name in bold.
     */
    fun buildAnnotatedText(context: Context): AnnotatedString = buildAnnotatedString {
        withStyle(SpanStyle(color = ThemeColors.color06, fontSize = 14.sp)) {
            // mode fills the format argument of booking_a_car_for, and the added space separates
            // the prefix from the bold name.
            append(context.getString(R.string.booking_a_car_for, mode) + " ")
        }
        withStyle(
            SpanStyle(
                color = ThemeColors.color06,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        ) {
            // A null driver name appends nothing, leaving only the unbolded prefix.
            append(driverName ?: "")
        }
    }

    fun buildSpannedText(view: View): Spanned {
        val text =
            view.context.getString(R.string.booking_a_car_for, mode) + " " + (driverName ?: "")
        val spannable = SpannableStringBuilder(text)
        // The bold span covers the last driverName.length characters: with a 12-character prefix
        // plus space and the name "Ann", the text is 15 long and the span is 12 to 15. It is
        // skipped for a null or empty name.
        if (!driverName.isNullOrEmpty()) {
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                text.length - driverName.length,
                text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }
}
