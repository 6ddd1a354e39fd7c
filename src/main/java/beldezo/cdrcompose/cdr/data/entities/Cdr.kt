/*
 * Serializable CDR field definition holding its editable value, validation rules and
 * possible-value options.
 */
package beldezo.cdrcompose.cdr.data.entities

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Cdr(
    val cdrId: String = "",
    var value: String? = null,
    val label: String? = null,
    val name: String? = null,
    val mandatory: Boolean = false,
    val validationFormat: ValidationFormat? = null,
    val possibleValues: PossibleValues? = null,
    val linkedFields: List<LinkedFields>? = null,
    val gdsRemarkPrefix: String? = null,
    val valuePopulatedFrom: String? = null,
    val backOffice: String? = null,
    var shouldShow: Boolean? = null,
    val instructionalText: String? = null,
    val shouldDriveFormOfPayment: Boolean? = null,
    val shouldDriveAccount: Boolean? = null
) : Serializable {
    /**
     * Maps a value that matches an option label to that option's value, else keeps the raw value,
     * else "_" when null; e.g. value "Yes" with option label "Yes", value "Y" gives "Y".
     */
    val valueFromPossible: String
        get() =
            possibleValues?.values?.firstOrNull { it.label == this.value }?.value ?: this.value
            ?: "_"
}
