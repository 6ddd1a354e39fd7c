/*
 * Chooses the bottom-sheet content for one traveler-information field by matching the subtype of
 * currentScreen, then writes the picker's result back into TravelerInformationEditViewModel.
 * Country and document type use RailSelectionScreen with a RailSelectionViewModel from
 * hiltViewModel. Both date fields use DatePickerView with CardDatePickerViewModel. Generic options
 * use SimpleListSelectionScreen with a view model built in place. Results go through setItemValue,
 * keyed by currentScreen.index, or through setCountryLabel for options.
 */
package com.welderel.rail.ui.views.rail_traveler_information.ui_data

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.galletix.cwttogo.R
import com.welderel.rail.data.entities.seat_preferences.response.Option
import com.welderel.rail.ui.screens.rail_card.card_date_picker_screen.CardDatePickerViewModel
import com.welderel.rail.ui.screens.rail_card.card_date_picker_screen.DatePickerView
import com.welderel.rail.ui.views.rail_selection.RailSelectionItem
import com.welderel.rail.ui.views.rail_selection.RailSelectionScreen
import com.welderel.rail.ui.views.rail_selection.RailSelectionViewModel
import com.welderel.rail.ui.views.rail_traveler_information.SimpleListSelectionItem
import com.welderel.rail.ui.views.rail_traveler_information.SimpleListSelectionScreen
import com.welderel.rail.ui.views.rail_traveler_information.SimpleListSelectionScreenViewModel
import com.welderel.rail.ui.views.rail_traveler_information.TravelerInformationEditViewModel
import com.welderel.rail.ui.views.rail_traveler_information.ui_data.TravelerInformationItem.TravelerInformationCountryCode
import com.welderel.rail.ui.views.rail_traveler_information.ui_data.TravelerInformationItem.TravelerInformationDateOfBirth
import com.welderel.rail.ui.views.rail_traveler_information.ui_data.TravelerInformationItem.TravelerInformationDocumentType
import com.welderel.rail.ui.views.rail_traveler_information.ui_data.TravelerInformationItem.TravelerInformationExpirationDate
import com.welderel.rail.ui.views.rail_traveler_information.ui_data.TravelerInformationItem.TravelerInformationOptions
import java.util.concurrent.TimeUnit

/**
 * Shows nothing when currentScreen matches none of the five handled subtypes, because the final
 * else branch is empty.
 */
@Composable
fun GenericSheetLayout(
    viewModel: TravelerInformationEditViewModel,
    currentScreen: TravelerInformationItem,
    onCloseBottomSheet: () -> Unit

) {
    if (currentScreen is TravelerInformationCountryCode) {
        // setItems runs in the composable body, so it is called again each time this branch
        // recomposes, not only once.
        val vm: RailSelectionViewModel = hiltViewModel()
        vm.setItems(
            currentScreen.data.options,
            currentScreen.data.text,
            stringResource(R.string.country)
        )

        // After a pick, done stores the selected item with an empty string and null as the other
        // two arguments, then closes the sheet.
        RailSelectionScreen(
            viewModel = vm,
            true,
            true,
            onClosePressed = onCloseBottomSheet,
            done = { selected: RailSelectionItem ->
                viewModel.setItemValue(currentScreen.index, "", null, item = selected)
                onCloseBottomSheet()
            })
    } else if (currentScreen is TravelerInformationDateOfBirth) {
        val vm: CardDatePickerViewModel = hiltViewModel()
        vm.setFromTraveler(currentScreen.data)

        // The allowed range runs from now minus 365 * 111 = 40515 days, leap days ignored, up to
        // now, so future birth dates are out of range. Both bounds are read again on each
        // recomposition.
        DatePickerView(
            viewModel = vm,
            title = stringResource(id = R.string.date_of_birth),
            min = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(365 * 111),
            max = System.currentTimeMillis(),
            onCloseBottomSheet = onCloseBottomSheet,
            onChange = { dateOfBirth ->
                viewModel.setItemValue(index = currentScreen.index, value = dateOfBirth)
            }
        )
    } else if (currentScreen is TravelerInformationExpirationDate) {
        val vm: CardDatePickerViewModel = hiltViewModel()
        vm.setFromTraveler(currentScreen.data)

        // The range runs from now to now plus 365 * 20 = 7300 days. Each change is written at once
        // to this item's index, and the sheet is closed only through onCloseBottomSheet.
        DatePickerView(
            viewModel = vm,
            title = stringResource(id = R.string.new_card_exp_date),
            min = System.currentTimeMillis(),
            max = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(365 * 20),
            onCloseBottomSheet = onCloseBottomSheet,
            onChange = { dateOfBirth ->
                viewModel.setItemValue(index = currentScreen.index, value = dateOfBirth)
            }
        )
    } else if (currentScreen is TravelerInformationOptions) {
        // If data is not an Options state or has no options, the list is empty. Each item keeps its
        // source option as its value.
        val itemsForCall = (currentScreen.data as? TextFieldState.Options)?.optionsToSelect?.map {
            SimpleListSelectionItem(it.label, it)
        } ?: listOf()

        // A new view model is built each time this branch recomposes, rather than being taken from
        // hiltViewModel.
        SimpleListSelectionScreen(
            viewModel = SimpleListSelectionScreenViewModel(
                items = itemsForCall,
                screenTitle = currentScreen.data.label,
                placeholder = currentScreen.data.hint
            ){
                // The cast expects each value to be the option stored when the list was built; a
                // value of another type throws ClassCastException. This branch calls
                // setCountryLabel and does not close the sheet itself.
                viewModel.setCountryLabel((it.value as Option), currentScreen.data)
            }, onCloseBottomSheet = { onCloseBottomSheet() })
    } else if (currentScreen is TravelerInformationDocumentType) {
        val vm: RailSelectionViewModel = hiltViewModel()
        vm.setItems(
            currentScreen.data.options,
            currentScreen.data.text,
            stringResource(R.string.document_type)
        )

        // Unlike the country branch, no positional flags are passed, so the screen's defaults
        // apply. The selected label is stored as the text value before the sheet closes.
        RailSelectionScreen(
            viewModel = vm,
            onClosePressed = onCloseBottomSheet,
            done = { selected: RailSelectionItem ->
                viewModel.setItemValue(currentScreen.index, selected.label, item = selected)
                onCloseBottomSheet()
            })
    } else {
    }
}
