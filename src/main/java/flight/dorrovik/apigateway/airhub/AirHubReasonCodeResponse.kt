/*
 * Holds reason codes with their meta and flow id. It overrides equality and hashing because the
 * default data-class versions would compare the array by identity.
 */
package flight.dorrovik.apigateway.airhub

import androidx.annotation.Keep

import com.common.BaseResponse
import com.google.gson.annotations.SerializedName

import hotel.pojo.reasoncode.ReasonCode

/**
 * Response holding the reason codes and response meta.
 * **/
@Keep
data class AirHubReasonCodeResponse(

     val reasonCodes : Array<ReasonCode>,
     val responseMeta: BaseResponse?,
     @SerializedName("x-wm-flowid")
     var flowId: String? = null

):BaseResponse(){
     // Arrays are compared and hashed by content
     override fun equals(other: Any?): Boolean {
          if (this === other) return true
          // A subclass instance is never equal to this one, because the runtime classes must match
          // exactly.
          if (javaClass != other?.javaClass) return false

          other as AirHubReasonCodeResponse

          if (!reasonCodes.contentEquals(other.reasonCodes)) return false
          if (responseMeta != other.responseMeta) return false
          if (flowId != other.flowId) return false

          return true
     }

     override fun hashCode(): Int {
          // The array-content hash is the seed, and each later field multiplies the running result
          // by 31 and adds its own hash. A null meta or flow id adds 0.
          var result = reasonCodes.contentHashCode()
          result = 31 * result + (responseMeta?.hashCode() ?: 0)
          result = 31 * result + (flowId?.hashCode() ?: 0)
          return result
     }
}
