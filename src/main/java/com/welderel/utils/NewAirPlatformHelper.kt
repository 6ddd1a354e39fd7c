package com.welderel.utils

import com.galletix.model.ModelsHub
import com.galletix.model.users.telnetia.controller.TelneTiaController
import com.welderel.telnetia.model.Arrangee

/** Whether flights go through the new air platform, for the user or by override. */
object NewAirPlatformHelper {

/** Clears the cached new air platform flag. */
@JvmStatic
fun resetOverride() {
    NewAirPlatformCache.value = null
}

/**
 * In arranger mode only the user's permission counts; the ModelsHub override applies only outside
 * it.
 */
@JvmStatic
fun isNewAirPlatformEnabled():Boolean{
    return if (Arrangee.isArrangerMode()){
        hasNewAirPlatformPermission()
    }else{
        ModelsHub.getInstance().isFeatureFlagEnabled("airhub-override-new-air-platform-service-option") || hasNewAirPlatformPermission()
    }
}

@JvmStatic
fun hasNewAirPlatformPermission():Boolean{
    return TelneTiaController.getInstance()?.user
        ?.permissions
        ?.flight
        ?.isNewAirPlatform
        ?: false
}

/**
 * Computes once and keeps the result until resetOverride() sets it to null; later mode or
 * permission changes aren't seen.
 */
@JvmStatic
fun isNewAirPlatformCached():Boolean{
    if (NewAirPlatformCache.value == null){
        NewAirPlatformCache.value = isNewAirPlatformEnabled()
    }
    return NewAirPlatformCache.value as Boolean
}
}
