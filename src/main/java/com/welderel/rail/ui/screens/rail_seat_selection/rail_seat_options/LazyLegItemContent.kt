/*
 * Renders one leg of a lazy list. It completes the change flags for the scope and the index, then
 * either skips or draws the leg by index. The leg is drawn as a Surface with 6 dp rounded corners
 * and 4 dp elevation. Its content is a LegSeatOptionContent built from the same view model,
 * callback, dirty value and three preference states.
 */
package com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.dp
import com.welderel.rail.data.entities.search_results.response.Leg

internal class LazyLegItemContent(
    private val items: List<Leg>,
    private val viewModel: SeatPreferencesViewModel,
    private val openSeatsPref: (String) -> Unit,
    private val dirty: Int,
    private val preferenceState: State<Map<String, List<Any>>?>,
    private val freeExtrasState: State<Map<String, List<Any>>?>,
    private val extrasState: State<Map<String, List<Any>>?>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var i = changed

        // Fills the scope bits only if the caller left them empty: 4 when the scope changed since
        // the last composition, 2 when it did not.
        if (i.and(0xe) == 0) i = i
            .or(if (composer.changed(lazyItemScope)) 4 else 2)

        // Same rule for the index in the next bits: 32 if it changed, 16 if not.
        if (i.and(0x70) == 0) i = i.or(
            if (composer.changed(index)) 32 else 16
        )

        // The item is skipped only when the masked flags equal 146 and skipping is allowed. With
        // the scope and index both unchanged (2 + 16 = 18), the caller's flags must also supply
        // 128 to reach 146.
        if (i.and(0x2db) != 146 || !composer.skipping) {

            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    i,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)"
                )
            }

            // The index must lie inside items, or this throws IndexOutOfBoundsException.
            val leg = items[index]
            Surface(
                null,
                RoundedCornerShape(6.dp),
                0L,
                0L,
                null,
                4.dp,
                composableLambda(
                    composer,
                    634760879,
                    true,
                    LegSeatOptionContent(
                        viewModel,
                        leg,
                        openSeatsPref,
                        dirty,
                        preferenceState,
                        freeExtrasState,
                        extrasState
                    )
                ),
                composer,
                1769472,
                29
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping keeps the previously composed Surface and its content as they were.
            composer.skipToGroupEnd()
        }
    }
}
