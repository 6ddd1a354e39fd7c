/*
 * A mutable serializable pair of an id and an optional value.
 */
package beldezo.cdrcompose.cdr.data.entities

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SaveData(var id: String = "", var value: String? = null) : Serializable
