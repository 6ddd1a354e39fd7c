/*
 * Builds one form row from a TextFieldState, and from its combined partner when there is one.
 * GenericEditItemView sets out the label, one or two EditField calls side by side, and a single
 * error line. EditField chooses between two forms by readOnly. The first is a bordered, clickable
 * Row that hands its own state to onClick. The second is an OutlinedTextField that sends each edit
 * back through state.onTextChanged. The composables keep no state of their own: everything shown
 * is read from the TextFieldState objects, so the row changes only when those objects change.
 */
package com.welderel.rail.ui.views.rail_traveler_information.ui_data

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welderel.ui.themes_compose.ThemeColors

/**
 * One row of the traveller form: the field's label, the field and, when it is combined with the
 * next field (country code and number, document type and number), that field beside it, then the
 * error of either. A read-only field opens its picker through onClick; the others are typed in,
 * and the keyboard's done action calls onDone.
 */
@Composable
fun GenericEditItemView(item: TextFieldState, onClick: (TextFieldState) -> Unit, onDone: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(item.label, color = ThemeColors.color10, fontSize = 12.sp)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A local copy lets the else branch use combined without further null checks.
            val combined = item.combinedState
            if (combined == null) {
                // A lone field takes all the width left in the row.
                EditField(item, Modifier.weight(1f), onClick, onDone)
            } else {
                // The first field gets a fixed width and its partner fills the rest. For example,
                // widthDp 90 leaves the second field the row width minus 90 dp and the 8 dp
                // spacer.
                EditField(item, Modifier.width(combined.widthDp.dp), onClick, onDone)
                Spacer(Modifier.width(8.dp))
                // Both fields share the same callbacks, so onClick receives whichever state was
                // tapped.
                EditField(combined.nextTextState, Modifier.weight(1f), onClick, onDone)
            }
        }
        (item.error ?: item.combinedState?.nextTextState?.error)?.let {
            // Only one error line is shown: the first field's error wins over its partner's when
            // both are set.
            Text(it, color = ThemeColors.errorColor, fontSize = 12.sp)
        }
    }
}

@Composable
private fun EditField(state: TextFieldState, modifier: Modifier, onClick: (TextFieldState) -> Unit, onDone: () -> Unit) {
    // maskedText takes precedence, and the raw text is shown only while the mask is empty.
    val shown = state.maskedText.ifEmpty { state.text }
    if (state.readOnly) {
        // The border turns to the error colour whenever this field's own error is set.
        Row(
            modifier
                .heightIn(min = 48.dp)
                .border(1.dp, if (state.error != null) ThemeColors.errorColor else ThemeColors.color15, RoundedCornerShape(4.dp))
                .background(Color.White)
                .clickable { onClick(state) }
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Joins formattedValue with the shown text, or with the hint when the text is empty,
            // dropping empty parts. For example, formattedValue "X" with empty text and hint
            // "Hint" gives "X Hint", shown in the lighter colour because the text is empty.
            Text(
                listOf(state.formattedValue, shown.ifEmpty { state.hint }).filter { it.isNotEmpty() }.joinToString(" "),
                Modifier.weight(1f),
                color = if (shown.isEmpty()) ThemeColors.color10 else ThemeColors.color06,
                fontSize = 15.sp
            )
            // The trailing arrow marks the field as one that opens a picker.
            TrailingIcon()
        }
    } else {
        // The value is read back from state, so typed text stays on screen only if onTextChanged
        // updates that state.
        OutlinedTextField(
            value = shown,
            onValueChange = { state.onTextChanged(it) },
            modifier = modifier,
            placeholder = { Text(state.hint) },
            isError = state.error != null,
            singleLine = true,
            visualTransformation = state.visualTransformation,
            keyboardOptions = KeyboardOptions(keyboardType = state.width, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onDone() })
        )
    }
}

/** The arrow a picker field ends with. */
@Composable
fun TrailingIcon() {
    // With no content description, the arrow is treated as decoration by accessibility services.
    Icon(Icons.Filled.KeyboardArrowDown, contentDescription = null, tint = ThemeColors.color06)
}
