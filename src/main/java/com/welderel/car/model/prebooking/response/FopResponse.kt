/*
 * Wraps saved payment methods; Gson reads them from the "results" key, and @Expose keeps the field
 * when Gson serializes only exposed fields.
 */
package com.welderel.car.model.prebooking.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class FopResponse(@SerializedName("results") @Expose val savedCards: ArrayList<SavedPaymentMethod>)
