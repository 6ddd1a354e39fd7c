/*
 * Holds the state for picking a membership programme and entering its number, shared between the
 * activity and the card list fragment. setup must run first, because it creates the lateinit model
 * and adapter that nearly every other member reads. Row clicks reach onVendorClicked, which finds
 * the tapped vendor by its tag, stores it and posts selectionChanged. Search text sets
 * searchActive and is also stored as the number. The three events are exposed only through the
 * observe methods, and they are sent with postValue, so observers receive them on the main thread.
 */
package beldezo.memberships

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import com.galletix.cwttogo.R
import com.galletix.model.SingleLiveEvent
import com.welderel.car.model.presearch.MembershipVendor
import com.welderel.common.utils.StringUtils

class MembershipsViewModel : ViewModel() {
    val iconResId: Int
        get() = if (this.model.isLoyalty) R.drawable.ic_loyalty else R.drawable.ic_loyalty
    private lateinit var model: MembershipsModel
    lateinit var adapter: MembershipsAdapter
        private set
    /**
     * The colour marks whether a programme has been chosen yet.
     */
    val selectedColorResId: Int
        get() = if (this.hasSelectedVendor()) R.color.wtx02 else R.color.t106
    var selecting: Boolean = false
    private val searchActive: SingleLiveEvent<Boolean> = SingleLiveEvent()
    private val resetSignal: SingleLiveEvent<Boolean> = SingleLiveEvent()
    private val selectionChanged: SingleLiveEvent<Boolean> = SingleLiveEvent()

    fun getSectionTitle(context: Context): String {
        // The result is the section name followed by the localised "optional" text in parentheses.
        return """${if (this.model.isLoyalty) context.getString(R.string.loyalty_plan) else context.getString(R.string.frequent_traveler)} (${context.getString(R.string.optional)})"""
    }

    fun getTitle(context: Context): String {
        return context.getString(if (this.model.isLoyalty) R.string.loyalty_text else R.string.membership_text)
    }

    fun setup(vendors: ArrayList<MembershipVendor>?, newCards: ArrayList<MembershipVendor>, isLoyalty: Boolean, context: Context) {
        this.model = MembershipsModel(vendors, newCards, isLoyalty)
        // The adapter shows newCards, not vendors. clickListener is declared further down but is
        // initialised at construction, before setup can be called.
        this.adapter = MembershipsAdapter(this.model.newCards, context, View.OnClickListener(clickListener))
        this.selectSingleVendor(newCards)
    }

    fun createLayoutManager(context: Context): LinearLayoutManager {
        return LinearLayoutManager(context)
    }

    // A single available card is selected right away
    private fun selectSingleVendor(newCards: ArrayList<MembershipVendor>) {
        // Exactly one card gets preselected. With zero or several cards, the fresh model keeps a
        // null selection.
        if (!newCards.isEmpty() && newCards.size == 1) {
            this.model.selectedVendor = newCards[0]
        }
    }

    fun hasSelectedVendor(): Boolean {
        return this.model.selectedVendor != null
    }

    val selectedVendor: MembershipVendor?
        get() {
            return if (this.hasSelectedVendor()) this.model.selectedVendor else null
        }

    fun onSearchTextChanged(query: CharSequence) {
        // Observers learn whether any search text is present.
        if (StringUtils.isEmpty(query.toString())) {
            this.searchActive.postValue(false)
        } else {
            this.searchActive.postValue(true)
        }

        // The search text is stored as the membership number whether or not it is empty.
        setNumber(query.toString())
    }

    fun observeSelectionChanged(owner: LifecycleOwner, observer: Observer<Boolean>) {
        this.selectionChanged.observe(owner, observer)
    }

    fun observeSearchActive(owner: LifecycleOwner, observer: Observer<Boolean>) {
        this.searchActive.observe(owner, observer)
    }

    fun observeResetSignal(owner: LifecycleOwner, observer: Observer<Boolean>) {
        this.resetSignal.observe(owner, observer)
    }

    fun setNumber(number: String) {
        this.model.number = number
    }

    val number: String?
        get() {
            return this.model.number
        }

    fun getSelectedLabel(context: Context): String {
        // The !! is covered by the hasSelectedVendor check just before it.
        return if (this.hasSelectedVendor()) this.model.selectedVendor!!.label else context.getString(R.string.select_programme)
    }

    fun requestReset() {
        // postValue hands the value to the main thread, so this can be called from any thread.
        this.resetSignal.postValue(true)
    }

    private fun onVendorClicked(v: View) {
        // The tag comes from MembershipsAdapter.ViewHolder.bind. The cast throws if the tag is not
        // a String.
        val selectedVendorCode = v.tag as String

        // The lookup searches the same list the adapter displays. If nothing matches, the
        // selection becomes null, and the change is still posted.
        this.model.selectedVendor = this.model.newCards.firstOrNull { it.value == selectedVendorCode }

        this.selectionChanged.postValue(true)
    }

    /**
     * setup wraps this lambda in a View.OnClickListener for every row.
     */
    private val clickListener = { v: View -> this.onVendorClicked(v) }
}
