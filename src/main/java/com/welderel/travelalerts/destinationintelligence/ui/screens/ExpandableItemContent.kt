package com.welderel.travelalerts.destinationintelligence.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavController
import com.welderel.travelalerts.destinationintelligence.domain.DestinationItem
import com.welderel.travelalerts.destinationintelligence.ui.DestinationIntelligenceViewModel
import com.welderel.tripapproval.ui.widget.expandableColumn

/**
 * Expandable sub-item list of one destination item, shown while it is expanded.
 */
internal class ExpandableItemContent(
    private val isExpanded: MutableState<Boolean>,
    private val item: DestinationItem,
    private val viewModel: DestinationIntelligenceViewModel,
    private val onContainsSublist: (String?) -> Unit,
    private val navController: NavController,
    private val onItemRowClicked: (String?) -> Unit
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skipped when nothing changed and the composer allows skipping.
        if (changed and 0xb != 2 || !composer.skipping) {
            if (isTraceInProgress())
                traceEventStart(1137660168, changed, -1, "com.welderel.travelalerts.destinationintelligence.ui.screens.DestinationIntelligenceMainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DestinationIntelligenceMainScreen.kt:102)")
            // Reading isExpanded.value here makes this lambda recompose whenever the flag flips,
            // such as after ExpandToggleAction runs. The content key 1792662336 matches the trace
            // key in SubItemsColumnContent.
            expandableColumn(
                visibleIsShowing = isExpanded.value,
                content = composableLambda(
                    composer, 1792662336, true,
                    SubItemsColumnContent(
                        item = item,
                        viewModel = viewModel,
                        onContainsSublist = onContainsSublist,
                        navController = navController,
                        onItemRowClicked = onItemRowClicked
                    )
                ),
                composer = composer,
                changed = 48
            )
            if (isTraceInProgress())
                traceEventEnd()
        } else composer.skipToGroupEnd()
    }
}
