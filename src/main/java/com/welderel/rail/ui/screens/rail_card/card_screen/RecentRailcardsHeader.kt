/*
 * Draws the header above the recent railcards section of the lazy list. When the changed bits show
 * no change and the composer can skip, the previous header is kept. Otherwise it calls the
 * screen's ListHeader with the recent railcards title and the membership card icon. Trace events
 * wrap the call only while tracing is active.
 */
package com.welderel.rail.ui.screens.rail_card.card_screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.galletix.cwttogo.R

internal class RecentRailcardsHeader(private val screen: RailCardPickerScreen) :
    Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        if (changed and 0x51 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    395107413, changed, -1, "com.welderel.rail.ui.screens.rail_card.card_screen" +
                            ".RailCardPickerScreen.ListView.<anonymous>.<anonymous>.<anonymous> " +
                            "(RailCardPickerScreen.kt:235)"
                )
            }
            // The title and the icon are looked up from resources during this composition. They
            // therefore follow the current locale and configuration.
            screen.ListHeader(
                Modifier,
                stringResource(R.string.rail_recent_railcards, composer, 0),
                painterResource(R.drawable.ic_loyalty_membership_card_icon, composer, 0),
                null,
                composer,
                33286,
                8
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
