/*
 * Gives a view model lookup the activity's default ViewModelProvider factory, fetched from the
 * activity at each invocation.
 */
package flight.flight_modify.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ResultScreenViewModelFactoryProducer(
    private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory> {
        override fun invoke(): ViewModelProvider.Factory {
            return activity.defaultViewModelProviderFactory
        }
}
