/*
 * Serializable name-value pair, both nullable, kept from code shrinking by @Keep.
 */
package beldezo.cdrcompose.cdr.data.entities

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DrivingFactor(
    val name: String? = null,
    val value: String? = null
) : Serializable
