/*
 * Holds the resource IDs, flags, traveler name and confirmation number for a booking confirmation
 * screen; most fields stay mutable.
 */
package flight.dorrovik.ui

data class AirConfirmationView(
    var noSeatAssigned: Int,
    var showNotAssigned: Boolean,
    var iconTitle: Int,
    var topTitleTxtResource: Int,
    var topTitleAppearance: Int,
    var subTitleVisibility: Boolean,
    var subtitleTxtResource: Int,
    val numConfirmationTxt: Int,
    var buttonTxt: Int,
    var nameTraveler: String,
    val confirmationNumber: String
)
