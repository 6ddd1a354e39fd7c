/*
 * Plain holder for one flight segment's display texts, filled by
 * DetailsViewModel.buildDetailsView; the nullable strings are optional notices or labels, and the
 * two Int fields carry drawable resource ids.
 */
package flight.flight_modify.ui.screens.details_screen

data class DetailsView(
    val topLeft: String,
    val middleLeft: String,
    val bottomLeft: String,
    val titleBold: String,
    val subTitle1: String,
    val missingLayOverText: String?,
    val showMoreInformation: String?,
    val differentAirPortNode: String?,
    val redAlert: String?,
    val icon: String,
    val middleTitle: String,
    val middleSubtitle: String,
    val middleSubtitle1Icon: Int,
    val middleSubTitle1: String?,
    val middleSubtitle2Icon: Int,
    val middleSubTitle2: String?,
    val bottomTitleBold: String,
    val bottomSubTitle1: String
)
