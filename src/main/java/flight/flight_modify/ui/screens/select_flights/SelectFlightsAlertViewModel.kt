/*
 * Holds the alert popup state for the flight selection step of flight modification and turns a
 * journey's MODIFY_STATUS into a title and message pair. Both show methods first reset the private
 * flow to null and then publish a new AlertPopupViewData, which observers read through
 * getAlertPopupData. clearAlertPopup on its own dismisses the popup.
 */
package flight.flight_modify.ui.screens.select_flights

import androidx.lifecycle.ViewModel
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.flightmodify.ui.AlertPopupViewData
import com.welderel.flightmodify.ui.MODIFY_STATUS
import com.welderel.flightmodify.ui.ModifiedJourneyDataView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SelectFlightsAlertViewModel : ViewModel() {
    /**
     * Null means no popup. Only this class writes it, and callers see the read-only view below.
     */
    private val alertPopupData = MutableStateFlow<AlertPopupViewData?>(null)
    val getAlertPopupData: StateFlow<AlertPopupViewData?> = alertPopupData

    /**
     * Modify_ENABLE yields two empty strings, so a popup built for an enabled journey has no title
     * or message.
     */
    fun titleMessageFor(status: MODIFY_STATUS): Pair<String, String> {
        return when (status) {
            MODIFY_STATUS.Modify_Checked_IN -> Pair(
                AppContext.getString(R.string.modify_checked_in),
                AppContext.getString(R.string.modify_checked_in_message_popup)
            )
            MODIFY_STATUS.Modify_UnAvailable -> Pair(
                AppContext.getString(R.string.modify_unable_to_modify),
                AppContext.getString(R.string.modify_unable_message_popup)
            )
            MODIFY_STATUS.Modify_ENABLE -> Pair("", "")
        }
    }

    fun clearAlertPopup() {
        alertPopupData.value = null
    }

    /**
     * Returns true when the map is null, is empty, or has no journey with isModifyEnabled set. For
     * example, two journeys with one enabled gives false.
     */
    fun canProceedWithoutPrompt(segmentData: HashMap<*, ModifiedJourneyDataView>?): Boolean {
        return segmentData?.values?.none { it.isModifyEnabled } ?: true
    }

    fun showStatusAlert(segmentData: HashMap<*, ModifiedJourneyDataView>?) {
        val (title, msg) = when {
            // Checked-in takes precedence over unavailable. If one journey is checked in and
            // another is unavailable, the checked-in text is shown, and with neither the title and
            // message are empty.
            segmentData?.values?.any { it.modifyStatus == MODIFY_STATUS.Modify_Checked_IN } == true ->
                titleMessageFor(MODIFY_STATUS.Modify_Checked_IN)
            segmentData?.values?.any { it.modifyStatus == MODIFY_STATUS.Modify_UnAvailable } == true ->
                titleMessageFor(MODIFY_STATUS.Modify_UnAvailable)
            else -> Pair("", "")
        }
        clearAlertPopup() // clear previous
        alertPopupData.value = AlertPopupViewData(
            title,
            msg,
            Unit,
            true
        )
    }


    fun showJourneyAlert(journeyDataView: ModifiedJourneyDataView) {
        val (title, msg) = titleMessageFor(journeyDataView.modifyStatus)
        clearAlertPopup() // clear previous
        alertPopupData.value = AlertPopupViewData(
            title,
            msg,
            Unit
        )
    }
}
