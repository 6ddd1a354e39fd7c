/*
 * Shows the given text in ThemeColors.color22; as a RowScope extension it can only be called
 * inside a row scope.
 */
package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.welderel.ui.themes_compose.ThemeColors

/**
 * Confirm button label of the confirmation dialog.
 */
@Composable
internal fun RowScope.ConfirmButtonText(confirmActionText: String) {
    Text(confirmActionText, color = ThemeColors.color22)
}
