/*
 * Immutable pairing of a mutable ArrayList of Membership records with Preferences.
 */
package com.welderel.car.model.prebooking.response

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class PreCheckoutUser
    (val memberships: ArrayList<Membership>,
     val preferences: Preferences)
