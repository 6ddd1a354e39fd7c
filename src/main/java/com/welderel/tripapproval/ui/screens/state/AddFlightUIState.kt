package com.welderel.tripapproval.ui.screens.state

import androidx.annotation.Keep
import androidx.annotation.StringRes

/**
 * Outcome of validating and saving the add-flight form. The errors carry the string resource of
 * their message.
 */
@Keep
sealed class AddFlightUIState {

    data class AirportError(@StringRes val messageId: Int) : AddFlightUIState()

    data class CostError(@StringRes val messageId: Int) : AddFlightUIState()

    object Saved : AddFlightUIState()
}
