/*
 * Holds the title and button text resource ids and optional traveler name.
 */
package hotel.ui

data class HotelConfirmationView
(
    val topTitleTxtResource : Int,
    val buttonTxt: Int,
    val nameTraveler:String?
)
