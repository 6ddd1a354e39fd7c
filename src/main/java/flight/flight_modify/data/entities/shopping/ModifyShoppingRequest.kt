/*
 * Holds the routes and the existing booking sent to the modify shopping call, and makes them
 * Parcelable by hand. writeToParcel writes the route count, then each route, then the booking.
 * CREATOR reads them back in that same order, so the two must change together.
 */
package flight.flight_modify.data.entities.shopping

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class ModifyShoppingRequest(
    val routes: ArrayList<ModifyRoute>,
    val existingBooking: ExistingBooking
) : Parcelable {
    /**
     * 0 declares no file descriptors in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(routes.size)
        for (v in routes) v.writeToParcel(dest, flags)
        existingBooking.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ModifyShoppingRequest> = object :
            Parcelable.Creator<ModifyShoppingRequest> {
            override fun createFromParcel(source: Parcel): ModifyShoppingRequest {
                // The leading count sizes the list and bounds the loop, so zero routes reads
                // straight on to the booking.
                var size = source.readInt()

                val routes = ArrayList<ModifyRoute>(size)
                for (i in 0 until size) routes.add(ModifyRoute.CREATOR.createFromParcel(source))
                return ModifyShoppingRequest(
                    routes,
                    ExistingBooking.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int): Array<ModifyShoppingRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
