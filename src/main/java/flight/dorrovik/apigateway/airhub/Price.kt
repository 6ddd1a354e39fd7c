/*
 * Holds a fare in one currency with optional amounts, an optional company-fare flag and a list of
 * tax entries, and moves it through a Parcel. writeToParcel and PriceCreator must agree field by
 * field on order and encoding. Each nullable value is prefixed by a presence int, and the tax list
 * is prefixed by its size.
 */
package flight.dorrovik.apigateway.airhub

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import flight.dorrovik.apigateway.DorroVikPriceTaxes

import java.util.ArrayList

@Keep
data class Price(
    var currency: String,
    var amount: Double?,
    var baseAmount: Double?,
    var isCompanyFare: Boolean?,
    var taxes: ArrayList<DorroVikPriceTaxes>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Price> = PriceCreator()
    }

    override fun describeContents(): Int {
        return 0x0
    }

    class PriceCreator : Parcelable.Creator<Price> {
        override fun createFromParcel(parcel: Parcel): Price {
            return Price(
                parcel.readString()!!,
                parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
                parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readInt().let { count ->
                    ArrayList<DorroVikPriceTaxes>(count).also { list ->
                        repeat(count) {
                            list.add(parcel.readParcelable(Price::class.java.classLoader)!!)
                        }
                    }
                },
            )
        }

        override fun newArray(size: Int): Array<Price?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currency)
        amount?.also { field ->
            parcel.writeInt(0x1)
            parcel.writeDouble(field)
        } ?: parcel.writeInt(0)
        baseAmount?.also { field ->
            parcel.writeInt(0x1)
            parcel.writeDouble(field)
        } ?: parcel.writeInt(0)
        this.isCompanyFare?.also { field ->
            parcel.writeInt(0x1)
            parcel.writeInt(field.let { if (it) 0x1 else 0x0 })
        } ?: parcel.writeInt(0)
        parcel.writeInt(taxes.size)
        taxes.forEach { field ->
            parcel.writeParcelable(field, flags)
        }
    }
}
