package com.welderel.travelalerts.destinationintelligence.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.a
import androidx.compose.runtime.g
import androidx.compose.runtime.h2
import androidx.compose.runtime.i
import androidx.compose.runtime.internal.b
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.welderel.travelalerts.destinationintelligence.domain.DestinationItem
import com.welderel.travelalerts.destinationintelligence.ui.DestinationIntelligenceViewModel
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Row content for the destination list. It holds a country picker item followed by one row per
 * destination.
 */
internal class DestinationListScope(
    private val dataList: List<DestinationItem>?,
    private val countryList: Array<String>,
    private val selectedCountryIndex: Int,
    private val onOpenBottomSheet: () -> Unit,
    private val dirty: Int,
    private val viewModel: DestinationIntelligenceViewModel,
    private val onTrackEvents: (String) -> Unit,
    private val onContainsSublist: (String) -> Unit,
    private val navController: NavController,
    private val onItemRowClicked: (DestinationItem) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(LazyColumn: LazyListScope) {
        // The picker item is always added first, so it still shows when dataList is null.
        LazyListScope.f(LazyColumn, null, null, composableLambdaInstance(1646131342, true, countryPickerItem(countryList, selectedCountryIndex, onOpenBottomSheet, dirty)), 3, null)
        // A null list adds no destination rows, and an empty list adds none either.
        dataList?.let { items ->
            val dest = items

            val loc = viewModel
            // No content type is given for any item
            val contentType: (Int, DestinationItem) -> Any? = { _, _ -> null }
            val trackEvents = onTrackEvents
            val containsSublist = onContainsSublist
            val nav = navController
            val itemRowClicked = onItemRowClicked
            val dest2 = dest
            // Adds one entry per element of dest2, with null passed for the key.
            LazyColumn.d(
                dest2.size,
                null,
                { index: Int -> contentType(index, dest2[index]) },
                composableLambdaInstance(-1091073711, true) { itemScope: LazyItemScope, indexOfItem: Int, composer: Composer, changed: Int ->
                    var changedDirty = changed
                    // When the caller gives no change bits for itemScope, the composer is asked: 4
                    // if it changed, 2 if not.
                    if ((changed and 0xe) == 0) {
                        changedDirty = (if (composer.T(itemScope)) 4 else 2) or changed
                    }
                    // Same rule for the index: 32 if it changed, 16 if not.
                    if ((changed and 0x70) == 0) {
                        changedDirty = changedDirty or (if (composer.i(indexOfItem)) 32 else 16)
                    }
                    // Skip the row when its inputs are unchanged
                    if ((changedDirty and 0x2db) == 146 && composer.u()) {
                        composer.D()
                    } else {
                        if (isTraceInProgress()) {
                            traceEventStart(
                                -1091073711,
                                changedDirty,
                                -1,
                                "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:183)"
                            )
                        }
                        // The index comes from the list of dest2.size entries, so it stays within
                        // dest2.
                        val item = dest2[indexOfItem]
                        composer.e(-492369756)
                        var `expanded$delegate` = composer.f()
                        // The flag is created only while the slot holds g.a(), so item.isExpanded
                        // seeds it once. A later change to the item does not reset it.
                        if (`expanded$delegate` === g.a()) {
                            `expanded$delegate` = h2.j(item.isExpanded, null, 2, null)
                            composer.L(`expanded$delegate`)
                        }
                        composer.Q()
                        @Suppress("UNCHECKED_CAST")
                        val `expanded$delegate2` = `expanded$delegate` as MutableState<Boolean>

                        showMedicalOverviewRow(
                            item,
                            itemTrackingAction(loc, item, trackEvents, `expanded$delegate2`),
                            declaringJavaClass(
                                `expanded$delegate2`
                            ),
                            b.b(composer, 1137660168, true, itemDetailsContent(`expanded$delegate2`, item, loc, containsSublist, nav, itemRowClicked)),
                            composer,
                            3080
                        )
                        // Uses the same isTraceInProgress() check as the i.S call above, so the two stay paired.
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                    }
                }
            )
        }
    }

    companion object {
        fun declaringJavaClass(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        fun twoDayForecast(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }
    }
}
