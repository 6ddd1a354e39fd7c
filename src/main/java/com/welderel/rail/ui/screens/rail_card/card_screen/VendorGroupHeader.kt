/*
 * Draws the header for one vendor group in the card list. For the GB group the title is "UK" plus
 * the railcards string. Any other vendor shows its key followed by the loyalty label when the
 * outer entry's key is true, or the discount label otherwise. Only the GB group gets an info icon.
 * Each branch that reads resources sits in its own replaceable group, so switching branch between
 * compositions does not mix up remembered state.
 */
package com.welderel.rail.ui.screens.rail_card.card_screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.galletix.cwttogo.R
import com.welderel.common.Inventory
import com.welderel.rail.ui.screens.rail_card.logic.RailCardSearchResult

/**
 * Only the keys of groupByVendor and entry are read here; their result lists are not used.
 */
internal class VendorGroupHeader(
    private val groupByVendor: Map.Entry<String, List<RailCardSearchResult>>,
    private val screen: RailCardPickerScreen,
    private val entry: Map.Entry<Boolean, List<RailCardSearchResult>>
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        if (changed and 0x51 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1323792048,
                    changed,
                    -1,
                    "com.welderel.rail.ui.screens.rail_card.card_screen.RailCardPickerScr" +
                            "een.ListView.<anonymous>.<anonymous>.<anonymous>.<anonymous>" +
                            ".<anonymous> (RailCardPickerScreen.kt:303)"
                )
            }
            val isUk = groupByVendor.key == Inventory.GB.code
            val resource: String
            if (isUk) {
                composer.startReplaceableGroup(351529449)
                // The "UK" prefix is a fixed string, not a resource, so it is not translated.
                resource = "UK " + stringResource(R.string.rail_railcards, composer, 0)
            } else {
                composer.startReplaceableGroup(351529507)
                val labelRes: Int
                // For example, a vendor key of DE under an entry keyed true gives "DE" followed by
                // a space and the loyalty label.
                if (entry.key == true) {
                    composer.startReplaceableGroup(351529630)
                    labelRes = R.string.rail_card_loyalty
                } else {
                    composer.startReplaceableGroup(351529678)
                    labelRes = R.string.rail_card_discount
                }
                val label = stringResource(labelRes, composer, 0)
                // This closes the inner group opened for the loyalty or discount label. The next
                // end call closes the outer UK or non-UK group.
                composer.endReplaceableGroup()
                resource = "${groupByVendor.key} $label"
            }
            composer.endReplaceableGroup()
            // Only the UK group shows an info icon
            composer.startReplaceableGroup(351530099)
            val iconPainter: Painter? =
                if (isUk) painterResource(R.drawable.ic_info_rail, composer, 0) else null
            composer.endReplaceableGroup()
            screen.ListHeader(Modifier, resource, null, iconPainter, composer, 36870, 4)

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
