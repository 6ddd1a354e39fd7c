package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.galletix.cwttogo.R
import com.welderel.tripapproval.ui.screens.state.AddCarUIState
import com.welderel.tripapproval.ui.screens.state.AddHotelUIState
import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddCarViewModel
import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddHotelViewModel
import com.welderel.ui.themes_compose.ThemeColors
import java.util.Locale

/**
 * Lazy-list item that shows the submit button and leaves the screen once the error state becomes
 * Empty.
 */
@Composable
internal fun SubmitButtonContent(
    viewModel: TripApprovalAddCarViewModel,
    navController: NavController,
    onSubmitButtonState: State<Boolean>
) {
    Button(
        onClick = SubmitAction(viewModel),
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentSize(Alignment.Center, false)
            .padding(20.dp)
            .alpha(
                if (onSubmitButtonState.value) {
                    1f
                } else {
                    0.7f
                }
            ),
        enabled = onSubmitButtonState.value,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = ThemeColors.color22,
            contentColor = Color.White
        ),
        content = { SaveButtonLabel() }
    )

    val addCarState by viewModel.errorState.collectAsState()
    // An Empty state pops this screen off the back stack. The pop runs once when the state
    // becomes Empty, not on each recomposition of this item.
    val isCarStateEmpty = addCarState is AddCarUIState.Empty
    LaunchedEffect(isCarStateEmpty) {
        if (isCarStateEmpty) {
            navController.popBackStack()
        }
    }
}

/**
 * The add-hotel screen's submit item: the same button, submitting the hotels, and leaving the
 * screen once the view model's state is Empty.
 */
@Composable
internal fun SubmitButtonContent(
    viewModel: TripApprovalAddHotelViewModel,
    navController: NavController,
    onSubmitButtonState: State<Boolean>
) {
    // The alpha is 1.0 while the submit state is true and 0.7 while it is false.
    Button(
        onClick = { viewModel.submit() },
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentSize(Alignment.Center, false)
            .padding(20.dp)
            .alpha(if (onSubmitButtonState.value) 1.0f else 0.7f),
        enabled = onSubmitButtonState.value,
        colors = ButtonDefaults.buttonColors(ThemeColors.color22, Color.White),
        content = { SaveButtonLabel() }
    )
    // The screen is popped once when the state becomes Empty, not again on each recomposition
    // while the state stays Empty.
    val addHotelState by viewModel.getUiState().collectAsState()
    val isHotelStateEmpty = addHotelState is AddHotelUIState.Empty
    LaunchedEffect(isHotelStateEmpty) {
        if (isHotelStateEmpty) {
            navController.popBackStack()
        }
    }
}

/**
 * Content of the save button: the upper-cased "save" label. Locale.ROOT keeps the upper-cased
 * label independent of the device locale.
 */
@Composable
internal fun RowScope.SaveButtonLabel() {
    Text(
        text = stringResource(R.string.save).uppercase(Locale.ROOT),
        modifier = Modifier.padding(5.dp),
        textAlign = TextAlign.Center,
        style = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 16.sp
        )
    )
}
