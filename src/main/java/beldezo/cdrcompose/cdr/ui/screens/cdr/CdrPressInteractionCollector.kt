/*
 * Collects a field's interaction flow and calls onClick on a press only when the field's state
 * offers possible values.
 */
package beldezo.cdrcompose.cdr.ui.screens.cdr

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import kotlinx.coroutines.flow.FlowCollector

internal class CdrPressInteractionCollector(
    private val cdrFieldState: CdrFieldState,
    private val onClick: () -> Unit
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        handleInteraction(value)
    }
    private suspend fun handleInteraction(interaction: Interaction) {
        // Release, cancel and other interactions are ignored, so each press fires at most one
        // call.
        when (interaction) {
            is PressInteraction.Press -> {
                if (cdrFieldState.hasPossibleValues()) {
                    onClick()
                }
            }
        }
    }
}
