/*
 * Request body that pairs flight details with a Type and Subtype naming the message kind.
 */
package com.welderel.messageConversation

import androidx.annotation.Keep
import com.galletix.model.tripdisruption.TripDisruptionFlight

@Keep
data class MessageConversionRequest(
        val additionalInfo: TripDisruptionFlight?,
        val type: Type?
)
