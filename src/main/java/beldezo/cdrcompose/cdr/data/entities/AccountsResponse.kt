/*
 * Account list response for a client sub-unit on the shared JSON base; both fields nullable.
 */
package beldezo.cdrcompose.cdr.data.entities

import androidx.annotation.Keep
import com.utils.common.request.json.networkobj.BaseJsonResponse
import java.io.Serializable

@Keep
data class AccountsResponse(
    var clientSubUnitGuid: String? = null,
    var accounts: List<Account>? = null
) : BaseJsonResponse(), Serializable
