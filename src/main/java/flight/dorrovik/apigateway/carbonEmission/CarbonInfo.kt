/*
 * Carries a CO2 figure, its percentage against an average and a less/more key read from JSON, and
 * builds display text from them. Display code can check isOkToShowData, which tests the same three
 * fields that setEstimationCarbonText needs. It then calls setEstimationCarbonText with a Context
 * before reading carbonEstimationText. The text survives Parcel round trips because writeToParcel
 * stores it after the numbers.
 */
package flight.dorrovik.apigateway.carbonEmission

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galletix.cwttogo.R
import com.utils.common.request.json.networkobj.BaseJsonResponse

import flight.dorrovik.ui.CarbonEmissionViews

@Keep
data class  CarbonInfo(
    val kgOfCO2Emission: Int? = null,
    @SerializedName("percentageFromAverageKgOfCO2Emission")
    val percentage: Int? = null,
    val lessOrMore: String? = null,
    var carbonEstimationText: String?=null

):BaseJsonResponse(), Parcelable {

    fun isOkToShowData(): Boolean {
        return (kgOfCO2Emission != null && percentage != null && lessOrMore != null)
    }

    fun setEstimationCarbonText(context:Context) {

        // The string resource is looked up by name. For example, with kg 150, percentage 12 and
        // lessOrMore "less", the co2_less string is filled with "12%", and the result is the
        // formatted 150 value followed by that text in parentheses. If any input is null, the text
        // becomes null.
        carbonEstimationText = if (kgOfCO2Emission != null && percentage != null && lessOrMore != null) {
            val statusText = context.getString(
                context.resources.getIdentifier("co2_" + lessOrMore, "string", context.packageName), "$percentage%")
            val kgCO2Emission = context.getString(R.string.co2_Emission_value, CarbonEmissionViews.getDecimalFormat().format(kgOfCO2Emission))

            "$kgCO2Emission ($statusText)"
        } else null
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CarbonInfo> = ParcelCreator()
    }

    internal class ParcelCreator : Parcelable.Creator<CarbonInfo>{

        override fun createFromParcel(parcel: Parcel): CarbonInfo {
            // Kotlin evaluates these arguments left to right, which matches the write order: a
            // flag int then a value for each nullable Int, then the two strings.
            return CarbonInfo(
                if(parcel.readInt() == 0) null else parcel.readInt(),
                if(parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString()

            )
        }

        override fun newArray(size: Int): Array<CarbonInfo?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable Int is written as 0 alone when it is null, or as 1 followed by its value, so
     * the reader knows whether to read a second int.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(kgOfCO2Emission == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(kgOfCO2Emission)
        }
        if(percentage == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(percentage)
        }
        parcel.writeString(lessOrMore)
        parcel.writeString(carbonEstimationText)
    }


}
