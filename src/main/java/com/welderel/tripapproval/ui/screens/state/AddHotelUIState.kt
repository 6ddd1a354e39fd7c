/*
 * A sealed UI state hierarchy whose only case is the singleton Empty.
 */
package com.welderel.tripapproval.ui.screens.state

import androidx.annotation.Keep

@Keep
sealed class AddHotelUIState {

    object Empty : AddHotelUIState()

}
