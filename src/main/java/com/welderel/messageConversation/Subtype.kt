/*
 * Names a message subtype. The view model fills it from the disruption model's type.
 */
package com.welderel.messageConversation

import androidx.annotation.Keep

@Keep
data class Subtype(
        val name: String?
)
