package com.welderel

import android.app.Activity

/**
 * Readies the app for the way back to the home screen from a finished booking flow.
 */
object HomeReturnHelper {
    /**
     * Clears the rail booking state held by the settings manager, so the home screen does not
     * resume the finished journey.
     */
    fun prepareReturn(activity: Activity) {
        RailSettingsManager.getInstance(activity).reset()
    }
}
