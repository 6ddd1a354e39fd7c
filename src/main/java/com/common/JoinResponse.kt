/*
 * Packs a response's optional data payload and its required metadata into a Parcel.
 * JoinResponseCreator reads them back in the same order.
 */
package com.common

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class JoinResponse(
   val `data`: JoinResponseData?,
   val responseMeta: ResponseMeta
) : BaseResponse(), LoadedInRuntime, Parcelable {

   override fun describeContents() = 0

   override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
      // A 0 or 1 flag comes before the payload so the reader knows whether JoinResponseData
      // follows. responseMeta is always written after it, with no flag.
      if (`data` == null) writeInt(0)
      else {
         writeInt(1)
         `data`.writeToParcel(dest, flags)
      }
      responseMeta.writeToParcel(dest, flags)
   }

   companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<JoinResponse> = JoinResponseCreator()
   }
}

class JoinResponseCreator : Parcelable.Creator<JoinResponse> {
   override fun createFromParcel(parcel: Parcel): JoinResponse {
      return JoinResponse(
         if (parcel.readInt() == 0) null else JoinResponseData.CREATOR.createFromParcel(parcel),
         ResponseMeta.CREATOR.createFromParcel(parcel)
      )
   }

   override fun newArray(size: Int) = arrayOfNulls<JoinResponse?>(size)
}
