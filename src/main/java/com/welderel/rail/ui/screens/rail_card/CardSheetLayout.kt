/*
 * Chooses the bottom-sheet content for the current CardScreen variant. Each branch gets a
 * Hilt-provided view model, seeds it with the variant's data, and renders the matching screen with
 * the variant's callback and the shared close handler. The seeding calls run in the composable
 * body, so they repeat on every recomposition, not only on the first one.
 */
package com.welderel.rail.ui.screens.rail_card

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import com.welderel.rail.data.entities.rail_card.response.fitNumberLength
import com.welderel.rail.ui.screens.rail_card.card_actions_screen.ActionItem
import com.welderel.rail.ui.screens.rail_card.card_actions_screen.ActionsScreen
import com.welderel.rail.ui.screens.rail_card.card_actions_screen.ActionsViewModel
import com.welderel.rail.ui.screens.rail_card.card_date_picker_screen.CardDatePickerViewModel
import com.welderel.rail.ui.screens.rail_card.card_date_picker_screen.DatePickerView
import com.welderel.rail.ui.screens.rail_card.card_edit_screen.CardEditViewModel
import com.welderel.rail.ui.screens.rail_card.card_edit_screen.EditCardScreen

@Composable
fun CardSheetLayout(currentScreen: CardScreen, onCloseBottomSheet : () -> Unit) {
    when (currentScreen) {
        is CardScreen.Actions -> {
            val model: ActionsViewModel = hiltViewModel()

            // Any entry that is not an ActionItem is dropped, so a list with no matching entries
            // gives the model an empty list.
            model.setActions(actions = currentScreen.data.filterIsInstance<ActionItem>())

            ActionsScreen(
                onCloseBottomSheet = onCloseBottomSheet,
                viewModel = model,
                done = currentScreen.done
            )
        }
        is CardScreen.EditAndSave -> {
            val model: CardEditViewModel = hiltViewModel()

            // The card goes through fitNumberLength first, so the edit screen receives the
            // adjusted item instead of the raw one.
            model.loadCardItem(
                cardItem = currentScreen.data.fitNumberLength()
            )

            EditCardScreen(
                onCloseBottomSheet = onCloseBottomSheet,
                viewModel = model,
                done = currentScreen.done
            )
        }
        is CardScreen.DatePicker -> {
            val model: CardDatePickerViewModel = hiltViewModel()

            // Seeds the picker with the CardField being edited. The chosen value goes back through
            // onChange, and not through a done callback.
            model.setFromCardEdit(data = currentScreen.data)

            DatePickerView(model, onChange = currentScreen.onChange, onCloseBottomSheet = onCloseBottomSheet)
        }
        null -> {
            // do nothing
        }
    }
}
