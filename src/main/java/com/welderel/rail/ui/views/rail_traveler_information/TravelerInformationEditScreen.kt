/*
 * Renders the checkout screen where a traveler's details are edited as a list of fields, some of
 * which open a modal bottom sheet for choosing a value. The edit view model exposes the sheet
 * state, the open sheet's data, the field list and an age-conflict flag as flows, which are
 * collected into Compose state. The edit view model is seeded from the checkout view model's
 * requirements and booker when the screen starts. Saving validates the fields, reads each one back
 * by its label, passes the values to the checkout view model, masks the sensitive fields on screen
 * and closes.
 */
package com.welderel.rail.ui.views.rail_traveler_information

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.galletix.cwttogo.R
import com.welderel.rail.data.entities.seat_preferences.response.Booker
import com.welderel.rail.ui.screens.rail_check_out.RailCheckOutViewModel
import com.welderel.rail.ui.views.WarningMessage
import com.welderel.rail.ui.views.rail_traveler_information.ui_data.GenericEditItemView
import com.welderel.rail.ui.views.rail_traveler_information.ui_data.GenericSheetLayout
import com.welderel.rail.ui.views.rail_traveler_information.ui_data.TravelerInformationItem
import com.welderel.rail.ui.views.rail_traveler_information.ui_data.TextFieldState
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.BottomButton
import com.welderel.ui.views_compose.TopBar
import com.welderel.ui.views_compose.extensions.nullIfEmpty
import com.welderel.ui.views_compose.extensions.verticalFadingEdge

import kotlinx.coroutines.launch

