/*
 * Shows a modal alert whose lone confirm button calls backHome when set; the title, text and
 * dismiss slots stay empty.
 */
package com.welderel.rail.ui.screens.rail_check_out.ui

import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.runtime.Composable

@Composable
fun RailFFBookingDialog(
    backHome: (() -> Unit)?,
) {
    // Dismiss requests are ignored, so the dialog stays until its caller stops composing it.
    AlertDialog(
        onDismissRequest = { },
        confirmButton = {
            Button(
                onClick = { backHome?.invoke() },
            ) {
            }
        },
        dismissButton = { },
        title = { },
        text = { },
    )
}
