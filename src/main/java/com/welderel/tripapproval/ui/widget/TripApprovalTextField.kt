/*
 * Wraps the Material OutlinedTextField with fixed text sizes, theme colours and keyboard settings,
 * so trip approval inputs look the same everywhere. The caller owns the value. It passes the
 * current text in and gets each edit back through onChange, and the field keeps no text state of
 * its own.
 */
package com.welderel.tripapproval.ui.widget

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welderel.ui.themes_compose.ThemeColors

/**
 * interactionSource has no default, so every caller must supply one. This lets the caller observe
 * focus and press events on the field from outside.
 */
@Composable
fun TripApprovalTextField(
    modifier: Modifier = Modifier,
    text: String,
    placeholder: String,
    trailingIcon: @Composable (() -> Unit)? = null,
    onChange: (String) -> Unit = {},
    imeAction: ImeAction = ImeAction.Default,
    keyboardType: KeyboardType = KeyboardType.Text,
    keyBoardActions: KeyboardActions = KeyboardActions(),
    isEnabled: Boolean = true,
    readOnly: Boolean = false,
    isError: Boolean = false,
    interactionSource: MutableInteractionSource,
    isSingleLine: Boolean = true
) {
    // text and onChange are passed by position as the field's value and change callback. If
    // onChange does not feed the new string back into text, typing has no visible effect.
    // fillMaxWidth and the 40 dp minimum height are added after the caller's modifier. Placeholder
    // and entered text both use 14 sp and differ only in colour. In the error state, border,
    // cursor, label and icons all switch to color03. In the disabled state, border and text both
    // use color14.
    OutlinedTextField(
        text,
        onChange,
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 40.dp),
        enabled = isEnabled,
        readOnly = readOnly,
        textStyle = TextStyle(fontSize = 14.sp, color = ThemeColors.color06),
        placeholder = {
            Text(
                text = placeholder,
                style = TextStyle(fontSize = 14.sp, color = ThemeColors.color12)
            )
        },
        trailingIcon = trailingIcon,
        isError = isError,
        keyboardOptions = KeyboardOptions(
            imeAction = imeAction,
            keyboardType = keyboardType,
        ),
        keyboardActions = keyBoardActions,
        singleLine = isSingleLine,
        interactionSource = interactionSource,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            focusedBorderColor = ThemeColors.color31,
            unfocusedBorderColor = ThemeColors.color14,
            disabledBorderColor = ThemeColors.color14,
            disabledTextColor = ThemeColors.color14,
            errorBorderColor = ThemeColors.color03,
            errorCursorColor = ThemeColors.color03,
            errorLabelColor = ThemeColors.color03,
            errorLeadingIconColor = ThemeColors.color03,
            errorTrailingIconColor = ThemeColors.color03
        )
    )
}
