/*
 * Draws the rail card picker, which has three parts. An info dialog appears whenever the view
 * model holds dialog data. A tooltip is placed from an offset that the view model reports. A white
 * column holds the header, subheader, search field, a spacer and the card list. The search query
 * object is remembered inside the column and shared: the text field writes into it and the list
 * reads it. The openSheet callback is passed to the list so it can open a bottom sheet for a
 * CardScreen.
 */
package com.welderel.rail.ui.screens.rail_card.card_screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupPositionProvider

import com.galletix.cwttogo.R
import com.welderel.rail.ui.views.InfoDialog
import com.welderel.rail.ui.views.Tooltip
import com.welderel.rail.ui.views.auto_search.AutoSearchOutlinedTextField
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.rail.ui.screens.rail_card.CardScreen

private class RailCardPickerContent(
    private val screen: RailCardPickerScreen,
    private val openSheet : (CardScreen) -> Unit
) {

    @Composable
    operator fun invoke() {
        // Collecting the flow as state recomposes this content whenever the view model publishes
        // or clears the dialog data.
        val dialogData by screen.railCardViewModel.infoDialog.collectAsState()

        // A null value draws no dialog. Otherwise every text and click handler comes straight from
        // the data object.
        dialogData?.apply {
            InfoDialog(
                confirmButton = confirmButtonText,
                dismissButton = dismissButtonText,
                title = title,
                detailsText = text,
                color = ThemeColors.dialogColor,
                confirmClick = confirmButtonClick,
                dismissClick = dismissButtonClick)
        }

        val tooltipVisible = screen.railCardViewModel.tooltipVisible
        val tooltipOffset by screen.railCardViewModel.tooltipOffset.collectAsState()

        Tooltip(
            tooltipVisible,
            stringResource(R.string.rail_only_one_card_selected_tool_tip),
            positionProvider = object : PopupPositionProvider {
                // Places the tooltip 22px below the offset reported by the view model
                override fun calculatePosition(
                    anchorBounds: IntRect,
                    windowSize: IntSize,
                    layoutDirection: LayoutDirection,
                    popupContentSize: IntSize,
                ): IntOffset {
                    // Anchor bounds, window size and popup size are ignored. For example, an
                    // offset of (40, 100) places the popup at (40, 122).
                    return tooltipOffset.copy(y = tooltipOffset.y + 22)
                }
            }
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // remember keeps the same query object across recompositions, so the typed text
            // survives redraws of this column.
            val searchQuery = remember { RailCardPickerScreen.SearchQuery() }

            screen.Header()
            screen.SubHeader()

            AutoSearchOutlinedTextField(
                stringResource(R.string.rail_find_railcard),
                searchQuery.query,
                { s -> searchQuery.query = s }
            )

            // A 4 dp white strip separates the search field from the list.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(4.dp)
                    .background(Color.White)
            )

            // The list receives the same query object that the field updates, so it sees each
            // change to the search text.
            screen.ListView(searchQuery, openSheet)
        }
    }
}
