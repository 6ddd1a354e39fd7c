/*
 * Holds a single Type value, and @Keep stops shrinking tools from removing it.
 */
package hotel.pojo.data

import androidx.annotation.Keep

@Keep
data class IncomingReq(val type: Type)
