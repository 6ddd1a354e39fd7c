/*
 * Holds a payment-form request and flattens it into an Android Parcel and back. writeToParcel
 * writes the fields in constructor order, and the nested creator reads them back in that same
 * order, so the two must always change together. Each nullable list or object is written behind a
 * 0/1 presence flag, and each list is written with its element count first. The CREATOR field is
 * what the platform looks up to rebuild instances.
 */
package flight.dorrovik.apigateway.airhub

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import beldezo.cdrcompose.cdr.data.entities.DrivingFactor

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
data class AirHubFOPRequest(
        val clientAccountId: String?,
        val contentType:String?,
        val sourceSystemCode:String?,
        val drivingFactor: DrivingFactor?,
        val cdrList:List<CdrFlightBooking>?=null,
        val travelerInfo: TravelerInfo?=null,
        val journeys: ArrayList<Journey>,
        val conversationId:String?,
        var validatingCarriers:ArrayList<AirLineCodeName?>?=null



):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(clientAccountId)
        out.writeString(contentType)
        out.writeString(sourceSystemCode)
        // DrivingFactor goes through Java serialization rather than the parcel calls used for the
        // nested types, and is read back with a cast.
        out.writeSerializable(drivingFactor)
        // Layout is flag, then count, then each booking. Two bookings write 1, 2, booking,
        // booking. An empty list writes 1, 0 and is read back as an empty list, not as null.
        if (cdrList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(cdrList.size)
            for (l in cdrList) {
                l.writeToParcel(out, flags)
            }
        }
        if (travelerInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            travelerInfo.writeToParcel(out, flags)
        }
        // The journeys list is non-null, so only its count is written, with no presence flag.
        out.writeInt(journeys.size)
        for (l in journeys) {
            l.writeToParcel(out, flags)
        }
        out.writeString(conversationId)
        // A local copy is needed because a var property cannot be smart-cast to non-null.
        val carriers = validatingCarriers
        if (carriers == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(carriers.size)
            for (l in carriers) {
                  // The element type is nullable, so each carrier gets its own 0/1 flag after the
                  // outer flag and count.
                  if (l == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    l.writeToParcel(out, flags)
                }
            }
        }

    }


     class AirHubFOPRequestCreator : Parcelable.Creator<AirHubFOPRequest> {
        override fun createFromParcel(parcel: Parcel): AirHubFOPRequest {
            // Every argument is read positionally in the exact order writeToParcel wrote it. A
            // missing or extra read shifts every later field.
            return AirHubFOPRequest(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readSerializable() as DrivingFactor?,
                    if (parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        // The list is created with capacity equal to the count just read, then
                        // filled by running the nested creator once per element.
                        ArrayList<CdrFlightBooking>(size).also { list ->
                            repeat(size) {
                                list.add(CdrFlightBooking.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    if (parcel.readInt() == 0) null else  TravelerInfo.CREATOR.createFromParcel(parcel),
                    parcel.readInt().let { size ->
                        ArrayList<Journey>(size).also { list ->
                            repeat(size) {
                                list.add(Journey.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        ArrayList<AirLineCodeName?>(size).also { list ->
                            repeat(size) {
                                list.add(if (parcel.readInt() == 0) null else  AirLineCodeName.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
            )
        }

        override fun newArray(size: Int): Array<AirHubFOPRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which is how the Parcelable machinery
         * locates it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AirHubFOPRequest> = AirHubFOPRequestCreator()
    }

}
