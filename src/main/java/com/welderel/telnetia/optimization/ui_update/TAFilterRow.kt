/*
 * Holds one filter row's type, label, count and enabled and selected flags. writeToParcel flattens
 * these in a fixed order that TAFilterRowCreator must read back the same way, field for field.
 */
package com.welderel.telnetia.optimization.ui_update

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TAFilterRow(
    var type: TAFilterBy? = null,
    var name: String? = null,
    var size: Int? = null,
    var enable: Boolean = true,
    var isSelected: Boolean = false
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TAFilterRow> = TAFilterRowCreator()
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        val type = this.type
        // Each nullable field is preceded by a 0 or 1 marker so the reader knows whether a value
        // follows. The type itself is written as the enum's name.
        if (type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            type.writeToParcel(out, flags)
        }
        out.writeString(name)
        val size = this.size
        if (size == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(size)
        }
        // Booleans travel as 1 or 0 ints.
        out.writeInt(if (enable) 1 else 0)
        out.writeInt(if (isSelected) 1 else 0)
    }
}
