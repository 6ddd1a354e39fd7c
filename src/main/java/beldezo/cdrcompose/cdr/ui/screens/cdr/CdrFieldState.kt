/*
 * Holds the Compose-observable state of one CDR input field and checks its text against the Cdr's
 * ValidationFormat. updateValidation clears the previous error, validates either a separate
 * validation string or the displayed text through validateInput, then stores the displayed text.
 * validateInput skips all checks for fields that offer possible values and otherwise hands off to
 * validateText. validateText checks minimum length, maximum length and regular expressions, either
 * per character or on the whole string. Each result is Pair(isError, message), with a null message
 * when the value passes.
 */
package beldezo.cdrcompose.cdr.ui.screens.cdr

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import beldezo.cdrcompose.cdr.data.entities.Cdr
import beldezo.cdrcompose.cdr.data.entities.ValidationFormat
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import java.util.regex.Pattern

class CdrFieldState(
    val label: String,
    cdrIn: Cdr,
    var placeHolder: String = AppContext.getString(R.string.required),
    initial: String = "",
    private val validators: List<(String) -> String?> = emptyList()
) {
    /**
     * Backed by mutableStateOf, so replacing the Cdr recomposes readers and changes which rules
     * validateInput applies next.
     */
    var cdr by mutableStateOf(cdrIn)

    var text by mutableStateOf(initial)
    var errorMessage by mutableStateOf("")
    /**
     * The first value is the error flag and the second is the message to show, or null when there
     * is no error.
     */
    var errorState by mutableStateOf<Pair<Boolean, String?>>(Pair(false, null))

    private fun clearError() {
        errorMessage = ""
        errorState = Pair(false, null)
    }

    /**
     * A non-empty validationText is checked in place of displayText, so a formatted label can be
     * shown while the raw value is validated.
     */
    fun updateValidation(displayText: String, validationText: String = ""){
        clearError()
        errorState = if(validationText.isNotEmpty()) {
            validateInput(validationText)
        } else {
            validateInput(displayText)
        }
        // Assigned after validation, so text always holds displayText even when errorState reports
        // an error.
        text = displayText
    }

    private fun validateText(str: String?, maxLength: Int, regExpIndexes: IntArray?, regExps: Array<String>?, minLength: Int, validateWrapper: ValidationFormat): Pair<Boolean, String?> {
        val sb = AppContext.getString(R.string.cdr_invalid_value)
        // An empty or null display gives the generic validation message; otherwise the
        // invalid-value text is followed by the format's display hint.
        val validateSb = if(validateWrapper.display.isNullOrEmpty()) {
            AppContext.getString(R.string.cdr_cdr_validation_message)
        } else {
            "$sb ${validateWrapper.display}"
        }

        // An empty string skips this check, and minLength -1 turns it off. For example, minLength
        // 3 and maxLength 10 with "ab" returns the length message "[3 - 10]".
        if(minLength != -1
            && str != null && str.isNotEmpty()
            && str.length < minLength){
            val lengthSb = "${AppContext.getString(R.string.cdr_invalid_length)} [$minLength - $maxLength]"
            return Pair(true, lengthSb)
        }

        // str must be non-null here; validateInput always passes a non-null String. An empty
        // string runs no iterations and passes.
        for (i in str!!.indices) {
            // The loop reaches index maxLength only when the text is longer than the limit; with
            // maxLength 4, "abcde" fails at i = 4.
            if (i >= maxLength) {
                val lengthSb = "${AppContext.getString(R.string.cdr_invalid_length)} [$minLength - $maxLength]"
                return Pair(true, lengthSb)
            }

            // regExpIndexes[i] chooses which pattern applies to character i. With indexes [0, 1]
            // and patterns ["[A-Z]", "[0-9]"], "A1" passes and "11" fails at i = 0.
            if (regExpIndexes != null && regExpIndexes.size > i) {
                if (regExps != null) {
                    if (!Pattern.matches(regExps[regExpIndexes[i]], str.subSequence(i, i + 1))) {
                        return Pair(true, validateSb)
                    }
                }
            } else {
                if (regExps != null) {
                    // Characters beyond the index array fall back to a whole-string match against
                    // the first pattern. This match is repeated for each such character.
                    if (regExps.isNotEmpty() && !Pattern.matches(regExps[0], str)) {
                        return Pair(true, validateSb)
                    }
                }
            }
        }
        // Reached only when no length or pattern rule failed.
        return Pair(false, null)
    }

    fun isCdr190(): Boolean {
        return cdr.cdrId == "190"
    }

    /**
     * Gives the same result as isCdr191.
     */
    fun isCdr191Check(): Boolean {
        return isCdr191()
    }

    fun isCdr191(): Boolean {
        return cdr.cdrId == "191"
    }

    /**
     * A missing possibleValues counts as zero, so only a positive totalCount or cdrId "190" makes
     * this true.
     */
    fun hasPossibleValues(): Boolean {
        return (cdr.possibleValues?.totalCount ?: 0) > 0 || isCdr190()
    }

    fun validateInput(v: String): Pair<Boolean, String?> {
        val validationFormat = cdr.validationFormat
        if (validationFormat != null) {
            val maxLength = validationFormat.maxLength
            val minLength = validationFormat.minLength
            // Null patterns are dropped, so the positions in regExpByIndex are looked up in this
            // filtered array.
            val array = validationFormat.regExps?.filterNotNull()?.toTypedArray() ?: emptyArray()
            val regExpByIndex = validationFormat.regExpByIndex
            val regExpByIndexInt = regExpByIndex?.toIntArray()
            // A field that offers possible values never reports an error, whatever its text.
            if(hasPossibleValues()){
                return Pair(false, null)
            }
            return validateText(v, maxLength, regExpByIndexInt, array, minLength, validationFormat)
        }
        // A Cdr without a validation format accepts any value.
        return Pair(false, null)
    }
}
