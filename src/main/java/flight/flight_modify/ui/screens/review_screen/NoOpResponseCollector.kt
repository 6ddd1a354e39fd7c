/*
 * Discards every response wrapper it receives, letting a flow run only for its side effects.
 */
package flight.flight_modify.ui.screens.review_screen

import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import kotlinx.coroutines.flow.FlowCollector

internal object NoOpResponseCollector : FlowCollector<ReactiveResponseWrapper<*>> {
    override suspend fun emit(value: ReactiveResponseWrapper<*>) {

    }
}
