/*
 * Holds the text, icons and flags for one flight row on the modify review screen, along with the
 * flight it describes. Its values are fixed at construction. The getters below only expose some of
 * them under other names. Equality, hashing and the string form are written out by hand over all
 * twelve constructor properties, so two items built from the same values compare equal and hash
 * the same.
 */
package flight.flight_modify.ui.screens.review_screen

import flight.dorrovik.apigateway.DorroVikFlight

class FlightReviewItemView(
    val flight: DorroVikFlight? = null,
    val newFlightTag: String? = "",

    val dateTitle: String = "",
    val iconRight: Int = 0,

    val title: String = "",
    val subTitleStart: String = "",
    val subTitleMiddle: String? = "",
    val subTitleEnd: String = "",

    val redAlert: String? = "",
    val redAlertMessage: String? = null,
    val iconRedAlertMessage: Int? = null,
    val isExchangeAvailable: Boolean = true,

    ) {
    // The review rows read the same fields under these names.
    val header: String get() = dateTitle
    val flightDescription: String get() = title
    /**
     * True exactly when a flight object was supplied; details then returns that same flight, so
     * callers can check this before reading details.
     */
    val canShowDetails: Boolean get() = flight != null
    val details: DorroVikFlight? get() = flight
    val stopLabel: String? get() = subTitleMiddle
    val departure: String get() = subTitleStart
    val arrival: String get() = subTitleEnd
    val note: String? get() = newFlightTag
    val remark: String? get() = redAlert
    val alertMessage: String? get() = redAlertMessage

    /**
     * Compares each of the twelve constructor properties in declaration order, stopping at the
     * first difference; the flight is compared through its own equals, and the derived getters are
     * not checked since they read the same fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FlightReviewItemView) return false

        if (flight != other.flight) return false
        if (newFlightTag != other.newFlightTag) return false
        if (dateTitle != other.dateTitle) return false
        if (iconRight != other.iconRight) return false
        if (title != other.title) return false
        if (subTitleStart != other.subTitleStart) return false
        if (subTitleMiddle != other.subTitleMiddle) return false
        if (subTitleEnd != other.subTitleEnd) return false
        if (redAlert != other.redAlert) return false
        if (redAlertMessage != other.redAlertMessage) return false
        if (iconRedAlertMessage != other.iconRedAlertMessage) return false
        if (isExchangeAvailable != other.isExchangeAvailable) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the usual 31-times accumulation over the same fields that equals checks, so equal
        // items get equal codes; null fields add 0 and the boolean adds 1 or 0.
        var result = flight?.hashCode() ?: 0
        result = 31 * result + (newFlightTag?.hashCode() ?: 0)
        result = 31 * result + dateTitle.hashCode()
        result = 31 * result + iconRight.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subTitleStart.hashCode()
        result = 31 * result + (subTitleMiddle?.hashCode() ?: 0)
        result = 31 * result + subTitleEnd.hashCode()
        result = 31 * result + (redAlert?.hashCode() ?: 0)
        result = 31 * result + (redAlertMessage?.hashCode() ?: 0)
        result = 31 * result + (iconRedAlertMessage?.hashCode() ?: 0)
        result = 31 * result + (if (isExchangeAvailable) 1 else 0)
        return result
    }

    override fun toString(): String {
        // The tag value is printed under the label isNewFlight; every other value appears under
        // its own property name.
        return "FlightReviewItemView(flight=$flight, isNewFlight=$newFlightTag, dateTitle=$dateTitle, iconRight=$iconRight, title=$title, subTitleStart=$subTitleStart, subTitleMiddle=$subTitleMiddle, subTitleEnd=$subTitleEnd, redAlert=$redAlert, redAlertMessage=$redAlertMessage, iconRedAlertMessage=$iconRedAlertMessage, isExchangeAvailable=$isExchangeAvailable)"
    }

}
