package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.welderel.tripapproval.ui.screens.state.AddCarUIState
import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddCarViewModel
import com.welderel.ui.themes_compose.ThemeColors
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Lazy-list item that shows the submit button and leaves the screen once the error state becomes
 * Empty.
 */
internal class SubmitButtonContent(
    private val viewModel: TripApprovalAddCarViewModel,
    private val navController: NavController,
    private val onSubmitButtonState: State<Boolean>
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        // When the change flags show that nothing changed and the composer allows skipping, the
        // body is not run and the previous output stays.
        if ((changed and 0x51) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1377023882,
                    changed,
                    -1,
                    "com.welderel.tripapproval.ui.screens.TripApprovalAddCarScreen.<anonymous>.<anonymous> (TripApprovalAddCarScreen.kt:155)"
                )
            }

            Button(
                onClick = SubmitAction(viewModel),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentSize(Alignment.Center, false)
                    .padding(20.dp)
                    .alpha(
                        if (isSubmitButtonEnabled(onSubmitButtonState)) {
                            1f
                        } else {
                            0.7f
                        }
                    ),
                enabled = isSubmitButtonEnabled(onSubmitButtonState),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = ThemeColors.color22,
                    contentColor = Color.White
                ),
                content = `ComposableSingletons$TripApprovalAddCarScreenKt`.`lambda-1`
            )

            val addCarState by viewModel.errorState.collectAsState()
            // An Empty state pops this screen off the back stack. This check runs on each
            // recomposition of this item.
            if (addCarState is AddCarUIState.Empty) {
                navController.popBackStack()
            }

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
