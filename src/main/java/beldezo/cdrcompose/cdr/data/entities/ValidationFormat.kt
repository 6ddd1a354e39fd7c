/*
 * Serializable validation settings: length bounds, a display string, regular expressions and a
 * list of integer indexes.
 */
package beldezo.cdrcompose.cdr.data.entities

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ValidationFormat(
    val minLength: Int = 0,
    val maxLength: Int = 0,
    val display: String? = null,
    val regExpByIndex: List<Int>? = null,
    val regExps: List<String>? = null,
) : Serializable
