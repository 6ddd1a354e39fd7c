/*
 * Request payload carrying only a traveler GUID string, kept by @Keep.
 */
package com.welderel.car.model.prebooking.response

import androidx.annotation.Keep

@Keep
data class PreCheckoutUserRequest
    (val travelerGuid: String)
