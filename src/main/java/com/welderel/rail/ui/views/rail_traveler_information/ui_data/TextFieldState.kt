/*
 * Holds the editable state of each input on a rail traveler form: one sealed base class keeps the
 * Compose-observed text, masked text, formatted value and error, and each subclass decides how
 * typing, picker selections and validation change that state. A field can be paired with a
 * following field through CombinedTextState, so a selection or a validation on the first one also
 * reaches the second. Document type forwards selections and validation to its paired number field,
 * and the country code validates against its paired field's text. Callers are expected to run
 * validate with Resources before reading error.
 */
package com.welderel.rail.ui.views.rail_traveler_information.ui_data

import android.content.res.Resources
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import com.galletix.cwttogo.R
import com.welderel.rail.data.entities.rail_card.response.parseDate
import com.welderel.rail.data.entities.seat_preferences.response.AttributeRule
import com.welderel.rail.data.entities.seat_preferences.response.Booker
import com.welderel.rail.data.entities.seat_preferences.response.Option
import com.welderel.rail.ui.views.rail_age_picker.AgeItem
import com.welderel.rail.ui.views.rail_selection.RailDocumentItem
import com.welderel.rail.ui.views.rail_selection.RailSelectionItem
import java.util.concurrent.TimeUnit

sealed class TextFieldState(
    open val label: String,
    open val hint: String = "",
    open val readOnly: Boolean = false,
    open val visualTransformation: VisualTransformation = VisualTransformation.None,
    open val width: KeyboardType = KeyboardType.Text,
    open val combinedState: CombinedTextState? = null,
    private val attributeRule: AttributeRule? = null
) {
    /**
     * These four properties are Compose state, so every assignment in the subclasses recomposes
     * any UI that reads them; they start empty or null and reset only when a subclass writes them.
     */
    var text by mutableStateOf("")
    var maskedText by mutableStateOf("")
    /**
     * Only CountryCode writes formattedValue, setting it to the result of countryToFlagEmoji for
     * the chosen code.
     */
    var formattedValue by mutableStateOf("")
    var error by mutableStateOf<String?>(null)

    /**
     * Each subclass returns itself with its own narrowed type, so callers holding the base type
     * can reach subclass members without a cast.
     */
    abstract fun self(): TextFieldState
    abstract fun onTextChanged(text: String)
    /**
     * Only CountryCode acts on this value pair; every other subclass leaves it empty.
     */
    abstract fun onValueChanged(text: Pair<String, String>)
    /**
     * DocumentType, DocumentNumber and CountryCode react to a selection; the other subclasses
     * ignore it.
     */
    abstract fun applySelection(selection: RailSelectionItem?)
    abstract fun validate(res: Resources): Boolean
    abstract val options: List<RailSelectionItem>?

    data class CombinedTextState(
        val widthDp: Int,
        val nextTextState: TextFieldState
    )

    /**
     * A document type field that may be paired with a number field through combinedState, and that
     * passes selections and validation on to that pair.
     */
    data class DocumentType(
        override val label: String,
        override val hint: String,
        override val readOnly: Boolean,
        override val options: List<RailSelectionItem>?,
        override val combinedState: CombinedTextState?,
    ) : TextFieldState(
        label, hint,
        readOnly = readOnly,
        combinedState = combinedState
    ) {
        override fun self(): DocumentType = this
        override fun onTextChanged(text: String) {
            error = null
            this.text = text
        }

        override fun onValueChanged(text: Pair<String, String>) {

        }

        // Stores the document's type here and hands the same selection to the paired field, so
        // both fields fill from one pick; a null selection leaves both fields unchanged.
        override fun applySelection(selection: RailSelectionItem?) {
            (selection?.data as RailDocumentItem?)?.let {
                text = it.type
                combinedState?.nextTextState?.applySelection(selection)
            }
        }

        override fun validate(res: Resources): Boolean {


            if (text.isEmpty() || text.length<=0){
                error = res.getString(R.string.rail_invalid_document_type)
                return false
            }
            // With no paired field the number check counts as passed. When the paired field fails,
            // its own error is set by its validate and this field also shows the document number
            // message.
            val numberValidation = combinedState?.nextTextState?.validate(res) ?: true
            if (!numberValidation) {
                error = res.getString(R.string.rail_invalid_passenger_document_number)
                return false
            }
            error = null
            return true

        }
    }

    /**
     * Uses its own attributeRule for validation and asks the keyboard for numeric input through
     * the width parameter.
     */
    data class DocumentNumber(
        override val label: String,
        override val options: List<RailSelectionItem>? = null,
        override val hint: String,
        val attributeRule: AttributeRule? = null
    ) : TextFieldState(label, hint, width = KeyboardType.Number) {
        override fun self(): DocumentNumber = this
        override fun onTextChanged(text: String) {
            // While a masked value from a selection is shown, any edit discards it: if maskedText
            // has 8 characters and the input has 9, text becomes only the newly typed last
            // character; if the input has 7, text becomes empty; the same length changes nothing.
            if (maskedText.isNotEmpty()) {
                if (text.length > maskedText.length) {
                    maskedText = ""
                    this.text = text[text.length - 1].toString()
                } else if (text.length < maskedText.length) {
                    maskedText = ""
                    this.text = ""
                }
            } else {
                this.text = text
                maskedText = ""
            }
        }

        override fun onValueChanged(text: Pair<String, String>) {

        }

        override fun applySelection(selection: RailSelectionItem?) {
            (selection?.data as? RailDocumentItem)?.let {
                text = it.number ?: ""
                // text keeps the full number for validation, while maskedText holds Booker's
                // masked form of that number.
                maskedText = Booker(documentNumber = it.number).maskedDocumentNumber()
            }

        }

        override fun validate(res: Resources): Boolean {
            // Rejects text longer than maxLength; for example a maxLength of 9 fails a
            // 10-character number before any pattern is tried.
            attributeRule?.maxLength?.let { maxLength ->
                if (text.length > maxLength.toInt()) {
                    error = res.getString(R.string.rail_invalid_passenger_document_number)
                    return false
                }
            }
            // Only the first pattern is used, and Regex.matches needs the whole text to match, so
            // with [A-Z0-9]{9} the text AB1234567 passes but AB1234567X fails.
            attributeRule?.patterns?.firstOrNull()?.let {
                val regex = Regex(it)
                if (!regex.matches(text)) {
                    error = res.getString(R.string.rail_invalid_passenger_document_number)
                    return false
                }
            }
            error = null
            return true

        }


    }


    data class PhoneNumber(
        override val label: String,
        override val options: List<RailSelectionItem>? = null,
        override val hint: String
    ) : TextFieldState(label, hint, readOnly = false) {
        override fun self(): PhoneNumber = this
        override fun onTextChanged(text: String) {
            this.text = text
        }

        override fun onValueChanged(text: Pair<String, String>) {

        }

        override fun applySelection(selection: RailSelectionItem?) {

        }

        override fun validate(res: Resources): Boolean {
            return true
        }


    }

    /**
     * Holds a dialing code selection as code and number and validates the full phone number
     * against the text of its paired field.
     */
    data class CountryCode(
        override val label: String,
        override val readOnly: Boolean,
        override val options: List<RailSelectionItem>?,
        override val combinedState: CombinedTextState?,
        val attributeRule: AttributeRule?,
    ) : TextFieldState(
        label,
        combinedState = combinedState
    ) {
        override fun self(): CountryCode = this


        var code by mutableStateOf("")
        var number by mutableStateOf("")

        override fun onTextChanged(text: String) {
        }

        /**
         * The pair is (code, number); unlike applySelection, text is set to the number with no
         * plus sign added.
         */
        override fun onValueChanged(text: Pair<String, String>) {
            code = text.first
            number = text.second
            formattedValue = countryToFlagEmoji(text.first)
            this.text = text.second
        }


        override fun applySelection(selection: RailSelectionItem?) {
            // Both parts are read from selection data shaped as a Pair; a missing selection or a
            // part that is not a String becomes an empty string.
            code = (selection?.data as? Pair<*, *>)?.first as String? ?: ""
            number = (selection?.data as? Pair<*, *>)?.second as String? ?: ""
            formattedValue = countryToFlagEmoji(code)
            this.text = "+$number"
        }

        override fun validate(res: Resources): Boolean {

            val number = combinedState?.nextTextState?.text ?: ""
            if (number.isEmpty() || number.isEmpty()) {
                error = res.getString(R.string.rail_invalid_passenger_phone)
                return false
            }

            // Joins the dialing number with the paired field's text and removes every plus sign;
            // for example 44 and 7700900123 give 447700900123.
            val trim = "${this.number}$number".replace("+", "")


            if (this.attributeRule != null) {
                this.attributeRule.patterns?.firstOrNull()?.let {
                    val regex = Regex(it)
                    // The pattern is checked against this field's text joined with the paired text
                    // with hyphens removed; after applySelection with 44 and a paired text of
                    // 7700-900, the tested value is +447700900.
                    val phone = "$text${combinedState?.nextTextState?.text}".replace("-", "")
                    if (!regex.matches(phone)) {
                        error = res.getString(R.string.rail_invalid_passenger_phone)
                        return false
                    }
                }
            }

            // Fails when nothing is left past the dialing digits; for example a dialing number of
            // 44 with a paired text of + leaves 44, whose length of 2 is not greater than 2.
            if (trim.isEmpty() || trim.length <= this.number.length) {
                error = res.getString(R.string.rail_invalid_passenger_phone)
                return false
            }

            error = null
            return true
        }


    }

    /**
     * A read-only birth date field with the fixed hint DD/MM/YYYY, checked against the age range
     * in the given AgeItem.
     */
    data class Date(
        override val label: String,
        override val options: List<RailSelectionItem>? = null,
        val age: AgeItem,
    ) : TextFieldState(label, "DD/MM/YYYY", readOnly = true) {
        override fun self(): Date = this
        override fun onTextChanged(text: String) {
            error = null
            this.text = text
            maskedText = ""
        }

        override fun onValueChanged(text: Pair<String, String>) {

        }

        override fun applySelection(selection: RailSelectionItem?) {}

        private fun validateAge(resources: Resources): Boolean {
            val result = isAgeValid(age)
            if (!result) {
                error = resources.getString(R.string.rail_age_range_conflict)
            }
            return result
        }

        // Age in whole years (365-day years) since the entered date; an unparsable date is accepted.
        fun isAgeValid(ageItem: AgeItem): Boolean {
            val date = text.parseDate() ?: return true
            // Whole days are divided by 365 with integer division, so 6,600 days since the date
            // count as 18 years.
            val years = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - date.time) / 365
            if (ageItem.exactAge != null) {
                if (years.toInt() == ageItem.exactAge) {
                    return true
                }
                // When exactAge is between 30 and 60 inclusive, the date passes even when the
                // computed years differ.
                if (ageItem.exactAge in IntRange(30, 60)) {
                    return true
                }
            } else if (years <= ageItem.max && ageItem.min <= years) {
                return true
            }
            return false
        }

        override fun validate(res: Resources): Boolean {

            // An empty date gets the birth date error; otherwise only the age check decides, and
            // it sets the age range error when it fails.
            return if (text.isNotEmpty()) {
                validateAge(res)
            } else {
                error = res.getString(R.string.rail_error_passenger_birthdate)
                return false
            }
        }

    }

    /**
     * A read-only expiry date field whose only rule is that some text is present.
     */
    data class ExpDate(
        override val label: String,
        override val hint: String,
        override val options: List<RailSelectionItem>? = null,
    ) : TextFieldState(label, hint, readOnly = true) {
        override fun self(): ExpDate = this
        override fun onTextChanged(text: String) {
            error = null
            this.text = text
        }

        override fun onValueChanged(text: Pair<String, String>) {

        }

        override fun applySelection(selection: RailSelectionItem?) {

        }

        override fun validate(res: Resources): Boolean {
            // Any non-empty text passes; an empty field shows the generic required message.
            if (this.text.isNotEmpty()) {

            } else {
                error = res.getString(R.string.required)
                return false
            }
            return true

        }

    }

    /**
     * A read-only field for choosing from a list, whose error text comes from the caller as
     * defaultError and is not loaded from Resources.
     */
    data class Options(
        override val label: String,
        override val hint: String,
        val optionsToSelect: List<Option>? = null,
        override val options: List<RailSelectionItem>? = null,
        private val defaultError: String
    ) : TextFieldState(
        label, hint,
        readOnly = true
    ) {
        override fun self(): Options = this
        override fun onTextChanged(text: String) {
            error = null
            this.text = text
        }

        override fun onValueChanged(text: Pair<String, String>) {

        }

        override fun applySelection(selection: RailSelectionItem?) {


        }

        override fun validate(res: Resources): Boolean {
            // Only presence is checked: any non-empty text is accepted, and the text is not
            // compared with optionsToSelect or options.
            if (this.text.isNotEmpty()) {

            } else {
                error = defaultError
                return false
            }
            return true

        }
    }

}
