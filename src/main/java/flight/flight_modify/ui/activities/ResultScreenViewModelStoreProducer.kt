/*
 * Returns the activity's ViewModelStore each time, so view models looked up with it are held in
 * the activity's own store.
 */
package flight.flight_modify.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ResultScreenViewModelStoreProducer(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {
        override fun invoke(): ViewModelStore {
            return activity.viewModelStore
        }
}
