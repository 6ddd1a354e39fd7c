package com.welderel.rail.ui.views

import com.welderel.rail.data.entities.search_results.response.Item
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Click action that, after a short delay, passes an available train item to the click handler.
 */
class TrainCardLaunchAction(
    private val scope: CoroutineScope,
    private val item: Item?,
    private val onTrainClick: ((Item) -> Unit)?
) : () -> Unit {
    override fun invoke() {
        // Each click launches its own coroutine, so rapid taps can call onTrainClick repeatedly.
        scope.launch {
            // Item availability is checked after this 200 ms wait; cancelling the scope first
            // drops the click.
            delay(200)
            item?.let {
                if (it.available) {
                    onTrainClick?.invoke(it)
                }
            }
        }
    }
}
