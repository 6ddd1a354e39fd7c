/*
 * Holds a modify response with an optional map of ModifyRules keyed by string, an optional
 * Supplier and an optional ShoppingValidity. It extends BaseJsonResponse and adds Parcelable, and
 * SerializedName binds the map to the JSON key penalty. Parceling writes the map, then supplier,
 * then shoppingValidity, each behind an int presence flag, and the creator reads them back in that
 * order.
 */
package com.welderel.flightmodify.data.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.utils.common.request.json.networkobj.BaseJsonResponse

@Keep
data class ModifyResponse(
    @SerializedName("penalty") val penalty: HashMap<String, ModifyRules>? = null,
    val supplier: Supplier? = null,
    val shoppingValidity: ShoppingValidity? = null
): BaseJsonResponse(), Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModifyResponse> = ModifyResponseCreator()
    }

    class ModifyResponseCreator : Parcelable.Creator<ModifyResponse> {
        override fun createFromParcel(parcel: Parcel): ModifyResponse {
            var penalty_result: HashMap<String, ModifyRules>?
            if (parcel.readInt() == 0) {
                penalty_result = null
            } else {
                penalty_result = hashMapOf<String, ModifyRules>()
                // After the flag comes the entry count, then key and value pairs. For example, a
                // two-entry map is written as 1, 2, key1, rules1, key2, rules2.
                val penalty_result_size = parcel.readInt()
                for (i in 0 until penalty_result_size) {
                    // Keys come from a HashMap with String keys, so they are non-null and distinct
                    // when this class wrote them.
                    penalty_result.put(parcel.readString()!!, ModifyRules.CREATOR.createFromParcel(parcel))
                }
            }
            val supplier_result = if (parcel.readInt() == 0) null else Supplier.CREATOR.createFromParcel(parcel)
            val shoppingValidity_result = if (parcel.readInt() == 0) null else ShoppingValidity.CREATOR.createFromParcel(parcel)
            return ModifyResponse(
                penalty = penalty_result,
                supplier = supplier_result,
                shoppingValidity = shoppingValidity_result
            )
        }
        override fun newArray(size: Int): Array<ModifyResponse?> = arrayOfNulls<ModifyResponse>(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (penalty == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(penalty.size)
            // HashMap iteration order is not fixed, but each key is written right before its
            // value, so the read does not depend on that order.
            for (map_item in penalty) {
                out.writeString(map_item.key)
                map_item.value.writeToParcel(out, flags)
            }
        }
        if (supplier == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            supplier.writeToParcel(out, flags)
        }
        if (shoppingValidity == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            shoppingValidity.writeToParcel(out, flags)
        }
    }
}
