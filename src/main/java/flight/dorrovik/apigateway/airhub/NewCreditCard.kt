/*
 * Collects new payment card input, with an optional nested card type, expiry and address, and
 * passes it through a Parcel.
 */
package flight.dorrovik.apigateway.airhub

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class NewCreditCard(
    var cardType: CardType? = null,
    var cardNumber: String? = null,
    var cardExp: CardExp? = null,
    var address: Address? = null,
    var cvv: String? = null,
    var saveCC: Boolean
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each optional nested object is preceded by a presence flag: a 1 followed by its fields,
        // or just a 0 for null, and createFromParcel reads the flag to decide whether to call the
        // matching CREATOR.
        cardType?.apply {
            out.writeInt(1)
            writeToParcel(out, flags)
        } ?: out.writeInt(0)
        out.writeString(cardNumber)
        cardExp?.apply {
            out.writeInt(1)
            writeToParcel(out, flags)
        } ?: out.writeInt(0)
        address?.apply {
            out.writeInt(1)
            writeToParcel(out, flags)
        } ?: out.writeInt(0)
        out.writeString(cvv)
        // The Boolean is stored as an int, 1 for true, and any non-zero value reads back as true.
        out.writeInt(if (saveCC) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<NewCreditCard> {
        override fun createFromParcel(inp: Parcel) = NewCreditCard(
            if (inp.readInt() == 0) null else CardType.CREATOR.createFromParcel(inp),
            inp.readString(),
            if (inp.readInt() == 0) null else CardExp.CREATOR.createFromParcel(inp),
            if (inp.readInt() == 0) null else Address.CREATOR.createFromParcel(inp),
            inp.readString(),
            inp.readInt() != 0
        )

        override fun newArray(size: Int): Array<NewCreditCard?> = arrayOfNulls(size)
    }
}
