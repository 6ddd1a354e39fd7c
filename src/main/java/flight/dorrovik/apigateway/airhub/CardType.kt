/*
 * Pairs a label with a value and moves both through a Parcel as two strings, label first, which
 * the creator reads back in that order.
 */
package flight.dorrovik.apigateway.airhub

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CardType(
    var label: String,
    var value: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(value)
    }

    class CardTypeCreator : Parcelable.Creator<CardType> {
        override fun createFromParcel(parcel: Parcel): CardType {
            // Both reads are asserted non-null, so a parcel holding a null string for either field
            // throws here.
            return CardType(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CardType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardType> = CardTypeCreator()
    }
}
