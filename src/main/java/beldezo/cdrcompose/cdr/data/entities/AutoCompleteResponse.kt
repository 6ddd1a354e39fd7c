/*
 * Autocomplete response on the shared JSON base, wrapping a nullable list of Values.
 */
package beldezo.cdrcompose.cdr.data.entities

import androidx.annotation.Keep
import com.utils.common.request.json.networkobj.BaseJsonResponse
import java.io.Serializable

@Keep
data class AutoCompleteResponse(
    var values: List<Values>?
) : BaseJsonResponse(), Serializable
