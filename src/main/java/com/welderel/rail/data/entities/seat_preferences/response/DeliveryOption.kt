/*
 * Describes one ticket delivery option and maps its name code to a display label. There are six
 * known codes, given either as fixed English text or as string resources.
 */
package com.welderel.rail.data.entities.seat_preferences.response

import android.content.Context
import androidx.annotation.Keep
import com.galletix.cwttogo.R

@Keep
data class DeliveryOption(
    val href: String? = null,
    val method: String? = null,
    val deliveryFee: DeliveryFee? = null,
    val name: String? = null,
    val selectedDeliveryMethod: String? = null,
) {
    /**
     * Any name outside the six codes, including null, yields an empty string.
     */
    fun getNameByType() = when (name) {
        "AtocUKSpecialDelivery" -> "UK Special"
        "AtocETicket" -> "E-ticket"
        "AtocPrintYourOwn" -> "Print"
        "NationalExpressETicket" -> "Express E-ticket"
        "AtocKiosk" -> "Collect from Station"
        "AtocMTicket" -> "M-ticket"
        else -> ""
    }

    /**
     * Needs a Context to resolve the resources. It matches the same codes as getNameByType, so a
     * code added to only one method leaves the two labels out of step.
     */
    fun getNameByTypeTranslated(context: Context): String = when (name) {
        "AtocUKSpecialDelivery" -> context.getString(R.string.rail_ticket_collection_uk_special)
        "AtocETicket" -> context.getString(R.string.rail_ticket_collection_e_ticket)
        "AtocPrintYourOwn" -> context.getString(R.string.rail_ticket_collection_print)
        "NationalExpressETicket" -> context.getString(R.string.rail_ticket_collection_express_e_ticket)
        "AtocKiosk" -> context.getString(R.string.rail_ticket_collection_from_station)
        "AtocMTicket" -> context.getString(R.string.rail_ticket_collection_m_ticket)
        else -> ""
    }

    /**
     * True only for the collect-from-station code; a null name gives false.
     */
    fun isKiosk() = name == "AtocKiosk"
}
