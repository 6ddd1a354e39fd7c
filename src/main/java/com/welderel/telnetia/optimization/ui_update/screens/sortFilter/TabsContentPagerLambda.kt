/*
 * Composes a single pager page. Page 0 shows the filter tab content, page 1 shows the sort tab
 * content, and any other page emits only an empty group. Both content calls get a flag read from a
 * derivedStateOf over a remembered FilterTabSelectedLambda, so the flag is true only while the
 * pager is on page 0. Part of the dirty bits is forwarded in the changed argument of whichever
 * content call runs.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import com.google.accompanist.pager.PagerScope
import com.google.accompanist.pager.PagerState
import com.welderel.telnetia.optimization.ui_update.TASortBy
import com.welderel.telnetia.optimization.ui_update.viewmodels.TAViewModel
import java.util.ArrayList
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.traceEventStart

internal class TabsContentPagerLambda(
    private val pagerState: PagerState,
    private val dirty: Int,
    private val update: TASortFilterResultsFragment_Update,
    private val filterTypeClicked: MutableState,
    private val filterItems: List<TAFilterRowMutable>,
    private val viewModel: TAViewModel,
    private val sortTypeClicked: MutableState,
    private val sortItems: ArrayList<TASortBy>
) : Lambda<Unit>(4), Function4<PagerScope, Int, Composer, Int, Unit> {

    override fun invoke(
        pager: PagerScope,
        page: Int,
        composer: Composer,
        changed: Int
    ) {
        var changedPage = changed
        // Page bits are added only when the caller left 0x70 clear; for example, changed 0x80 with
        // composer.changed(page) false gives 0x90.
        if ((changed and 0x70) == 0) {
            // composer.changed(page) adds 32 (0x20) when it is true and 16 (0x10) when it is
            // false; for example, changed 0 with an unchanged page gives 0x10.
            changedPage = changedPage or (if (composer.changed(page)) 32 else 16)
        }
        // A value of 0x90 passes the mask test, so with composer.skipping true the page is skipped
        // entirely.
        if ((changedPage and 0x2D1) == 0x90 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    380457259,
                    changed,
                    -1,
                    "com.welderel.telnetia.optimization.ui_update.screens.sortFilter.TASortFilterResultsFragment_Update.TabsContent.<anonymous>.<anonymous> (TASortFilterResultsFragment_Update.kt:383)"
                )
            }
            // remembered calculation, recreated when the pager state changes
            composer.startReplaceableGroup(1157296644)
            // changed is read before the remembered slot on every pass, so the slot order stays
            // the same whether or not the calculation is rebuilt.
            val pagerChanged = composer.changed(pagerState)
            var calculation = composer.rememberedValue()
            // The rebuild condition is composer.changed(pagerState) true or the slot holding
            // Composer.Empty. A rebuild also makes derivedStateOf below start from a new
            // calculation.
            if (pagerChanged || calculation == Composer.Empty) {
                calculation = FilterTabSelectedLambda(pagerState)
                composer.updateRememberedValue(calculation)
            }
            composer.endReplaceableGroup()
            @Suppress("UNCHECKED_CAST")
            val filterTabSelected = derivedStateOf(calculation as () -> Boolean)
            // Pages 0 and 1 each open a group with its own key and close it themselves, so moving
            // between pages keeps the group count balanced.
            when (page) {
                0 -> {
                    composer.startReplaceableGroup(92871802)
                    // The changed argument keeps the dirty bits under mask 0xE and ors in 0x8240;
                    // for example, dirty 0x6 gives 0x8246.
                    update.filterTabContent(
                        filterTypeClicked,
                        filterItems,
                        viewModel,
                        isFilterTabSelected(filterTabSelected),
                        composer,
                        (dirty and 0xE) or 0x8240
                    )
                    composer.endReplaceableGroup()
                }

                1 -> {
                    composer.startReplaceableGroup(92872037)
                    // Here dirty is shifted right by 3 before the mask; for example, dirty 0x30
                    // becomes 0x6, which gives an argument of 0x8246.
                    update.sortTabContent(
                        sortTypeClicked,
                        sortItems,
                        viewModel,
                        isFilterTabSelected(filterTabSelected),
                        composer,
                        ((dirty shr 3) and 0xE) or 0x8240
                    )
                    composer.endReplaceableGroup()
                }

                else -> {
                    // Any page other than 0 or 1 still opens and closes a group under its own key,
                    // so the group structure stays consistent.
                    composer.startReplaceableGroup(92872258)
                    composer.endReplaceableGroup()
                }
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Used only with the derived state built above, whose calculation returns a Boolean, so the
     * cast holds.
     */
    private fun isFilterTabSelected(state: State<*>): Boolean = state.value as Boolean

}
