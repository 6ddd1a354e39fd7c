/*
 * Shows a Material alert dialog with a message and a dismiss button, adding a confirm button only
 * when a confirm label is given.
 */
package com.welderel.tripapproval.ui.widget

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.welderel.ui.themes_compose.ThemeColors

/**
 * Both callbacks default to no-ops, so a button given no action still renders but does nothing
 * when tapped.
 */
@Composable
fun SimpleAlertDialog(
    message: String,
    onDismissText:String,
    onDismissAction:() -> Unit = {},
    onConfirmText:String = "",
    onConfirmAction: () -> Unit = {},
) {
    AlertDialog(
        // Outside taps and back presses do not close the dialog; only the buttons act.
        onDismissRequest = { },
        confirmButton = {
            if (onConfirmText.isNotEmpty()) {
                // Reached only for a non-empty confirm label; the default empty label leaves just
                // the dismiss button.
                TextButton(onClick = onConfirmAction) {
                    Text(onConfirmText, color = ThemeColors.color22)
                }
            }
        },
        dismissButton = {
            TextButton(
                onClick = onDismissAction,
            ) {
                Text(onDismissText, color = ThemeColors.color22)
            }
        },
        text = {
            Text(message, color = ThemeColors.color06, fontSize = 14.sp)
        }
    )
}
