/*
 * Builds the seat options step from five view model flows: journeys, each leg's seat selections,
 * free extras, paid extras and the formatted total. Journeys are grouped by direction, and each
 * group shows a header followed by one card per leg. Each card gets that leg's entries, looked up
 * by leg id in the maps collected here. Editing preferences goes out through openSeatsPref with
 * the leg id and the leg's current items, while the quantity buttons call the view model directly.
 * Continue records the status through the view model first and only then calls onCtaClicked.
 */
package com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import com.welderel.rail.data.entities.search_results.response.Leg
import com.welderel.rail.data.entities.seat_preferences.response.Extra
import com.welderel.rail.data.entities.seat_preferences.response.SeatSelectionItem
import com.welderel.ui.themes_compose.ThemeColors

/**
 * How many seat preference categories the leg offers a choice in: none, one or several.
 */
val Leg.seatingMode: LegSeatingMode
    get() = when (seatPreferenceItems.orEmpty().flatMap { it.seatPreferenceItems }.count { it.options.isNotEmpty() }) {
        // Counts the categories with at least one option, across all the leg's seat selection
        // items. For example, one item whose categories have 3 and 0 options plus another with a
        // category of 2 options gives 2, which is MultiPreferences. A null list gives 0, which is
        // NoPreferences.
        0 -> LegSeatingMode.NoPreferences
        1 -> LegSeatingMode.OnePreferences
        else -> LegSeatingMode.MultiPreferences
    }

/**
 * Seat options step of the booking: per direction, one card a leg with its seat preferences (edited
 * in a sheet that onEditPreferencesClicked opens with the leg id and its items), its free extras and
 * its paid extras, whose quantities change the total. Continue stores the choices in the settings
 * manager before onCtaClicked moves on.
 */
