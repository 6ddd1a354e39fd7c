/*
 * Draws one row of the rail card list as the content of an indexed lazy list. It takes the result
 * at the index, decides whether a divider follows it and whether it is selected, and passes these
 * to the screen's RailcardListItem. The row also gets a CardOptionsHandler and a CardSaveHandler
 * for that result.
 */
package com.welderel.rail.ui.screens.rail_card.card_screen

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.welderel.rail.ui.screens.rail_card.CardScreen
import com.welderel.rail.ui.screens.rail_card.logic.RailCardSearchResult
import com.welderel.ui.themes_compose.ThemeColors
import kotlin.collections.lastIndex

/**
 * selectedCards is matched against each result's item field, not against the result itself.
 */
class ListItemContent(
    private val items: List<RailCardSearchResult>,
    private val saveCards: List<RailCardSearchResult>,
    private val selectedCards: List<Any?>,
    private val screen: RailCardPickerScreen,
    private val openSheet: (CardScreen) -> Unit,
    private val context: Context

) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Any bits that changed leaves unset are filled by asking the composer whether scope or
        // index differ from the last composition.
        var dirty = changed
        if (changed and 0xe == 0) {
            dirty = changed or if (composer.changed(scope)) 0x4 else 0x2
        }
        if (changed and 0x70 == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        // When the recorded bits show no change and the composer allows skipping, the row is kept
        // as it was and RailcardListItem is not called.
        if (dirty and 0x2db == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1091073711,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:183)"
                )
            }
            val x = items[index]

            // The divider test uses saveCards, not items. With three saveCards, every index except
            // 2 gets a divider. With no saveCards, lastIndex is -1 and every row gets one.
            val showDivider = index != saveCards.lastIndex
            // A selected card is drawn in the selected colour with false as the fourth argument.
            // An unselected card gets the card colour and true.
            screen.RailcardListItem(
                x,
                showDivider,
                true,
                !selectedCards.contains(x.item),
                if (selectedCards.contains(x.item)) ThemeColors.selectedCardColor else ThemeColors.cardColor,
                FontWeight.Normal,
                CardOptionsHandler(screen, openSheet, x, context),
                Modifier,
                CardSaveHandler(screen, x, context),
                composer,
                1086521736,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
