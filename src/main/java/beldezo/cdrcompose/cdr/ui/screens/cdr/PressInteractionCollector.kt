/*
 * Collects an interaction flow and calls onClick on every press, with no check on field state,
 * unlike CdrPressInteractionCollector.
 */
package beldezo.cdrcompose.cdr.ui.screens.cdr

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import kotlinx.coroutines.flow.FlowCollector

internal class PressInteractionCollector(
    private val onClick: () -> Unit
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        handleInteraction(value)
    }
    private suspend fun handleInteraction(interaction: Interaction) {
        // Only PressInteraction.Press triggers onClick; releases and cancels are ignored, so one
        // tap gives one call.
        when (interaction) {
            is PressInteraction.Press -> {
                onClick()
            }
        }
    }
}
