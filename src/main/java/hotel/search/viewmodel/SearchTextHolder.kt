package hotel.search.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Small container for search UI text state.
 * Keeps a primary and a secondary text in one place.
 */
class SearchTextHolder {

    /**
     * Both texts start as "", not null, so observers never receive null.
     */
    private val primaryText = MutableLiveData<String?>("")
    private val secondaryText = MutableLiveData<String?>("")

    fun observePrimary(owner: LifecycleOwner, observer: Observer<String?>) {
        primaryText.observe(owner, observer)
    }

    fun observeSecondary(owner: LifecycleOwner, observer: Observer<String?>) {
        secondaryText.observe(owner, observer)
    }

    fun setPrimary(text: String?) {
        // postValue accepts any thread and delivers on the main thread. If several posts happen
        // before dispatch, only the last is delivered. Null becomes "".
        primaryText.postValue(text.orEmpty())
    }

    fun setSecondary(text: String?) {
        secondaryText.postValue(text.orEmpty())
    }
}
