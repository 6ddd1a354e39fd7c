/*
 * Renders the traveler-information block of the rail checkout for a booker. It reads the
 * date-of-birth, phone and identity-document requirements from the view model's dataRequirements.
 * It collects the view model's booker, missing-info, invalid-phone and invalid-document flows as
 * Compose state. Completed bookings get a read-only header with name, email and an optional
 * railcard row. Open bookings also get a header that can be clicked and turns color31, plus one
 * clickable row for each required detail. Each row takes its colours from the collected state.
 */
package com.welderel.rail.ui.screens.rail_check_out.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galletix.cwttogo.R
import com.welderel.rail.data.entities.seat_preferences.response.Booker
import com.welderel.rail.ui.screens.rail_check_out.RailCheckOutViewModel
import com.welderel.rail.ui.screens.rail_check_out.RowInfo
import com.welderel.rail.ui.screens.rail_check_out.RowInfoContent
import com.welderel.ui.themes_compose.ThemeColors

@Composable
fun TravelerInfo(
    viewModel: RailCheckOutViewModel,
    booker: Booker?,
    loyaltyCard: String?,
    isCompleteBooking: Boolean,
    clickTravelerInformation: (() -> Unit)? = null
) {
    // When dataRequirements is null, the date-of-birth and phone flags both fall back to false, so
    // neither row is shown.
    val required = viewModel.dataRequirements?.requestByAttribute(attribute = "dateOfBirth") ?: false
    val phoneNumberRequired = viewModel.dataRequirements?.requestByAttribute(attribute = "phoneNumber") ?: false
    // The document counts as required when any reservation requirement has this type; find stops
    // at the first match, so duplicate entries change nothing.
    val identificationDocument = viewModel.dataRequirements
                                    ?.reservationRequirements
                                    ?.find { it.type == "identificationDocument" }
    val identificationDocumentRequired = identificationDocument != null

    // collectAsState subscribes to each flow, and reading .value through the private helpers below
    // during composition makes this composable recompose whenever a flow emits.
    val bookerObserve = viewModel.bookerFlow.collectAsState()
    val requiredMissingObserve = viewModel.requiredInfoMissingFlow.collectAsState()
    val invalidPhoneNumberObserve = viewModel.phoneInvalidFlow.collectAsState()
    val invalidDocumentObserve = viewModel.documentInvalidFlow.collectAsState()
    // Evaluated on every composition. It decides whether the railcard row appears and whether the
    // open-booking header gets a subtitle and click handler.
    val isBookingInProgress = viewModel.isBookingInProgress()
    // The booker parameter only decides whether anything is drawn. Every displayed value comes
    // from bookerFlow, so if the flow holds null, the rows show empty text or the required labels.
    if (booker != null) {
        if (isCompleteBooking) { // Completed booking: details are shown read-only
            RowInfo(
                icon = painterResource(R.drawable.services_icon_my_travel_prof_normal),
                title = stringResource(R.string.rail_checkout_traveler_information),
                subTitle = null,
                titleColor = ThemeColors.color10,
                iconColor = ThemeColors.color12,
                clickCdr = null
            )

            // First and last names are joined by two spaces, and a missing part becomes empty: a
            // booker with only first name "Ann" shows "Ann  ".
            RowInfoContent(
                title = stringResource(R.string.rail_checkout_name),
                subTitle = "${currentBooker(bookerObserve)?.firstName ?: ""}"+
                    "  ${currentBooker(bookerObserve)?.lastName ?: ""}",
                fontWeightSubTitle = FontWeight.Bold,
                titleTestTag = "Rail.Checkout.Name.Title",
                subtitleTestTag = "Rail.Checkout.Name"
            )

            RowInfoContent(
                title = stringResource(R.string.rail_checkout_email),
                subTitle = currentBooker(bookerObserve)?.email ?: "",
                titleTestTag = "Rail.Checkout.Email.Title",
                subtitleTestTag = "Rail.Checkout.Email"
            )

            // In read-only mode the railcard row is last, so it has no divider. A null loyaltyCard
            // shows the not-applied text.
            if(isBookingInProgress) {

                RowInfoContent(
                    title = stringResource(R.string.rail_checkout_railcard),
                    subTitle = loyaltyCard ?: stringResource(R.string.rail_checkout_not_applied),
                    withDivider = false,
                    titleTestTag = "Rail.Checkout.RailCard.Title",
                    subtitleTestTag = "Rail.Checkout.RailCard"
                )
            }
        }else{ // Booking still open: required details can be edited
            // The title and icon turn color31 while requiredInfoMissingFlow is true. The subtitle
            // and click appear only when no booking is in progress and at least one of the three
            // details is required. For example, with only the phone required and nothing in
            // progress, the header shows the complete label and calls clickTravelerInformation. If
            // that callback is null, the click does nothing.
            RowInfo(
                icon = painterResource(R.drawable.services_icon_my_travel_prof_normal),
                title = stringResource(R.string.rail_checkout_traveler_information),
                titleColor = if (requiredMissingObserver(requiredMissingObserve)) ThemeColors.color31 else ThemeColors.color10,
                iconColor = if (requiredMissingObserver(requiredMissingObserve)) ThemeColors.color31 else ThemeColors.color12,
                subTitle = if(isBookingInProgress || (!identificationDocumentRequired && !required && !phoneNumberRequired)) null else stringResource(R.string.rail_complete),
                clickCdr = if(isBookingInProgress || (!identificationDocumentRequired && !required && !phoneNumberRequired)) null else { { clickTravelerInformation?.invoke() } }
            )

            RowInfoContent(
                title = stringResource(R.string.rail_checkout_name),
                subTitle = "${currentBooker(bookerObserve)?.firstName ?: ""}"+
                        "  ${currentBooker(bookerObserve)?.lastName ?: ""}",
                fontWeightSubTitle = FontWeight.Bold,
                titleTestTag = "Rail.Checkout.Name.Title",
                subtitleTestTag = "Rail.Checkout.Name"
            )

            RowInfoContent(
                title = stringResource(R.string.rail_checkout_email),
                subTitle = currentBooker(bookerObserve)?.email ?: "",
                titleTestTag = "Rail.Checkout.Email.Title",
                subtitleTestTag = "Rail.Checkout.Email"
            )

            if(isBookingInProgress) {
                // The divider is drawn only when the date-of-birth row follows below.
                RowInfoContent(
                    title = stringResource(R.string.rail_checkout_railcard),
                    subTitle = loyaltyCard ?: stringResource(R.string.rail_checkout_not_applied),
                    withDivider = required,
                    titleTestTag = "Rail.Checkout.RailCard.Title",
                    subtitleTestTag = "Rail.Checkout.RailCard"
                )
            }

            // The masked date is shown only when dateOfBirth is non-empty. If maskedDateOfBirth
            // returns null, the row shows an empty string rather than the required label.
            if (required) {
                // On each required row, withDivider is true only when another required row
                // is drawn below it, so the last row always passes false.
                RowInfoContent(
                    title = stringResource(R.string.date_of_birth),
                    subTitle = if (currentBooker(bookerObserve)?.dateOfBirth.isNullOrEmpty().not()) currentBooker(bookerObserve)?.maskedDateOfBirth() ?: "" else stringResource(
                        R.string.rail_traveler_details_required
                    ),

                    withDivider = phoneNumberRequired || identificationDocumentRequired,
                    click =  { clickTravelerInformation?.invoke() },
                    subTitleColor = if(requiredMissingObserver(requiredMissingObserve)) ThemeColors.color31 else ThemeColors.color10,
                    titleTestTag = "Rail.Checkout.DateOfBirth.Title",
                    subtitleTestTag = "Rail.Checkout.DateOfBirth"
                )
            }

            if (phoneNumberRequired) {
                // The required label appears only when the booker is null or phoneNumberFormatted
                // returns null. The text turns color31 if required info is missing or the phone is
                // flagged invalid.
                RowInfoContent(
                    title = stringResource(R.string.phone_number),
                    subTitle = currentBooker(bookerObserve)?.phoneNumberFormatted() ?: stringResource(
                        R.string.rail_traveler_details_required
                    ),

                    withDivider = identificationDocumentRequired,
                    click =  { clickTravelerInformation?.invoke() },
                    subTitleColor = if(!requiredMissingObserver(requiredMissingObserve) && !isPhoneNumberInvalid(invalidPhoneNumberObserve)) ThemeColors.color10 else ThemeColors.color31,
                    titleTestTag = "Rail.Checkout.PhoneNumber.Title",
                    subtitleTestTag = "Rail.Checkout.PhoneNumber"
                )
            }


            // The title uses the booker's documentType, falling back to the generic document
            // label. The masked number is shown only for a non-empty documentNumber. As the last
            // possible row, it never draws a divider.
            if (identificationDocumentRequired) {

                RowInfoContent(
                    title = currentBooker(bookerObserve)?.documentType ?: stringResource(R.string.document),
                    subTitle = if (currentBooker(bookerObserve)?.documentNumber.isNullOrEmpty()
                            .not()
                    ) currentBooker(bookerObserve)?.maskedDocumentNumber() ?: "" else stringResource(
                        R.string.rail_traveler_details_required
                    ),
                    withDivider = false,
                    click = { clickTravelerInformation?.invoke() },
                    subTitleColor = if(!requiredMissingObserver(requiredMissingObserve) && !isDocumentNumberInvalid(invalidDocumentObserve)) ThemeColors.color10 else ThemeColors.color31,
                    titleTestTag = "Rail.Checkout.Document.Title",
                    subtitleTestTag = "Rail.Checkout.Document"
                )
            }
        }
        // Adds 5dp of space below the block in both modes, but only when a booker was passed.
        Spacer(
            modifier = Modifier
                .size(5.dp)
        )
    }
}

/**
 * Each helper just reads State.value. Calling one during composition counts as a state read, so
 * the caller recomposes when the value changes.
 */
private fun currentBooker(observer: State<Booker?>) = observer.value

private fun isPhoneNumberInvalid(observer: State<Boolean>) = observer.value

private fun isDocumentNumberInvalid(observer: State<Boolean>) = observer.value

private fun requiredMissingObserver(observer: State<Boolean>) = observer.value
