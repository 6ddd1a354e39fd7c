/*
 * A serializable count paired with an optional list of Values.
 */
package beldezo.cdrcompose.cdr.data.entities

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class PossibleValues(
    val totalCount: Int = 0,
    val values: List<Values>? = null,
) : Serializable
