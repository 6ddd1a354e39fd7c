package com.welderel.ui.views_compose.extensions

import androidx.compose.foundation.clickable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/** Like clickable, but a tap that follows the previous one within 300 ms is dropped. */
fun Modifier.customClickable(enabled: Boolean = true, onClick: () -> Unit): Modifier = composed {
    val handler: ViewExtension = remember { ThrottledActionHandler() }
    clickable(enabled = enabled) { handler.runAction(onClick) }
}

// Runs the event only if at least 300 ms have passed since the previous call.
private class ThrottledActionHandler : ViewExtension {

    private var lastEventTime: Long = 0L

    override fun runAction(event: () -> Unit) {
        // The first call always runs because lastEventTime starts at 0.
        if (now() - lastEventTime >= 300L) {
            event()
        }
        // This is updated even when the event is skipped, so taps under 300 ms apart keep
        // extending the quiet period.
        lastEventTime = now()
    }

    private fun now(): Long {
        return System.currentTimeMillis()
    }
}
