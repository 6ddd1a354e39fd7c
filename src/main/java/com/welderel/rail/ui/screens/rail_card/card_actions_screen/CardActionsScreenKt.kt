/*
 * Draws one clickable row for each action the view model holds, each row showing its icon, a small
 * gap and its title. Tapping a row first closes the bottom sheet and then passes that row's action
 * type to done. The system back gesture only closes the sheet.
 */
package com.welderel.rail.ui.screens.rail_card.card_actions_screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun ActionsScreen(
    onCloseBottomSheet: () -> Unit,
    viewModel: ActionsViewModel = hiltViewModel(),
    done: (ActionType) -> Unit
) {
    // Consumes the back press while this screen is composed, so it closes the sheet instead of
    // reaching outer handlers.
    BackHandler { onCloseBottomSheet() }
    // Recomposes whenever setActions publishes a new list; an empty list leaves the column empty.
    val actions = viewModel.actions.collectAsState()
    Column {
        actions.value.forEach { action ->
            Row(
                modifier = Modifier
                    .clickable {
                        onCloseBottomSheet()
                        done(action.type)
                    }
                    .padding(16.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    action.icon,
                    contentDescription = action.icon.name
                )
                Spacer(
                    modifier = Modifier
                        .size(8.dp)
                )
                Text(text = action.title)
            }
        }

    }
}
