/*
 * Wraps the Material OutlinedTextField in a single-line input with fixed 14sp purple text, an
 * italic grey placeholder and theme border colours. The caller owns the text: it passes the
 * current value in and receives edits through onChange. The caller also supplies the interaction
 * source, so it can observe focus and press state from outside.
 */
package beldezo.cdrcompose.cdr.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welderel.ui.themes_compose.ThemeColors

/**
 * Keyboard type, IME action and keyboard actions pass straight through to the field. Leading and
 * trailing icons are optional slots.
 */
@Composable
fun AppTextField(
    modifier: Modifier = Modifier,
    text: String,
    placeholder: String,
    trailingIcon: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    onChange: (String) -> Unit = {},
    imeAction: ImeAction = ImeAction.Done,
    keyboardType: KeyboardType = KeyboardType.Ascii,
    keyBoardActions: KeyboardActions = KeyboardActions(),
    isEnabled: Boolean = true,
    readOnly: Boolean = false,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    interactionSource: MutableInteractionSource
) {

    // The white or grey background follows isEnabled, and the field is at least 40dp tall. The
    // visual transformation is only applied once text is entered, so an empty field renders
    // untransformed. The error state recolours the border, cursor, label and both icons with the
    // same grey55, so errors change colour only to that grey.
    OutlinedTextField(
        modifier = modifier
            .defaultMinSize(minHeight = 40.dp)
            .background(if (isEnabled) Color.White else ThemeColors.grey_88),
        value = text,
        onValueChange = onChange,
        singleLine = true,
        enabled = isEnabled,
        readOnly = readOnly,
        textStyle = TextStyle(
            fontSize = 14.sp,
            color = ThemeColors.purple,
            fontWeight = FontWeight.Normal
        ),
        keyboardOptions = KeyboardOptions(
            keyboardType = keyboardType,
            imeAction = imeAction
        ),
        placeholder = {
            Text(
                text = placeholder,
                style =
                TextStyle(
                    fontSize = 14.sp,
                    color = ThemeColors.grey48,
                    fontStyle = FontStyle.Italic
                )
            )
        },
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        keyboardActions = keyBoardActions,
        isError = isError,
        visualTransformation = if (text.isNotEmpty()) visualTransformation else VisualTransformation.None,
        interactionSource = interactionSource,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            focusedBorderColor = ThemeColors.focusedBorder,
            unfocusedBorderColor = ThemeColors.border,
            disabledBorderColor = ThemeColors.border,
            disabledTextColor = ThemeColors.border,
            errorBorderColor = ThemeColors.grey55,
            errorCursorColor = ThemeColors.grey55,
            errorLabelColor = ThemeColors.grey55,
            errorLeadingIconColor = ThemeColors.grey55,
            errorTrailingIconColor = ThemeColors.grey55
        )
    )
}
