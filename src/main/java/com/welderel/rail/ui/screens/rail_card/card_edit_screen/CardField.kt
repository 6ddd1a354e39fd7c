/*
 * Holds one form field as Compose state: the input text, the error message and the error flag,
 * plus the RailCardItem whose rules apply to it. onTextChange accepts or silently ignores each
 * typed string by length, and it clears the error on acceptance. validate checks a Number field by
 * length, regex and Luhn, or a Date field for emptiness. It returns true when the value is invalid
 * and sets the message through showError.
 */
package com.welderel.rail.ui.screens.rail_card.card_edit_screen

import android.content.res.Resources
import androidx.compose.runtime.mutableStateOf
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.rail.data.entities.rail_card.response.RailCardItem

class CardField(
    val label: String,
    val placeHolder: String = AppContext.getString(R.string.request_placeholder),
    val mask: String,
    private val railCardItem: RailCardItem,
    val type: TextStateType,
    val numberPrefix: String? = null,
    inputText: String = ""
) {
    private val _input = mutableStateOf(inputText)
    val input: String
        get() = _input.value


    fun setInput(value: String) {
        _input.value = value
    }

    private val _error = mutableStateOf("")
    val error
        get() = _error.value


    fun setError(value: String) {
        _error.value = value
    }

    private val _isError = mutableStateOf(false)
    val hasError
        get() = _isError.value


    fun setHasError(value: Boolean) {
        _isError.value = value
    }

    private fun clearError() {
        setError("")
        setHasError(false)
    }


    fun showError(error: String) {
        setHasError(true)
        setError(error)
    }

    /**
     * Checks the prefix plus the typed digits. A length mismatch returns early with its own
     * message, so the regex and Luhn checks run only on input of the right size. For example,
     * prefix "12" with input "345" gives five characters, which fails against numberLength 6.
     */
    private fun validateNumber(rawInput: String, resource: Resources): Boolean {

        val inputString =
            ((railCardItem.numberPrefix ?: "") + rawInput)

        val expectedLength = railCardItem.numberLength

        if (expectedLength != null && inputString.length != expectedLength) {
            showError(
                resource.getString(
                    R.string.rail_invalid_card_length,
                    expectedLength
                )
            )
            return true
        }

        val hasErrorByRegex: Boolean = railCardItem.cardNumberValidationRegex?.let { regex ->
            !regex.toRegex().matches(inputString)
        } ?: false
        val hasErrorByAlg = railCardItem.validationAlgorithm == "luhn"
                && !passesLuhn(inputString)

        val result = hasErrorByRegex || hasErrorByAlg
        if (result) {
            showError(resource.getString(R.string.rail_invalid_card_number))
        }
        return result
    }

    /**
     * Drops characters outside 0-9 first. Then, from the right, it doubles every second digit and
     * subtracts 9 from doubled values above 9. For example, "18" is read as 8 and 1, giving 8 + 2
     * = 10, which passes.
     */
    private fun passesLuhn(value: String): Boolean {
        val sum = value.reversed()
            .map { it - '0' }
            .filter { it in 0..9 }
            .foldIndexed(0) { index, acc, i ->
                acc + if (index % 2 == 1) {
                    (i * 2).let { doubled -> if (doubled > 9) doubled - 9 else doubled }
                } else {
                    i
                }
            }
        return sum % 10 == 0
    }

    fun onTextChange(inputString: String) {
        when (type) {
            TextStateType.Date -> {
                clearError()
                setInput(inputString)
            }

            TextStateType.Number -> {
                val prefix = railCardItem.numberPrefix
                val maxLength = railCardItem.numberLength

                // When both values are known, the typed part may use numberLength minus the prefix
                // length; otherwise the mask length is the cap. A longer string leaves the
                // previous input and error untouched.
                if (prefix != null && maxLength != null) {
                    val totalLength = prefix.length + inputString.length
                    if (totalLength <= maxLength) {
                        clearError()
                        setInput(inputString)
                    }
                } else if (inputString.length <= mask.length) {
                    clearError()
                    setInput(inputString)
                }
            }
        }
    }

    fun validate(inputString: String, res: Resources): Boolean {
        return when (type) {
            TextStateType.Date -> {
                // Checks the stored input rather than the argument, and tests only whether it is
                // empty.
                if (input.isEmpty()) {
                    showError(res.getString(R.string.rail_invalid_expiry_date))
                    return true
                }
                false
            }

            TextStateType.Number -> validateNumber(inputString, res)
        }
    }
}
