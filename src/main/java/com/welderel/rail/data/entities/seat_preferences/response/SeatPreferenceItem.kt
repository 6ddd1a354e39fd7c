/*
 * Holds seat preference options for one id, split into seven optional SeatSelection lists, and
 * derives views of them. seatPreferenceItems wraps each present list with its category name,
 * isSeatPreferenceItems checks whether any list has an entry, and withOnPref returns a copy with a
 * default choice first in three categories. Every getter rebuilds its result on each read, so
 * nothing is cached between calls.
 */
package com.welderel.rail.data.entities.seat_preferences.response

import androidx.annotation.Keep
import com.galletix.cwttogo.R
import com.welderel.rail.data.entities.search_results.response.Meta

@Keep
data class SeatPreferenceItem(
    val carriageType: List<SeatSelection>? = null,
    val deck: List<SeatSelection>? = null,
    val direction: List<SeatSelection>? = null,
    val facilities: List<SeatSelection>? = null,
    val fareLegIds: List<String> = listOf(),
    val farePassengerIds: List<String> = listOf(),
    val id: String = "",
    val meta: Meta,
    val position: List<SeatSelection>? = null,
    val seatSelection: List<SeatSelection>? = null,
    val seatType: List<SeatSelection>? = null,
) {
    /**
     * The order is fixed: carriageType, deck, direction, facilities, position, seatSelection,
     * seatType. A null list is skipped, but an empty list still yields an item, so two non-null
     * lists give two items.
     */
    val seatPreferenceItems: List<SeatSelectionItem>
        get() {
            return ArrayList<SeatSelectionItem>().apply {
                carriageType?.let {
                    add(SeatSelectionItem(id, null, "carriageType", carriageType))
                }
                deck?.let {
                    add(SeatSelectionItem(id, null, "deck", deck))
                }
                direction?.let {
                    add(SeatSelectionItem(id, null, "direction", direction))
                }
                facilities?.let {
                    add(SeatSelectionItem(id, null, "facilities", facilities))
                }
                position?.let {
                    add(SeatSelectionItem(id, null, "position", position))
                }
                seatSelection?.let {
                    add(SeatSelectionItem(id, null, "seatSelection", seatSelection))
                }
                seatType?.let {
                    add(SeatSelectionItem(id, null, "seatType", seatType))
                }
            }
        }

    /**
     * An empty list counts as absent here, unlike in seatPreferenceItems: deck = emptyList() with
     * every other list null gives false.
     */
    val isSeatPreferenceItems: Boolean
        get() = carriageType?.firstOrNull() != null || deck?.firstOrNull() != null || direction?.firstOrNull() != null
                || facilities?.firstOrNull() != null || position?.firstOrNull() != null
                || seatSelection?.firstOrNull() != null || seatType?.firstOrNull() != null


    /**
     * toMutableList copies each list, so this item's lists stay unchanged. A two-entry direction
     * list becomes three, with the default at index 0, and null lists stay null.
     */
    val withOnPref: SeatPreferenceItem
        get() {
            //prepend placeholder entries to carriageType, direction and position
            return SeatPreferenceItem(
                carriageType = carriageType?.toMutableList()?.apply {
                    // The default entry has only a description and a stringId; id, code and meta
                    // stay null.
                    add(
                        0, SeatSelection(
                            description = "Standard",
                            stringId = R.string.rail_ticket_standard,
                        )
                    )
                },
                deck,
                direction = direction?.toMutableList()?.apply {
                    add(
                        0, SeatSelection(
                            description = "No preference",
                            stringId = R.string.rail_seat_no_pref,
                        )
                    )
                },
                facilities, fareLegIds, farePassengerIds, id, meta,
                position = position?.toMutableList()?.apply {
                    add(
                        0, SeatSelection(
                            description = "No preference",
                            stringId = R.string.rail_seat_no_pref,
                        )
                    )
                },
                seatSelection, seatType,
            )
        }
}
