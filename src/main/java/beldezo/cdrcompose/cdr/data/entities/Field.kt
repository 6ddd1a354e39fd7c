/*
 * Serializable entry with delimiter, type code, cdrId and display name, listed inside PnrNsi.
 */
package beldezo.cdrcompose.cdr.data.entities

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Field(
        var delimiter: String? = null,
        var typeCode: String? = null,
        var cdrId: String? = null,
        var displayName: String? = null
) : Serializable
