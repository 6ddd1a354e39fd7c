package hotel.pojo.data

import androidx.annotation.Keep

/** The named request type sent in an [IncomingReq] body. */
@Keep
data class Type(val name: String)
