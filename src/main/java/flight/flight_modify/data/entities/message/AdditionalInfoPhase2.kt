package flight.flight_modify.data.entities.message

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Additional info sent with a phase-2 modify message.
 *
 * @property recordLocator the PNR(s)
 * @property price the price payload
 * @property segments the segments included in the message
 */
@Keep
@Parcelize
data class AdditionalInfoPhase2(
    val recordLocator: List<String>? = null,
    val price: PriceInt? = null,
    val segments: ArrayList<SegmentMessage>? = null,
) : Parcelable