/**
 * The edit view model comes from Hilt by default, but the checkout view model must be passed in by
 * the caller, since this screen reads from it and writes to it. onClosePressed is used by system
 * back, the top bar icon and a successful save, while onBackToSearchPressed is used only by the
 * age dialog.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TravelerInformationEditScreen(
    viewModel: TravelerInformationEditViewModel = hiltViewModel(),
    viewModelCheckOut: RailCheckOutViewModel,
    onClosePressed: () -> Unit,
    onBackToSearchPressed: () -> Unit
) {
    val sheetState = viewModel.getSheetState().collectAsState()
    val currentSheet by viewModel.getSheetData().collectAsState()
    val values by viewModel.getItems().collectAsState()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Captured here because the save click is not composable and cannot read LocalContext, yet
    // isValid needs resources.
    val resources = context.resources

    // While this is true, the age dialog is drawn over the form.
    val showAgeDialog = viewModel.getAgeRangeConflict().collectAsState()

    // Keyed on the checkout view model, so requirements are applied when the screen enters
    // composition and again only if a different checkout instance is passed.
    LaunchedEffect(viewModelCheckOut) {
        viewModel.applyRequirements(
            viewModelCheckOut.dataRequirements,
            viewModelCheckOut.bookerFlow.value as Booker
        )
    }

    // System back only closes the screen, like the top bar icon, so nothing entered is saved.
    BackHandler(enabled = true, onBack = { onClosePressed() })

    // The 1 dp spacer gives the sheet content a nonzero height even when no sheet data is set.
    ModalBottomSheetLayout(
        sheetState = sheetState.value,
        sheetContent = {
            Spacer(modifier = Modifier.height(1.dp))
            currentSheet?.let {
                // The sheet gets a close callback that hides it from a coroutine in this screen's
                // scope, which is cancelled when the screen leaves composition.
                GenericSheetLayout(viewModel, it, {
                    scope.launch {
                        viewModel.closeSheet()
                    }
                })
            }

        }) {
        if (showAgeDialog.value) {
            AgeNotInRangeDialog(viewModel, onBackToSearchPressed)
        }
        Column(modifier = Modifier.fillMaxSize()) {
            TopBar(
                title = stringResource(R.string.traveler_information_checkout_title),
                onIconClicked = { onClosePressed() }
            )
            Divider(
                modifier = Modifier
                    .height(4.dp)
                    .fillMaxWidth(), color = colorResource(
                    id = R.color.wpc02
                )
            )
            WarningMessage(
                color = ThemeColors.color26,
                icon = R.drawable.ic_info_rail,
                title = stringResource(id = R.string.traveler_information_message),
                fontWeight = FontWeight.Bold
            )
            // weight(1f) makes the list take only the height left between the header and the save
            // button, so the button stays at the bottom and the list scrolls.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .verticalFadingEdge(),
                contentPadding = PaddingValues(
                    top = 16.dp, bottom = 20.dp
                )
            ) {
                // The row index is passed into each sheet item alongside the field state, so the
                // sheet is tied to the row that opened it.
                itemsIndexed(values) { index, value ->
                    GenericEditItemView(value, {
                        // The callback receives the tapped field's state, and its type decides
                        // which sheet opens. Any other state opens no sheet.
                        when (it) {
                            is TextFieldState.Date -> scope.launch {
                                viewModel.openSheet(TravelerInformationItem.TravelerInformationDateOfBirth(index, it))
                            }
                            // The phone sheet is opened with the row's own item
                            is TextFieldState.CountryCode -> scope.launch {
                                viewModel.openSheet(TravelerInformationItem.TravelerInformationCountryCode(index, value))
                            }
                            is TextFieldState.DocumentType -> scope.launch {
                                viewModel.openSheet(TravelerInformationItem.TravelerInformationDocumentType(index, it))
                            }
                            is TextFieldState.Options -> scope.launch {
                                viewModel.openSheet(TravelerInformationItem.TravelerInformationOptions(index, it))
                            }
                            is TextFieldState.ExpDate -> scope.launch {
                                viewModel.openSheet(TravelerInformationItem.TravelerInformationExpirationDate(index, it))
                            }
                            else -> {}
                        }
                    }, { })
                }
            }
            // If isValid returns false, nothing is sent, nothing is masked and the screen stays
            // open.
            BottomButton(
                title = stringResource(id = R.string.save).toUpperCase(LocaleList.current),
                onClosePressed = {
                    if (viewModel.isValid(resources)) {
                        // Each field is looked up by its localized label, so labels must match
                        // viewModel.getString exactly. A field that is absent is passed on as
                        // null.
                        val dateOfBirth = values.firstOrNull {
                            it.label == viewModel.getString(R.string.date_of_birth)
                        }?.text.nullIfEmpty()
                        // This is null when the phone row is missing or is not a CountryCode
                        // state.
                        val phoneCountryCode = (values.firstOrNull {
                            it.label == viewModel.getString(R.string.phone_number)
                        } as? TextFieldState.CountryCode)?.code
                        // The country code field's text and its combined number field's text are
                        // joined with a hyphen. For example, "+44" and "7946" become "+44-7946".
                        val phoneNumber = (values.firstOrNull {
                            it.label == viewModel.getString(R.string.phone_number)
                        } as? TextFieldState.CountryCode)?.let {
                            // If the number part is empty, phoneNumber becomes null even when a
                            // country code is set. For example, "+44" with an empty number gives
                            // null.
                            it.combinedState?.nextTextState?.text.nullIfEmpty()?.let { number ->
                                "${it.text}-$number"
                            }
                        }.nullIfEmpty()
                        // The document type goes as its identifier ("passport", "nationalid").
                        val documentType = viewModel.getDocumentType()
                        // Document type, issuing country, gender and nationality come from the
                        // view model's own selections, not from the field list.
                        val documentCountry = viewModel.getIssuingCountryOption()
                        // Unlike date of birth, these two values are not passed through
                        // nullIfEmpty, so an empty field is sent as an empty string. A missing
                        // field is sent as null.
                        val documentNumber = values.firstOrNull {
                            it.label == viewModel.getString(R.string.document)
                        }?.combinedState?.nextTextState?.text
                        val expirationDate = values.firstOrNull {
                            it.label == viewModel.getString(R.string.rail_cards_expiration_date)
                        }?.text
                        // Expiration date, gender and nationality are passed by name, and the
                        // earlier arguments are passed by position.
                        viewModelCheckOut.updateTravelerInformation(
                            dateOfBirth,
                            phoneNumber,
                            phoneCountryCode,
                            documentType,
                            documentCountry,
                            documentNumber,
                            expirationDate = expirationDate,
                            gender = viewModel.getGenderOption(),
                            nationality = viewModel.getNationalityOption()
                        )

                        // Once saved, the shown date of birth and document number are masked
                        val dateOfBirthItem = values.firstOrNull {
                            it.label == viewModel.getString(R.string.date_of_birth)
                        }
                        // The check on length skips masking when the date is empty. A Booker
                        // holding only the date is built to produce the masked form.
                        if (dateOfBirthItem != null && dateOfBirthItem.text.length > 0) {
                            dateOfBirthItem.maskedText = Booker(dateOfBirth = dateOfBirthItem.text).maskedDateOfBirth()
                        }
                        val documentItem = values.firstOrNull {
                            it.label == viewModel.getString(R.string.document)
                        }
                        // The masked text is written onto the existing nested state objects in
                        // values, so the change is made on the items themselves after the update
                        // call.
                        if (!documentItem?.combinedState?.nextTextState?.text.isNullOrEmpty()) {
                            documentItem?.combinedState?.nextTextState?.maskedText =
                                Booker(documentNumber = documentItem?.combinedState?.nextTextState?.text).maskedDocumentNumber()
                        }
                        // The screen closes only after the update and the masking have run.
                        onClosePressed()
                    }
                })
        }
    }
}

@Composable
fun AgeNotInRangeDialog(viewModel: TravelerInformationEditViewModel, onBackToSearchPressed: () -> Unit) {
    // An empty onDismissRequest means tapping outside the dialog or pressing back does not close
    // it. It stays open while the conflict flag is true, and the only ways out are its two
    // buttons. The confirm button calls showAgeRangeConflict on the view model, and the dismiss
    // button leaves through onBackToSearchPressed.
    AlertDialog(onDismissRequest = { },
        title = { Text(stringResource(id = R.string.age_range_conflict_checkout)) },
        confirmButton = {
            Button(onClick = { viewModel.showAgeRangeConflict() }) {
                Text(text = stringResource(id = R.string.modify_date), color = Color.White)
            }
        }, dismissButton = {
            Button(onClick = { onBackToSearchPressed() }) {
                Text(text = stringResource(id = R.string.age_range_conflict_title), color = Color.White)
            }
        }, text = {
            Text(stringResource(id = R.string.age_range_conflict_checkout))
        })
}
