/*
 * Names a message kind, such as tripDisruption, with an optional subtype.
 */
package com.welderel.messageConversation

import androidx.annotation.Keep

@Keep
data class Type(
        val name: String?,
        val subtype: Subtype?
)
