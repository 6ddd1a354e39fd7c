/*
 * Supplies the activity's default view model factory, so view models are built the same way the
 * activity builds its own.
 */
package flight.flight_modify.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class SearchFlightsFactoryProvider(
    private val componentActivity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = componentActivity.defaultViewModelProviderFactory
}
