/*
 * Keeps a two-way direction choice as one boolean, true meaning index 0, converts between that
 * flag and a picker index, and builds matching localized labels in the same order.
 */
package flight.flight_modify.ui.screens.search_screen

import androidx.lifecycle.ViewModel

import com.galletix.cwttogo.R
import com.galletix.utils.AppContext

import kotlinx.coroutines.flow.MutableStateFlow

class FlightDirectionViewModel : ViewModel() {
    private val _selected = MutableStateFlow(true)
    val selected: Boolean get() = _selected.value

    fun setSelected(value: Boolean) {
        _selected.value = value
    }

    fun setSelectedIndex(index: Int) {
        // Only index 0 yields true; every other index, negative ones included, gives false.
        _selected.value = index == 0
    }

    fun toIndex(selected: Boolean) = if (selected) 0 else 1

    val directionList: Array<String>
        get() = Array(2) {
            AppContext.getString(R.string.flight_reminder_arrival)
        }.apply {
            this[0] = AppContext.getString(R.string.depart)
            this[1] = AppContext.getString(R.string.arrive)
        }
}
