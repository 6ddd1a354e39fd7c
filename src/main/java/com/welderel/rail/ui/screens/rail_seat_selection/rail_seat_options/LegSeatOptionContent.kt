/*
 * Content of one leg's card. It reads the current maps from the three states and looks up the
 * entries for this leg's id. It passes them, with the leg's seating mode, the view model and the
 * seat preference callback, to seatOptionLegItemView.
 */
package com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.welderel.rail.data.entities.search_results.response.Leg

internal class LegSeatOptionContent(
    private val viewModel: SeatPreferencesViewModel,
    private val leg: Leg,
    private val openSeatsPref: (String) -> Unit,
    private val dirty: Int,
    private val preferenceState: State<Map<String, List<Any>>?>,
    private val freeExtrasState: State<Map<String, List<Any>>?>,
    private val extrasState: State<Map<String, List<Any>>?>
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        i: Int
    ) {
        // Skips only when the masked flags equal 2 and the composer allows skipping. In that case
        // the leg and the states are not read.
        if (i.and(0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        if (isTraceInProgress()) {
            traceEventStart(
                634760879,
                i,
                -1,
                "com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options.RailSeatSelectionScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RailSeatSelectionScreen.kt:121)"
            )
        }
        val seatingMode = leg.seatingMode
        // Each lookup gives null when its map is null or has no entry for leg.id. Those nulls are
        // passed on as they are.
        val seatOptions = getPreferenceMap(preferenceState)?.get(leg.id)
        val freeExtras = getFreeExtrasMap(freeExtrasState)?.get(leg.id)
        val preferences = getExtrasMap(extrasState)?.get(leg.id)
        seatOptionLegItemView(
            viewModel,
            seatingMode,
            leg,
            seatOptions,
            freeExtras,
            preferences,
            openSeatsPref,
            composer,
            (0x49208).or((dirty shl 15) and 0x380000)
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
