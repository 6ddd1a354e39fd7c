/*
 * Returns the activity's view model store, so view models fetched through it live as long as the
 * activity.
 */
package flight.flight_modify.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class SelectFlightsStoreProvider(
    private val componentActivity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = componentActivity.viewModelStore
}
