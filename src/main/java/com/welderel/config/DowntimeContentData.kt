/*
 * Optional header and body text, both null by default; @Keep stops code shrinking from removing or
 * renaming it.
 */
package com.welderel.config

import androidx.annotation.Keep

@Keep
data class DowntimeContentData(
    val body: String? = null,
    val header: String? = null,
)
