/*
 * Response carrying the CDR field list and an optional PnrNsi, on the shared JSON base.
 */
package beldezo.cdrcompose.cdr.data.entities

import androidx.annotation.Keep
import com.utils.common.request.json.networkobj.BaseJsonResponse
import java.io.Serializable

@Keep
class CdrMappedResponse(
    var cdrs: List<Cdr>,
    var pnrNsi: PnrNsi?
) : BaseJsonResponse(), Serializable
