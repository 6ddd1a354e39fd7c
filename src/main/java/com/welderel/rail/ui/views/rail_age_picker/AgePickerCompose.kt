/*
 * Hosts the age picker in a ComposeView. When AgeView reports done, the selection is either
 * delivered at once or, if the rail-card model already has that age, held back behind a conflict
 * dialog. Confirming the dialog removes the clashing entry, refreshes the search state from the
 * loyalty data, saves and then delivers. Both delivery paths save through AgePickerViewModel
 * before handing over the AgeData and dismissing. The dialog flag lives in the ViewModel, while
 * the pending AgeData waits in remembered state.
 */
package com.welderel.rail.ui.views.rail_age_picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.galletix.cwttogo.R
import com.welderel.newsearch.model.AgeData
import com.welderel.newsearch.view.SearchViewModel
import com.welderel.rail.ui.screens.rail_card.card_screen.RailCardPickerScreenViewModel
import com.welderel.rail.ui.views.InfoDialog
import dagger.hilt.android.AndroidEntryPoint

// Recreated by the framework with no callback, the picker hands the age to the activity's search,
// as NewSearchActivity's callback does.
@AndroidEntryPoint
@Suppress("TooGenericExceptionThrown")
class AgePickerCompose(val doneCallback: ((AgeData) -> Unit)? = null) : Hilt_AgePickerCompose() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // This ties disposal of the composition to the destruction of the view tree's
            // lifecycle, so it is torn down with the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val viewModelOwner =
                    LocalViewModelStoreOwner.current ?: throw IllegalStateException(
                        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                    )
                val viewModel = hiltViewModel<AgePickerViewModel>(viewModelOwner)
                // These ViewModels are obtained from the activity's store, so they are the same
                // instances the activity's other screens receive.
                val model = ViewModelProvider(requireActivity())[RailCardPickerScreenViewModel::class.java]
                val coreViewModel = ViewModelProvider(requireActivity())[SearchViewModel::class.java]
                val showDialog = viewModel.dialogShown.collectAsState().value
                // This is a placeholder only. It is overwritten in done before the dialog can
                // show, so the confirm button never sends it.
                var selectedItem by remember { mutableStateOf(AgeData(0, 0, null)) }

                if (showDialog) {
                    // Order matters on confirm. removeByAge must run before toLoyaltyData so that
                    // the applied search state no longer holds the clashing age.
                    InfoDialog(
                        stringResource(R.string.rail_continue_search),
                        stringResource(R.string.dialog_button_cancel),
                        stringResource(R.string.rail_age_range_conflict),
                        stringResource(R.string.rail_age_range_conflict_text),
                        confirmButtonClick = {
                            model.removeByAge(viewModel.getSelectedItem())
                            coreViewModel.applySearchState(model.toLoyaltyData())
                            viewModel.setDialogShown(false)
                            viewModel.saveSelection()
                            doneCallback?.invoke(selectedItem) ?: coreViewModel.applySelectedPlace(selectedItem)
                            dismiss()
                        },
                        dismissButtonClick = {
                            viewModel.setDialogShown(false)
                            dismiss()
                        })
                }

                AgeView(
                    viewModel,
                    cancel = { dismiss() },
                    done = { selected ->
                        if (model.hasAge(viewModel.getSelectedItem())) {
                            selectedItem = selected
                            viewModel.setDialogShown(true)
                            // Leaving early skips saving and dismissing, so the picker stays open
                            // under the dialog until one of its buttons runs.
                            return@AgeView
                        }
                        viewModel.saveSelection()
                        doneCallback?.invoke(selected) ?: coreViewModel.applySelectedPlace(selected)
                        dismiss()
                    })
            }
        }
    }
}
