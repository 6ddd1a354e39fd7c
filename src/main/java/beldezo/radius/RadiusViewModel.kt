/*
 * Holds the radius picker state for one RadiusOptions. At construction it turns every step into a
 * display label and selects the index of the default radius. The view reads labelArray and
 * selectedIndex and may write selectedIndex back. It then reads selectedDistance, which is always
 * in kilometres because mile steps are converted. Confirm and close are one-shot events that
 * observers register for through the two observe methods.
 */
package beldezo.radius

import android.content.res.Resources
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.galletix.cwttogo.R
import com.galletix.model.SingleLiveEvent
import com.galletix.utils.AppContext

class RadiusViewModel(private val model: RadiusOptions) : ViewModel() {

    private val kmPerMile = 1.60934
    private val labels: List<String>
    var selectedIndex: Int

    private val confirmFlag = SingleLiveEvent<Boolean>()
    private val closeFlag = SingleLiveEvent<Boolean>()

    init {
        labels = buildLabels()
        selectedIndex = findInitialIndex()
    }

    val unitCode: String
        get() = if (model.distanceUnit == "KM") "KM" else "ML"

    val defaultValue: Int get() = model.defaultRadius

    val labelArray: Array<String> get() = labels.toTypedArray()

    fun signalConfirm() {
        confirmFlag.value = true
    }

    fun signalClose() {
        closeFlag.value = true
    }

    fun observeConfirm(owner: LifecycleOwner, observer: Observer<Boolean>) {
        confirmFlag.observe(owner, observer)
    }

    fun observeClose(owner: LifecycleOwner, observer: Observer<Boolean>) {
        closeFlag.observe(owner, observer)
    }

    val selectedDistance: Int
        get() {
            val midVal = model.radiusList[selectedIndex]
            return if (model.distanceUnit == "KM") midVal
            else roundDistance(midVal * kmPerMile)
        }

    private fun buildLabels(): List<String> {
        val result = mutableListOf<String>()
        for (num in model.radiusList) {
            val formatted = StringBuilder()
            formatted.append(num).append(' ')
            if (model.distanceUnit == "KM") {
                formatted.append("KM")
            } else {
                // Mile labels take their unit word from a plural resource chosen by the step
                // count, so 1 and 2 can read differently; kilometre labels always use the fixed
                // text.
                val res: Resources = AppContext.getApplication().applicationContext.resources
                formatted.append(res.getQuantityString(R.plurals.mile_distance_unit, num))
            }
            result.add(formatted.toString())
        }
        return result
    }

    /**
     * Gives -1 when the default radius is not in the list, and selectedDistance then throws until
     * selectedIndex is set to a valid position.
     */
    private fun findInitialIndex() = model.radiusList.indexOf(model.defaultRadius)

    /**
     * Adds 1 before truncating whenever the value exceeds 1.5; e.g. 5 miles gives 8.0467, which
     * becomes 9.0467 and then 9, while 1 mile gives 1.60934, which becomes 2.
     */
    private fun roundDistance(out: Double): Int {
        val tot = if (out - 1 > 0.5) {
            out + 1
        } else out
        return tot.toInt()
    }

    companion object
}
