/*
 * Pairs a field's parsed value with its shown text and error resource.
 */
package com.welderel.tripapproval.ui.screens.state

import androidx.annotation.Keep

@Keep
data class GenericTextFieldState<T>(
    var data: T? = null,
    var textToDisplay: String = "",
    var errorResourceID: Int? = null
)
