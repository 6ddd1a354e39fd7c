package com.welderel.travelalerts.destinationintelligence.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.h
import androidx.compose.foundation.layout.j
import androidx.compose.foundation.lazy.LazyDslKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.selection.SelectableGroupKt
import androidx.compose.runtime.d
import androidx.compose.runtime.e
import androidx.compose.runtime.g
import androidx.compose.runtime.i
import androidx.compose.runtime.u2
import androidx.compose.runtime.w1
import androidx.compose.ui.b
import androidx.compose.ui.f
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.navigation.NavController

import com.welderel.travelalerts.destinationintelligence.domain.DestinationItem
import com.welderel.travelalerts.destinationintelligence.ui.DestinationIntelligenceViewModel
import com.welderel.ui.views_compose.extensions.ViewExtensionsKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

/**
 * Body of the main screen: a column holding the destination list. The list is built by
 * DestinationListScope from the same inputs.
 */
internal class DestinationListContent(
    private val listScrollState: LazyListState,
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
) : (g, Int) -> Unit {
    override operator fun invoke(parentComposer: Composer, styleInfo: Int) {
        // Skip the content when its inputs are unchanged
        if ((styleInfo and 0xb) == 2 && parentComposer.u()) {
            parentComposer.D()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    280402308,
                    styleInfo,
                    -1,
                    "com.welderel.travelalerts.destinationintelligence.ui.screens.DestinationIntelligenceMainScreen.<anonymous>.<anonymous> (DestinationIntelligenceMainScreen.kt:72)"
                )
            }
            val listScrollState = listScrollState
            // The first of three e() groups opened here. Each is closed by a Q() call at the end,
            // in reverse order.
            parentComposer.e(-483455358)
            val modifier = f
            val arrangement2 = h.a(Arrangement.h(), b.k(), parentComposer, 0)
            parentComposer.e(-1323940314)
            val density = e.a(parentComposer, 0)
            val layoutDirection = parentComposer.H()
            val constructor = ComposeUiNode.Companion.a()
            val composedModifier = LayoutKt.b(modifier)
            if (parentComposer.x() !is d) {
                invalidApplier()
            }
            // Paired with the single R() call at the end.
            parentComposer.t()
            if (parentComposer.n()) {
                parentComposer.A(constructor)
            } else {
                parentComposer.J()
            }
            val composer = u2.a(parentComposer)
            u2.b(composer, arrangement2, ComposeUiNode.Companion.e())
            u2.b(composer, layoutDirection, ComposeUiNode.Companion.g())
            val directLayoutHalfHeight = ComposeUiNode.Companion.b()
            // Density is stored and applied only when n() is true or it differs from the stored
            // value, so an unchanged density writes nothing.
            if (composer.n() || composer.f() != density) {
                composer.L(density)
                composer.C(density, directLayoutHalfHeight)
            }
            composedModifier.invoke(w1.a(w1.b(parentComposer)), parentComposer, 0)
            parentComposer.e(2058660585)
            // The list uses the passed listScrollState, so its scroll position lives with whoever
            // owns that state rather than in this call.
            LazyDslKt.a(
                ViewExtensionsKt.listStyle(
                    androidx.compose.foundation.layout.i.c(j, SelectableGroupKt.a(modifier), 1.0f, false, 2, null),
                    null, 0.0f, null, parentComposer, 0, 7
                ),
                listScrollState,
                null,
                false,
                null,
                null,
                null,
                false,
                DestinationListScope(
                    dataList,
                    countryList,
                    selectedCountryIndex,
                    onOpenBottomSheet,
                    dirty,
                    viewModel,
                    onTrackEvents,
                    onContainsSublist,
                    navController,
                    onItemRowClicked
                ),
                parentComposer,
                0,
                252
            )
            // These closes must match the opens above in count and order: Q for 183, R for 168,
            // then Q for 160 and 157.
            parentComposer.Q()
            parentComposer.R()
            parentComposer.Q()
            parentComposer.Q()
            // Uses the same isTraceInProgress() check as the i.S call above, so the two stay paired.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
