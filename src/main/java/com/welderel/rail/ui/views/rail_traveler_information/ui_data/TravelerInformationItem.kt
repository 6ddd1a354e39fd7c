/*
 * Sealed set of five traveler-information form rows, each holding an index and a TextFieldState,
 * so an exhaustive when over an item must handle every variant.
 */
package com.welderel.rail.ui.views.rail_traveler_information.ui_data

/**
 * The variants share the same fields and differ only by their type.
 */
sealed class TravelerInformationItem {
    data class TravelerInformationCountryCode(
        val index: Int,
        val data: TextFieldState,
    ) : TravelerInformationItem()

    data class TravelerInformationDateOfBirth(
        val index: Int,
        val data: TextFieldState,
    ) : TravelerInformationItem()

    data class TravelerInformationDocumentType(
        val index: Int,
        val data: TextFieldState,
    ) : TravelerInformationItem()

    data class TravelerInformationExpirationDate(
        val index: Int,
        val data: TextFieldState,
    ) : TravelerInformationItem()

    data class TravelerInformationOptions(
        val index: Int,
        val data: TextFieldState,
    ) : TravelerInformationItem()
}
