/*
 * Carries one payment choice (ids, label, value, billing address and an optional flag) through an
 * Android Parcel. writeToParcel and PaymentInfoCreator.createFromParcel must handle the same six
 * fields in the same order, because a Parcel stores no field names.
 */
package flight.dorrovik.apigateway.airhub

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import beldezo.creditcard.BookingBillingAddress

@Keep
data class PaymentInfo(
    var id: String = "",
    var creditCardId: String = "",
    var isBta: Boolean? = null,
    var label: String,
    var value: String,
    var billingAddress: BookingBillingAddress
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentInfo> = PaymentInfoCreator()
    }

    override fun describeContents(): Int {
        return 0x0
    }

    class PaymentInfoCreator : Parcelable.Creator<PaymentInfo> {
        override fun createFromParcel(parcel: Parcel): PaymentInfo {
            return PaymentInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                // presence flag followed by the value
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable(PaymentInfo::class.java.classLoader)!!,
            )
        }

        override fun newArray(size: Int): Array<PaymentInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(creditCardId)
        // A null isBta writes a single 0; false writes 1 then 0, and true writes 1 then 1. The
        // reader's two-step check maps these back to null, false and true.
        this.isBta?.also { field ->
            parcel.writeInt(0x1)
            parcel.writeInt(field.let { if (it) 0x1 else 0x0 })
        } ?: parcel.writeInt(0)
        parcel.writeString(label)
        parcel.writeString(value)
        // Written together with its class name, so the reader's readParcelable can find the
        // matching creator.
        parcel.writeParcelable(billingAddress, flags)
    }
}
