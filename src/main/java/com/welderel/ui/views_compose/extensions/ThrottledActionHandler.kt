package com.welderel.ui.views_compose.extensions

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
