/*
 * Serializable JSON response holding a nullable Cdr list, a back-office string and a PnrNsi block.
 */
package beldezo.cdrcompose.cdr.data.entities

import androidx.annotation.Keep
import com.utils.common.request.json.networkobj.BaseJsonResponse
import java.io.Serializable

@Keep
data class CdrResponse(
    var cdrs: List<Cdr>? = null,
    val backOffice: String? = null,
    val pnrNsi: PnrNsi? = null
) : Serializable,
    BaseJsonResponse()
