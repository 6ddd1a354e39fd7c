/*
 * Delays search text before it reaches a SearchTextHolder. setPendingText stores the text and the
 * delay. scheduleTextUpdate then replaces any running Timer with a new one that posts the text as
 * primary once the delay passes. The post methods skip the delay.
 */
package hotel.search.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import java.util.Timer
import java.util.TimerTask

class SearchDebounceViewModel : ViewModel() {

    private val textHolder = SearchTextHolder()
    private var timer = Timer()
    var pendingText: String? = null
        private set
    private var delayMillis: Long = -1

    fun observePrimaryText(owner: LifecycleOwner, observer: Observer<String?>) {
        textHolder.observePrimary(owner, observer)
    }

    fun observeSecondaryText(owner: LifecycleOwner, observer: Observer<String?>) {
        textHolder.observeSecondary(owner, observer)
    }

    fun setPendingText(text: String?, delay: Long?) {
        delayMillis = delay ?: -1
        pendingText = text.orEmpty()
    }

    fun scheduleTextUpdate() {
        // Null or non-positive delay, or empty text, does nothing and leaves an earlier timer
        // running.
        if (delayMillis <= 0 || pendingText.isNullOrEmpty()) return

        timer.cancel()
        // A cancelled Timer can't schedule again, so it is replaced.
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Reads pendingText when it fires, on the timer thread.
                textHolder.setPrimary(pendingText)
            }
        }, delayMillis)
    }

    fun postPrimaryText(text: String?) {
        textHolder.setPrimary(text)
    }

    fun postSecondaryText(text: String?) {
        textHolder.setSecondary(text)
    }

    override fun onCleared() {
        timer.cancel()
        super.onCleared()
    }
}
