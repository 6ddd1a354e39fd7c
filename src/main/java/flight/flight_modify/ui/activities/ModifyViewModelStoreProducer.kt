/*
 * Returns the activity's ViewModelStore on each call, so view models looked up with it are kept in
 * the activity's store.
 */
package flight.flight_modify.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ModifyViewModelStoreProducer(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {
        override fun invoke(): ViewModelStore {
            return activity.viewModelStore
        }
}
