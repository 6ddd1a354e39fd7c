/*
 * Holds one shared composable lambda for lazy list items. It emits an empty Spacer 80 dp tall,
 * used as fixed vertical space in a list.
 */
package beldezo.cdrcompose.cdr.ui.screens.cdr

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsCdrScreen {
    val spacerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(80.dp))
    }
}
