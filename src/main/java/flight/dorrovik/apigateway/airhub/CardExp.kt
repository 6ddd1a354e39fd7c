/*
 * Sends a month int and a year string through a Parcel in that order, and the creator reads them
 * back in the same order.
 */
package flight.dorrovik.apigateway.airhub

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CardExp(
    var month: Int,
    var year: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(month)
        parcel.writeString(year)
    }

    class CardExpCreator : Parcelable.Creator<CardExp> {
        override fun createFromParcel(parcel: Parcel): CardExp {
            // The year read back must not be null, because the non-null assertion throws if the
            // parcel holds a null string in that slot.
            return CardExp(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CardExp?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardExp> = CardExpCreator()
    }
}
