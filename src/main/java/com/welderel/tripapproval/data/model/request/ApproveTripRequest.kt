/*
 * Carries an approval decision, with remarks defaulting to empty text.
 */
package com.welderel.tripapproval.data.model.request

import androidx.annotation.Keep

@Keep
data class ApproveTripRequest(val decision : String,val remarks: String = "")
