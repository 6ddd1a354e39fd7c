/*
 * Holds an equipment name and type, both mutable and nullable.
 */
package flight.dorrovik.apigateway.carbonEmission

import androidx.annotation.Keep

import com.utils.common.utils.download.LoadedInRuntime

@Keep
data class Equipment
    (
    var name: String? = null,
    var type: String? = null


) : LoadedInRuntime
