package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonKt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.welderel.tripapproval.ui.screens.state.AddHotelUIState
import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddHotelViewModel
import com.welderel.ui.themes_compose.ThemeColors

internal class SubmitButtonContent(
    private val viewModel: TripApprovalAddHotelViewModel,
    private val navController: NavHostController,
    private val onSubmitButtonState: State<Boolean>
) : @Composable (LazyItemScope, Composer, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        // When the changed flags report no changed input and the composer allows skipping, the
        // previous output is kept.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    669054550,
                    changed,
                    -1,
                    "com.welderel.tripapproval.ui.screens.TripApprovalAddHotelScreen.<anonymous>.<anonymous> (TripApprovalAddHotelScreen.kt:168)"
                )
            }
            val isLoading = getSubmitButtonState(onSubmitButtonState)
            // The second argument is 1.0 while the submit state is true and 0.7 while it is false.
            val buttonModifier = androidx.compose.ui.draw.a.a(
                SizeKt.x(SizeKt.h(Modifier), Alignment.Companion.a()).padding(20.dp),
                if (getSubmitButtonState(onSubmitButtonState)) 1.0f else 0.7f
            )
            ButtonKt.a(
                { viewModel.submit() },
                buttonModifier,
                isLoading,
                colors = ButtonDefaults.buttonColors(ThemeColors.color22, Color.Companion.f()),
                content = `ComposableSingletons$TripApprovalAddHotelScreenKt`.submitButtonText
            )
            // This check repeats on every recomposition, so X is called again on each pass while
            // the state stays Empty.
            if (readAddHotelUIState(
                    state = viewModel.getUiState().collectAsState()
                ) is AddHotelUIState.Empty
            ) {
                navController.X()
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    private fun readAddHotelUIState(state: State<AddHotelUIState>): AddHotelUIState {
        // Reading value inside composition subscribes the caller to later state changes.
        return state.value
    }
}
