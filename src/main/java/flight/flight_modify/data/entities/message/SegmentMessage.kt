/*
 * Holds the seven optional string fields of one flight segment and makes them Parcelable by hand.
 * writeToParcel and SegmentMessageCreator must keep the same field order, because the strings are
 * read back by position alone.
 */
package flight.flight_modify.data.entities.message

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class SegmentMessage(val airlineCode: String?, val flightNumber: String?, val cabinCode: String?, val departureDate: String?, val arrivalDate: String?, val origin: String?, val destination: String?) : Parcelable {

    override fun describeContents() = 0

    /**
     * No null flags are needed here, because writeString and readString carry null themselves, so
     * a null origin comes back as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(airlineCode)
        out.writeString(flightNumber)
        out.writeString(cabinCode)
        out.writeString(departureDate)
        out.writeString(arrivalDate)
        out.writeString(origin)
        out.writeString(destination)
    }

    class SegmentMessageCreator : Parcelable.Creator<SegmentMessage> {
        override fun createFromParcel(parcel: Parcel) =
                SegmentMessage(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                )
        /**
         * Returns an array of the requested size with every slot set to null.
         */
        override fun newArray(size: Int): Array<SegmentMessage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SegmentMessage> = SegmentMessageCreator()
    }
}
