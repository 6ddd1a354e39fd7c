/*
 * Draws a Material outlined text field for entering a cost, where the caller owns every piece of
 * state: the shown value, the enabled, read-only and error flags, the keyboard setup, the
 * interaction source and the visual transformation are all passed straight through. The text style
 * and the border, cursor and error colours come from ThemeColors. Selection handles and the
 * selection highlight are forced to gray through a local selection-colour provider. While the
 * input is empty, the placeholder slot shows the currency beside the hint, so the currency
 * disappears once the user types.
 */
package com.welderel.tripapproval.ui.widget

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welderel.ui.themes_compose.ThemeColors

/**
 * The field is fully controlled and always shows text. Typing only has an effect if onChange
 * writes the new string back into whatever state supplies text, so with the default no-op onChange
 * the value never changes. interactionSource and visualTransformation have no defaults and must be
 * supplied by the caller.
 */
@Composable
fun TripApprovalCostTextField(
    modifier: Modifier = Modifier,
    text: String,
    currency: String,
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
    isSingleLine: Boolean = true,
    visualTransformation: VisualTransformation,
) {
    // Overrides the selection colours only for the field inside this block, making both the drag
    // handles and the selected-text highlight gray.
    CompositionLocalProvider(
        LocalTextSelectionColors provides TextSelectionColors(
            Color.Gray,
            Color.Gray,
        ),
    ) {
        // The caller's modifier is applied before fillMaxWidth and the 40 dp minimum height, so
        // those two are added on top of whatever the caller passes instead of being replaced by
        // it.
        OutlinedTextField(
            value = text,
            onValueChange = onChange,
            singleLine = isSingleLine,
            enabled = isEnabled,
            readOnly = readOnly,
            isError = isError,
            visualTransformation = visualTransformation,
            keyboardOptions = KeyboardOptions(
                keyboardType = keyboardType,
                imeAction = imeAction,
            ),
            keyboardActions = keyBoardActions,
            trailingIcon = trailingIcon,
            textStyle = TextStyle(
                color = ThemeColors.primaryTextColor(),
                fontSize = 14.sp,
            ),
            interactionSource = interactionSource,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                disabledTextColor = ThemeColors.borderColor(),
                cursorColor = Color.Gray,
                errorCursorColor = ThemeColors.errorColor(),
                focusedBorderColor = ThemeColors.focusedBorderColor(),
                unfocusedBorderColor = ThemeColors.borderColor(),
                disabledBorderColor = ThemeColors.borderColor(),
                errorBorderColor = ThemeColors.errorColor(),
                errorLeadingIconColor = ThemeColors.errorColor(),
                errorTrailingIconColor = ThemeColors.errorColor(),
                errorLabelColor = ThemeColors.errorColor(),
            ),
            // currency symbol followed by the hint text
            placeholder = {
                Row {
                    // Uses the same 14 sp primary colour as the typed text, so the currency reads
                    // as part of the value rather than as part of the hint.
                    Text(
                        text = currency,
                        modifier = Modifier,
                        style = TextStyle(
                            color = ThemeColors.primaryTextColor(),
                            fontSize = 14.sp,
                        ),
                    )
                    // Only this half of the placeholder uses the hint colour.
                    Text(
                        text = placeholder,
                        modifier = Modifier,
                        style = TextStyle(
                            color = ThemeColors.hintTextColor(),
                            fontSize = 14.sp,
                        ),
                    )
                }
            },
            modifier = modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 40.dp),
        )
    }
}
