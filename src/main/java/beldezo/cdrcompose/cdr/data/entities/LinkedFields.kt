/*
 * Serializable holder of a total count, defaulting to 0, and three nullable strings.
 */
package beldezo.cdrcompose.cdr.data.entities

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class LinkedFields(
    val totalCount: Int = 0,
    val sourceValue: String? = null,
    val linkedId: String? = null,
    val value: String? = null
) : Serializable