@Composable
fun railSeatSelectionScreen(
    viewModel: SeatPreferencesViewModel,
    onEditPreferencesClicked: (Pair<String, List<SeatSelectionItem>>) -> Unit,
    onCtaClicked: () -> Unit,
) {
    // Each flow is collected as state, so a new emission from any of them redraws the cards or the
    // total.
    val journeys by viewModel.journeys.collectAsState()
    val legSeats by viewModel.legSeats.collectAsState()
    val freeExtras by viewModel.legFreeExtras.collectAsState()
    val extras by viewModel.legExtras.collectAsState()
    val totalPrice by viewModel.totalPrice.collectAsState()
    // If legSeats is null or has no entry for the leg, the sheet still opens, with an empty list.
    val openSeatsPref: (String) -> Unit = { legId -> onEditPreferencesClicked(legId to legSeats?.get(legId).orEmpty()) }

    // The list takes the remaining height by weight, which keeps the divider, total row and button
    // pinned below it.
    Column(Modifier.fillMaxSize().background(ThemeColors.color16)) {
        LazyColumn(
            Modifier.weight(1f),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // groupBy keeps the order in which each direction first appears among the journeys.
            // All journeys of one direction share a single header, and their legs are flattened
            // into one run of cards.
            journeys.orEmpty().groupBy { it.direction }.forEach { itemsByDirection ->
                item { showHeaderDirectionItem(itemsByDirection.key) }
                items(itemsByDirection.value.flatMap { it.legs }) { leg ->
                    Surface(shape = RoundedCornerShape(6.dp), elevation = 4.dp) {
                        // A null map, or a map without this leg id, passes null, and the card
                        // treats that like an empty list.
                        seatOptionLegItemView(
                            viewModel, leg.seatingMode, leg, legSeats?.get(leg.id),
                            freeExtras?.get(leg.id), extras?.get(leg.id), openSeatsPref
                        )
                    }
                }
            }
        }
        Divider(color = ThemeColors.color15)
        Row(
            Modifier.fillMaxWidth().background(Color.White).padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(stringResource(R.string.rail_ticket_options_trip_total), color = ThemeColors.color06, fontSize = 14.sp)
            Spacer(Modifier.weight(1f))
            // The slide runs only when the price string changes. Recompositions that leave the
            // total equal do not animate.
            AnimatedContent(
                targetState = totalPrice,
                transitionSpec = SlideVerticallyTransition,
                modifier = Modifier.semantics(properties = BottomViewTotalPriceSemantics),
                label = "totalPrice"
            ) { price ->
                Text(price, color = ThemeColors.color06, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            }
        }
        // The status update runs before onCtaClicked, so the choices are recorded before the next
        // step takes over.
        Button(
            onClick = {
                viewModel.updateSeatPreferencesStatus()
                onCtaClicked()
            },
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .semantics(properties = BottomViewContinueSemantics),
            colors = ButtonDefaults.buttonColors(backgroundColor = ThemeColors.getColor22())
        ) {
            Text(stringResource(R.string.dialog_button_continue).uppercase(), color = Color.White, fontWeight = FontWeight.Bold)
        }
    }
}

/** Header of a direction's legs: outbound for "outward", return otherwise. */
@Composable
fun showHeaderDirectionItem(direction: String) {
    // Only the exact lowercase "outward" picks the outbound label. Any other value, including a
    // different letter case, shows the return label.
    Text(
        stringResource(if (direction == "outward") R.string.rail_booking_outbound else R.string.rail_booking_return),
        color = ThemeColors.color06,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * One leg's card: the chosen seat preferences with an edit button (or a note that the leg offers
 * none), the free extras, and the paid extras with their quantity buttons.
 */
@Composable
fun seatOptionLegItemView(
    viewModel: SeatPreferencesViewModel,
    seatingMode: LegSeatingMode,
    leg: Leg,
    seatOptions: List<SeatSelectionItem>?,
    freeExtras: List<Extra>?,
    extras: List<Extra>?,
    openSeatsPref: (String) -> Unit,
) {
    Column(Modifier.fillMaxWidth().background(Color.White).padding(16.dp)) {
        Text(
            stringResource(R.string.rail_train_to, leg.destination?.description.orEmpty()),
            color = ThemeColors.color06,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        // Only NoPreferences hides the summary and the edit button, so such a leg cannot open the
        // sheet. One category or several render the same way.
        if (seatingMode == LegSeatingMode.NoPreferences) {
            Text(stringResource(R.string.rail_seat_options_not_available), color = ThemeColors.color06, fontSize = 14.sp)
        } else {
            // The selected option of each category, the checked ones and the chosen seat, in list order.
            val chosen = seatOptions.orEmpty().flatMap { item ->
                listOfNotNull(item.selected?.description) + item.selectedList.mapNotNull { it.description } +
                    listOfNotNull(item.carriage, item.seat).filter { it.isNotEmpty() }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(stringResource(R.string.rail_seating_options_preferences), color = ThemeColors.color06, fontSize = 12.sp)
                    // With nothing chosen, the no-preference string shows. Otherwise each chosen
                    // string passes through SeatingPreferencesTransform before being joined; for
                    // example, Window, Quiet and carriage C become three entries.
                    Text(
                        if (chosen.isEmpty()) stringResource(R.string.rail_seat_no_pref)
                        else chosen.joinToString(", ", transform = SeatingPreferencesTransform),
                        color = ThemeColors.color06,
                        fontSize = 14.sp
                    )
                }
                // The leg id is the key openSeatsPref uses to find the leg's current selections
                // for the sheet.
                TextButton(onClick = { openSeatsPref(leg.id) }) {
                    Text(stringResource(R.string.edit).uppercase(), color = ThemeColors.color22, fontWeight = FontWeight.Bold)
                }
            }
        }
        // A null or empty list shows no heading at all. The isNullOrEmpty check smart-casts the
        // list, so forEach runs on a non-null value.
        if (!freeExtras.isNullOrEmpty()) {
            Text(stringResource(R.string.rail_seat_preferences_free), color = ThemeColors.color06, fontSize = 12.sp)
            freeExtras.forEach { Text(it.extraType.description.orEmpty(), color = ThemeColors.color06, fontSize = 14.sp) }
        }
        // Paid extras follow the same rule: no heading and no rows when the list is null or empty.
        if (!extras.isNullOrEmpty()) {
            Text(stringResource(R.string.rail_extras), color = ThemeColors.color06, fontSize = 12.sp)
            extras.forEach { extra ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(extra.extraType.description.orEmpty(), Modifier.weight(1f), color = ThemeColors.color06, fontSize = 14.sp)
                    Text(extra.getFormattedPrice(), color = ThemeColors.color06, fontSize = 14.sp)
                    // The minus and plus buttons pass only the leg id, the extra id and the
                    // direction of change, so any lower bound on the quantity rests with the view
                    // model. The count shown comes from the extra in the collected list, so it
                    // changes only when the view model emits new extras.
                    TextButton(onClick = { viewModel.changeExtraQuantity(leg.id, extra.id, false) }) { Text("-", color = ThemeColors.color22) }
                    Text(extra.selectedQuantity.toString(), color = ThemeColors.color06, fontSize = 14.sp)
                    TextButton(onClick = { viewModel.changeExtraQuantity(leg.id, extra.id, true) }) { Text("+", color = ThemeColors.color22) }
                    Spacer(Modifier.width(4.dp))
                }
            }
        }
    }
}
