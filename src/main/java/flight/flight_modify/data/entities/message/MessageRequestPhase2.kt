package flight.flight_modify.data.entities.message

import android.os.Parcelable
import androidx.annotation.Keep
import com.welderel.flightmodify.data.entities.Type
import kotlinx.parcelize.Parcelize

/**
 * Phase-2 message request sent by [ModifyMessageDataSource.sendMessagePhase2].
 *
 * @property type the message type
 * @property additionalInfo the additional info payload
 */
@Keep
@Parcelize
data class MessageRequestPhase2(
    val type: Type,
    val additionalInfo: AdditionalInfoPhase2,
) : Parcelable
