/*
 * Holds one entry: id, current value, label, name, a mandatory flag, optional ValidationFormat and
 * PossibleValues objects, an optional array of LinkedFields, and three more strings. It also
 * serializes itself to an Android Parcel and defines its own equality. Writing and reading walk
 * the fields in one fixed order, with an int presence flag before each optional object. A field
 * added to one side must therefore be added at the same position on the other. equals and hashCode
 * are written by hand because linkedFields is an array, and the generated data-class versions
 * would compare arrays by reference.
 */
package beldezo.cdr.response.json

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Cdr(
    val cdrId: String? = null,
    var value: String? = null,
    val label: String? = null,
    val name: String? = null,
    val mandatory: Boolean = false,
    val validationFormat: ValidationFormat? = null,
    val possibleValues: PossibleValues? = null,
    val linkedFields: Array<LinkedFields?>?,
    val gdsRemarkPrefix: String? = null,
    var valuePopulatedFrom: String? = null,
    val backOffice: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cdrId)
        parcel.writeString(value)
        parcel.writeString(label)
        parcel.writeString(name)
        // A Parcel has no boolean writer here, so true is stored as 1 and false as 0; the reader
        // treats any nonzero int as true.
        parcel.writeInt(if (mandatory) 1 else 0)
        if (validationFormat == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            validationFormat.writeToParcel(parcel, flags)
        }
        if (possibleValues == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            possibleValues.writeToParcel(parcel, flags)
        }
        // The layout is a presence flag, then the length, then a flag per element followed by that
        // element's data. For example, [null, x] writes 1, 2, 0, 1, then x's four values.
        if (linkedFields == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(linkedFields.size)
            linkedFields.forEach {
                // Null elements are kept in place as a 0 flag, so the array is read back with the
                // same length and the same null positions.
                if (it == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, flags)
                }
            }
        }
        parcel.writeString(gdsRemarkPrefix)
        parcel.writeString(valuePopulatedFrom)
        parcel.writeString(backOffice)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Cdr> = object : Parcelable.Creator<Cdr> {
            override fun createFromParcel(parcel: Parcel): Cdr {
                // Arguments are evaluated left to right, which matches the write order. The
                // array's length is read before its size-sized lambda runs once per index.
                return Cdr(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else ValidationFormat.CREATOR!!.createFromParcel(
                        parcel
                    ),
                    if (parcel.readInt() == 0) null else PossibleValues.CREATOR!!.createFromParcel(
                        parcel
                    ),
                    if (parcel.readInt() == 0) null else Array(parcel.readInt()) {
                        if (parcel.readInt() == 0) null else LinkedFields.CREATOR.createFromParcel(
                            parcel
                        )
                    },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Cdr?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Kotlin's hashCode on a nullable value gives 0 for null, so null fields do not throw. The
     * array uses contentHashCode, so two Cdr objects with equal elements hash alike, matching
     * equals.
     */
    override fun hashCode(): Int {
        var result = cdrId.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + mandatory.hashCode()
        result = 31 * result + validationFormat.hashCode()
        result = 31 * result + possibleValues.hashCode()
        result = 31 * result + (linkedFields?.contentHashCode() ?: 0)
        result = 31 * result + gdsRemarkPrefix.hashCode()
        result = 31 * result + valuePopulatedFrom.hashCode()
        result = 31 * result + backOffice.hashCode()
        return result
    }

    /**
     * The class must match exactly, so a subclass instance never equals a Cdr. For linkedFields,
     * null equals only null, and two non-null arrays must have equal elements in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Cdr

        if (cdrId != other.cdrId) return false
        if (value != other.value) return false
        if (label != other.label) return false
        if (name != other.name) return false
        if (mandatory != other.mandatory) return false
        if (validationFormat != other.validationFormat) return false
        if (possibleValues != other.possibleValues) return false
        if (linkedFields != null) {
            if (other.linkedFields == null) return false
            if (!linkedFields.contentEquals(other.linkedFields)) return false
        } else if (other.linkedFields != null) return false
        if (gdsRemarkPrefix != other.gdsRemarkPrefix) return false
        if (valuePopulatedFrom != other.valuePopulatedFrom) return false
        if (backOffice != other.backOffice) return false

        return true
    }
}
