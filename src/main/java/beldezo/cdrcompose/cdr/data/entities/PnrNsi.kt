/*
 * Serializable block pairing a GDS code and command prefix with nullable Field entries.
 */
package beldezo.cdrcompose.cdr.data.entities

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class PnrNsi(
        var gdsCode: String? = null,
        var gdsCommandPrefix: String? = null,
        var fields: List<Field>? = null
) : Serializable
