/*
 * Shows an alert whose title and message are string resource ids collected from the view model's
 * error flows, and whose OK button sets hasErrors to false.
 */
package com.welderel.rail.ui.screens.rail_check_out.ui

import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource

import com.welderel.rail.ui.screens.rail_check_out.RailCheckOutViewModel
import com.welderel.ui.themes_compose.ThemeColors

@Composable
fun CdrFillInfoDialog(viewModel: RailCheckOutViewModel) {
    // Both flows carry resource ids passed to stringResource, so each must hold a valid id before
    // this composes; collectAsState recomposes the dialog whenever either value changes.
    val titleRes by viewModel.errorTitleFlow.collectAsState()
    val textRes by viewModel.errorMessageFlow.collectAsState()

    // The dismiss request and dismiss button are empty, so back presses and outside taps do
    // nothing and only OK resets hasErrors.
    AlertDialog(
        onDismissRequest = { },
        confirmButton = {
            Button(onClick = {
                viewModel.hasErrors = false
            }) {
                Text(stringResource(android.R.string.ok))
            }
        },
        dismissButton = { },
        text = { Text(stringResource(textRes)) },
        title = { Text(stringResource(titleRes), color = ThemeColors.color22) }
    )
}
