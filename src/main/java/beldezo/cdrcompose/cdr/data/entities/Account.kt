/*
 * Serializable account record kept from shrinking; accountId defaults to empty, other fields to
 * null.
 */
package beldezo.cdrcompose.cdr.data.entities

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Account(
    val sourceSystemCode: String? = null,
    val accountId: String = "",
    val name: String? = null,
    val drivingFactor: DrivingFactor? = null
) : Serializable
