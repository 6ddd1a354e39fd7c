/*
 * Holds a currency and five optional price amounts, and makes them Parcelable by hand. For each
 * amount, writeToParcel writes an int flag (0 for null, 1 for present), then the double only when
 * the amount is present. PriceIntCreator reads the values back in the same order, so the two must
 * always be changed together.
 */
package flight.flight_modify.data.entities.message

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PriceInt(
        val currency: String,
        val fareDifference: Double?,
        val taxDifference: Double?,
        val penalty: Double?,
        val mcoResidualValue: Double?,
        val totalAdditionalColl : Double?) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(currency)
        // Example: a fareDifference of 12.5 writes 1 and then 12.5, while a null writes only 0, so
        // the reader must check the flag before it reads a double.
        if (fareDifference == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(fareDifference)
        }

        if (taxDifference == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(taxDifference)
        }

        if (penalty == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(penalty)
        }

        if (mcoResidualValue == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(mcoResidualValue)
        }
        if (totalAdditionalColl == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(totalAdditionalColl)
        }
    }

    class PriceIntCreator : Parcelable.Creator<PriceInt> {
        /**
         * The flag checks run left to right in argument order, which matches the write order. A
         * null currency in the parcel throws here because of the !! operator.
         */
        override fun createFromParcel(parcel: Parcel) =
                PriceInt(
                        parcel.readString()!!,
                        if (parcel.readInt() == 0) null else parcel.readDouble(),
                        if (parcel.readInt() == 0) null else parcel.readDouble(),
                        if (parcel.readInt() == 0) null else parcel.readDouble(),
                        if (parcel.readInt() == 0) null else parcel.readDouble(),
                        if (parcel.readInt() == 0) null else parcel.readDouble()
                )
        override fun newArray(size: Int): Array<PriceInt?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PriceInt> = PriceIntCreator()
    }
}
