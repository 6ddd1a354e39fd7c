/*
 * Immutable bundle of a dialog's text, title, button labels and click handlers; a null dismiss
 * label allows a single-button dialog.
 */
package com.welderel.rail.ui.screens.rail_card.card_screen

data class RailCardDialogData(
    val text: String,
    val title: String,
    val confirmButtonText: String,
    val dismissButtonText: String?,
    val confirmButtonClick: () -> Unit,
    val dismissButtonClick: () -> Unit,
)
