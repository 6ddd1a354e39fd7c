/*
 * Wraps a single PreCheckoutUser under the userCheckout field and holds nothing else.
 */
package com.welderel.car.model.prebooking.response

import androidx.annotation.Keep

@Keep
data class PreCheckoutUserResponse(
    val userCheckout: PreCheckoutUser
)
