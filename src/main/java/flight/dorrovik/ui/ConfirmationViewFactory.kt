/*
 * Builds the flight booking confirmation view from fixed resources, the current arrangee's full
 * name and the given confirmation number, each falling back to an empty string when null.
 */
package flight.dorrovik.ui

import com.galletix.cwttogo.R
import com.welderel.telnetia.model.Arrangee
import flight.dorrovik.apigateway.DorroVikFlight

object ConfirmationViewFactory {

    @JvmStatic
    fun createConfirmationView(flight: DorroVikFlight, confirmationNumber: String?, showNotAssigned: Boolean): AirConfirmationView = AirConfirmationView(
        R.string.flight_booking_not_assigned_seat,
        showNotAssigned,
        R.drawable.ic_car_confirmation_checkmark_gray,
        R.string.tnx_for_booking,
        R.style.TextAppearance_39,
        true,
        R.string.flight_booking_confirmation_what_next_text,
        R.string.rail_confirmation_cwt_code,
        R.string.rail_confirmation_view_itinerary,
        (Arrangee.getCurrentArrange()?.fullName)?:"",
        confirmationNumber?:""
        ).apply {
        // These assignments run after construction, so TextAppearance_39 and the true subtitle
        // visibility passed above are replaced.
        topTitleTxtResource = R.string.tnx_for_booking
        topTitleAppearance = R.style.TextAppearance_regular_20
        subTitleVisibility = false
    }

}
