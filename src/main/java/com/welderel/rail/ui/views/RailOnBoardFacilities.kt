/*
 * Draws a collapsible "on-board facilities" section from a list of IncludedExtra entries. The
 * public RailOnBoardFacilities fills in defaults (a remembered closed state and a body with one
 * icon-and-name row per extra) and passes everything to a private view. That view draws a header
 * row with a title and a rotating arrow, both of which flip the shared isOpen state, and shows the
 * body through AnimatedVisibility. A caller can pass its own isOpen to control or read the open
 * state from outside, or its own expandContent to replace the default list.
 */
package com.welderel.rail.ui.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galletix.cwttogo.R
import com.welderel.rail.data.entities.search_results.response.IncludedExtra
import com.welderel.rail.ui.screens.rail_ticket.RailTicketLine
import com.welderel.ui.themes_compose.ThemeColors

@Composable
fun RailOnBoardFacilities(
    list: List<IncludedExtra>,
    columnStartPadding: Dp = 32.dp,
    divider: Boolean = false,
    isClickable: Boolean = true,
    isOpen: MutableState<Boolean> = remember {
        // The default state is remembered, so the open or closed choice survives recomposition; a
        // caller that passes its own state owns it instead.
        mutableStateOf(
            false
        )
    },
    expandContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
        ) {
            // map is used only to emit one row per facility; an empty list gives an empty column
            // under the header.
            list.map { facility ->
                RailOnBoardFacilityItem(facility)
            }
        }
    }
) {

    RailOnBoardFacilitiesExpandedView(
        columnStartPadding = columnStartPadding,
        isOpen = isOpen,
        divider = divider,
        isClickable = isClickable,
        expandContent = expandContent
    )

}

@Composable
private fun RailOnBoardFacilitiesExpandedView(
    columnStartPadding: Dp = 32.dp,
    divider: Boolean = false,
    isClickable: Boolean = true,
    isOpen: MutableState<Boolean> = mutableStateOf(false),
    expandContent: @Composable AnimatedVisibilityScope.() -> Unit

) {
    // Rotation of the arrow icon: pointing up while the section is open
    val angle: Float by animateFloatAsState(
        targetValue = if (isOpen.value) 180F else 0f,
        animationSpec = tween(
            durationMillis = 200,
            easing = FastOutSlowInEasing,
        ), label = ""
    )
    // Only the start padding is configurable; the end inset stays at 4dp.
    Column(
        modifier = Modifier
            .padding(start = columnStartPadding, top = 0.dp, end = 4.dp),
        verticalArrangement = Arrangement.Top
    )
    {
        // The whole header row toggles the section, and the toggle is switched off when
        // isClickable is false.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    enabled = isClickable,
                    onClick = {
                        isOpen.value = !isOpen.value
                    }
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title uses color06 when the header can be tapped and color12 when it cannot, so
            // a disabled header looks different.
            Text(
                style = TextStyle(
                    color = if (isClickable) ThemeColors.color06 else ThemeColors.color12,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W600
                ),
                text = stringResource(id = R.string.rail_on_board_facilities),
            )
            // The weighted spacer takes the leftover width, which pushes the arrow button to the
            // far end of the row.
            Spacer(
                modifier = Modifier
                    .weight(1f)
            )
            IconButton(
                onClick = { isOpen.value = !isOpen.value },
                enabled = isClickable,
            ) {
                // The arrow turns from 0 to 180 degrees over 200 ms as isOpen changes, so it
                // points up while the section is open.
                Icon(
                    Icons.Default.KeyboardArrowDown,
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .rotate(angle),
                    tint = if (isClickable) ThemeColors.color06 else ThemeColors.color12
                )
            }
        }

        // The body is visible only while isOpen is true, and it enters and leaves with the default
        // AnimatedVisibility transitions.
        AnimatedVisibility(
            visible = isOpen.value,
            content = expandContent
        )
        // The divider is drawn only when it is asked for and the section is closed, so it never
        // shows below the open list.
        if (divider && !isOpen.value) RailTicketLine()

    }
}

@Composable
private fun RailOnBoardFacilityItem(data: IncludedExtra) {
    Row(
        modifier = Modifier
            .padding(vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative, because its contentDescription is null.
        Icon(
            painter = painterResource(id = data.groupToImage()),
            contentDescription = null,
            modifier = Modifier
                .size(20.dp)
        )
        Spacer(modifier = Modifier.width(16.dp))
        // A null name is shown as empty text, so the row still appears with just its icon.
        Text(
            data.name ?: "",
            style = TextStyle(
                color = ThemeColors.color06,
                fontSize = 12.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Center
            )
        )
    }
}
