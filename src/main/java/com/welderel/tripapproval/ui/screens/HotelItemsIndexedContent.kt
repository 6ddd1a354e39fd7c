package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import com.galletix.cwttogo.R
import com.welderel.tripapproval.ui.screens.state.HotelTextFieldState
import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddHotelViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Renders one hotel entry for an indexed lazy list; every element of items must be a
 * HotelTextFieldState.
 */
class HotelItemsIndexedContent(
    private val items: List<*>,
    private val hotelState: State<List<HotelTextFieldState>>,
    private val focusManager: FocusManager,
    private val viewModel: TripApprovalAddHotelViewModel,
    private val focusRequester: FocusRequester,
    private val onSubmitButtonState: State<Boolean>,
    private val scope: CoroutineScope,
    private val scrollState: ScrollState
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // Each parameter owns a 3-bit slot in changed; when the caller left it unset, the composer
        // decides: 4 means changed, 2 means unchanged.
        if ((changed and 14) == 0) {
            dirty = dirty or (if (composer.changed(itemScope)) 4 else 2)
        }
        if ((changed and 112) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // 146 is 2 + 16 + 128, every slot reporting unchanged; only then, and if the composer
        // allows, is the whole item skipped.
        if ((dirty and 731) == 146 && composer.skipping) {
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
            // Throws ClassCastException if the element at index is any other type.
            val data = items[index] as HotelTextFieldState
            val number = index + 1

            // The first hotel is titled "Hotel"; later ones get their 1-based number, e.g. index 2
            // gives "Hotel 3".
            val title = "Hotel ".plus(if (index > 0) "$number" else "")
            composer.startReplaceableGroup(
                -492369756
            )
            // The last hotel in the list starts expanded
            var value = composer.rememberedValue()
            // Created only on first composition of this slot, so hotelState size is read once;
            // e.g. with 3 hotels, index 2 gives 3 >= 3.
            if (value == Composer.Empty) {
                value = mutableStateOf(
                    number >= hotelState.value.size
                )
                composer.updateRememberedValue(value)
            }
            composer.endReplaceableGroup()
            // This one flag drives the arrow icon, the expanded state and the body below.
            @Suppress("UNCHECKED_CAST")
            val showDeleteIcon = value as MutableState<Boolean>

            val iconExpand: Int
            val isExpanded1: Boolean
            if (showDeleteIcon.value) {
                iconExpand = R.drawable.ic_arrow_up_orange
            } else {
                iconExpand = R.drawable.ic_arrow_down
            }
            isExpanded1 = showDeleteIcon.value

            // HotelItemBody gets the same state object, so toggles in the header and the body stay
            // in sync.
            tripApprovalDetailsItem(
                title,
                null,
                null,
                HotelItemExpandAction(focusManager, showDeleteIcon),
                R.drawable.ic_lobby_hotels,
                iconExpand,
                isExpanded1,
                composableLambda(
                    composer,
                    993217975,
                    true,
                    HotelItemBody(
                        viewModel,
                        number,
                        data,
                        focusRequester,
                        focusManager,
                        showDeleteIcon,
                        hotelState,
                        onSubmitButtonState,
                        scope,
                        scrollState,
                        index
                    )
                ),
                composer,
                12582912,
                6
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
