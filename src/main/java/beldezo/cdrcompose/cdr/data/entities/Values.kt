/*
 * A serializable option entry with an id, value, label and an integer order that defaults to zero.
 */
package beldezo.cdrcompose.cdr.data.entities

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Values(
    val valueId: String? = null,
    val value: String? = null,
    val label: String? = null,
    val order: Int = 0,
) : Serializable
